/*
 * Shows the signed-in user's avatar full screen and closes the activity on any tap. All work
 * happens in onInit: it sets the window animation, inflates a layout that fills its parent and
 * hands the avatar from the application's user info to the image loader. The network and refresh
 * callbacks do nothing.
 */
package com.garvazo.viewhelpers.more;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.garvazo.activity.R;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * 个人信息-查看大图
 */
@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_NROMAL_VIEW_PROFILE)
public class GxqMoreViewProfileViewHelper extends AbsGxqViewHelper {
    private View mBodyView;
    private JfzImageView preview;
    private Bitmap bitmap;


    @Override
    public View getMainView() {
        return mBodyView;
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {

    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        return false;
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
    }

    @Override
    protected void onInit() {
        mActivity.getWindow().setWindowAnimations(R.style.AnimHead);
        mBodyView = View.inflate(mActivity, R.layout.gxq_more_view_profile, null);
        // Match-parent layout params make the body, and so its click area, cover the whole screen.
        mBodyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        preview = (JfzImageView) mBodyView.findViewById(R.id.gxq_preview);
        uiInit();
    }

    /**
     * 设置预览图片，点击关闭
     */
    private void uiInit() {
        // The avatar value goes to the image loader as is; this assumes getUserInfo returns a
        // user.
        GxqUserInfo userInfo = mApplication.getUserInfo();
        String avatar = userInfo.getAvatar();
        preview.showImage(new ImageLoaderOptions.Builder().setLoadObj(avatar).build());
        mBodyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }


    @Override
    protected void onRecycle() {
        // Recycling frees the bitmap's pixel memory, and clearing the field prevents a second
        // recycle on a later call.
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
    }

}
