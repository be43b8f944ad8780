/*
 * Keeps the current user id and session id in process-wide static fields. The user counts as
 * logged in only when both are non-empty, so an empty or null value in either means logged out.
 */
package com.melronix.net.model;

import android.text.TextUtils;

public class UserInfo {

    public static String sUid = "";

    public static String sSid = "";

    public static String getUid() {
        return sUid;
    }

    public static void setUid(String uid) {
        UserInfo.sUid = uid;
    }


    public static String getSid() {
        return sSid;
    }

    public static void setSid(String sid) {
        UserInfo.sSid = sid;
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(UserInfo.sUid) && !TextUtils.isEmpty(UserInfo.sSid);
    }
}
