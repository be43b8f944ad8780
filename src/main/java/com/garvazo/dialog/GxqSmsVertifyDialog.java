/*
 * A dialog for entering an SMS verification code. It has a resend button with a 60-second
 * countdown, a submit button and two alternating tag views: a warning tag and an error tag. Typing
 * in the code field switches back to the warning tag and enables submit once more than three
 * characters are entered. The countdown state `time` is shared by `startTimmer`, `stopTimmer` and
 * the `mTextRunner` runnable, which reposts itself through the parent view helper once per second.
 */
package com.garvazo.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.view.utils.UiController;

public class GxqSmsVertifyDialog extends GxqVhDialog {

	private MyUiController mUiController;
	private OnSmsVertityDialogListener mListener;
	private AbsGxqViewHelper mVh;

	/**
	 * `onSubmitClicked` receives the field text as typed. Neither callback closes the dialog.
	 */
	public static interface OnSmsVertityDialogListener{
		
		void onSubmitClicked(GxqSmsVertifyDialog dlog,String code);
		void onResendClicked(GxqSmsVertifyDialog dlog);

	}

	public GxqSmsVertifyDialog(AbsGxqViewHelper vh,OnSmsVertityDialogListener l) {
		super(vh);
		mUiController = new MyUiController();
		mUiController.init();
		mListener = l;
		mVh = vh;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mUiController.getView());
		setDialogPercentWidth(0.8f);
	}

	public final void setVertifyCode(CharSequence smsCode){
		mUiController.setTextToTextView(R.id.gxq_msg_vertify_msg_code_value, smsCode);
	}

	public final void setVertifyContent(CharSequence content){
		mUiController.setTextToTextView(R.id.gxq_msg_vertify_context, content);
	}

	public final void setWarnText(CharSequence warn,View.OnClickListener l){
		// Returns without any change if either tag view cannot be found through the dialog's
		// window. On success it shows the warning tag, hides the error tag, and makes the warning
		// tag clickable with `l`.
		if(findViewById(R.id.gxq_market_p2p_buy_verify_pop_tag) == null || findViewById(R.id.gxq_market_p2p_buy_verify_pop_tag2) == null)return;
		findViewById(R.id.gxq_market_p2p_buy_verify_pop_tag).setVisibility(View.VISIBLE);
		findViewById(R.id.gxq_market_p2p_buy_verify_pop_tag2).setVisibility(View.GONE);
		mUiController.setTextToTextView(R.id.gxq_market_p2p_buy_verify_pop_tag, warn);
		findViewById(R.id.gxq_market_p2p_buy_verify_pop_tag).setOnClickListener(l);

	}

	public final void setErrorText(CharSequence err){
		// The warning tag becomes INVISIBLE, not GONE, so it keeps its space and the layout does
		// not shift while the error shows. Unlike `setWarnText`, there is no lookup guard here.
		findViewById(R.id.gxq_market_p2p_buy_verify_pop_tag).setVisibility(View.INVISIBLE);
		findViewById(R.id.gxq_market_p2p_buy_verify_pop_tag2).setVisibility(View.VISIBLE);
		mUiController.setTextToTextView(R.id.gxq_market_p2p_buy_verify_pop_tag2, err);
	}

	private class MyUiController extends UiController{
		public MyUiController() {
			super(GxqSmsVertifyDialog.this.mParentVh.getActivity(), R.layout.gxq_msg_vertify_dialog);
		}

		@Override
		public void init() {
			findView(R.id.gxq_msg_vertify_cancel).setOnClickListener(new OnTimerClickListener() {

				@Override
				protected void onClicked(View v) {
					dismiss();
				}
			});
			findView(R.id.gxq_msg_vertify_msg_code_btn).setOnClickListener(new OnTimerClickListener() {

				@Override
				protected void onClicked(View v) {
					mListener.onResendClicked(GxqSmsVertifyDialog.this);
				}
			});
			findView(R.id.gxq_market_p2p_buy_verify_button).setOnClickListener(new OnTimerClickListener() {

				@Override
				protected void onClicked(View v) {
					TextView tv = (TextView)findView(R.id.gxq_msg_vertify_msg_code_value);
					mListener.onSubmitClicked(GxqSmsVertifyDialog.this, tv.getText().toString());
				}
			});
			TextView tv = (TextView)findView(R.id.gxq_msg_vertify_msg_code_value);
			tv.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Any edit clears a shown error by restoring the warning tag.
					findView(R.id.gxq_market_p2p_buy_verify_pop_tag).setVisibility(View.VISIBLE);
					findView(R.id.gxq_market_p2p_buy_verify_pop_tag2).setVisibility(View.INVISIBLE);
					// Submit needs at least four characters: "123" leaves it disabled, "1234"
					// enables it.
					findView(R.id.gxq_market_p2p_buy_verify_button).setEnabled(s.length() > 3);
				}
			});
		}

		/**
		 * Each run decrements `time` first. Starting from 60, the first immediate run shows 59.
		 * Later runs follow at 1000ms steps. The run that brings `time` to 0 restores the button
		 * text and enables it instead of reposting.
		 */
		private Runnable mTextRunner = new Runnable() {

			@Override
			public void run() {


				time--;
				if(time > 0){
					setTextToTextView(R.id.gxq_msg_vertify_msg_code_btn,"重发("+time+ ")");
					mParentVh.postDelayRunnable(this, 1000);
					findView(R.id.gxq_msg_vertify_msg_code_btn).setEnabled(false);
				}else{
					setTextToTextView(R.id.gxq_msg_vertify_msg_code_btn,"重新发送");
					findView(R.id.gxq_msg_vertify_msg_code_btn).setEnabled(true);
				}
			}
		};

		private int time = 0;
		private void startTimmer() {
			View msgBtn = findView(R.id.gxq_msg_vertify_msg_code_btn);

			// An enabled button means no countdown is running. A second call during a countdown is
			// therefore ignored, so two runners never post at once.
			if(msgBtn.isEnabled()){
				msgBtn.setEnabled(false);
				time = 60;
				mParentVh.postDelayRunnable(mTextRunner, 0);
			}
		}

		/**
		 * Sets `time` to 0, drops any pending tick, then posts one immediate run. That run
		 * decrements to -1, takes the else branch, and resets the button at once.
		 */
		private void stopTimmer() {
			time = 0;
			mParentVh.removeCallback(mTextRunner);
			mParentVh.postDelayRunnable(mTextRunner, 0);

		}
	}
	public final void startTimmer() {
		mUiController.startTimmer();

	};
	public final void stopTimmer() {
		mUiController.stopTimmer();

	}
}
