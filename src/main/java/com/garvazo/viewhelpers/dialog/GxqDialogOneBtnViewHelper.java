/*
 * Shows an untitled message with one button and lets the caller block the back key. Each
 * onRequestRefreshView copies the param's canBack flag into the helper, and backPress then reads
 * that flag. The refresh also binds the button to end the flow event with code 4 and finish the
 * activity.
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

/**
 * 只有一个按钮的弹框，见gxq_dialog_one_btn_height.xml
 *
 */
@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_ONE_BUTTON)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqDialogOneBtnViewHelper extends AbsGxqViewHelper {
	
	/**
	 * message is a CharSequence, so styled text such as a Spanned keeps its formatting when set on
	 * the view.
	 */
	public static class GxqDialogOneBtnParam implements IEventFlower.IEventParam{

		private CharSequence message = "";
		private String btntext = "";
		private boolean canBack = true;
		
		public GxqDialogOneBtnParam(CharSequence message, String btntext){
			this.message = message;
			this.btntext = btntext;
		}
		
		/**
		 * Uses the default button label.
		 */
		public GxqDialogOneBtnParam(String message){
			this(message, "确定");
		}
		
		/**
		 * 是否允许back返回，默认允许
		 */
		public GxqDialogOneBtnParam enableBack(boolean back){
			// Returns the param so it can be chained, e.g. new
			// GxqDialogOneBtnParam(msg).enableBack(false).
			canBack = back;
			return this;
		}
		
	}

	private TextView message;
	private TextView btntext;
	
	private View mMainView;
	
	/**
	 * Stays true until the first refresh copies the param's value.
	 */
	private boolean canBack = true;
	
	@Override
	public View getMainView() {
		
		return this.mMainView;
	}

	@Override
	protected void onInit() {
		
		this.mMainView = View.inflate(mActivity, R.layout.gxq_dialog_one_btn_height, null);
		this.message = (TextView) this.mMainView.findViewById(R.id.gxq_dialog_msg);
		this.btntext = (TextView) this.mMainView.findViewById(R.id.gxq_dialog_btn);
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		
		final AbsEventFlower.Event event = mApplication.getFlowEvent(mEventId, true);
		GxqDialogOneBtnParam p = (GxqDialogOneBtnParam)param;
		// Set on every refresh, so backPress follows the most recent param.
		canBack = p.canBack;
		message.setText(p.message);
		btntext.setText(p.btntext);
		btntext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mApplication.eventOver(event, null, 4);
				mActivity.finish();
			}
		});
	}
	
	@Override
	public boolean backPress() {
		// Returning true without calling super means the base back handling is skipped while
		// canBack is false.
		if(!canBack){
			return true;
		}else{
			return super.backPress();
		}
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		
	}

	@Override
	protected void onRecycle() {
		
	}

	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
		
		return false;
	}

}
