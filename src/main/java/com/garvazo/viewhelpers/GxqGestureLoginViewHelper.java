/*
 * Implements the gesture-pattern lock screen opened by event 20301. The user draws a pattern on
 * GxqLocusPassWordView and onComplete judges it. A pattern under 4 points is rejected without
 * using up an attempt. A verified pattern either continues to gesture settings (event 20302) or
 * marks the gesture state and closes. A wrong pattern uses up one attempt from a counter kept in
 * GestureInfo and persisted through the application. When the counter runs out, the user is logged
 * out and sent to login. GestureLoginParam selects the mode. SETTINGS shows a back button and lets
 * back presses go unhandled. Verification also opens a fingerprint dialog. Any other value behaves
 * as locking, where back needs a double press to exit. As on the fingerprint screen, a static
 * last-activity reference makes each new instance finish the previous one.
 */
package com.garvazo.viewhelpers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.utils.views.GxqLocusPassWordView;
import com.garvazo.viewhelpers.dialog.FingerprintVerificationDialog;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBean;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = 20301)
public class GxqGestureLoginViewHelper extends AbsGxqViewHelper
{

    private View mBodyView;

    /**
     * Static and shared by all instances. onInit finishes the activity stored here, and onRecycle
     * clears it only if it is still this instance's activity.
     */
    private static Activity mLastActivity;

    /**
     * Public and static. It is true from the first refresh until recycle, so code outside can tell
     * whether a gesture screen is live.
     */
    public static boolean isGesture = false;

    private TextView usernameTextView, realnameTextView, tipofeTextView, changeTextView,
            forgeTextView;

    /**
     * Decides where a verified pattern leads, which login param is used when attempts run out, and
     * whether backPress handles the key.
     */
    private boolean settings = false;

    private View backButton;

    private GxqLocusPassWordView lpwv;

    private Vibrator vibrator = null;

    /**
     * Holds the remaining wrong-attempt count. It is loaded from storage in onInit.
     */
    private GestureInfo mGestureInfo = new GestureInfo();

    /**
     * This helper's own Handler. exitBy2Click posts its reset task here.
     */
    private Handler mHandler = new Handler();

    @Override
    public View getMainView()
    {
        return mBodyView;
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam params)
    {
        isGesture = true;
        GestureLoginParam loginParams = (GestureLoginParam) params;
        if ( GestureLoginParam.SETTINGS == loginParams.state )
        {
            changeTextView.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            settings = true;
        }
        else if ( GestureLoginParam.Verification == loginParams.state )
        {
            // In Verification mode, a fingerprint dialog opens over the pattern. Success closes
            // the activity, failure is ignored, and the pattern stays usable underneath.
            FingerprintVerificationDialog dialog = new FingerprintVerificationDialog(mActivity);
            dialog.setOnVerifivationListener(new FingerprintVerificationDialog.VerificationResult()
            {

                @Override
                public void verificationSuccess()
                {

                    mActivity.finish();
                }

                @Override
                public void verificationFaile(String msg)
                {

                }
            }).show();
            changeTextView.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            settings = false;
        }
        else
        {
            changeTextView.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            settings = false;
        }
    }

    @Override
    protected void onInit()
    {

        // Finishing the earlier host keeps only the newest gesture screen.
        if ( mLastActivity != null )
        {
            mLastActivity.finish();
        }
        mLastActivity = mActivity;
        mBodyView = View.inflate(mActivity, R.layout.gxq_gesture_login, null);
        mBodyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        usernameTextView = (TextView) mBodyView.findViewById(R.id.gxq_more_gesture_login_username);
        tipofeTextView = (TextView) mBodyView.findViewById(R.id.gxq_more_gesture_login_tip);
        backButton = mBodyView.findViewById(R.id.gxq_gesture_login_back_bn);
        changeTextView = (TextView) mBodyView.findViewById(R.id.gxq_more_gesture_login_chage);
        realnameTextView = (TextView) mBodyView.findViewById(R.id.gxq_more_gesture_login_welcome);
        forgeTextView = (TextView) mBodyView.findViewById(R.id.gxq_more_gesture_login_forget);
        lpwv = (GxqLocusPassWordView) mBodyView
                .findViewById(R.id.gxq_more_gesture_login_mLocusPassWordView);
        uiInit();
        // Runs after the views are wired. It must come before any wrong pattern, because
        // countDownTimes saves through the application reference set here.
        mGestureInfo.init(mApplication);
    }

    public void uiInit()
    {
        vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        checkLoginForView();

        backButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                mActivity.finish();
            }
        });
        changeTextView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON, new GxqDialogTwoBtnViewHelper.GxqDialogTwoBtnParam("是否切换用户",
                        "取消", "确定"), new IEventFlower.OnEventCallback()
                {

                    @SuppressWarnings("unused")
                    @Override
                    public boolean onEventOver(int eventId, boolean isHandled, int state,
                            IEventFlower.IEventParam params)
                    {

                        // State 0 is taken as confirmation: the user is logged out, the main event
                        // is fired, event 20001 is raised, and this screen closes.
                        if ( 0 == state )
                        {
                            mApplication.userLogout(); // 注销用户
                            doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT);
                            doEvent(20001);
                            mActivity.finish();
                        }
                        return true;
                    }
                });
            }
        });
        forgeTextView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON, new GxqDialogTwoBtnViewHelper.GxqDialogTwoBtnParam(
                        "忘记手势密码，需重新登录", "取消", "重新登录"), new IEventFlower.OnEventCallback()
                {

                    @SuppressWarnings("unused")
                    @Override
                    public boolean onEventOver(int eventId, boolean isHandled, int state,
                            IEventFlower.IEventParam params)
                    {

                        // On confirmation, the user is logged out and sent to event 20002 with
                        // GxqLoginParam(1, null).
                        if ( 0 == state )
                        {
                            mApplication.userLogout(); // 注销用户
                            doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT);
                            doEvent(20002, new GxqUserLoginViewHelper.GxqLoginParam(1,
                                    null));
                            mActivity.finish();
                        }
                        return true;
                    }
                });
            }
        });
        lpwv.setOnCompleteListener(new GxqLocusPassWordView.OnCompleteListener()
        {

            public void onComplete(String mPassword)
            {
                // An empty pattern just clears the drawing and consumes no attempt.
                if ( mPassword.length() > 0 )
                {
                    GxqUserInfo.GesturesInfo gesturesInfo = mApplication.getUserInfo()
                            .getGesturesInfo();
                    // A short pattern shakes, vibrates, shows the tip and marks an error, but
                    // leaves the attempt counter untouched.
                    if ( mPassword.length() < 4 )
                    {
                        Animation shake = AnimationUtils.loadAnimation(mActivity, R.anim.gxq_shake);
                        mBodyView.findViewById(R.id.gxq_shake_layout).startAnimation(shake);
                        vibrator.vibrate(700);
                        tipofeTextView.setVisibility(View.VISIBLE);
                        tipofeTextView.setText("密码位数不足4位，请重新输入");
                        lpwv.markError(700);
                    }
                    else
                    {
                        // On success, the counter is reset to 2 and saved in both modes, so
                        // earlier mistakes do not carry over.
                        if ( lpwv.verifyPassword(mPassword) )
                        {
                            if ( settings )
                            {
                                doEvent(20302,
                                        new GxqGestureSettingViewHelper.GxqGestureSettingParam(0));
                                mActivity.finish();
                            }
                            else
                            {
                                gesturesInfo.gesturestate = "2";
                                mActivity.finish();
                            }
                            mGestureInfo.reset();
                        }
                        else
                        {
                            Animation shake = AnimationUtils.loadAnimation(mActivity,
                                    R.anim.gxq_shake);
                            mBodyView.findViewById(R.id.gxq_shake_layout).startAnimation(shake);
                            vibrator.vibrate(700);
                            // The tip shows the count before it is decremented. Starting from 2:
                            // the first miss shows 2 and leaves 1, the second shows 1 and leaves
                            // 0, and the third fails canGoOn, so it resets to 2 and logs out. That
                            // makes three misses in all, matching the toast text.
                            if ( mGestureInfo.canGoOn() )
                            {
                                tipofeTextView.setVisibility(View.VISIBLE);
                                tipofeTextView.setText("密码绘制错误，还可以绘制" + mGestureInfo.getTimes()
                                        + "次");
                                mGestureInfo.countDownTimes();
                            }
                            else
                            {
                                mGestureInfo.reset();
                                mApplication.userLogout(); // 注销用户
                                // Settings mode sends GxqLoginParam(1, null), while locking mode
                                // uses the one-argument GxqLoginParam(null). The main event is
                                // fired first in both cases.
                                if ( settings )
                                {
                                    doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT);
                                    doEvent(20002, new GxqUserLoginViewHelper.GxqLoginParam(
                                            1, null));
                                }
                                else
                                {
                                    doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT);
                                    doEvent(20002, new GxqUserLoginViewHelper.GxqLoginParam(
                                            null));
                                }

                                // 关闭页面
                                mActivity.finish();
                                // The toast event is raised after finish() has been called on this
                                // activity, with a duration of 1500.
                                doEvent(
                                        GxqEventNormalModel.EVENT_TOAST,
                                        new GxqToastViewHelper.GxqToastDialogParam("错误次数已达3次，请重新登录",
                                                1500));
                            }
                            // Reached for every wrong pattern, including the one that triggers
                            // logout.
                            lpwv.markError(700);
                        }
                    }
                }
                else
                {
                    lpwv.clearPassword();
                }
            }
        });

    }

    public void checkLoginForView()
    {

        GxqUserInfo userInfo = mApplication.getUserInfo();
        // 用户昵称
        String realnameString = userInfo.getNickName();
        if ( !TextUtils.isEmpty(realnameString) )
        {
            realnameTextView.setText(realnameString);
        }
        else
        {
            realnameTextView.setText(R.string.gxq_more_gesture_login_welcome);
        }
        // 用户名
        String phone = userInfo.getUserName();
        // Masks only names longer than 6 characters, e.g. "13812345678" becomes "138****5678".
        // Shorter or null names leave the text as laid out.
        if ( phone != null && phone.length() > 6 )
        {
            usernameTextView.setText(phone.substring(0, 3) + "****"
                    + phone.substring(phone.length() - 4, phone.length()));
        }

    }

    @Override
    protected void onRecycle()
    {
        mBodyView = null;
        // lpwv gets its own onRecycle before the reference is dropped.
        if ( lpwv != null )
        {
            lpwv.onRecycle();
        }
        lpwv = null;
        if ( mLastActivity == mActivity )
        {
            mLastActivity = null;
        }
        vibrator = null;
        // Clearing this flag pairs with the assignment in onRequestRefreshView.
        isGesture = false;
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params)
    {

    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg)
    {

        return false;
    }

    @Override
    public boolean backPress()
    {

        // Outside settings mode, back is handled by the double-press exit. In settings mode this
        // returns false and leaves the press unhandled here.
        if ( !settings )
        {
            exitBy2Click();
            return true;
        }

        return false;
    }

    /**
     * Static, so a first press on one instance counts toward a second press on another within the
     * same second.
     */
    private static Boolean isExit = false;

    private void exitBy2Click()
    {
        if ( !isExit )
        {
            isExit = true;
            Toast toast = Toast.makeText(mActivity, "再按一次退出程序", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            mHandler.postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    isExit = false;
                }
            }, 1000);
        }
        else
        {
            mApplication.exitApp();
        }

    }

    /**
     * A JSONBean stored through the application's readStringBean and saveStringBean. The remaining
     * attempts are kept under the key "gestureTimes", with a default of 2.
     */
    public static final class GestureInfo extends JSONBean
    {

        private GxqBaseApplication iApp;

        @JSONBeanField(name = "gestureTimes")
        private Integer iTimes = Integer.valueOf(2);

        /**
         * 初始化信息
         */
        private void init(GxqBaseApplication app)
        {
            iApp = app;
            // When nothing is stored yet, the default of 2 stays.
            GestureInfo info = iApp.readStringBean(GestureInfo.class);
            if ( info != null )
            {
                iTimes = info.iTimes;
            }
        }

        /**
         * 重置信息
         */
        private void reset()
        {
            iTimes = Integer.valueOf(2);
            iApp.saveStringBean(this);
        }

        /**
         * 剩余次数
         */
        private int getTimes()
        {
            return iTimes.intValue();
        }

        private void countDownTimes()
        {
            // Saved after every decrement, so the remaining count survives the screen being
            // recreated.
            iTimes = Integer.valueOf(iTimes.intValue() - 1);
            iApp.saveStringBean(this);
        }

        /**
         * 是否可执行
         */
        private boolean canGoOn()
        {
            return iTimes.intValue() > 0;
        }
    }

    /**
     * The mode values are 0, 1 and 3. The no-argument constructor gives LOCKING, and any value
     * other than SETTINGS or Verification is treated like locking by onRequestRefreshView.
     */
    public static class GestureLoginParam implements IEventFlower.IEventParam
    {

        public static final int LOCKING = 0;

        public static final int SETTINGS = 1;

        public static final int Verification = 3;

        private int state = 0;

        public GestureLoginParam()
        {
            state = LOCKING;
        }

        public GestureLoginParam(int state)
        {
            this.state = state;
        }

    }

}
