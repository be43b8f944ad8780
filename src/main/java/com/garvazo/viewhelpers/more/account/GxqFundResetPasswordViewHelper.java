/*
 * Runs the forgotten-trading-password flow before a new password is set. Name, ID card and
 * password fields must all be filled before submit is enabled. Three requests are chained through
 * onReceivedSucceed: user verification returns a verifyCode, the reset application returns an
 * applyId and a phone, and an SMS code check finishes the chain. When the SMS check passes, it
 * opens the deal-password screen in RESET_PWD mode with that applyId. Failures are shown in the
 * remark text, in the SMS dialog, or as a toast.
 */
package com.garvazo.viewhelpers.more.account;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.melronix.app.utils.views.ClearEditText;
import com.garvazo.activity.R;
import com.garvazo.dialog.GxqSmsVertifyDialog;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.GxqGetProfileVerifyUserParam;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqApplyResetTradePasswordParam;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqVerifyResetTradePasswordSMSParam;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_RESET_PWD)
public class GxqFundResetPasswordViewHelper extends AbsGxqActivityViewHelper implements View.OnClickListener{
	
	
	private View mBodyView;
	
	private ClearEditText nameEditText;
	private ClearEditText cardEditText;
	private ClearEditText pwdEditText;
	private View submitButton;
	private TextView remarkTextView;
	
//   接口参数
	private GxqGetProfileVerifyUserParam mVerifyUserParam = new GxqGetProfileVerifyUserParam();
	private GxqApplyResetTradePasswordParam mApplyResetTradePasswordParam = new GxqApplyResetTradePasswordParam();
	/**
	 * Holds the applyId and phone from the latest reset application; read by the SMS dialog
	 * listener and by the final event.
	 */
	private GxqApplyResetTradePasswordParam.ApplyResetTradePasswordBean mBean;
	private GxqVerifyResetTradePasswordSMSParam mSMSParam = new GxqVerifyResetTradePasswordSMSParam();
	/**
	 * Created on the first successful application and reused for each resend.
	 */
	private GxqSmsVertifyDialog mDialog;
	/**
	 * Kept so a resend can repeat the application request with the same code.
	 */
	private String mVerifyCode;
	
	@Override
	protected View getBodyView() {
		return mBodyView;
	}

	@Override
	protected void onInit() {
		mHeader.setTitle("重置密码");
		
		mBodyView = View.inflate(mActivity, R.layout.gxq_fund_reset_password, null);
		
		nameEditText = (ClearEditText) mBodyView.findViewById(R.id.gxq_fund_reset_pwd_name);
		cardEditText = (ClearEditText) mBodyView.findViewById(R.id.gxq_fund_reset_pwd_card);
		pwdEditText = (ClearEditText) mBodyView.findViewById(R.id.gxq_fund_reset_pwd);
		submitButton = mBodyView.findViewById(R.id.gxq_fund_reset_pwd_submit);
		remarkTextView = (TextView) mBodyView.findViewById(R.id.gxq_fund_reset_pwd_tv);
		
        nameEditText.addTextChangedListener(new MyTextWatcher());
        cardEditText.addTextChangedListener(new MyTextWatcher());
        pwdEditText.addTextChangedListener(new MyTextWatcher());
        
        submitButton.setOnClickListener(this);
        // Stays disabled until validateCommit finds all three fields non-empty.
        submitButton.setEnabled(false);
    }

	@Override
	protected void onRecycle() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gxq_fund_reset_pwd_submit:
			controlLoaddingView(true);
			// Spaces are removed from all three values and the card number is upper-cased, e.g.
			// "ab 12x" becomes "AB12X".
			mVerifyUserParam.setParams(
					nameEditText.getText().toString().replace(" ", ""),
					cardEditText.getText().toString().replace(" ", "").toUpperCase(),
					pwdEditText.getText().toString().replace(" ", ""));
			requestHttpParam(mVerifyUserParam);
			break;
		}
	}
	
	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam httpParam, int errorCode, String errorMsg) {
		controlLoaddingView(false);
		// Verification and application failures show the request's own error message in red. SMS
		// failures appear only if the dialog is showing, and every branch returns true.
		if(httpParam instanceof GxqGetProfileVerifyUserParam){
			remarkTextView.setText(Html.fromHtml("<font color=\"#EB4A4A\">" + mVerifyUserParam.getErrorMsg() + "</font>"));
		}else if(httpParam instanceof GxqApplyResetTradePasswordParam){
			remarkTextView.setText(Html.fromHtml("<font color=\"#EB4A4A\">" + mApplyResetTradePasswordParam.getErrorMsg() + "</font>"));
		}else if(httpParam == mSMSParam){
			if(mDialog != null && mDialog.isShowing()){
				mDialog.setErrorText(((GxqBaseRequestParam)httpParam).getErrorMsg());
			}
		}else{
			showErrorToast(httpParam);
		}
		return true;
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam httpParam) {
		super.onReceivedSucceed(httpParam);
		// The steps run in order: verification, then application, then SMS check; a null bean here
		// stops the chain.
		if(httpParam == mVerifyUserParam){
			GxqGetProfileVerifyUserParam.Bean b = mVerifyUserParam.getStringBean();
			remarkTextView.setText("");
			if(b != null){
				mVerifyCode = b.verifyCode;
				controlLoaddingView(true);
				mApplyResetTradePasswordParam.setParams(mVerifyCode);
				requestHttpParam(mApplyResetTradePasswordParam);
			}
		}else if(httpParam == mApplyResetTradePasswordParam){
			controlLoaddingView(false);
			mBean = mApplyResetTradePasswordParam.getStringBean();
			// The listener is built once, so later resends reuse the same dialog and callbacks.
			if(mDialog == null){
				mDialog = new GxqSmsVertifyDialog(GxqFundResetPasswordViewHelper.this, new GxqSmsVertifyDialog.OnSmsVertityDialogListener() {
						@Override
						public void onSubmitClicked(GxqSmsVertifyDialog dialog,String edit) {
							mSMSParam.setParams(mBean.applyId,edit);
							controlLoaddingView(true);
							requestHttpParam(mSMSParam);
						}
						@Override
						public void onResendClicked(GxqSmsVertifyDialog dialog) {
							// A resend does not turn on the loading view. When it succeeds, the
							// branch above runs again and reuses the dialog, so the phone is set,
							// the timer restarts and the dialog is shown again.
							mApplyResetTradePasswordParam.setParams(mVerifyCode);
							requestHttpParam(mApplyResetTradePasswordParam);
						}
					});
			}
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setVertifyContent(mBean.getPhone());
			mDialog.startTimmer();
			mDialog.show();
		}else if(httpParam == mSMSParam){
			controlLoaddingView(false);
			mDialog.cancel();//关闭对话框
			// The deal-password helper reads RESET_PWD as `what` and the applyId as `obj`.
			doEvent(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_RESET_DEAL_PWD, new IEventFlower.DefaultEventParam(GxqFundResetDealPassWordViewHelper.RESET_PWD, mBean.applyId), new IEventFlower.OnEventCallback() {
				@Override
				public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
					// The deal-password helper sends state 1 after a successful reset, so this
					// activity closes as well.
					if(state == 1){
						mActivity.finish();
						return true;
					}
					return false;
				}
			});

		}
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		setToBodyView();
		// Opens the soft keyboard on the name field each time the view is shown.
		AndroidUtils.showInputSoftKeyboard(nameEditText, mHandler);
	}
	
	private class MyTextWatcher implements TextWatcher{

		public MyTextWatcher() {
		}

		@Override
		public void afterTextChanged(Editable s) {
			validateCommit();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}
	
	/**
	 * Called after each text change in any of the three fields, so the button tracks whether all
	 * of them are filled.
	 */
	private void validateCommit(){
		if(TextUtils.isEmpty(nameEditText.getText().toString()) || 
				TextUtils.isEmpty(cardEditText.getText().toString()) || 
				TextUtils.isEmpty(pwdEditText.getText().toString())){
			submitButton.setEnabled(false);
		}else{
			submitButton.setEnabled(true);
		}
	}
}
