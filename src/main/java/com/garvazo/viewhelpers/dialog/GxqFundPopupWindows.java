/*
 * Shows a popup image over GxqTransparentActivity for the FUND_MAIN_POP_WINDOWS event, decoding a
 * downscaled bitmap from a file path and drawing it with rounded corners. onInit inflates the
 * layout and wires the close control. onRequestRefreshView decodes the image named by
 * FundPopParams and makes it tappable. A tap runs the bean's jump command and then closes. Both
 * close paths here call the overridden finish, which ends the event with state 0 before the
 * activity finishes.
 */
package com.garvazo.viewhelpers.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.garvazo.activity.GxqTransparentActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqViewHelperManager;
import com.garvazo.utils.requestparam.more.GxqHomepagePopupParams;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.utils.views.RoundRectBmpDrawable;
import com.garvazo.viewhelpers.AbsTransparentVH;
import com.garvazo.viewhelpers.GxqHomePopupVH;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

/**
 * des: 弹窗vh
 */
@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.FUND_MAIN_POP_WINDOWS)
@JfzViewHelperActivityTag(activityCls = GxqTransparentActivity.class)
public class GxqFundPopupWindows extends AbsTransparentVH {

    private final static String TAG = "GxqFundPopupWindows";

    private View mMainView;

    @Override
    protected void onInit() {
        mMainView = inflate(R.layout.gxq_fund_pop_windows_layout, null);

        // The close control calls the overridden finish, so the event is ended as well.
        mMainView.findViewById(R.id.gxq_fund_pop_close).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Ending the event before super.finish notifies the caller on each close that goes through
        // this method; null carries no data and 0 is the state.
        eventOver(null, 0);
        super.finish();
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // A null param passes the cast and is then skipped by the check, so the image view stays
        // as the layout left it.
        final FundPopParams params = (FundPopParams) param;
        if (params != null) {
            ImageView mImgView = (ImageView) findViewById(R.id.gxq_fund_pop_image);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode pass only measures the image into options and allocates no pixels,
            // so the sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(params.getPath(), options);
            // The target box is 301.3 by 384 dp, converted to pixels. getFitInSampleSize turns the
            // measured bounds and this box into a subsample factor; a factor of 2 decodes at half
            // the width and half the height.
            options.inSampleSize = GxqHomePopupVH.getFitInSampleSize(AndroidUtils.dip2px(mActivity, 301.3f), AndroidUtils.dip2px(mActivity, 384f), options);
            options.inJustDecodeBounds = false;
            // The second pass decodes the pixels at the chosen sample size.
            Bitmap mBmp = BitmapFactory.decodeFile(params.getPath(), options);
            mImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RoundRectBmpDrawable drawable = new RoundRectBmpDrawable(mBmp);
            // Corner radius of 10 dp, converted to pixels.
            drawable.setRadius(AndroidUtils.dip2px(mActivity, 10f));
            mImgView.setImageDrawable(drawable);
            mImgView.setOnClickListener(new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {
                    // A tap acts only when the bean and its jump command are both present. The
                    // jump runs with this helper as its argument, then the popup closes; otherwise
                    // the tap is ignored and the popup stays.
                    if (((FundPopParams) param).getBean() != null) {
                        if (((FundPopParams) param).getBean().jump_command != null) {
                            params.getBean().jump_command.doAppJumpAction(GxqFundPopupWindows.this);
                            finish();
                        }
                    }
                }
            });

        }
    }

    @Override
    public View getMainView() {
        return mMainView;
    }

    /**
     * Names alpha_in as the enter animation and slide_right_out as the exit animation for this
     * popup.
     */
    @GxqViewHelperManager.PendingTransition(in = R.anim.alpha_in, out = R.anim.slide_right_out)
    public static class FundPopParams extends AbsTransparentVH.TransparentParams {

        private GxqHomepagePopupParams.HomepagePopupBean bean;
        /**
         * Path of the image file that onRequestRefreshView decodes twice.
         */
        private String path;

        public FundPopParams(GxqHomepagePopupParams.HomepagePopupBean bean, String path) {
            this.bean = bean;
            this.path = path;
        }

        public GxqHomepagePopupParams.HomepagePopupBean getBean() {
            return bean;
        }

        public String getPath() {
            return path;
        }
    }
}
