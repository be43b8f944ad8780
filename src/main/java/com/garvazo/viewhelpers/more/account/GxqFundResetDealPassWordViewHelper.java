/*
 * Sets or changes the fund trading password by typing into a password field with an on-screen
 * number keyboard, moving through input steps. Each step is a Status subclass held in mStatus.
 * Keyboard "enter" and HTTP results are passed to the current step, which sends requests or swaps
 * in the next step. Modify mode goes old password → new password → repeat. Reset mode skips the
 * old password and uses the applyId passed in by the opening event. The steps share originalPwd,
 * firstPwd, applyId and mAction with the outer helper.
 */
package com.garvazo.viewhelpers.more.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.more.account.GxqCheckFundPayPwd;
import com.garvazo.utils.requestparam.more.account.GxqFundResetDealPassWordParam;
import com.garvazo.utils.requestparam.more.account.GxqModifyFundPayPwd;
import com.garvazo.utils.views.GxqNumberKeyboardView;
import com.garvazo.utils.views.GxqPasswordEditText;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnViewHelper;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * 设置或修改交易密码
 */
@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_RESET_DEAL_PWD)
public class GxqFundResetDealPassWordViewHelper extends AbsGxqActivityViewHelper implements GxqNumberKeyboardView.OnKeyBoardListener, GxqPasswordEditText.onCompleted{
	private final static String TAG = GxqFundResetDealPassWordViewHelper.class.getSimpleName();

	/**
	 * These values arrive as DefaultEventParam.what; onRequestRefreshView treats RESET_PWD as
	 * reset and every other value as modify.
	 */
	public final static int RESET_PWD 	= 0;//忘记密码
	public final static int MODIFY_PWD 	= 1;//修改密码

	private View mBodyView;
	
	/**
	 * Saved by OriginalPwdStatus and sent along with the new password when modifying.
	 */
	private String originalPwd;//旧密码
	private String firstPwd;//第一次输入密码
	
	/**
	 * Assigned only in reset mode, from the event's obj, and read when the reset request is built.
	 */
	private String applyId;//忘记密码传过来的

	private GxqNumberKeyboardView mKeyBoard;
	private GxqPasswordEditText mPwdEt;
	
	private TextView mTipsView;
	/**
	 * The active input step; cleared in onRecycle, after which keyboard "enter" does nothing and
	 * failures go to super.
	 */
	private Status mStatus;
	private int mAction;
	
	/**
	 * Appends the pressed digit to the current text; no length limit is applied here.
	 */
	@Override
	public void addNumber(String number) {
		String pwd = mPwdEt.getPassword();
		mPwdEt.setPassword(pwd + number);
	}

	@Override
	public void delete() {
		String pwd = mPwdEt.getPassword();
		if(pwd.length() > 0){
			pwd = pwd.substring(0, pwd.length() - 1);
			mPwdEt.setPassword(pwd);
		}
	}

	@Override
	public void clear() {
		mPwdEt.setPassword("");
	}

	/**
	 * Passes the whole field text to the current step, which decides what to do with it.
	 */
	@Override
	public void enterEnd() {
		String pwd = mPwdEt.getPassword();
		if(mStatus != null){
			mStatus.afterInput(pwd);
		}
	}

	@Override
	public void afterTextChanged(String editText) {

	}

	@Override
	protected View getBodyView() {
		return mBodyView;
	}

	@Override
	protected void onInit() {
		mBodyView = inflate(R.layout.gxq_fund_reset_deal_password, null);
		// Tapping this area brings the number keyboard back if it has been hidden.
		mBodyView.findViewById(R.id.gxq_pay_view_hidden_layout).setOnClickListener(new OnTimerClickListener(){
			@Override
			protected void onClicked(View v) {
				if(!mKeyBoard.isShown()){//如果已经显示，则无需显示
					mKeyBoard.setVisibility(View.VISIBLE);
				}
			}
		});
		
		mKeyBoard = (GxqNumberKeyboardView) mBodyView.findViewById(R.id.gxq_pay_key);
		mPwdEt = (GxqPasswordEditText) mBodyView.findViewById(R.id.gxq_deal_password_edit);
		mTipsView = (TextView) mBodyView.findViewById(R.id.gxq_deal_password_title);

		mKeyBoard.setOnKeyBoardListener(this);
		mPwdEt.setOnCallBack(this);
	}
	
	public void setStatus(Status status){
		this.mStatus = status;
	}
	
	/**
	 * Each step's constructor clears the password field, so every setStatus(new ...) starts with
	 * empty input; the default response hooks only hide the loading view.
	 */
	private abstract class Status{
		
		abstract void afterInput(String password);
		
		Status(){
			mPwdEt.clearPassword();
		}
		
		void setTipsStr(String tipsStr){
			mTipsView.setText(tipsStr);
		}
		
		void onReceivedSucceed(AbsHttpRequestParam httpParam){
			controlLoaddingView(false);
		}
		
		/**
		 * This value is returned unchanged by the outer onReceivedFailed while a step is active.
		 */
		boolean onReceivedFailed(AbsHttpRequestParam httpParam, int errorCode, String errorMsg){
			controlLoaddingView(false);
			return false;
		}
	}
	
	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		super.onRequestRefreshView(param);
		setToBodyView();
		// The cast assumes a DefaultEventParam; any other parameter type throws
		// ClassCastException.
		IEventFlower.DefaultEventParam dp = (IEventFlower.DefaultEventParam) param;
		mAction = dp.what;
		if(mAction == RESET_PWD){
			mHeader.setTitle("设置交易密码");
			// FirstPwdStatus is created before applyId is set, which works because applyId is read
			// only later, when SecondPwdStatus builds the reset request.
			setStatus(new FirstPwdStatus());
			applyId = (String) dp.obj;
		}else{
			mHeader.setTitle("修改交易密码");
			setStatus(new OriginalPwdStatus());
		}
	}
	
	private void jumpToReset(){
		doEvent(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_RESET_PWD);
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam httpParam) {
		if(mStatus != null){
			mStatus.onReceivedSucceed(httpParam);
		}
	}
	
	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam httpParam, int errorCode, String errorMsg) {
		// While a step is active, its handler replaces the default failure handling entirely.
		return (mStatus != null) ? mStatus.onReceivedFailed(httpParam, errorCode, errorMsg) : super.onReceivedFailed(httpParam, errorCode, errorMsg);
	}

	@Override
	protected void onRecycle() {
		mStatus = null;
	}
	
	/**
	 * 输入旧密码状态
	 */
	private class OriginalPwdStatus extends Status{
		
		GxqCheckFundPayPwd checkParams = new GxqCheckFundPayPwd();//检查旧密码用的
		
		OriginalPwdStatus(){
			super();
			setTipsStr("请输入旧密码");
		}
		
		void checkPwd(String pwd){
			checkParams.setPWD(pwd);
			requestHttpParam(checkParams);
			controlLoaddingView(true);
		}

		@Override
		void afterInput(String password) {
			originalPwd = password;
			checkPwd(password);
		}
		
		/**
		 * Reads the error code stored on checkParams, not the errorCode argument. Codes 5008 and
		 * 5009 open a two-button dialog and any other code opens a one-button dialog. The field is
		 * cleared and the step stays the same, so the user can retry.
		 */
		boolean onReceivedFailed(AbsHttpRequestParam httpParam, int errorCode, String errorMsg){
			if(!showDefaultPassWordError(checkParams.getErrorCode(), checkParams.getErrorMsg())){
				showOneButtonDialog(httpParam);
			}
			mPwdEt.clearPassword();
			return super.onReceivedFailed(httpParam, errorCode, errorMsg);
		}
		
		void onReceivedSucceed(AbsHttpRequestParam httpParam){
			super.onReceivedSucceed(httpParam);
			// The new-password steps start only after the server accepts the old password.
			setStatus(new FirstPwdStatus());
		}
		
		boolean showDefaultPassWordError(int errorCode , String errorMsg){
			boolean result = true;
			if(errorCode == 5008){
				showErrorDialog(errorMsg, "忘记密码", "重新输入");
			}else if(errorCode == 5009){
				showErrorDialog(errorMsg, "忘记密码", "确定");
			}else{
				result = false;
			}
			return result;
		}
		
		void showErrorDialog(String content,String leftBtnDesc,String rightBtnDesc){
			doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON, new GxqDialogTwoBtnViewHelper.GxqDialogTwoBtnParam(content, leftBtnDesc, rightBtnDesc, true), new IEventFlower.OnEventCallback() {
					@Override
					public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
						// State 1 opens the reset flow and closes this screen; any other state
						// just closes the dialog.
						if(state == 1){
							jumpToReset();
							finish();
						}
						return true;
					}
				});
		}
	}
	
	/**
	 * 输入第一次新密码状态
	 */
	private class FirstPwdStatus extends Status{

		FirstPwdStatus(){
			super();
			setTipsStr("请输入新交易密码");
		}
		
		@Override
		void afterInput(String password) {
			firstPwd= password;
			setStatus(new SecondPwdStatus());
		}
	}
	
	/**
	 * 输入第二次新密码状态
	 */
	private class SecondPwdStatus extends Status{
		
		GxqFundResetDealPassWordParam resetParams = new GxqFundResetDealPassWordParam();
		GxqModifyFundPayPwd modifyParams = new GxqModifyFundPayPwd();
		
		SecondPwdStatus(){
			super();
			setTipsStr("请再次输入");
		}

		@Override
		void afterInput(String password) {
			// Mismatched entries, e.g. "123456" then "123465", go back to FirstPwdStatus, which
			// clears the field; firstPwd is overwritten by the next entry.
			if(TextUtils.equals(password, firstPwd)){
				controlLoaddingView(true);
				switch (mAction) {
				case RESET_PWD:
					reset(password);
					break;
				case MODIFY_PWD:
					modify(password);
					break;
				default:
					break;
				}
			}else{
				setStatus(new FirstPwdStatus());
				showErrorToast("密码输入不一致");
			}
		}
		
		void reset(String newPwd){
			resetParams.setParams(applyId, newPwd);
			requestHttpParam(resetParams);
		}
		
		void modify(String newPwd){
			modifyParams.setPwd(originalPwd, newPwd);
			requestHttpParam(modifyParams);
		}
		
		void onReceivedSucceed(AbsHttpRequestParam httpParam){
			// The type of the request decides the outcome. Modify shows a toast and finishes.
			// Reset also reports state 1 through eventOver, which GxqFundResetPasswordViewHelper's
			// callback uses to finish its own activity.
			if(httpParam instanceof GxqModifyFundPayPwd){//修改交易密码成功后结束
				showSucceedToast("修改交易密码成功");
				finish();
			}else{//重置交易密码成功后结束
				showSucceedToast("重置交易密码成功");
				eventOver(null, 1);
				finish();
			}
			super.onReceivedSucceed(httpParam);
		}
		
		boolean onReceivedFailed(AbsHttpRequestParam httpParam, int errorCode, String errorMsg){
			showErrorToast(httpParam);
			// After a failure the user starts again at the first new-password entry; originalPwd
			// is kept, so a modify retry does not check the old password again.
			setStatus(new FirstPwdStatus());
			return super.onReceivedFailed(httpParam, errorCode, errorMsg);
		}
		
	}
	
}
