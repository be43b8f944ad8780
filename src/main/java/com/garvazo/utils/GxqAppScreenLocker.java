/*
 * Decides when to put a verification screen in front of a logged-in user. Going to the background
 * records the time. Returning to the foreground (state 1), or state 32, calls
 * jumpVerificationView. That method fires event 20303 or 20301 only if more than three minutes
 * have passed since the recorded time, the top task is not a launcher, no gesture screen is
 * already up and the user is logged in. onAppChanged ignores every state while a forced upgrade is
 * pending.
 */
package com.garvazo.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.utils.requestparam.GxqPostCheckUpgradeParam;
import com.garvazo.viewhelpers.GxqGestureLoginViewHelper;
import com.garvazo.viewhelpers.dialog.FingerprintVerificationDialog;
import com.garvazo.viewhelpers.discover.GxqUserModifyAvatarVH;
import com.melronix.app.util.JLog;
import com.melronix.infos.IJfzAppInfoManager;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GxqAppScreenLocker implements IJfzAppInfoManager.OnAppStateChangedListener {
    private GxqBaseApplication app;

    GxqAppScreenLocker(GxqBaseApplication app) {
        this.app = app;
    }

    @Override
    public void onAppChanged(int appState, int state) {
        JLog.d("onAppChanged: " + appState + ", state: " + state);
        GxqPostCheckUpgradeParam.UpdateInfo info = app.getUpdateInfo();
        if (info != null && info.isForceUpgrade()) {
            return;
        }
        // 1: foreground, 2: background, 32: screen on
        if (state == 1) {
            // While any EventBus subscriber for GxqUserModifyAvatarVH.NullEvent is registered,
            // returning to the foreground does not lock.
            if (!EventBus.getDefault().hasSubscriberForEvent(GxqUserModifyAvatarVH.NullEvent.class) && app.getUserInfo().isLogin() && app.getUserInfo().getGesturesInfo().isGestureLogin()) {
                jumpVerificationView();
            }
        } else if (state == 2) {
            if (app.getUserInfo().isLogin() && app.getUserInfo().getGesturesInfo().isGestureLogin()) {
                saveExitTime();
            }
        } else if (state == 32) {
            // This branch has no login or gesture check of its own; jumpVerificationView applies
            // its own login check.
            jumpVerificationView();
        }
    }

    /**
     * 180000 ms, that is three minutes. mCurrentTime is static, so it is shared across the app,
     * and it starts at 0, so the first check after launch passes the time condition.
     */
    private static final long TIME = 1000 * 60 * 3;
    private static long mCurrentTime = 0;

    public static void saveExitTime() {
        mCurrentTime = System.currentTimeMillis();
    }

    private static long getExitTime() {
        return mCurrentTime;
    }

    public static void jumpVerificationView() {
        jumpVerificationView(null);
    }

    public static void jumpVerificationView(final IEventFlower.OnEventCallback cb) {
        GxqBaseApplication app = GxqBaseApplication.getInstance();
        GxqUserInfo info = app.getUserInfo();
        // Example: going to the background at t and returning at t + 120000 gives 120000, which is
        // not above 180000, so nothing is shown. Returning at t + 200000 passes the check.
        if (!isHome(app) && System.currentTimeMillis() - getExitTime() > TIME
                && !GxqGestureLoginViewHelper.isGesture && info.isLogin()) {
            if (FingerprintVerificationDialog.hasFingerprint(app, info.getUid()) && !info.getGesturesInfo().isGestureLogin()) {
                // Fires 20303 only when a fingerprint is registered for this uid and gesture login
                // is off. When neither branch applies, nothing is fired.
                app.doEvent(20303);
            } else if (info.getGesturesInfo().isGestureLogin()) {
                // When a fingerprint is also available, the gesture screen gets
                // GestureLoginParam(Verification). The callback is passed only when one is given.
                info.getGesturesInfo().setGesturestate("3");
                if (FingerprintVerificationDialog.hasFingerprint(app, info.getUid())) {
                    if (cb != null) {
                        app.doEvent(20301, new GxqGestureLoginViewHelper.GestureLoginParam(GxqGestureLoginViewHelper.GestureLoginParam.Verification), cb);
                    } else {
                        app.doEvent(20301, new GxqGestureLoginViewHelper.GestureLoginParam(GxqGestureLoginViewHelper.GestureLoginParam.Verification));
                    }
                } else {
                    if (cb != null) {
                        app.doEvent(20301, new GxqGestureLoginViewHelper.GestureLoginParam(), cb);
                    } else {
                        app.doEvent(20301, new GxqGestureLoginViewHelper.GestureLoginParam());
                    }
                }
            }
        }
    }

    public static boolean isHome(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
        // rti.get(0) assumes getRunningTasks returned at least one task. The top activity's
        // package is then matched against every package that answers a MAIN/HOME intent.
        return getHomes(context).contains(rti.get(0).topActivity.getPackageName());
    }

    private static List<String> getHomes(Context context) {
        List<String> names = new ArrayList<String>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
            System.out.println(ri.activityInfo.packageName);
        }
        return names;
    }
}
