/*
 * Drives the forgot-login-password screen for the logged-in user's phone number. onInit builds the
 * header and body views, and uiInit wires them, then immediately requests an SMS code and starts a
 * 60-second resend countdown. The next button is enabled only while the code field holds exactly 6
 * characters and the password at least 6. Tapping it sends the user name, new password and trimmed
 * code in one recover request. The response callbacks tell requests apart by comparing against the
 * three request objects held in fields, and the activity finishes shortly after a successful
 * recover.
 */
package com.garvazo.viewhelpers;

import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.garvazo.utils.requestparam.passport.GxqPasswordRecoverParam;
import com.garvazo.utils.views.GxqActivityHeader;
import com.garvazo.utils.views.GxqPassWordLevelView;
import com.garvazo.utils.views.GxqViewUtils;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * 找回密码
 */
@JfzViewHelperKeyTag(eventId = 20004)
public class GxqFindPasswordViewHelper extends AbsGxqViewHelper {

    /**
     * Created in onInit and cleared in onRecycle. Its main view is what getMainView returns, and
     * mBodyView is placed inside it by replaceBodyView.
     */
    private GxqActivityHeader mHeader;
    private View mBodyView;
    private View mUserName;
    private TextView userNameTextView;
    private TextView tipTextView;

    private ClearEditText verificationCodeEditText;
    private TextView catphTextView;

    private ClearEditText passwordEditText;
    private Button nextButton;
    private ToggleButton mToggleButton;
    private RelativeLayout mPassWordCheckLayout;
    private GxqPassWordLevelView mPassWordCheckView;
    private TextView voiceTextView;

    private GxqSmsVertificationCodeReader mSmsCodeReader;

    // 成功失败request类
    private GxqGetCommonSendSmsParam mGxqGetCommonSendSmsParam = new GxqGetCommonSendSmsParam();
    private GxqGetCommonSendVoiceSmsParam mGxqGetCommonSendVoiceSmsParam = new GxqGetCommonSendVoiceSmsParam();
    /**
     * These instances are compared by identity in onReceivedSucceed and onReceivedFailed, so a
     * response to a newly created object in their place would not match any branch.
     */
    private GxqPasswordRecoverParam mGxqPostFindPasswordParam = new GxqPasswordRecoverParam();

    private String phoneNumString;// 手机号

    /**
     * Created in uiInit with a 60 000 ms span and 1 000 ms ticks, and cancelled in onRecycle.
     */
    private TimeCount time;

    @Override
    public View getMainView() {
        return mHeader.getMainView();
    }

    @Override
    protected void onReceivedSucceed(com.selvavio.http.AbsHttpRequestParam params) {
        // A voice-code success re-enables the voice link, which was disabled on click, and toasts
        // the notice text carried in the response.
        if(params == mGxqGetCommonSendVoiceSmsParam) {
            voiceTextView.setEnabled(true);
            GxqGetCommonSendVoiceSmsParam.VoiceNotice notice = mGxqGetCommonSendVoiceSmsParam.getStringBean();
            doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(notice.notice));
        } else if (params == mGxqPostFindPasswordParam) {
            doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
            doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
            doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(R.drawable.gxq_toast_ico, "密码修改成功"));
            // After the password change, the app-level passport data is posted and the event is
            // closed. finish then runs 100 ms later on a Handler rather than inline.
            mApplication.postAppDataPassPort("3", "0");
            eventOver(null, 4);
            new android.os.Handler().postDelayed(new Runnable() {
                public void run() {
                    mActivity.finish();
                }
            }, 100);
        }
    }

    @Override
    protected boolean onReceivedFailed(com.selvavio.http.AbsHttpRequestParam params, int errorCode, String errorMsg) {
        // Returns true for the recover and voice requests handled here and false for any other,
        // which includes the SMS code request.
        if (params == mGxqPostFindPasswordParam) {
            doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE)); //隐藏loading
            doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(R.drawable.gxq_toast_ico_error, mGxqPostFindPasswordParam.getErrorMsg()));
        } else if(params == mGxqGetCommonSendVoiceSmsParam){
            voiceTextView.setEnabled(true);
            // The voice error toast is shown only for error codes above 10000; a lower code
            // re-enables the link without a message.
            if(mGxqGetCommonSendVoiceSmsParam.getErrorCode() > 10000){
                doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(0,mGxqGetCommonSendVoiceSmsParam.getErrorCode()));
            }
        }else {
            return false;
        }
        return true;
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {

    }

    @Override
    protected void onInit() {
        // The header must exist before the title is set and before uiInit calls replaceBodyView on
        // it.
        mHeader = new GxqActivityHeader(mActivity);
        mHeader.init();
        mHeader.setTitle(R.string.gxq_more_find_loginpassword_title);   //修改头部标题
        this.reportEventToUmeng("V3_T4_EVENT_01_04");

        mBodyView = View.inflate(mActivity, R.layout.gxq_find_loginpassword, null);
        mPassWordCheckLayout = (RelativeLayout) mBodyView.findViewById(R.id.gxq_password_check_layout);
        mUserName = mBodyView.findViewById(R.id.gxq_find_loginpassword_tip_layout);
        userNameTextView = (TextView) mBodyView.findViewById(R.id.gxq_find_loginpassword_tip_username);
        tipTextView = (TextView) mBodyView.findViewById(R.id.gxq_find_loginpassword_tip_operate);
        verificationCodeEditText = (ClearEditText) mBodyView.findViewById(R.id.gxq_find_loginpassword_edit);
        catphTextView = (TextView) mBodyView.findViewById(R.id.gxq_find_loginpassword_get);
        passwordEditText = (ClearEditText) mBodyView.findViewById(R.id.gxq_find_loginpassword_password);
        nextButton = (Button) mBodyView.findViewById(R.id.gxq_find_loginpassword_next_btn);
        mToggleButton = (ToggleButton) mBodyView.findViewById(R.id.gxq_password_plaintext);
        voiceTextView = (TextView) mBodyView.findViewById(R.id.gxq_more_find_loginpassword_code_voice_click);

        uiInit();
    }

    /**
     * The strength view is added to its layout hidden and is shown only by the password watcher.
     */
    private void initPasswordCheckView() {
        mPassWordCheckView = new GxqPassWordLevelView(this);
        mPassWordCheckView.init();
        View view = mPassWordCheckView.getMainView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        mPassWordCheckLayout.addView(view);
        mPassWordCheckView.setVisibility(View.GONE);
    }

    /**
     * UI初始化
     */
    public void uiInit() {
        initPasswordCheckView();
        // 获取手机号
        phoneNumString = mApplication.getUserInfo().getUserName();// 从登陆里面获取

        // Masks the middle of the number by replacing characters 3 to 6, so "12345678901" shows as
        // "123****8901". A number of 7 characters or fewer leaves the label as laid out.
        if (phoneNumString.length() > 7) {
            userNameTextView.setText(phoneNumString.substring(0, 3) + "****" + phoneNumString.substring(7, phoneNumString.length()));
        }

        // A 60 000 ms span with 1 000 ms ticks gives a countdown of about sixty one-second steps
        // on the resend label.
        this.time = new TimeCount(60000, 1000);

        verificationCodeEditText.setInputType(EditorInfo.TYPE_CLASS_PHONE); // 只显示数字
        verificationCodeEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables next only if the code has exactly 6 characters and the password at least
                // 6; any other code length disables it. For example, code "12345" with password
                // "abcdef" keeps it disabled.
                if (s.toString().length() == 6 && passwordEditText.getText().toString().length() >= 6) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        catphTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendVerification();
            }
        });

        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                   GxqFindPasswordViewHelper.this.reportEventToUmeng("V3_OTHER_EVENT_01_00");
                }
            }
        });

        passwordEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At 6 or more characters, the strength view appears with a level computed from
                // the trimmed text, and next is enabled only if the code already holds 6
                // characters. Below 6 characters, next is disabled and the strength view hidden.
                if (s.toString().length() >= 6) {   //密码长度至少6位，否则按钮不可用
                    mPassWordCheckView.setVisibility(View.VISIBLE);

                    mPassWordCheckView.setLevel(GxqViewUtils.getPassWordLevel(s.toString().trim()));

                    if (GxqFindPasswordViewHelper.this.verificationCodeEditText.getText()
                            .toString().length() == 6) {
                        nextButton.setEnabled(true);
                    }
                } else {
                    nextButton.setEnabled(false);
                    mPassWordCheckView.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        voiceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               GxqFindPasswordViewHelper.this.reportEventToUmeng("V3_OTHER_EVENT_02_02");
                sendVoiceVerification();
                // The link stays disabled until the voice request succeeds or fails, so a second
                // voice request cannot be started while one is in flight.
                voiceTextView.setEnabled(false);
            }
        });

        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {  //修改登陆密码

                // The password is sent untrimmed, while the code is trimmed. A password rejected
                // by passWordLimit gets an error toast and no request is sent.
                if (GxqUtils.passWordLimit(passwordEditText.getText().toString())) {
                    doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam("正在提交"));
                    mGxqPostFindPasswordParam.setParam(
                            mApplication.getUserInfo().getUserName(),
                            passwordEditText.getText().toString(),
                            verificationCodeEditText.getText().toString().trim()
                    );
                    requestHttpParam(mGxqPostFindPasswordParam);
                } else {
                    doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(R.drawable.gxq_toast_ico_error, "登陆密码格式不正确，请重新输入"));
                }
            }
        });

        // Sends the first SMS code as soon as the screen is built, which also starts the
        // countdown.
        sendVerification();

        mToggleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mToggleButton.isChecked()) {
                   GxqFindPasswordViewHelper.this.reportEventToUmeng("V3_OTHER_EVENT_01_01");
                    // Switching between plain and masked text is followed by moving the cursor
                    // back to the end of the password.
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
                    passwordEditText.setSelection(passwordEditText.getText().length());
                } else {
                    passwordEditText
                            .setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
                    passwordEditText.setSelection(passwordEditText.getText().length());
                }
            }
        });
        mHeader.replaceBodyView(mBodyView);
    }

    /**
     * 销毁对象
     */
    @Override
    protected void onRecycle() {
        // Cancelling the timer stops onTick and onFinish from writing to the resend label after
        // the views are released.
        if (time != null) {
            time.cancel();
        }
        mHeader.recycle();
        mHeader = null;
        mBodyView = null;

    }

    public void sendVoiceVerification(){
        mGxqGetCommonSendVoiceSmsParam.setParam(mApplication.getUserInfo().getUserName(),"2");
        this.requestHttpParam(mGxqGetCommonSendVoiceSmsParam);
    }

    /**
     * 发送短信验证码
     */
    public void sendVerification() {

        // The user-name tip row starts out not visible. The first send reveals it and reports one
        // event id, and later sends report another.
        if (mUserName.getVisibility() != View.VISIBLE) {
            this.reportEventToUmeng("V3_OTHER_EVENT_02_00");
            mUserName.setVisibility(View.VISIBLE);
            tipTextView.setVisibility(View.VISIBLE);
        } else {
            this.reportEventToUmeng("V3_OTHER_EVENT_02_01");
        }
        // Starting the countdown disables the resend label on its first tick, so it cannot be
        // tapped again until the 60 seconds run out.
        time.start();
        mGxqGetCommonSendSmsParam.setParam(mApplication.getUserInfo().getUserName(),2);
        this.requestHttpParam(mGxqGetCommonSendSmsParam);
    }

    /**
     * 获取验证码计时器，并在前端展示
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the label reads resend and can be tapped again.
            catphTextView.setText("重发");
            catphTextView.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            catphTextView.setEnabled(false);
            // Whole seconds left come from integer division, so 42 500 ms remaining shows
            // "重发(42秒)".
            catphTextView.setText("重发(" + millisUntilFinished / 1000 + "秒)");
        }
    }
}
