/*
 * Turns screen broadcasts and two app-defined login/logout broadcast actions into calls on a
 * single OnAppStateChangeListener. setOnAppStateChangeListener stores the listener, registers the
 * receiver on the stored Context and at once reports the current screen state. That state is read
 * through a PowerManager method that the constructor looks up by reflection. stopScreenStateUpdate
 * unregisters the receiver, and isScreenLocked is a separate static check of the keyguard.
 */
package com.garvazo.utils;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

import java.lang.reflect.Method;

public class GxqAppEventObserver {
    private static final String TAG = "ScreenObserver";
    private OnAppStateChangeListener mAppStateListener;
    private AppBroadcastReceiver mAppStateReceiver;
    private Context mContext;

    /**
     * 运用反射来调用API，是的该类可以在API较低的版本上运行，而在较高的版本上能够灵活的调用其新增的功能
     */
    private static Method mReflectScreenState;

    /**
     * 判断屏幕是否在点亮
     */
    private static boolean isScreenOn(PowerManager pm) {
        boolean screenState = false;
        try {
            // When the lookup failed the field is null and invoke throws, so the caught exception
            // leaves the result at false.
            screenState = (Boolean) mReflectScreenState.invoke(pm);
        } catch (Exception e) {
            // 反射失败，按屏幕熄灭处理
        }
        return screenState;
    }

    /**
     * Returns false whenever fetching the keyguard service or querying it throws.
     */
    public static boolean isScreenLocked(Context c) {
        boolean screenState = false;
        try {
            KeyguardManager mKeyguardManager = (KeyguardManager) c
                    .getSystemService(Context.KEYGUARD_SERVICE);
            screenState = mKeyguardManager.inKeyguardRestrictedInputMode();

        } catch (Exception e) {

        }
        return screenState;
    }

    public GxqAppEventObserver(Context context) {
        mContext = context;
        mAppStateReceiver = new AppBroadcastReceiver();
        try {
            mReflectScreenState = PowerManager.class.getMethod("isScreenOn");
        } catch (NoSuchMethodException nsme) {
            // 反射不存在方法，那意味着API<7
            Log.d(TAG, "API < 7," + nsme);
        }
    }

    /**
     * 设置屏幕状态改变监听
     */
    public void setOnAppStateChangeListener(OnAppStateChangeListener listener) {
        mAppStateListener = listener;
        // The receiver is registered on mContext, and calling stopScreenStateUpdate on this same
        // object is what unregisters it.
        startScreenBroadcastReceiver();
        // Reports the current state right away, so the listener does not have to wait for the next
        // screen broadcast.
        firstGetScreenState();
    }

    /**
     * 获取当前屏幕的状态
     */
    private void firstGetScreenState() {
        PowerManager manager = (PowerManager) mContext
                .getSystemService(Context.POWER_SERVICE);
        if (isScreenOn(manager)) {
            if (mAppStateListener != null) {
                mAppStateListener.onScreenOn();
            }
        } else {
            if (mAppStateListener != null) {
                mAppStateListener.onScreenOff();
            }
        }
    }

    /**
     * 停止监听
     */
    public void stopScreenStateUpdate() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this must come after setOnAppStateChangeListener.
        mContext.unregisterReceiver(mAppStateReceiver);
    }

    /**
     * Custom actions added to the receiver's filter next to the system screen actions. They are
     * package-private, so other classes in this package can see the same strings.
     */
    static final String EVENT_APP_LOG_OUT = "gxq_app_log_out";
    static final String EVENT_APP_LOG_IN = "gxq_app_log_in";

    /**
     * 监听屏幕的广播
     */
    private void startScreenBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(EVENT_APP_LOG_IN);
        filter.addAction(EVENT_APP_LOG_OUT);
        mContext.registerReceiver(mAppStateReceiver, filter);
    }

    /**
     * 监听屏幕广播
     */
    private class AppBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while no listener is set are dropped, not queued.
            if (mAppStateListener == null) {
                return;
            }
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) { //开屏
                mAppStateListener.onScreenOn();

            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { //锁屏
                mAppStateListener.onScreenOff();

            } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) { //解锁
                mAppStateListener.onUserPresent();

            } else if (EVENT_APP_LOG_OUT.equals(action)) {
                mAppStateListener.onAppExit();

            } else if (EVENT_APP_LOG_IN.equals(action)) {
                mAppStateListener.onAppLogin();
            }
        }
    }

    /**
     * 屏幕状态的监听器
     */
    public interface OnAppStateChangeListener {
        /**
         * 屏幕点亮时会调用此方法
         */
        void onScreenOn();

        /**
         * 屏幕锁屏时会调用此方法
         */
        void onScreenOff();

        /**
         * 用户解锁手机时调用此方法
         */
        void onUserPresent();

        void onAppExit();

        void onAppLogin();
    }
}
