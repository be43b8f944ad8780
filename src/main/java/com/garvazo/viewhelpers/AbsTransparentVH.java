/*
 * Base class for view helpers whose screen closes with a transition. Finishing plays an exit
 * animation, and a back press finishes through the same path. closeWithView delays the finish
 * until a view's slide-out animation ends, and startWithView plays the matching slide-in.
 */
package com.garvazo.viewhelpers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqViewHelperManager;
import com.ixmevio.eventflower.IEventFlower;

public abstract class AbsTransparentVH extends AbsGxqViewHelper {
    private static final String TAG = "AbsTransparentVH";

    /**
     * The annotation attaches enter and exit animation resources to this param type for
     * GxqViewHelperManager to read.
     */
    @GxqViewHelperManager.PendingTransition(in = R.anim.alpha_in, out = R.anim.slide_right_out)
    public static class TransparentParams implements IEventFlower.IEventParam {

    }

    protected void overridePendingTransitionAndFinish(int in, int out){
        // overridePendingTransition is called right after finish so the given animations apply to
        // this exit.
        mActivity.finish();
        mActivity.overridePendingTransition(in, out);
    }

    protected void overridePendingTransitionAndFinish(){
        // An enter animation of 0 means none, so only the fade-out plays.
        overridePendingTransitionAndFinish(0, R.anim.alpha_out);
    }

    @Override
    public void finish() {
        overridePendingTransitionAndFinish();
    }

    @Override
    public boolean backPress() {
        finish();
        return true;
    }

    /**
     * 关闭时先播放view的退出动画，结束后再关闭页面
     *
     * @param view
     */
    protected void closeWithView(View view) {
        Animation rotate = AnimationUtils.loadAnimation(mActivity, R.anim.bottom_out);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Finishing waits for the view animation, so the page closes only after bottom_out
                // completes.
                overridePendingTransitionAndFinish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(rotate);
    }

    protected void startWithView(View view) {
        Animation rotate = AnimationUtils.loadAnimation(mActivity, R.anim.bottom_in);
        view.startAnimation(rotate);
    }


}
