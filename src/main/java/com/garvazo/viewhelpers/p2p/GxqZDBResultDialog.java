/*
 * Shows a result dialog inside GxqDialogActivity with a message, a tip and one button, filled from
 * a GxqZDBResultParam that arrives with the event. onInit inflates the layout and caches the three
 * text views. onRequestRefreshView fills them and wires the button so that a click ends the flow
 * event and closes the activity. The HTTP callbacks do nothing.
 */
package com.garvazo.viewhelpers.p2p;

import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.AbsEventFlower;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_ZDB_RESULT)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqZDBResultDialog extends AbsGxqViewHelper {

    private View mMainView;
    private TextView message;
    private TextView tip;
    private TextView btntext;

    @Override
    public View getMainView() {
        return mMainView;
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {

    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int failCode, String failMsg) {
        return false;
    }

    @Override
    protected void onInit() {
        mMainView = View.inflate(mActivity, R.layout.gxq_zdb_result_dialog, null);
        message = (TextView) mMainView.findViewById(R.id.gxq_dialog_msg);
        tip = (TextView) mMainView.findViewById(R.id.gxq_dialog_tip);
        btntext = (TextView) mMainView.findViewById(R.id.gxq_dialog_btn);
    }

    @Override
    protected void onRecycle() {
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // The event is looked up once, when the view is filled, and the click listener captures
        // it. A later click therefore ends the event that was current at refresh time.
        final AbsEventFlower.Event event = mApplication.getFlowEvent(mEventId, true);
        // The caller must pass a GxqZDBResultParam. Any other param type throws ClassCastException
        // here.
        GxqZDBResultParam p = (GxqZDBResultParam) param;
        message.setText(p.message);
        btntext.setText(p.btntext);
        tip.setText(p.tip);
        btntext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GxqBaseApplication) mApplication).eventOver(event, null, 4);
                // The activity closes only after the event has been ended.
                mActivity.finish();
            }
        });
    }


    /**
     * These fields are private but the outer class reads them directly, which Java allows for
     * nested classes.
     */
    public static class GxqZDBResultParam implements IEventFlower.IEventParam {
        private String message = "";
        private String tip = "";
        private String btntext = "";

        public GxqZDBResultParam(String message, String tip, String btntext) {
            this.message = message;
            this.btntext = btntext;
            this.tip = tip;
        }

        /**
         * The two-argument form fills the button text with a fixed default label.
         */
        public GxqZDBResultParam(String message, String tip) {
            this(message, tip, "确定");
        }
    }

}
