/*
 * Builds a titled dialog body with a close control and a scrollable message but no bottom button,
 * shown inside the dialog activity. onInit inflates the layout and wires the close control once.
 * onRequestRefreshView then fills the title and message from a GxqDialogNoBtnTitleParam, so it
 * must run after onInit has found the views.
 */
package com.garvazo.viewhelpers.dialog;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * 带标题的弹框，无底部按钮，见gxq_dialog_no_btn_title_height.xml
 */
@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_NO_BUTTON_TITLE)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqDialogNoBtnTitleViewHelper extends AbsGxqViewHelper {
	
	/**
	 * Carries the text for one showing of the dialog; a msgmaxlines of 0 means no line limit is
	 * applied.
	 */
	public static class GxqDialogNoBtnTitleParam implements IEventFlower.IEventParam{

		private int msgmaxlines = 0;
		private String title = "";
		private String message = "";
		
		public GxqDialogNoBtnTitleParam(String title, String message, int msgmaxlines){
			this.message = message;
			this.title = title;
			this.msgmaxlines = msgmaxlines;
		}
		
		/**
		 * Leaves msgmaxlines at 0, so the message keeps the layout's own line setting.
		 */
		public GxqDialogNoBtnTitleParam(String title, String message){
			this.message = message;
			this.title = title;
		}
		
	}

	private TextView title;
	private TextView message;
	private View mClose;
	
	private View mMainView;
	
	@Override
	public View getMainView() {
		
		return this.mMainView;
	}

	@Override
	protected void onInit() {

		this.mMainView = View.inflate(mActivity, R.layout.gxq_dialog_no_btn_title_height, null);
		this.title = (TextView) this.mMainView.findViewById(R.id.gxq_dialog_title);
		this.message = (TextView) this.mMainView.findViewById(R.id.gxq_dialog_msg);
		this.mClose = this.mMainView.findViewById(R.id.gxq_dialog_title_close);
		
		// Tapping close calls the inherited finish(); no eventOver call is made here.
		this.mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		message.setMovementMethod(new ScrollingMovementMethod()); //设置滚动，配合layout xml设置宽高
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		
		mApplication.getFlowEvent(mEventId, true);
		// The cast assumes the caller passed a GxqDialogNoBtnTitleParam; any other param type
		// throws ClassCastException.
		GxqDialogNoBtnTitleParam p = (GxqDialogNoBtnTitleParam)param;
		title.setText(p.title);
		message.setText(p.message);
		// Zero is the unset value, so only a non-zero count overrides the layout; for example, 5
		// caps the message at five lines and the rest scrolls.
		if(p.msgmaxlines != 0){
			message.setMaxLines(p.msgmaxlines);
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
