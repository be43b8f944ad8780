/*
 * Drives the step that changes the account's bound phone number. On init it builds the header and
 * body, masks the current user name and starts a one-minute countdown, then sends the first SMS
 * code request at once. Three text watchers keep the submit button enabled only while the code
 * field has 6 characters and both new-number fields hold the same 11 characters. The key handed in
 * through GxqExchangePhoneParam is kept in verifyCode and submitted with the code and the new
 * number. Responses are matched by reference against the three request-param fields, and a
 * successful change ends the event with state 10, logs out and finishes the activity.
 */
package com.garvazo.viewhelpers.more.account;

import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melronix.app.utils.views.ClearEditText;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.infos.GxqSmsVertificationCodeReader;
import com.garvazo.utils.requestparam.GxqGetCommonSendSmsParam;
import com.garvazo.utils.requestparam.GxqGetCommonSendVoiceSmsParam;
import com.garvazo.utils.requestparam.GxqGetProfileUpdateUserPhoneParam;
import com.garvazo.utils.views.GxqActivityHeader;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.GxqLoadingViewHelper;
import com.garvazo.viewhelpers.GxqToastViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * 帐号管理 -- 换绑手机号
 */
@JfzViewHelperKeyTag(eventId = 20028)
public class GxqMoreAccountExchangePhoneViewHelper extends AbsGxqViewHelper {

	private GxqActivityHeader mHeader;
	private View mBodyView;

	private TextView telTextView;
	private TextView userNameTextView;
	private ClearEditText phoneEditText;
	private ClearEditText phoneEditText2;
	private ClearEditText verificationCodeEditText;
	// 获取验证码
	private TextView catphTextView;
	private TextView voiceTextView;
	private TextView tipTextView;
	private Button nextButton;

	// 倒计时
	private TimeCount time;
	// 用户手机号码
	private String phoneNumString;
	/**
	 * Replaced only when onRequestRefreshView receives a GxqExchangePhoneParam; until then this
	 * empty string is what the submit request sends as the key.
	 */
	private String verifyCode = "";

	private View mUserName;

	private GxqSmsVertificationCodeReader mSmsCodeReader;

	/**
	 * Each request param is created once and reused, because onReceivedSucceed and
	 * onReceivedFailed tell requests apart with ==; a new instance per request would match no
	 * branch.
	 */
	private GxqGetCommonSendSmsParam mGxqGetCommonSendSmsParam = new GxqGetCommonSendSmsParam();
	private GxqGetCommonSendVoiceSmsParam mGxqGetCommonSendVoiceSmsParam = new GxqGetCommonSendVoiceSmsParam();
	private GxqGetProfileUpdateUserPhoneParam mGxqGetProfileUpdateUserPhoneParam = new GxqGetProfileUpdateUserPhoneParam();

	@Override
	protected void onRequestRefreshView( IEventFlower.IEventParam param ) {
		// Any other param type is ignored and leaves verifyCode as it was.
		if( param instanceof GxqExchangePhoneParam ) {
			final GxqExchangePhoneParam p = (GxqExchangePhoneParam)param;
			verifyCode = p.verifyCodekey;
		}
	}

	@Override
	protected void onInit() {
		mHeader = new GxqActivityHeader( mActivity );
		mHeader.init();
		mHeader.setTitle( R.string.gxq_exchange_username_title );
		mBodyView = View.inflate( mActivity, R.layout.gxq_more_account_exchange_username, null );

		mUserName = mBodyView.findViewById( R.id.gxq_exchange_verification_code_tip_layout );
		userNameTextView = (TextView)mBodyView.findViewById( R.id.gxq_exchange_verification_code_tip_username );
		tipTextView = (TextView)mBodyView.findViewById( R.id.gxq_exchange_verification_code_tip_operate );
		verificationCodeEditText = (ClearEditText)mBodyView.findViewById( R.id.gxq_exchange_verification_code_edit );
		catphTextView = (TextView)mBodyView.findViewById( R.id.gxq_exchange_verification_code_get );
		phoneEditText = (ClearEditText)mBodyView.findViewById( R.id.gxq_more_account_exchange_phone_edit );
		phoneEditText2 = (ClearEditText)mBodyView.findViewById( R.id.gxq_more_account_exchange_phone_again_edit );
		nextButton = (Button)mBodyView.findViewById( R.id.gxq_exchange_verification_code_next_btn );
		voiceTextView = (TextView)mBodyView.findViewById( R.id.gxq_write_verification_code_voice_click );
		telTextView = (TextView)mBodyView.findViewById( R.id.gxq_exchange_tel );

		uiInit();
	}

	public void uiInit() {
		phoneNumString = mApplication.getUserInfo().getUserName();
		// Keeps the first 3 and the characters from index 7 on, so "13812345678" shows as
		// "138****5678"; names of 7 characters or fewer, or null, leave the text view untouched.
		if( phoneNumString != null && phoneNumString.length() > 7 ) {
			userNameTextView.setText( phoneNumString.substring( 0, 3 ) + "****" + phoneNumString.substring( 7,
					phoneNumString.length() ) );
		}
		// 计时 1 分钟
		time = new TimeCount( 1 * 60 * 1000, 1 * 1000 );

		verificationCodeEditText.setInputType( InputType.TYPE_CLASS_PHONE );
		verificationCodeEditText.addTextChangedListener( new TextWatcher() {
			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count ) {

				// Each watcher reads its own field from s and the other two fields directly, since
				// editing one field fires only that field's listener; for example code "123456"
				// with both numbers "13800000000" enables the button, and changing any one of them
				// disables it.
				if( s.toString().length() == 6 && phoneEditText.getText().toString().length() == 11
						&& phoneEditText2.getText().toString().equals( phoneEditText.getText().toString() ) ) {
					nextButton.setEnabled( true );
				} else {
					nextButton.setEnabled( false );
				}
			}

			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
			}

			@Override
			public void afterTextChanged( Editable s ) {
			}
		} );

		// 点击 获取验证码
		catphTextView.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View arg0 ) {
				sendVerification();
			}
		} );

		voiceTextView.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View arg0 ) {
				reportEventToUmeng( "V3_OTHER_EVENT_02_02" );
				sendVoiceVerification();
				// Stays disabled until the voice request comes back, as both result callbacks
				// re-enable it.
				voiceTextView.setEnabled( false );
			}
		} );

		phoneEditText.setInputType( InputType.TYPE_CLASS_PHONE );
		phoneEditText.addTextChangedListener( new TextWatcher() {

			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count ) {
				if( s.toString().length() == 11 && phoneEditText2.getText().toString().equals( s.toString() )
						&& verificationCodeEditText.getText().toString().length() == 6 ) {
					nextButton.setEnabled( true );
				} else {
					nextButton.setEnabled( false );
				}
			}

			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
			}

			@Override
			public void afterTextChanged( Editable s ) {
			}
		} );

		phoneEditText2.setInputType( InputType.TYPE_CLASS_PHONE );
		phoneEditText2.addTextChangedListener( new TextWatcher() {

			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count ) {
				if( s.toString().length() == 11 && phoneEditText.getText().toString().equals( s.toString() )
						&& verificationCodeEditText.getText().toString().length() == 6 ) {
					nextButton.setEnabled( true );
				} else {
					nextButton.setEnabled( false );
				}
			}

			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
			}

			@Override
			public void afterTextChanged( Editable s ) {
			}
		} );

		nextButton.setEnabled( false );
		nextButton.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View arg0 ) {
				// The loading dialog opened here is closed with GxqLoadingDialogParam(2) in the
				// failure branch of onReceivedFailed.
				doEvent( GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam( "正在提交" ) );
				// Arguments in order: the typed code, the first new-number field, and the key from
				// the previous step.
				mGxqGetProfileUpdateUserPhoneParam.setParams( verificationCodeEditText.getText().toString(),
						phoneEditText.getText().toString(), verifyCode );
				requestHttpParam( mGxqGetProfileUpdateUserPhoneParam );
			}
		} );

		telTextView.setText( mApplication.getGxqServerInfo().getPhone() );
		telTextView.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG );

		telTextView.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View arg0 ) {
				GxqUtils.doCustomerServiceCall( GxqMoreAccountExchangePhoneViewHelper.this, null );
			}
		} );

		// Opening the screen sends the first code right away, which also reveals the tip views and
		// starts the countdown.
		sendVerification();
		mHeader.replaceBodyView( mBodyView );
	}

	/**
	 * 点击获取语音验证码请求
	 */
	public void sendVoiceVerification() {
		// Sends to the current user name, not to the typed new number, with the string "6"; the
		// SMS request passes the int 6 instead.
		mGxqGetCommonSendVoiceSmsParam.setParam( mApplication.getUserInfo().getUserName(), "6" );
		requestHttpParam( mGxqGetCommonSendVoiceSmsParam );

	}

	// 点击获取验证码
	public void sendVerification() {
		// While the tip layout is not visible this reveals both tip views and reports event _00;
		// once it is visible, later sends report _01.
		if( mUserName.getVisibility() != View.VISIBLE ) {
			reportEventToUmeng( "V3_OTHER_EVENT_02_00" );
			mUserName.setVisibility( View.VISIBLE );
			tipTextView.setVisibility( View.VISIBLE );

		} else {
			reportEventToUmeng( "V3_OTHER_EVENT_02_01" );
		}
		// 开始计时
		time.start();
		// 请求网络获取数据
		mGxqGetCommonSendSmsParam.setParam( mApplication.getUserInfo().getUserName(), 6 );
		// The countdown has already been started, so the resend link stays locked for the minute
		// even if this request fails.
		requestHttpParam( mGxqGetCommonSendSmsParam );
	}

	@Override
	protected void onRecycle() {
		// Cancelling first stops onTick and onFinish from touching catphTextView after the views
		// are released.
		time.cancel();
		mHeader.recycle();
		mHeader = null;
		mBodyView = null;
	}

	@Override
	public View getMainView() {
		return mHeader.getMainView();
	}

	/** CountDownTimer 发送验证码倒计时 */
	class TimeCount extends CountDownTimer {
		public TimeCount( long millisInFuture, long countDownInterval ) {
			super( millisInFuture, countDownInterval );
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			catphTextView.setText( "重发" );
			catphTextView.setEnabled( true );
		}

		@Override
		public void onTick( long millisUntilFinished ) {// 计时过程显示
			catphTextView.setEnabled( false );
			// Integer division truncates, so 59400 ms left shows 重发(59秒).
			catphTextView.setText( "重发(" + millisUntilFinished / 1000 + "秒)" );
		}
	}

	@Override
	protected void onReceivedSucceed( AbsHttpRequestParam params ) {
		// State 10 passed to eventOver is what GxqMoreAccountExchangeViewHelper's callback checks
		// to finish its own activity; a success for the SMS request matches no branch and does
		// nothing.
		if( params == mGxqGetProfileUpdateUserPhoneParam ) {
			eventOver( null, 10 );
			mApplication.userLogout();
			mActivity.finish();
			doEvent( GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT );
			doEvent( GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam( R.drawable.gxq_toast_ico, "更改手机号码成功" ) );
		} else if( params == mGxqGetCommonSendVoiceSmsParam ) {
			voiceTextView.setEnabled( true );
			doEvent( GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(
					((GxqGetCommonSendVoiceSmsParam.VoiceNotice)mGxqGetCommonSendVoiceSmsParam.getStringBean()).notice ) );
		}
	}

	@Override
	protected boolean onReceivedFailed( AbsHttpRequestParam params, int errorCode, String errorMsg ) {
		// Returns true for the update and voice requests and false for any other, including the
		// SMS request.
		boolean handled = true;
		if( params == mGxqGetProfileUpdateUserPhoneParam ) {
			doEvent( GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam( 2 ) );
			doEvent( GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam( R.drawable.gxq_toast_ico_error,
					mGxqGetProfileUpdateUserPhoneParam.getErrorMsg() ) );
		} else if( params == mGxqGetCommonSendVoiceSmsParam ) {
			voiceTextView.setEnabled( true );
			// Only error codes above 10000 produce a toast, and that toast is given the code
			// rather than a message.
			if( mGxqGetCommonSendVoiceSmsParam.getErrorCode() > 10000 ) {
				doEvent( GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam( 0, mGxqGetCommonSendVoiceSmsParam
						.getErrorCode() ) );
			}
		} else {
			handled = false;
		}
		return handled;
	}

	/**
	 * Carries the verifyCode returned by the identity step into this helper when event 20028 is
	 * raised.
	 */
	public static class GxqExchangePhoneParam implements IEventFlower.IEventParam {

		private String verifyCodekey;

		public GxqExchangePhoneParam( String verifyCodekey ) {
			this.verifyCodekey = verifyCodekey;
		}
	}

}
