/*
 * Reports the app's version name, version code and package name, and the phone's OS release, model
 * and IMEI. Each call reads the value fresh from the stored context or from Build.
 */
package com.ixmevio.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.melronix.utils.AppInfo;

/**
 * The app's version and the phone's system, model and IMEI.
 */
public class PhoneInfo {

    protected final Context mContext;

    public PhoneInfo(Context context) {
        // The application context is kept when there is one, so that holding this object does not
        // keep an Activity alive. The given context is used only when getApplicationContext
        // returns null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public String getApkVersion() {
        return AppInfo.getAppVersionName(mContext);
    }

    public int getApkVersionCode() {
        return AppInfo.getAppVersionCode(mContext);
    }

    public String getPackageName() {
        return mContext.getPackageName();
    }

    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * "" when the system does not give it (no telephony, or no permission).
     */
    public String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
