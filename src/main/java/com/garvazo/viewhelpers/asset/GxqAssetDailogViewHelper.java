/*
 * Shows a dialog inside GxqDialogActivity for event 20108. It has an image, a message and two
 * buttons. onInit inflates the layout and wires the buttons. Each button reports its state code
 * through eventOver and then finishes the activity. onRequestRefreshView fills the image, the
 * message and the right button's text from GxqAssetDailogParam, so onInit must run before it
 * because the views are assigned there. The left button keeps the text from the layout.
 */
package com.garvazo.viewhelpers.asset;

import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = 20108)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqAssetDailogViewHelper extends AbsGxqViewHelper {
    private JfzImageView img;
    private TextView message;
    private TextView btnLeft;
    private TextView btnRight;
    private View mMainView;

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam param) {
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // The cast throws ClassCastException if the event carries any other parameter type.
        GxqAssetDailogParam dailogParam = (GxqAssetDailogParam) param;
        // The image is loaded from the url in the parameter through the image loader options
        // builder.
        img.showImage(new ImageLoaderOptions.Builder().setLoadObj(dailogParam.url).build());
        btnRight.setText(dailogParam.btnRight);
        message.setText(dailogParam.message);

    }

    @Override
    protected void onInit() {


        mMainView = View.inflate(mActivity, R.layout.gxq_asset_dailog, null);

        img = (JfzImageView) mMainView.findViewById(R.id.gxq_dialog_ico);
        message = (TextView) mMainView.findViewById(R.id.gxq_dialog_msg);
        btnLeft = (TextView) mMainView.findViewById(R.id.gxq_dialog_btn_left);
        btnRight = (TextView) mMainView.findViewById(R.id.gxq_dialog_btn_right);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is reported before the activity finishes, so the caller learns which
                // button was pressed: STATE_LEFT is 1 and STATE_RIGHT is 0.
                eventOver(null, GxqAssetDailogParam.STATE_LEFT);
                mActivity.finish();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventOver(null, GxqAssetDailogParam.STATE_RIGHT);
                mActivity.finish();
            }
        });
    }

    @Override
    public View getMainView() {
        return mMainView;
    }

    @Override
    protected void onRecycle() {

    }

    /**
     * The fields start as empty strings, but the constructor always overwrites them, so a null
     * argument is stored as null. The constructor takes its arguments in the order url, message,
     * right-button text.
     */
    public static class GxqAssetDailogParam implements IEventFlower.IEventParam {
        public static final int STATE_RIGHT = 0;
        public static final int STATE_LEFT = 1;
        private String message = "";
        private String btnRight = "";
        private String url = "";

        public GxqAssetDailogParam(String url, String msg, String btnRight) {
            this.message = msg;
            this.btnRight = btnRight;
            this.url = url;
        }
    }
}
