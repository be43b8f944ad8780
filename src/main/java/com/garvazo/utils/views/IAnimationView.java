package com.garvazo.utils.views;

import android.view.View;

import com.ixmevio.objects.IObject;

/**
 * item动画的接口
 */
public interface IAnimationView extends IObject {
    /**
     * 获取主界面
     *
     * @return
     */
    View getMainView();

    /**
     * 重置动画
     *
     * @param itemView
     */
    void resetStatus(View itemView);

    /**
     * 设置动画
     *
     * @param itemView
     */
    void setAimination(View itemView);

    /**
     * 在动画完成后点击优先执行
     *
     * @param onClickListener
     */
    void setNextOnClickListener(View.OnClickListener onClickListener);

}
