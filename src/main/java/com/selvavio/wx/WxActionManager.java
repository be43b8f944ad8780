/*
 * Keeps a static WeChat app ID, sends WeChat login requests, and routes WeChat's replies from an
 * activity that was started with WeChat's result intent. Login replies go to the application's
 * event callbacks under WX_AUTH_ACTION, and every other reply goes to the share handler. setAppId
 * has to run first, because each API instance made here is created and registered with the current
 * app ID.
 */
package com.selvavio.wx;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.melronix.context.JfzApplication;
import com.selvavio.shares.android.TxWeChatShare;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxActionManager {

    public static String WX_AUTH_ACTION = "wx_auth_action";
    /**
     * Empty until setAppId is called.
     */
    private static String APP_ID = "";

    public static String getAppId() {
        return APP_ID;
    }

    /**
     * A null activity is ignored; otherwise the activity is finished once handleIntent returns,
     * unless it is already finishing.
     */
    public static void handleWxIntent(final Activity act) {
        if (act != null) {
            IWXAPI api = WXAPIFactory.createWXAPI(act, getAppId(), false);
            api.registerApp(getAppId());
            api.handleIntent(act.getIntent(), new IWXAPIEventHandler() {

                @Override
                public void onResp(BaseResp resp) {
                    WxActionManager.dispatch(act, resp);
                }

                @Override
                public void onReq(BaseReq resq) {

                }
            });
            if (!act.isFinishing()) {
                act.finish();
            }
        }
    }

    private static void dispatch(Activity act, BaseResp resp) {
        if (resp != null && act != null) {
            switch (resp.getType()) {
            // A login reply is wrapped in a Message and sent under WX_AUTH_ACTION; if there is no
            // application instance, the reply is dropped.
            case ConstantsAPI.COMMAND_SENDAUTH:
                JfzApplication application = (JfzApplication) JfzApplication.getPackageApplication();
                if (application != null) {
                    Message msg = Message.obtain();
                    msg.obj = resp;
                    application.sendMessageToEventCallBacker(WX_AUTH_ACTION, msg);
                }
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                TxWeChatShare.handleWxShare(act, resp);
                break;
            // Share replies and any other reply type reach the same share handler.
            default:
                TxWeChatShare.handleWxShare(act, resp);
                break;
            }
        }
    }

    public static void requestAuth(Context ctx, String scope, String state) {
        // Unlike handleWxIntent, signature checking is turned on here.
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, getAppId(), true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(ctx, "没有安装微信", Toast.LENGTH_SHORT).show();
        } else {
            api.registerApp(getAppId());
            final SendAuth.Req req = new SendAuth.Req();
            // A null or empty scope falls back to snsapi_userinfo.
            if (TextUtils.isEmpty(scope)) {
                req.scope = "snsapi_userinfo";
            } else {
                req.scope = scope;
            }
            // 透传数据，第三方通过微信返回的时候知道那个事件的实例发起的请求
            if (TextUtils.isEmpty(state)) {
                // A caller passing null or an empty state gets the app's own package name back as
                // the state.
                req.state = ctx.getPackageName();
            } else {
                req.state = state;
            }
            
            api.sendReq(req);

        }
    }

    /**
     * The new ID only affects API instances created after this call.
     */
    public static void setAppId(String appId) {
        APP_ID = appId;
    }

}
