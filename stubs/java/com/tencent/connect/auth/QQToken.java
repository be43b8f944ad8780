// Stand-in for the QQ SDK's QQToken (com.tencent.connect.auth): the app id a QQ client works for and the request waiting for QQ's answer.
package com.tencent.connect.auth;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.tauth.IUiListener;

public class QQToken {

    /** The package of the QQ app. */
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String mAppId;

    private int mPendingRequestCode;

    private IUiListener mPendingListener;

    public QQToken(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }

    public static boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setPending(int requestCode, IUiListener listener) {
        mPendingRequestCode = requestCode;
        mPendingListener = listener;
    }

    /**
     * The listener waiting for requestCode, removed; null when none waits for it.
     */
    public IUiListener takePending(int requestCode) {
        if (mPendingListener == null || requestCode != mPendingRequestCode) {
            return null;
        }
        IUiListener listener = mPendingListener;
        mPendingListener = null;
        return listener;
    }
}
