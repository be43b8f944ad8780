package com.melronix.utils;

import android.os.Build;

import java.util.UUID;

public class DeviceUtils {

    /**
     * An id of this device built from its build properties: the same on every call and every
     * start, and needing no permission.
     */
    public static String getMyUUID() {
        String board = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT;
        return new UUID(board.hashCode(), String.valueOf(Build.FINGERPRINT).hashCode()).toString();
    }
}
