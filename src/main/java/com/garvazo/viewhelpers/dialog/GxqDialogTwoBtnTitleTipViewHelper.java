/*
 * Shows a two-button dialog with a title, message and tip inside GxqDialogActivity, bound to the
 * EVENT_TWO_BUTTON_TITLE_TIP event by its annotations. onInit inflates the layout and finds the
 * five text views, so it must run before onRequestRefreshView, which copies the param's texts into
 * them. Each button click ends the flow event fetched at refresh time with STATE_LEFT or
 * STATE_RIGHT and then finishes the activity, so the caller learns which button was chosen.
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

@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_TWO_BUTTON_TITLE_TIP)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqDialogTwoBtnTitleTipViewHelper extends AbsGxqViewHelper {

    /**
     * Root view built in onInit and handed out by getMainView; it is null until onInit has run.
     */
    private View mMainView;
    private  TextView title;
    private TextView message;
    private  TextView btnLeft;
    private  TextView btnRight;
    private TextView tip;

    @Override
    public View getMainView() {
        return mMainView;
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {}

    /**
     * Returns false for every failure, because this dialog makes no requests of its own.
     */
    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        return false;
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // Fetched once per refresh and captured by both listeners, so either click reports to the
        // same event instance.
        final AbsEventFlower.Event event = mApplication.getFlowEvent(mEventId, true);
        // Cast without a type check: a param of another type throws ClassCastException, and a null
        // param fails at the first field read.
        final GxqDialogTwoBtnTitleTipParam p = (GxqDialogTwoBtnTitleTipParam) param;
        title.setText(p.title);
        message.setText(p.message);
        btnLeft.setText(p.btnLeft);
        btnRight.setText(p.btnRight);
        tip.setText(p.tip);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen button travels as the third argument (STATE_LEFT is 1), with no extra
                // data in the middle argument, before the dialog activity closes.
                mApplication.eventOver(event, null ,GxqDialogTwoBtnTitleTipParam.STATE_LEFT );
                mActivity.finish();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mApplication.eventOver(event, null,GxqDialogTwoBtnTitleTipParam.STATE_RIGHT);
                mActivity.finish();
            }
        });
    }

    @Override
    protected void onInit() {
        mMainView = View.inflate(mActivity,R.layout.gxq_dialog_two_btn_title_tip,null);
        title = (TextView) mMainView.findViewById(R.id.gxq_dialog_title);
        message = (TextView) mMainView.findViewById(R.id.gxq_dialog_msg);
        btnLeft = (TextView) mMainView.findViewById(R.id.gxq_dialog_btn_left);
        btnRight = (TextView) mMainView.findViewById(R.id.gxq_dialog_btn_right);
        tip = (TextView) mMainView.findViewById(R.id.gxq_dialog_tip);

    }

    @Override
    protected void onRecycle() {}

    /**
     * Holds the five texts for one showing; the outer class reads the private fields directly,
     * which Java allows for a nested class.
     */
    public static class GxqDialogTwoBtnTitleTipParam implements IEventFlower.IEventParam {

        private String title = "";
        private CharSequence message = "";
        private String tip = "";
        private String btnLeft = "";
        private String btnRight = "";

        /**
         * Result codes passed to eventOver: right is 0, left is 1.
         */
        public static final int  STATE_RIGHT = 0 ;
        public static final int  STATE_LEFT = 1 ;

        /**
         * Every argument overwrites its empty default, so a null argument is stored as null.
         */
        public GxqDialogTwoBtnTitleTipParam(String title, CharSequence message, String tip, String btnLeft, String btnRight) {
            this.title = title;
            this.message = message;
            this.tip = tip;
            this.btnLeft = btnLeft;
            this.btnRight = btnRight;
        }



    }

}
