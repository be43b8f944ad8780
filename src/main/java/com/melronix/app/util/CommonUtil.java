package com.melronix.app.util;

import android.content.Context;

import com.melronix.utils.AppInfo;

public class CommonUtil {

    /**
     * The app's versionCode, 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        return AppInfo.getAppVersionCode(context);
    }
}
