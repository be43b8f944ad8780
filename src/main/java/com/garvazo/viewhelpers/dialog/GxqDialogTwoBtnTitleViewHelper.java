/*
 * Shows a two-button dialog with a title and message inside GxqDialogActivity for
 * EVENT_TWO_BUTTON_TITLE, and can widen the message's line spacing. onInit inflates the layout and
 * finds the four text views before onRequestRefreshView fills them from a
 * GxqDialogTwoBtnTitleParam. A click on either button ends the flow event fetched at refresh time
 * with STATE_LEFT or STATE_RIGHT and finishes the activity.
 */
package com.garvazo.viewhelpers.dialog;

import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.AbsEventFlower;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_TWO_BUTTON_TITLE)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqDialogTwoBtnTitleViewHelper extends AbsGxqViewHelper {

    private View mMainView;
    private  TextView title;
    private TextView message;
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
        // A param of another type throws ClassCastException here; a null one fails on the next
        // line.
        final GxqDialogTwoBtnTitleParam p = (GxqDialogTwoBtnTitleParam) param;
        title.setText(p.title);
        message.setText(p.message);
        // Only a positive spacing is applied; the default -1 and 0 keep the layout's own spacing.
        // For example, spacingExtra 8 calls setLineSpacing(8, 1): 8 extra pixels per line, with
        // the multiplier left at 1.
        if (p.spacingExtra>0){
            message.setLineSpacing(p.spacingExtra, 1);
        }
        btnLeft.setText(p.btnLeft);
        btnRight.setText(p.btnRight);
        // Left click reports STATE_LEFT (1) to the event captured above, then closes the dialog
        // activity.
        btnLeft.setOnClickListener(v -> {
            mApplication.eventOver(event, null, GxqDialogTwoBtnTitleParam.STATE_LEFT);
            mActivity.finish();
        });

        btnRight.setOnClickListener(v -> {
            mApplication.eventOver(event, null, GxqDialogTwoBtnTitleParam.STATE_RIGHT);
            mActivity.finish();
        });

    }

    @Override
    protected void onInit() {
        // The later setText calls need every view below to exist under these ids in this layout.
        mMainView = View.inflate(mActivity, R.layout.gxq_dialog_two_btn_title_height,null);
        title = (TextView) mMainView.findViewById(R.id.gxq_dialog_title);
        message = (TextView) mMainView.findViewById(R.id.gxq_dialog_msg);
        btnLeft = (TextView) mMainView.findViewById(R.id.gxq_dialog_btn_left);
        btnRight = (TextView) mMainView.findViewById(R.id.gxq_dialog_btn_right);

    }

    @Override
    protected void onRecycle() {}

    public static class GxqDialogTwoBtnTitleParam implements IEventFlower.IEventParam {

        private String title = "";
        private CharSequence message = "";
        private String btnLeft = "";
        private String btnRight = "";
        /**
         * Extra message line spacing in pixels; zero or below means none is added.
         */
        private int spacingExtra = -1;

        public static final int  STATE_RIGHT = 0 ;
        public static final int  STATE_LEFT = 1 ;

        /**
         * Delegates with spacingExtra -1, which onRequestRefreshView treats as no extra spacing.
         */
        public GxqDialogTwoBtnTitleParam(String title, CharSequence message, String btnLeft, String btnRight) {
            this(title, message, btnLeft, btnRight, -1);
        }

        public GxqDialogTwoBtnTitleParam(String title, CharSequence message, String btnLeft, String btnRight, int spacingExtra) {
            this.title = title;
            this.message = message;
            this.btnLeft = btnLeft;
            this.btnRight = btnRight;
            this.spacingExtra = spacingExtra;
        }

    }

}
