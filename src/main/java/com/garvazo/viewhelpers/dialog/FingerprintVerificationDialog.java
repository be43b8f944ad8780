/*
 * Shows a dialog that the user cannot cancel and that checks once, when it is built, whether the
 * device is ready for fingerprints. Only when the device is ready does it start a fingerprint
 * scan, during onCreate. Scan callbacks vibrate and update the title. A match waits one second,
 * then reports to the VerificationResult listener and dismisses, while the buttons report a
 * failure. A screen receiver, registered from onStart to onStop, cancels the scan when the screen
 * turns off and restarts it on screen on or unlock, sharing one lazily created CancellationSignal.
 * Static helpers keep each user's opt-in and a one-time guide marker in shared preferences.
 */
package com.garvazo.viewhelpers.dialog;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.melronix.app.util.JLog;

import java.util.Map;

/**
 * 通用指纹验证对话框
 */
public class FingerprintVerificationDialog extends Dialog {

    /**
     * Key in the default shared preferences. needGuideFinger checks only whether the key is
     * present, not its value, so once the key is written that method returns false.
     */
    private static final String RECORD_NEW_FINGER = "_new_user_finger";  //已完成指纹引导的标记

    /**
     * Name of a separate private preferences file whose keys are user tokens. A token counts as
     * opted in when it is present as a key, whatever its value.
     */
    private static final String RECORD_USER_FINGERPRINT = "_user_fingerprint_";  //存在指纹的用户

    /**
     * Vibration length in milliseconds for help and failed-match callbacks, and for error
     * callbacks other than code 5.
     */
    private final long mMilliseconds = 300L;

    private final FingerprintManagerCompat mFingerprintManager;

    private final Vibrator mVibrator;

    /**
     * Shared by every authenticate call and by the cancel paths. After cancel it is set back to
     * null, so getCancellationSignal builds a fresh one, because a cancelled signal stays
     * cancelled.
     */
    private CancellationSignal mCancellationSignal;

    /**
     * Set on a match so that both buttons do nothing during the one-second delay before dismissal.
     */
    private boolean mVerificationSuccess = false;

    private TextView mTitleMessage;

    private TextView mContentMessage;

    private TextView mLeftButton;

    private TextView mRightButton;

    private String mTitleMessageString;

    private String mContentMessageString;

    private VerificationResult mResult;

    /**
     * Readiness state fixed at construction. onCreate and the screen receiver branch on it, and
     * only FINGERPRINT_SUCCESS starts a scan.
     */
    private final FINGERPRINT_DETECTED mSuatus;

    /**
     * Readiness states. Each carries the user-facing text that toString returns and that onCreate
     * passes to verificationFaile.
     */
    public enum FINGERPRINT_DETECTED {
        FINGERPRINT_HARDWARE_DETECTED("您的设备上没有指纹传感器"),
        FINGERPRINT_SCREEN_LOCK("请先设置PIN码、密码或图案以作备用的解密方式"),
        FINGERPRINT_NO_ENROLLED("请先在系统设置中登记最少一个指纹信息"),
        FINGERPRINT_SUCCESS("设备支持指纹并已存在一个指纹信息");

        private String message;

        private FINGERPRINT_DETECTED(String in) {
            this.message = in;
        }

        @Override
        public String toString() {
            return message != null ? message.toString() : " null";
        }
    }


    public FingerprintVerificationDialog(Context context) {
        super(context,R.style.fingerprint_dialog);
        // Readiness is evaluated once here, so enrolling a finger while this dialog exists does
        // not change its mode.
        mSuatus = isDetectedFingerprint(context);
        mFingerprintManager = FingerprintManagerCompat.from(context);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Screen off stops sensing, and screen on or unlock restarts it. The receiver is
        // registered while the dialog is shown.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        getContext().registerReceiver(mScreenReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getContext().unregisterReceiver(mScreenReceiver);
    }


    /**
     * Created lazily, so one instance backs the current scan until a cancel path clears it.
     */
    private CancellationSignal getCancellationSignal() {
        if (mCancellationSignal == null) {
            mCancellationSignal = new CancellationSignal();
        }
        return mCancellationSignal;
    }

    /**
     * Must be called before the first show for the listener to receive the readiness failures that
     * onCreate reports.
     */
    public FingerprintVerificationDialog setOnVerifivationListener(VerificationResult result) {
        mResult = result;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gxq_fingerprint_dialog_layout);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is the screen width minus the margin dimension on each side. For example, a
        // 1080 px screen with a 100 px margin gives 1080 - 200 = 880 px.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels -
                (getContext().getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_70) * 2);
        getWindow().setAttributes(params);

        mTitleMessage = (TextView) findViewById(R.id.message_title);
        mContentMessage = (TextView) findViewById(R.id.message_content);
        mLeftButton = (TextView) findViewById(R.id.gxq_dialog_btn_left);
        mRightButton = (TextView) findViewById(R.id.gxq_dialog_btn_right);

        // 设备没有指纹识别硬体
        if (mSuatus == FINGERPRINT_DETECTED.FINGERPRINT_HARDWARE_DETECTED) {
            mRightButton.setText("取消");
            mRightButton.setOnClickListener(mCancleListener);
            mLeftButton.setVisibility(View.GONE);
            // The failure is reported immediately, but the dialog still opens with only a cancel
            // button.
            if (mResult != null)
                mResult.verificationFaile(mSuatus.toString());
        } else if (mSuatus == FINGERPRINT_DETECTED.FINGERPRINT_SCREEN_LOCK
                || mSuatus == FINGERPRINT_DETECTED.FINGERPRINT_NO_ENROLLED) {
            // When the lock screen is not secure or no finger is enrolled, the left button opens
            // system security settings so the user can fix it.
            mLeftButton.setText("设置");
            mRightButton.setText("取消");
            mRightButton.setOnClickListener(mCancleListener);
            mLeftButton.setOnClickListener(mSettingFingerprint);
            if (mResult != null)
                mResult.verificationFaile(mSuatus.toString());
        } else {
            mRightButton.setText("取消");
            mRightButton.setOnClickListener(mCancleListener);
            mLeftButton.setVisibility(View.GONE);
            // A ready device starts scanning while the dialog is created. No crypto object is
            // passed, so only the finger match is checked.
            mFingerprintManager.authenticate(null, 0, getCancellationSignal(),
                    new MyAuthCallback(), null);
        }

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        // This overwrites any title stored before show. The setMessage call after it applies any
        // content text stored before show.
        setTitleMessage("“滚雪球基金”的Touch ID");
        setMessage();
        // Together with the empty onBackPressed, this means only the buttons or a match close the
        // dialog.
        setCancelable(false);
    }

    private BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Dialogs that never scan ignore screen events.
            if (mSuatus != FINGERPRINT_DETECTED.FINGERPRINT_SUCCESS)
                return;
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // Screen on and unlock both restart scanning. If no screen-off cleared the signal,
                // the existing one is reused.
                if (mFingerprintManager != null)
                    mFingerprintManager.authenticate(null, 0, getCancellationSignal(),
                            new MyAuthCallback(), null);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (mCancellationSignal != null) {
                    // Cancelling stops the sensor while the screen is off. Clearing the field
                    // makes the next restart build a new signal.
                    mCancellationSignal.cancel();
                    mCancellationSignal = null;
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                if (mFingerprintManager != null)
                    mFingerprintManager.authenticate(null, 0, getCancellationSignal(),
                            new MyAuthCallback(), null);
            }

        }
    };

    /**
     * 指纹识别的回调
     */
    class MyAuthCallback extends FingerprintManagerCompat.AuthenticationCallback {

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            super.onAuthenticationError(errMsgId, errString);

            String errabout = "未知错误";

            // Maps framework error codes to messages. Codes without a case, such as 6, keep the
            // unknown-error text.
            switch (errMsgId) {
                case 1:
                    // 硬件不可用。稍后再试
                    errabout = "硬件不可用。稍后再试";

                    break;
                case 2:
                    // 传感器无法处理当前图像时返回错误状态
                    errabout = "传感器无法处理当前图像时返回错误状态";
                    break;
                case 3:
                    // 当前请求运行时间过长时返回错误状态。这旨在防止程序无限期地等待指纹传感器。
                    errabout = "当前请求运行时间过长时返回错误状态。这旨在防止程序无限期地等待指纹传感器。";

                    break;
                case 4:
                    // 该操作无法完成，因为没有足够的存储空间来完成操作。
                    errabout = "该操作无法完成，因为没有足够的存储空间来完成操作。";
                    break;
                case 5:
                    // 由于指纹传感器不可用，操作被取消。
                    errabout = "由于指纹传感器不可用，操作被取消。";
                    break;
                case 7:
                    // 操作已取消，因为尝试次数过多而被锁定。
                    errabout = "操作已取消，因为尝试次数过多而被锁定。";
                    break;

            }
            // Code 5 is the cancelled case. Skipping it keeps the cancels made on screen off or by
            // the cancel button silent.
            if (errMsgId != 5) {
                mVibrator.vibrate(mMilliseconds);
            }

            // An error ends the scan. The message stays in the title until a screen-on or unlock
            // event restarts scanning.
            mTitleMessage.setText(errabout);
            JLog.d("Fingerprint: " + errabout);
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            super.onAuthenticationHelp(helpMsgId, helpString);
            String helpabout = "未知错误";
            // Help codes report a poor reading while the scan keeps running. Codes without a case
            // show the unknown-error text.
            switch (helpMsgId) {
                case 0:
                    // 指纹的读取成功
                    helpabout = "获取到的指纹是好的";
                    break;
                case 1:
                    // 仅检测到部分指纹图像。
                    helpabout = "仅检测到部分指纹图像。";
                    break;
                case 2:
                    helpabout = "指纹图像太嘈杂，由于处理";
                    break;
                case 3:
                    // 传感器上怀疑或检测到污物，指纹图像太嘈杂
                    helpabout = "传感器上怀疑或检测到污物，指纹图像太嘈杂";

                    break;
                case 4:
                    // 指纹图像由于缺乏运动而不可读。
                    helpabout = "指纹图像由于缺乏运动而不可读。";
                    break;
                case 5:
                    // 由于快速运动，指纹图像不完整。
                    helpabout = "由于快速运动，指纹图像不完整。";
                    break;

            }
            // Every help callback vibrates, including code 0, whose text reports a good reading.
            mVibrator.vibrate(mMilliseconds);
            mTitleMessage.setText(helpabout);
            JLog.d("Fingerprint: " + helpabout);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);

            mVerificationSuccess = true;
            // Dismissal is posted one second later on the main looper so the success text stays
            // visible. verificationSuccess runs at that point, not immediately.
            new Handler(getContext().getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    dismissByMessage(true, "指纹识别成功");
                }
            }, 1000L);

            mTitleMessage.setText("指纹识别成功");
            JLog.d("Fingerprint: 指纹识别成功");

        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            // A finger that does not match does not end the scan, so the user can simply try
            // again.
            mVibrator.vibrate(mMilliseconds);
            mTitleMessage.setText("再试一次");
            JLog.d("Fingerprint: 无法识别指纹");
        }
    }

    /**
     * 设置标题内容
     */
    public FingerprintVerificationDialog setTitleMessage(String titleMessageString) {
        // The text is stored and written only once the views exist, so calling this before show
        // just saves it.
        this.mTitleMessageString = titleMessageString;
        setMessage();
        return this;

    }

    /**
     * 设置说明内容
     */
    public FingerprintVerificationDialog setContentMessage(String contentMessage) {
        this.mContentMessageString = contentMessage;
        setMessage();
        return this;
    }

    /**
     * Skips empty strings and views that are not inflated yet, so calls made before onCreate only
     * store the text.
     */
    private void setMessage() {
        if (!TextUtils.isEmpty(mTitleMessageString) && mTitleMessage != null) {
            mTitleMessage.setText(mTitleMessageString);
        }

        if (!TextUtils.isEmpty(mContentMessageString) && mContentMessage != null) {
            mContentMessage.setText(mContentMessageString);
        }

    }

    /**
     * 验证结果
     */
    public interface VerificationResult {

        /**
         * Called after the one-second success delay, just before dismissal.
         */
        public void verificationSuccess();

        /**
         * Receives either the readiness text from onCreate or the cancel text from the buttons.
         * Scan errors appear only in the title.
         */
        public void verificationFaile(String message);

    }

    /**
     * Returns true only when the device is ready, the token is non-empty, the guide marker is
     * absent and the token has not opted in; it writes the marker on that path. A device that is
     * not ready gets the marker too. So a call made before enrolling a finger and a later call
     * made after enrolling both return false.
     */
    public static boolean needGuideFinger(Context context, String usertoken) {
        boolean needGuide = false;

        // 1、首先判断 是否有指纹流传感器

        if (isDetectedFingerprint(context) != FINGERPRINT_DETECTED.FINGERPRINT_SUCCESS) {
            PreferenceManager.getDefaultSharedPreferences(context).
                    edit().putString(RECORD_NEW_FINGER, "***").commit();
        } else if (!PreferenceManager.getDefaultSharedPreferences(context).
                contains(RECORD_NEW_FINGER) &&
                !TextUtils.isEmpty(usertoken)) {

            Map<String, ?> key = context.getSharedPreferences(RECORD_USER_FINGERPRINT,
                    Context.MODE_PRIVATE).getAll();

            if (!key.containsKey(usertoken)) {
                needGuide = true;
                PreferenceManager.getDefaultSharedPreferences(context).
                        edit().putString(RECORD_NEW_FINGER, "***").commit();
            }

        }

        return needGuide;

    }

    /**
     * True only on a ready device whose token is stored as a key in the opt-in file.
     */
    public static boolean hasFingerprint(Context context, String usertoken) {
        return isDetectedFingerprint(context) == FINGERPRINT_DETECTED.FINGERPRINT_SUCCESS &&
                !TextUtils.isEmpty(usertoken) && context.getSharedPreferences(RECORD_USER_FINGERPRINT,
                Context.MODE_PRIVATE).getAll().containsKey(usertoken);
    }

    public static boolean cloaseFingerprint(Context context, String usertoken) {
        // An empty token returns false without touching storage. Otherwise commit writes
        // synchronously and returns whether the removal was saved.
        return !TextUtils.isEmpty(usertoken) && context.getSharedPreferences(RECORD_USER_FINGERPRINT,
                Context.MODE_PRIVATE).edit().remove(usertoken).commit();
    }

    public static boolean openFingerprint(Context context, String usertoken) {
        // Stores the token as opted in. Later checks look only at whether the key is present.
        return !TextUtils.isEmpty(usertoken) && context.getSharedPreferences(RECORD_USER_FINGERPRINT,
                Context.MODE_PRIVATE).edit().putString(usertoken, "***").commit();
    }

    /**
     * 是否一个支持指纹加密且已注册指纹的设备
     */
    public static FINGERPRINT_DETECTED isDetectedFingerprint(Context context) {

        // Starts as success and is replaced by the first failing check, in this order: hardware,
        // SDK level, secure lock screen, enrolled fingerprints.
        FINGERPRINT_DETECTED detected = FINGERPRINT_DETECTED.FINGERPRINT_SUCCESS;

        FingerprintManagerCompat mFingerprintManager = FingerprintManagerCompat.from(context);

        if (!mFingerprintManager.isHardwareDetected()) {
            // 设备没有指纹识别硬体
            detected = FINGERPRINT_DETECTED.FINGERPRINT_HARDWARE_DETECTED;
        } else {
            KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                // Android 4.1版本以下被认为不支持指纹
                detected = FINGERPRINT_DETECTED.FINGERPRINT_HARDWARE_DETECTED;
            else if (!mKeyguardManager.isKeyguardSecure())
                // 不是一个安全锁屏
                detected = FINGERPRINT_DETECTED.FINGERPRINT_SCREEN_LOCK;
            else if (!mFingerprintManager.hasEnrolledFingerprints())
                // 不存在一个指纹信息登记
                detected = FINGERPRINT_DETECTED.FINGERPRINT_NO_ENROLLED;
        }

        return detected;
    }

    /**
     * Left empty so the back key cannot close the dialog.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    /**
     * 设置即将关闭的信息
     */
    private void dismissByMessage(boolean success, String message) {
        // Notifies the listener, if one is set, before dismissing.
        if (success) {
            if (mResult != null)
                mResult.verificationSuccess();
        } else {
            if (mResult != null)
                mResult.verificationFaile(message);
        }
        // Exceptions from dismiss are only printed, so the delayed success path cannot crash the
        // app if the dialog can no longer be dismissed.
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View.OnClickListener mCancleListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Ignored after a match. Otherwise any running scan is cancelled before the cancel
            // text is reported and the dialog closes.
            if (!mVerificationSuccess) {
                if (mCancellationSignal != null) {
                    mCancellationSignal.cancel();
                    mCancellationSignal = null;
                }
                dismissByMessage(false, "指纹验证取消");


            }
        }
    };

    private View.OnClickListener mSettingFingerprint = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!mVerificationSuccess) {

                // Opens system security settings, where a lock screen or a fingerprint can be set
                // up, then closes with the same cancel report. Readiness is checked again only
                // when a new dialog is built.
                Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                getContext().startActivity(intent);

                dismissByMessage(false, "指纹验证取消");


            }
        }
    };

}
