/*
 * Shows a two-button guess dialog inside GxqDialogActivity for the EVENT_ZDB_GUESS event. onInit
 * inflates the layout and finds the text views, then onRequestRefreshView fills them from a
 * GxqZDBGuessDialogParam and wires both buttons to the same flow event. The left button ends that
 * event with STATE_LEFT and closes the dialog. The right button ends it with STATE_RIGHT, fills
 * the shared request object with the product id and bet type, and sends it. On success the
 * response's result and notice texts are forwarded to EVENT_ZDB_RESULT and the dialog closes.
 */
package com.garvazo.viewhelpers.p2p;

import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqGetBetGamblingRecord;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.AbsEventFlower;
import com.ixmevio.eventflower.IEventFlower;

/**
 * 竞猜弹窗
 *
 */
@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_ZDB_GUESS)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqZDBGuessDialogViewHelper extends AbsGxqViewHelper{
	private TextView tip,state,num,btnLeft,btnRight;
	private View mMainView;
    private String id;
    private String states;
    /**
     * One request object is created per helper and reused. The right button fills and sends it,
     * and onReceivedSucceed reads the response back from the same instance.
     */
    private GxqGetBetGamblingRecord mGxqGetBetGamblingRecord = new GxqGetBetGamblingRecord();
	@Override
	public View getMainView() {
		return mMainView;
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		// The texts come from the response held by mGxqGetBetGamblingRecord, the request sent by
		// the right button. The dialog closes only after they are handed to the result event.
		doEvent(GxqEventNormalModel.EVENT_ZDB_RESULT, new GxqZDBResultDialog.GxqZDBResultParam(mGxqGetBetGamblingRecord.getStringBean().resultText,mGxqGetBetGamblingRecord.getStringBean().noticeText));
		mActivity.finish();
        
	}

	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
		return true;
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
	    // The flow event is fetched once, and both click listeners capture it, so each button ends
	    // the same event.
	    final AbsEventFlower.Event event = mApplication.getFlowEvent(mEventId, true);
	    GxqZDBGuessDialogParam p = (GxqZDBGuessDialogParam)param;
	    // A null parameter closes the activity without binding any text or listeners.
	    if(param == null){
	        mActivity.finish();
	    }else{
	        // The product id and bet type are kept in fields because the right-button listener
	        // reads them later to build the request.
	        id = p.productId;
            states = p.betType;
            tip.setText(p.tip);
            state.setText(p.state);
            num.setText(p.num);
            btnLeft.setText(p.btnLeft);
            btnRight.setText(p.btnRight);
            btnLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((GxqBaseApplication)mApplication).eventOver(event, null, GxqZDBGuessDialogParam.STATE_LEFT);
                    mActivity.finish();
                }
            });
            btnRight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((GxqBaseApplication)mApplication).eventOver(event, null, GxqZDBGuessDialogParam.STATE_RIGHT);
                    // The event has already been ended with STATE_RIGHT at this point. The dialog
                    // stays open until onReceivedSucceed finishes it.
                    mGxqGetBetGamblingRecord.setParams(id, states);
                    requestHttpParam(mGxqGetBetGamblingRecord);
                }
            });
	    }
	}

	@Override
	protected void onInit() {
		mMainView = View.inflate(mActivity, R.layout.gxq_zdb_guess_two_dialog, null);
		state = (TextView)mMainView.findViewById(R.id.gxq_zdb_your_guess);
		num = (TextView)mMainView.findViewById(R.id.gxq_zdb_your_guess_num);
		tip = (TextView)mMainView.findViewById(R.id.gxq_tip_txt);
		btnLeft = (TextView)mMainView.findViewById(R.id.gxq_dialog_btn_left);
		btnRight = (TextView)mMainView.findViewById(R.id.gxq_dialog_btn_right);
		
	}

	@Override
	protected void onRecycle() {
	}
	
	/**
	 * The constructor takes its arguments in the order productId, betType, state, num, tip,
	 * btnLeft, btnRight. This is not the field order, so callers must follow it. Any null argument
	 * leaves the field at "", so setText in the dialog never receives null from these fields.
	 */
	public static class GxqZDBGuessDialogParam implements IEventFlower.IEventParam{
	    private String productId = "";
	    private String betType = "";
        private String tip = "";
        private String state = "";
        private String num = "";
        private String btnLeft = "";
        private String btnRight = ""; 
	    public GxqZDBGuessDialogParam(String productId, String betType, String state, String num, String tip, String btnLeft, String btnRight){
	        if(productId != null){
	            this.productId = productId;
	        }
	        if(betType != null){
	            this.betType = betType;
	        }
	        if(state != null){
	            this.state = state;
	        }
	        if(num != null){
	            this.num = num;
	        }
	        if(tip != null){
	            this.tip = tip;
	        }
	        if(btnLeft != null){
	            this.btnLeft = btnLeft;
	        }
	        if(btnRight != null){
	            this.btnRight = btnRight;
	        }
	    }
	    /**
	     * These are the state codes passed to eventOver: the right button sends 0 and the left
	     * button sends 1.
	     */
	    public final static int STATE_RIGHT = 0;
        public final static int STATE_LEFT = 1;
    }
}
