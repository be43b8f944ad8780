/*
 * Runs the password-login screen: onInit builds a header with an inflated body and wires its
 * listeners through uiInit, and onRequestRefreshView takes the incoming event parameter and loads
 * the user's avatar, so onInit must run first. The login button sends the stored user name plus
 * the typed password to mApplication.userLogin, and the result comes back through onUserLogin. On
 * success the helper either dispatches a gesture-setting event or ends its event and forwards the
 * stored parameter, then finishes the activity after 100 ms.
 */
package com.garvazo.viewhelpers;

import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melronix.app.utils.views.ClearEditText;
import com.garvazo.activity.R;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.utils.views.GxqActivityHeader;
import com.melronix.eventmodel.JfzEventManager;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.infos.IJfzUserInfoManager;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

/**
 * 登录界面
 */
@JfzViewHelperKeyTag(eventId = 20002)
public class GxqUserLoginViewHelper extends AbsGxqViewHelper {
    private GxqActivityHeader mHeader;
    private View mBodyView;

    /**
     * Holds the state from a GxqLoginParam; its default of 0 equals NORMAL, so a plain parameter
     * leads to the ordinary post-login path.
     */
    private int state_mode = 0;

    private TextView usernameTextView;
    private ClearEditText passwordTextView;
    /**
     * Forwarded with event -40000 after a successful normal login.
     */
    private IEventFlower.IEventParam param;
    private String phoneNumString;
    private TextView forgetpasswrodTextView;

    private ToggleButton mToggleButton;
    private TextView loginButton;

    /**
     * 请求刷新View数据
     */
    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam p) {
        // A GxqLoginParam is unwrapped into its inner context parameter and state; any other
        // parameter is kept as is and leaves state_mode unchanged.
        if (p instanceof GxqLoginParam) {
            GxqLoginParam param = (GxqLoginParam) p;
            this.param = param.param;
            state_mode = param.state;
        } else {
            param = p;
        }

        // Reads mBodyView, so it needs onInit to have run first.
        setLoginIco();
    }

    /**
     * 初始化
     */
    @Override
    protected void onInit() {
        mHeader = new GxqActivityHeader(mActivity);
        mHeader.init();
        mHeader.setTitle(R.string.gxq_login_title);

        mBodyView = View.inflate(mActivity, R.layout.gxq_login_password, null);
        passwordTextView = (ClearEditText) mBodyView.findViewById(R.id.gxq_more_new_login_password);
        loginButton = (TextView) mBodyView.findViewById(R.id.gxq_more_new_login_next_btn);
        forgetpasswrodTextView = (TextView) mBodyView.findViewById(R.id.gxq_more_new_login_forget_password);
        forgetpasswrodTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        usernameTextView = (TextView) mBodyView.findViewById(R.id.gxq_more_new_login_username);

        // 密码显示开关
        mToggleButton = (ToggleButton) mBodyView.findViewById(R.id.gxq_password_plaintext);
        // Runs only after every view above has been found, because uiInit attaches listeners to
        // them.
        uiInit();
        // Asks for the soft keyboard to be shown when this window gets focus.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public void uiInit() {
        // Starts disabled, so an empty password can't be submitted until the text watcher enables
        // the button.
        loginButton.setEnabled(false);

        phoneNumString = mApplication.getUserInfo().getUserName();
        // Masks characters 3 to 6 of names longer than 6 characters, for example "12345678901"
        // becomes "123****8901"; a null or shorter name leaves the layout's text unchanged.
        if (phoneNumString != null && phoneNumString.length() > 6) {
            usernameTextView.setText(phoneNumString.substring(0, 3) + "****" + phoneNumString.substring(7, phoneNumString.length()));
        }

        passwordTextView.setOnFocusChangeListener((View v, boolean hasFocus) -> {
                if (hasFocus)
                    reportEventToUmeng("V3_OTHER_EVENT_01_00");
        });

        loginButton.setOnClickListener((View v) -> {

                // 点击登录按钮后做用户登录
                IJfzUserInfoManager.UserKey userKey = new IJfzUserInfoManager.UserKey();
                // The login uses the full name from user info, not the masked text on screen.
                userKey.setUserName(mApplication.getUserInfo().getUserName());
                userKey.setPsw(passwordTextView.getText().toString());
                mApplication.userLogin(userKey);
        });

        passwordTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Six characters is the minimum: with 5 typed the button stays disabled, and with
                // 6 it is enabled.
                if(s.toString().length()>=6){
                    loginButton.setEnabled(true);
                }else{
                    loginButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 忘记密码
        forgetpasswrodTextView.setOnClickListener((View v) -> doEvent(20004));

        // When checked, the password is shown as plain text; when unchecked, it is masked again.
        mToggleButton.setOnClickListener((View v) -> {
                if (mToggleButton.isChecked()) {
                    reportEventToUmeng("V3_OTHER_EVENT_01_01");
                    passwordTextView.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());

                    // Moves the cursor to the end of the text after the display change, so typing
                    // continues after the last character.
                    passwordTextView.setSelection(passwordTextView.getText()
                            .length());
                } else {

                    passwordTextView
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    passwordTextView.setSelection(passwordTextView.getText()
                            .length());
                }
        });

        // Places the fully wired body view inside the header's layout.
        mHeader.replaceBodyView(mBodyView);
    }

    /**
     * 回收所有的Title和内容View
     */
    @Override
    protected void onRecycle() {
        // Releases the header before dropping both references, and getMainView needs a new onInit
        // after this.
        mHeader.recycle();
        mHeader = null;
        mBodyView = null;
    }

    /**
     * 获取主要View
     */
    @Override
    public View getMainView() {
        return mHeader.getMainView();
    }

    /**
     * 获取用户登录回调检查
     *
     * @param isSucceed 是否成功
     */
    @Override
    public void onUserLogin(boolean isSucceed) {
        AndroidUtils.DEBUG("user login: vh: " + isSucceed);
        if (isSucceed) {

            // A SETTINGS_GESTURE login goes on to gesture setup; otherwise the event is closed
            // with code 5 and the stored parameter is passed on.
            if(state_mode == GxqLoginParam.SETTINGS_GESTURE){
                doEvent(20302, new GxqGestureSettingViewHelper.GxqGestureSettingParam(1));
            }else{
                this.eventOver(null, 5);

                doEvent(-40000, param);
            }
            // Both success branches close the activity after a 100 ms delay; a failed login leaves
            // the screen open.
            postDelayRunnable(new Runnable() {
                @Override
                public void run() {
                    mActivity.finish();
                }
            }, 100);
        }
    }

    private void setLoginIco() {
        GxqUserInfo userInfo = mApplication.getUserInfo();
        JfzImageView iv = (JfzImageView) mBodyView.findViewById(R.id.gxq_more_new_login_ico);
        // Loads the avatar with image type 1 and shows the default header icon until it is ready.
        iv.showImage(new ImageLoaderOptions.Builder().setLoadObj(userInfo.getAvatar()).setImageType(1).setPlaceHolder(R.drawable.ico_user_header).build());
    }



    /**
     * Keeps the login button disabled on every tick and enables it again when the countdown ends.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            loginButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            loginButton.setEnabled(false);
        }
    }

    /**
     * Pairs the event context with a mode that onUserLogin checks after a successful login.
     */
    public static class GxqLoginParam implements IEventFlower.IEventParam {
        private JfzEventManager.EventContextParam param;

        private int state;

        public static final int NORMAL = 0;        // 普通登录

        public static final int SETTINGS_GESTURE = 1;        // 设置手势登陆

        /**
         * Defaults to NORMAL, the ordinary login path.
         */
        public GxqLoginParam(JfzEventManager.EventContextParam param) {
            this.param = param;
            state = NORMAL;
        }

        public GxqLoginParam(int state, JfzEventManager.EventContextParam param) {
            this.param = param;
            this.state = state;
        }
    }
}
