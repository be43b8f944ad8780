/*
 * Static lookups of device facts: API level, OS release name, model, ANDROID_ID from secure
 * settings, and screen size in pixels from the context's display metrics.
 */
package com.melronix.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

public class SystemInfo {
    public static int getPhoneVersionCode() {
        return Build.VERSION.SDK_INT;
    }
    public static String getPhoneVersionName() {
        return Build.VERSION.RELEASE;
    }
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getAndroidUniqueId(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static int getPhoneWidth(Context ctx) {
        // Metrics come from the context's resources, so width and height follow the current
        // orientation.
        final DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getPhoneHeight(Context ctx) {
        final DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
