// Stand-in for the QQ SDK's Tencent client (com.tencent.tauth): QQ group links and share results; with no QQ app installed it answers as a missing QQ.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private final QQToken mToken;

    private Tencent(String appId) {
        mToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return mToken;
    }

    /**
     * Opens QQ's page for joining the group of key; false when no QQ app is there to open it.
     */
    public boolean joinQQGroup(Activity activity, String key) {
        if (!QQToken.isQQInstalled(activity)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Hands QQ's answer to the listener of the request that started it; false when none waits.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        IUiListener listener = mToken.takePending(requestCode);
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data != null ? data.getExtras() : null);
        } else {
            listener.onCancel();
        }
        return true;
    }
}
