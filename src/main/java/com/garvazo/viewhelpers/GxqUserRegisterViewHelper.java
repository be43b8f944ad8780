/*
 * Lets a signed-in phone user finish registration by getting an SMS or voice code and choosing a
 * login password. A refresh first asks the server whether a picture code is needed, and that
 * answer decides whether a picture-code dialog comes before the SMS is sent. Two text watchers
 * enable the next button only while the code has exactly 6 characters and the password has at
 * least 6. Submitting posts the registration, reports app data and then logs in with the same name
 * and password, and onUserLogin closes the screen on success. Each request object is a field, so
 * the response callbacks tell requests apart by reference identity.
 */
package com.garvazo.viewhelpers;

import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melronix.app.utils.views.ClearEditText;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.infos.GxqSmsVertificationCodeReader;
import com.garvazo.utils.requestparam.GxqGetCommonSendSmsParam;
import com.garvazo.utils.requestparam.GxqGetCommonSendVoiceSmsParam;
import com.garvazo.utils.requestparam.GxqPicSmsParam;
import com.garvazo.utils.requestparam.passport.GxqServiceSigninParam;
import com.garvazo.utils.views.GxqActivityHeader;
import com.garvazo.utils.views.GxqPassWordLevelView;
import com.garvazo.utils.views.GxqViewUtils;
import com.melronix.infos.IJfzUserInfoManager;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventCallBackerManager;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = 20003)
public class GxqUserRegisterViewHelper extends AbsGxqViewHelper {
	
	private GxqActivityHeader mHeader;
	private View mBodyView;
	private TextView catphTextView;
	private TextView voiceTextView;
	private TextView tipTextView;
	private TextView userNameTextView;
	private ToggleButton mToggleButton;
	private View mUserName;
	private Button nextButton;
	private ClearEditText verificationCodeEditText;
	private ClearEditText passwordEditText;
	private TimeCount time;
	
	private RelativeLayout mPassWordCheckLayout;
	private String phoneNumString;
	private GxqSmsVertificationCodeReader mSmsCodeReader;//短信服务
	/**
	 * Kept from the latest refresh and passed on with event -40000 after a successful login.
	 */
	private IEventFlower.IEventParam param;
	public static final String GXQ_USER_REGIST_SUCCEED = "gxq_user_regist_succeed";
	private GxqPassWordLevelView mPassWordCheckView;
	/**
	 * These request objects are reused for every send, because onReceivedSucceed and
	 * onReceivedFailed compare the returned object against these fields with ==.
	 */
	private GxqPicSmsParam gxqPicSmsParam=new GxqPicSmsParam();
	/**
	 * Stays null until the picture-code response arrives, and while it is null a tap on the code
	 * link sends the SMS directly.
	 */
	private GxqPicSmsParam.PicSmsInfo picSmsInfobean;
	private GxqGetCommonSendSmsParam mGxqGetCommonSendSmsParam= new GxqGetCommonSendSmsParam();
	private GxqGetCommonSendVoiceSmsParam mGxqGetCommonSendVoiceSmsParam=new GxqGetCommonSendVoiceSmsParam();
	private GxqServiceSigninParam mGxqPostPhoneRegParam=new GxqServiceSigninParam();
	@Override
	protected void onInit() {
		mHeader = new GxqActivityHeader(mActivity);
		mHeader.init();
		mHeader.setTitle(R.string.gxq_set_login_password);
		// The body is filled here but is only attached to the header at the end of uiInit, after
		// all listeners are set.
		mBodyView = View.inflate(mActivity, R.layout.gxq_write_verification_code, null);
		mPassWordCheckLayout = (RelativeLayout) mBodyView.findViewById(R.id.gxq_password_check_layout);
		mUserName = mBodyView.findViewById(R.id.gxq_write_verification_code_tip_layout);
		userNameTextView = (TextView) mBodyView.findViewById(R.id.gxq_write_verification_code_tip_username);
		tipTextView = (TextView) mBodyView.findViewById(R.id.gxq_write_verification_code_tip_operate);
		verificationCodeEditText = (ClearEditText) mBodyView.findViewById(R.id.gxq_write_verification_code_edit);
		catphTextView = (TextView) mBodyView.findViewById(R.id.gxq_write_verification_code_get);
		passwordEditText = (ClearEditText) mBodyView.findViewById(R.id.gxq_write_verification_code_password);
		nextButton = (Button) mBodyView.findViewById(R.id.gxq_write_verification_code_next_btn);
		voiceTextView = (TextView) mBodyView.findViewById(R.id.gxq_write_verification_code_voice_click);
		mToggleButton = (ToggleButton) mBodyView.findViewById(R.id.gxq_password_plaintext);
		uiInit();
	}
	
	private void initPasswordCheckView() {
		mPassWordCheckView = new GxqPassWordLevelView(this);
		mPassWordCheckView.init();
		View view = mPassWordCheckView.getMainView();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		mPassWordCheckLayout.addView(view);
		// Starts hidden and only appears once the password reaches 6 characters.
		mPassWordCheckView.setVisibility(View.GONE);
	}
	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		this.param=param;
		// Every refresh starts with the picture-code check, and onReceivedSucceed then shows the
		// dialog or sends the SMS.
		gxqPicSmsParam.setParams();
		requestHttpParam(gxqPicSmsParam);
	}
	
	@Override
	protected void onRecycle() {
		// Stopping the timer keeps onTick and onFinish from changing the link after the views are
		// released.
		if (time != null) {
			time.cancel();
		}
		mHeader.recycle();
		mHeader = null;
		mBodyView = null;
	}
	
	@Override
	public View getMainView() {
		return mHeader.getMainView();
	}
	

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			catphTextView.setText("重发");
			catphTextView.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			catphTextView.setEnabled(false);
			// Integer division turns the remaining time into whole seconds, e.g. 45300 ms shows
			// 45.
			catphTextView.setText("重发(" + millisUntilFinished / 1000 + "秒)");
		}
	}

	public void uiInit() {
		initPasswordCheckView();
		phoneNumString = mApplication.getUserInfo().getUserName();
		if (phoneNumString != null && phoneNumString.length() > 7) {
			// Hides the fourth to seventh characters, e.g. 12345678901 shows as 123****8901; names
			// of 7 characters or fewer are left unset.
			userNameTextView.setText(phoneNumString.substring(0, 3) + "****" + phoneNumString.substring(7, phoneNumString.length()));
		}
		// Counts down 60 seconds and ticks once a second, keeping the code link disabled until
		// onFinish.
		time = new TimeCount(60 * 1000, 1000);//第一个数字单位为毫秒
		verificationCodeEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		verificationCodeEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Needs exactly 6 code characters, so pasting 7 turns the button off again.
				if (s.toString().length() == 6 && passwordEditText.getText().toString().length() >= 6) {
					nextButton.setEnabled(true);
				} else {
					nextButton.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}

		});

		catphTextView.setOnClickListener(v -> {
			reportEventToUmeng("V3_T5_EVENT_01_003");
			// When a picture code is required, the dialog does the sending, and the countdown
			// starts only if it reports success.
			if(picSmsInfobean!=null && picSmsInfobean.isShowPicVertifier()){
				doEvent(GxqEventNormalModel.EVENT_SEND_PICSMS_DIALOG, (eventId, isSucceed, state, eventParam) -> {
					if(isSucceed){
						time.start();
					}
					return true;
				});
			}else{
				sendVerification();
			}
		});

		voiceTextView.setOnClickListener(v -> {
			reportEventToUmeng("V3_T5_EVENT_01_004");
			reportEventToUmeng("V3_OTHER_EVENT_02_02");
			sendVoiceVerification();
			// Stays disabled until the voice request's success or failure callback enables it
			// again.
			voiceTextView.setEnabled(false);
		});

		passwordEditText.setOnFocusChangeListener((v, hasFocus) -> {
			if(hasFocus){
				reportEventToUmeng("V3_OTHER_EVENT_01_00");
			}
		});
		passwordEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if(s.toString().length() >= 6){
					mPassWordCheckView.setVisibility(View.VISIBLE);
					// The strength level uses the trimmed text, while the length check counts
					// spaces.
					mPassWordCheckView.setLevel(GxqViewUtils.getPassWordLevel(s.toString().trim()));
					if(verificationCodeEditText.getText().toString().length() == 6){
						nextButton.setEnabled(true);
					}
				}
				else {
					nextButton.setEnabled(false);
					mPassWordCheckView.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// 不可点击
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(v -> {
			reportEventToUmeng("V3_T5_EVENT_01_005");
			// A last format check runs here, and on failure only an error toast is shown and
			// nothing is sent.
			if (GxqUtils.passWordLimit(passwordEditText.getText().toString())) {
				// This loading dialog is closed by onReceivedFailed or by a failed login.
				doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam("正在提交"));
				// The stored user name serves as the phone number for the registration.
				mGxqPostPhoneRegParam.setParam(mApplication.getUserInfo().getUserName(), passwordEditText.getText().toString(), verificationCodeEditText.getText().toString());
				requestHttpParam(mGxqPostPhoneRegParam);
			} else {
				doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(R.drawable.gxq_toast_ico_error, "登陆密码格式不正确，请重新输入"));
			}
		});

		mToggleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mToggleButton.isChecked()) {
					GxqUserRegisterViewHelper.this.reportEventToUmeng("V3_OTHER_EVENT_01_01");
					passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					// Moves the cursor back to the end after the display mode changes.
					passwordEditText.setSelection(passwordEditText.getText().length());
				} else {
					passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
					passwordEditText.setSelection(passwordEditText.getText().length());
				}
			}
		});
		// When the picture-code dialog is closed, the whole activity finishes, and the callback
		// unregisters itself so it runs once.
		regiestEventCallBacker("send_picsms_close", new IEventCallBackerManager.IEventCallBacker() {
			
			@Override
			public void onEventCallBack(String action, Message msg) {
				mActivity.finish();
				unregiestEventCallBacker("send_picsms_close", this);
			}
		});
		mHeader.replaceBodyView(mBodyView);
		reportEventToUmeng("V3_T5_EVENT_01_002");
	}

	public void sendVoiceVerification() {
		mGxqGetCommonSendVoiceSmsParam.setParam(mApplication.getUserInfo().getUserName(),"1");
		requestHttpParam(mGxqGetCommonSendVoiceSmsParam);
	}
	
	public void sendVerification() {
		if(mUserName.getVisibility()!=View.VISIBLE){
			reportEventToUmeng("V3_OTHER_EVENT_02_00");
			mUserName.setVisibility(View.VISIBLE);
			tipTextView.setVisibility(View.VISIBLE);
		}else{
			reportEventToUmeng("V3_OTHER_EVENT_02_01");
		}
		// The countdown starts before the request is sent, whatever the result turns out to be.
		time.start();
		mGxqGetCommonSendSmsParam.setParam(mApplication.getUserInfo().getUserName(),1);
		requestHttpParam(mGxqGetCommonSendSmsParam);
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params){
		if(params==mGxqPostPhoneRegParam){
			String gxqType = (String) mApplication.clearValue("regiestReportKey");
			// A missing report key is sent as an empty type string.
			if(gxqType==null){
				mApplication.postAppData("3","",mGxqPostPhoneRegParam.getStringBean().uid);
			}else {
				mApplication.postAppData("3", gxqType, mGxqPostPhoneRegParam.getStringBean().uid);
			}
			String passportType = (String) mApplication.clearValue("gxq_new_user_plan");
			reportEventToUmeng("V5_REGISTER_01");
			// Without a plan value the passport report sends "1" and "0", and with one it sends
			// "6" and that value.
			if(passportType == null){
				mApplication.postAppDataPassPort(mGxqPostPhoneRegParam.getStringBean().uid,mGxqPostPhoneRegParam.getStringBean().sid, "1", "0");
			} else {
				mApplication.postAppDataPassPort(mGxqPostPhoneRegParam.getStringBean().uid,mGxqPostPhoneRegParam.getStringBean().sid, "6", passportType);
			}

			IJfzUserInfoManager.UserKey key = new IJfzUserInfoManager.UserKey();
			key.setUserName(mApplication.getUserInfo().getUserName());
			key.setPsw(passwordEditText.getText().toString());
			// The login result comes back through onUserLogin, which closes the screen or the
			// loading dialog.
			mApplication.userLogin(key);
		}else if (params==mGxqGetCommonSendVoiceSmsParam) {
			voiceTextView.setEnabled(true);
			doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(mGxqGetCommonSendVoiceSmsParam.getStringBean().notice));
		}else if(params==gxqPicSmsParam){
			if(params!=null){
				picSmsInfobean=gxqPicSmsParam.getStringBean();
				// If a picture code is required, a dialog shows the picture; otherwise the SMS is
				// sent at once.
				if(picSmsInfobean.isShowPicVertifier()){
					doEvent(GxqEventNormalModel.EVENT_SEND_PICSMS_DIALOG,new GxqSendPicsmsViewHelper.SendPicsmsParam(picSmsInfobean.getPicture()),new IEventFlower.OnEventCallback() {
						
						@Override
						public boolean onEventOver(int eventId, boolean isSucceed, int state,
								IEventFlower.IEventParam eventParam) {
							if(isSucceed){
								time.start();
							}
							return true;
						}
					});
				}else{
					sendVerification();
				}
			}

		}
	}
	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg){
		// Returns true for the registration and voice requests handled here, and false for any
		// other request.
		boolean isHandle=true;
		if(params==mGxqPostPhoneRegParam){
			doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
			// The server's message is shown only when the request carries a nonzero error code.
			if(mGxqPostPhoneRegParam.getErrorCode()!=0){
				doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(R.drawable.gxq_toast_ico_error, mGxqPostPhoneRegParam.getErrorMsg()));
			}
		}else if (params==mGxqGetCommonSendVoiceSmsParam) {
			voiceTextView.setEnabled(true);
			// Only error codes above 10000 produce a toast.
			if(mGxqGetCommonSendVoiceSmsParam.getErrorCode()> 10000){
				doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(0, mGxqGetCommonSendVoiceSmsParam.getErrorCode()));
			}
		}
		else{
			isHandle=false;
		}
		return isHandle;
	}
	@Override
	public void onUserLogin(boolean isSuccess) {
		// A failed login closes the loading dialog, so the user stays on this screen.
		if(!isSuccess){
			doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
		}
		if(isSuccess){
			// On success the event is ended and the stored param is passed on, then the activity
			// finishes, registration success is broadcast and a toast is shown.
			eventOver(null, 5);
			doEvent(-40000, param);
			mActivity.finish();
			sendMessageToEventCallBacker(GXQ_USER_REGIST_SUCCEED, null);
			doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(R.drawable.gxq_toast_ico, "登录成功"));
		}
	}
}
