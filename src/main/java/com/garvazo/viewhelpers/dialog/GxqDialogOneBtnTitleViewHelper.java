/*
 * Builds a titled dialog with one button whose message can be plain text or HTML and aligned by a
 * chosen gravity. onInit inflates the layout and makes the message scrollable. Each
 * onRequestRefreshView reads a GxqDialogOneBtnTitleParam, fills the views and rebinds the button
 * to end the flow event with code 4 and finish the activity. The param's setters return the param
 * itself, so they can be chained after construction.
 */
package com.garvazo.viewhelpers.dialog;

import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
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
 * 带标题的弹框，只有一个按钮，见gxq_dialog_one_btn_title_layout.xml
 *
 */
@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_ONE_BUTTON_TITLE)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqDialogOneBtnTitleViewHelper extends AbsGxqViewHelper {
	
	/**
	 * Public fields with defaults: no line limit, a plain-text message and left alignment.
	 */
	public static class GxqDialogOneBtnTitleParam implements IEventFlower.IEventParam{

		public int msgmaxlines = 0;
		public String title = "";
		public String message = "";
		public String btntext = "";
		public boolean mMessageHtml = false;
		public int mGravity = Gravity.LEFT;
		
		public GxqDialogOneBtnTitleParam(String title, String message, String btntext, int msgmaxlines){
			this.message = message;
			this.btntext = btntext;
			this.title = title;
			this.msgmaxlines = msgmaxlines;
		}
		
		/**
		 * Uses the default button label and no line limit; the other short constructors fill their
		 * missing values the same way.
		 */
		public GxqDialogOneBtnTitleParam(String title, String message){
			this(title, message, "确定", 0);
		}
		
		public GxqDialogOneBtnTitleParam(String title, String message, String btntext){
			this(title, message, btntext, 0);
		}
		
		public GxqDialogOneBtnTitleParam(String title, String message, int msgmaxlines){
			this(title, message, "确定", msgmaxlines);
		}
		
		/**
		 * Marks the message to be parsed with Html.fromHtml at refresh, e.g. new
		 * GxqDialogOneBtnTitleParam(t, m).setHtmlMessage() in one expression.
		 */
		public GxqDialogOneBtnTitleParam setHtmlMessage(){
			mMessageHtml = true;
			return this;
		}
		
		/**
		 * 详见Gravity.XXXX
		 */
		public GxqDialogOneBtnTitleParam setCenterMessage(int gravity){
			// Stores any Gravity value, not only a centering one, and the helper applies it to the
			// message view as given.
			mGravity = gravity;
			return this;
		}
	}

	private TextView title;
	private TextView message;
	private TextView btntext;
	
	private View mMainView;
	
	
	@Override
	public View getMainView() {
		
		return this.mMainView;
	}

	@Override
	protected void onInit() {

		this.mMainView = View.inflate(mActivity, R.layout.gxq_dialog_one_btn_title_layout, null);
		this.title = (TextView) this.mMainView.findViewById(R.id.gxq_dialog_title);
		this.message = (TextView) this.mMainView.findViewById(R.id.gxq_dialog_msg);
		this.btntext = (TextView) this.mMainView.findViewById(R.id.gxq_dialog_btn);
		message.setMovementMethod(new ScrollingMovementMethod());
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		
		// The event is kept final so the click listener below can end this same event.
		final AbsEventFlower.Event event = mApplication.getFlowEvent(mEventId, true);
		GxqDialogOneBtnTitleParam p = (GxqDialogOneBtnTitleParam)param;
		title.setText(p.title);
		// Html.fromHtml turns tags such as <b> into styled spans; plain text is set as-is.
		if(!p.mMessageHtml){
			message.setText(p.message);
		}else{
			message.setText(Html.fromHtml(p.message));
		}
		// Applied on every refresh, so the default LEFT is used whenever a param does not change
		// it.
		message.setGravity(p.mGravity);
		btntext.setText(p.btntext);
		if(p.msgmaxlines != 0){
			message.setMaxLines(p.msgmaxlines);
		}
		// setOnClickListener replaces the previous listener, so the button ends the event fetched
		// in the latest refresh.
		btntext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mApplication.eventOver(event, null, 4);
				mActivity.finish();
			}
		});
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
