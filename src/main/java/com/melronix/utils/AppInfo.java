/*
 * Reads the running app's own package data through PackageManager: version name and code,
 * application info, label and manifest meta-data. It also compares version strings. Version, info
 * and meta-data lookups that fail are logged or swallowed and yield null, an empty string or 0
 * instead of throwing.
 */
package com.melronix.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.math.BigInteger;

public class AppInfo {

    private static PackageManager getPM(Context context) {
        return context.getPackageManager();
    }

    /**
     * Looks up this app's own package with no flags. A not-found error is logged and null is
     * returned, which the version getters turn into "" or 0.
     */
    private static PackageInfo getPI(Context context) {
        PackageManager pm = getPM(context);
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(getApkPackageName(context), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public static String getApkPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 获取应用的版本号
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        String version = "";
        PackageInfo packageInfo = getPI(context);
        if (packageInfo != null) {
            version = packageInfo.versionName;
        }
        return version;
    }

    /**
     * 比较版本号
     * @param ctx
     * @param version
     * @return true 表示当前是最新的，或者比当前新的版本，false表示版本旧
     */
    public static boolean isLastVersion(Context ctx, String version) {
        String localVersion = getAppVersionName(ctx);
        // Dot-separated parts are compared numerically from the left, with missing parts counted
        // as 0. Local "1.10" beats "1.9" (10 > 9), and "1.2" against "1.2.0" is equal, so the
        // result is true.
        String[] a = localVersion.split("\\."), b = version.split("\\.");
        try {
            for (int i = 0; i < Math.max(a.length, b.length); i++) {
                long x = i < a.length ? Long.parseLong(a[i].trim()) : 0;
                long y = i < b.length ? Long.parseLong(b[i].trim()) : 0;
                if (x != y) return x > y;
            }
            return true;
        } catch (NumberFormatException e) {
            return compareVersion(localVersion, version) >= 0;
        }
    }

    /**
     * Pads the shorter string with "0" parts. All-digit pairs compare by value through BigInteger
     * and others compare lexicographically, so "2-beta" against "2" is positive because it extends
     * the same prefix.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            if (x.matches("\\d+") && y.matches("\\d+")) {
                c = new BigInteger(x).compareTo(new BigInteger(y));
            } else {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    public static int getAppVersionCode(Context context) {
        int code = 0;
        PackageInfo packageInfo = getPI(context);
        if (packageInfo != null) {
            code = packageInfo.versionCode;
        }
        return code;
    }

    /**
     * 获取应用信息
     */
    public static ApplicationInfo getApplicationInfo(Context ctx) {
        ApplicationInfo info = null;
        try {
            PackageManager localPackageManager = getPM(ctx);
            info = localPackageManager.getApplicationInfo(getApkPackageName(ctx), 0);
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {}
        return info;
    }

    public static String getAppName(Context context) {
        PackageManager pm = getPM(context);
        ApplicationInfo applicationInfo = getApplicationInfo(context);
        return (String) pm.getApplicationLabel(applicationInfo);
    }
    public static String getAppMetaDataString(Context context, String key) {
        String value = null;
        try {
            // GET_META_DATA is needed for metaData to be filled. An app without meta-data has a
            // null bundle, and the resulting exception is caught like any other, leaving null.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static int getAppMetaDataInt(Context context, String key) {
        int value = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Bundle.getInt gives 0 when the key is absent or holds a non-int value.
            value = appInfo.metaData.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

}
