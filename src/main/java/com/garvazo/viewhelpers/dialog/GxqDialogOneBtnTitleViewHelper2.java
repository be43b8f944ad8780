/*
 * Shows a titled one-button dialog from a different layout under its own event key, reusing
 * GxqDialogOneBtnTitleViewHelper's param type. onRequestRefreshView fills the title, message and
 * button text and applies a non-zero line limit. It also binds the button to end the flow event
 * with code 4 and close the activity.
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
import com.ixmevio.eventflower.AbsEventFlower;
import com.ixmevio.eventflower.IEventFlower;

/**
 * 带标题的弹框，只有一个按钮，见gxq_dialog_first_buy_stock_layout.xml
 *
 */
@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.FIRST_BUY_STOCK_PRIZE)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqDialogOneBtnTitleViewHelper2 extends AbsGxqViewHelper {
	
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

		this.mMainView = View.inflate(mActivity, R.layout.gxq_dialog_first_buy_stock_layout, null);
		this.title = (TextView) this.mMainView.findViewById(R.id.gxq_dialog_title);
		this.message = (TextView) this.mMainView.findViewById(R.id.gxq_dialog_msg);
		this.btntext = (TextView) this.mMainView.findViewById(R.id.gxq_dialog_btn);
		// Lets the message scroll inside its view when it has more lines than fit.
		message.setMovementMethod(new ScrollingMovementMethod());
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		
		final AbsEventFlower.Event event = mApplication.getFlowEvent(mEventId, true);
		// Only title, message, btntext and msgmaxlines are read; mMessageHtml and mGravity have no
		// effect here, so HTML markup is shown as literal text.
		GxqDialogOneBtnTitleViewHelper.GxqDialogOneBtnTitleParam p = (GxqDialogOneBtnTitleViewHelper.GxqDialogOneBtnTitleParam)param;
		title.setText(p.title);
		message.setText(p.message);
		btntext.setText(p.btntext);
		// A limit of 0 leaves the layout's line setting unchanged.
		if(p.msgmaxlines != 0){
			message.setMaxLines(p.msgmaxlines);
		}
		// The listener captures the event fetched for this refresh; a later refresh replaces it.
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
