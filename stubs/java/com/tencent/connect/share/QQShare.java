// Stand-in for the QQ SDK's QQShare (com.tencent.connect.share): hands a share to the QQ app; with no QQ app it answers onError through the listener.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQShare {

    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
    public static final String SHARE_TO_QQ_APP_NAME = "appName";
    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";

    /** Request code of the share activity, answered through Tencent.onActivityResult. */
    public static final int REQUEST_QQ_SHARE = 10103;

    /** Error code given when no QQ app is installed. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final QQToken mToken;

    public QQShare(Context context, QQToken token) {
        mToken = token;
    }

    public void shareToQQ(Activity activity, android.os.Bundle params, IUiListener listener) {
        if (!QQToken.isQQInstalled(activity)) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "未安装手机QQ", null));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQToken.QQ_PACKAGE);
        intent.setType("text/plain");
        intent.putExtras(params);
        intent.putExtra("appid", mToken.getAppId());
        mToken.setPending(REQUEST_QQ_SHARE, listener);
        try {
            activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
        } catch (Exception e) {
            mToken.takePending(REQUEST_QQ_SHARE);
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "未安装手机QQ或安装的版本不支持", e.getMessage()));
        }
    }
}
