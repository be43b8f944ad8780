/*
 * Shows a two-button message dialog without a title in GxqDialogActivity for EVENT_TWO_BUTTON, and
 * can restyle the right button. onInit inflates the layout and finds the three text views.
 * onRequestRefreshView then either finishes the activity at once when it gets no param, or fills
 * the texts and wires both buttons. Each click ends the flow event with STATE_LEFT or STATE_RIGHT
 * and finishes the activity. GxqDialogTwoBtnParam keeps empty strings in place of null arguments.
 */
package com.garvazo.viewhelpers.dialog;

import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.AbsEventFlower;
import com.ixmevio.eventflower.IEventFlower;

import garvazo.glibrary.R;

@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_TWO_BUTTON)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqDialogTwoBtnViewHelper extends AbsGxqViewHelper {

    /**
     * Inflated in onInit and returned by getMainView.
     */
    private View mMainView;
    private  TextView message;
    private  TextView btnLeft;
    private  TextView btnRight;

    @Override
    public View getMainView() {
        return mMainView;
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {}

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        return false;
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        final AbsEventFlower.Event event = mApplication.getFlowEvent(mEventId, true);
        // The cast runs before the null check. Casting null succeeds, so a null param reaches the
        // finish branch, while a param of another type throws here.
        final GxqDialogTwoBtnParam p = (GxqDialogTwoBtnParam) param;
        // With no param the dialog closes without calling eventOver, so no button state is
        // reported for the event.
        if(param == null){
            mActivity.finish();
        }else{

            // Only the right button is restyled, with opaque grey text (ARGB 0xff606060) and the
            // gxq_dialog_white_btn background from garvazo.glibrary.R.
            if (p.isChangeColor){
                btnRight.setTextColor(0xff606060);
                btnRight.setBackgroundResource(R.drawable.gxq_dialog_white_btn);
            }
            // Texts are never null here, because the param's constructor keeps its empty defaults
            // for null arguments.
            message.setText(p.message);
            btnLeft.setText(p.btnLeft);
            btnRight.setText(p.btnRight);
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports STATE_LEFT (1) and closes; the right listener below reports
                    // STATE_RIGHT (0) the same way.
                    mApplication.eventOver(event, null ,GxqDialogTwoBtnParam.STATE_LEFT );
                    mActivity.finish();
                }
            });
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mApplication.eventOver(event, null,GxqDialogTwoBtnParam.STATE_RIGHT);
                    mActivity.finish();
                }
            });
        }

    }

    @Override
    protected void onInit() {
        // The layout and ids come from com.garvazo.activity.R. The imported R here is
        // garvazo.glibrary.R, which supplies only the drawable.
        mMainView = View.inflate(mActivity,com.garvazo.activity.R.layout.gxq_dialog_two_btn_height,null);
        message = (TextView) mMainView.findViewById(com.garvazo.activity.R.id.gxq_dialog_msg);
        btnLeft = (TextView) mMainView.findViewById(com.garvazo.activity.R.id.gxq_dialog_btn_left);
        btnRight = (TextView) mMainView.findViewById(com.garvazo.activity.R.id.gxq_dialog_btn_right);

    }

    @Override
    protected void onRecycle() {}

    public static class GxqDialogTwoBtnParam implements IEventFlower.IEventParam {

        private String message = "";
        private String btnLeft = "";
        private String btnRight = "";
        /**
         * When true, onRequestRefreshView gives the right button grey text and the white button
         * background.
         */
        private boolean  isChangeColor = false;

        public static final int  STATE_RIGHT = 0 ;
        public static final int  STATE_LEFT = 1 ;

        /**
         * Defaults isChangeColor to false, which keeps the layout's own right-button style.
         */
        public GxqDialogTwoBtnParam(String message, String btnLeft, String btnRight) {
            this(message, btnLeft, btnRight,false);
        }

        /**
         * A null string argument is skipped, so its field keeps the empty default; for example, a
         * null btnLeft leaves the left button text empty instead of passing null to setText.
         */
        public GxqDialogTwoBtnParam(String message, String btnLeft, String btnRight, boolean isChangeColor) {
            if (message != null){
                this.message = message;
            }
            if (btnLeft != null){
                this.btnLeft = btnLeft;
            }
            if (btnRight != null){
                this.btnRight = btnRight;
            }
            this.isChangeColor = isChangeColor;
        }
    }

}
