/*
 * Gives GxqJockeyTools the WebView, the main-thread handler and the view helper. It also loads
 * pages by POSTing a form body built from device details, channel ids and an encrypted user token.
 * stocksClearHistory can post to a URL before it clears the WebView's back history. ParamCreater
 * joins name=value pairs with '&'; start must run before addParam or end, because start creates
 * the builder.
 */
package com.garvazo.utils.webtools;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.GxqConstantUtils;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.ixmevio.context.AndroidPhoneInfo;
import com.ixmevio.utils.AndroidEncryptUtil;

import java.net.URLEncoder;

public class GxqBaseJockeyToolAdapter implements GxqJockeyTools.JockeyToolAdapter {

    private AbsGxqViewHelper mVh;
    private GxqApplication mApp;
    private WebView mWebView;

    public GxqBaseJockeyToolAdapter(GxqApplication app, AbsGxqViewHelper vh, WebView wv) {
        mApp = app;
        mVh = vh;
        mWebView = wv;
    }

    @Override
    public void stocksClearHistory(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Posts with empty params, so the body's url field is empty.
            stocksPostUrl(url, "");
        }

        // History is cleared even when no URL is given.
        mWebView.clearHistory();
    }

    @Override
    public void stocksPostUrl(String sessionUrl, String paramsUrl) {
        // An empty session URL sends nothing.
        if (!TextUtils.isEmpty(sessionUrl)) {
            ParamCreater creater = new ParamCreater();
            creater.start("url", paramsUrl);
            creater.addParam("platform", "2");
            GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
            AndroidPhoneInfo info = application.getGxqEnvironment().getPhoneInfo();
            creater.addParam("c_systemVersion", info.getOSVersion());
            creater.addParam("c_ip", info.getlocalip());
            creater.addParam("c_model", info.getPhoneModel());
            creater.addParam("c_networkType", info.getNetworkType());
            creater.addParam("c_identify", info.getDeviceId());
            creater.addParam("c_phone", info.getPhoneNum());
            String channelId = application.getGxqEnvironment().getChannelId();
            creater.addParam("c_channelId", channelId);
            creater.addParam("c_androidId",info.getAndroidID());
            creater.addParam("c_imei",info.getIMEI());
            creater.addParam("c_macAddress",info.getMac());

            // This second body, uid=...&sid=..., is DES-CBC encrypted with the client key and IV,
            // Base64-encoded without line breaks and URL-encoded, and then becomes the single
            // param field of the outer body.
            ParamCreater param = new ParamCreater();
            GxqApplication app = (GxqApplication)GxqApplication.getPackageApplication();
            GxqUserInfo uinfo = app.getUserInfo();
            param.start("uid", uinfo.getUid());
            param.addParam("sid", uinfo.getSid());
            String sParam = "";
            try {
                // If anything here throws, sParam stays empty and the body carries param= with no
                // value.
                sParam = URLEncoder.encode(AndroidEncryptUtil.encryptDESCBC(param.end(), GxqConstantUtils.getClientIdKey(),
                        GxqConstantUtils.getClientIdIv(), Base64.NO_WRAP), "UTF-8");
            } catch (Exception e) {
            }
            creater.addParam("param", sParam);

            // The channel id is sent twice, as c_channelId and as channelId.
            creater.addParam("channelId", app.getGxqEnvironment().getChannelId());
            // getBytes() uses the platform default charset.
            mWebView.postUrl(sessionUrl, creater.end().getBytes());
        }
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public Handler getMainHandler() {
        return mApp.getMainThreadHandler();
    }

    @Override
    public AbsGxqViewHelper getViewHelper() {
        return mVh;
    }

    private class ParamCreater {

        private StringBuilder iBuilder;

        /**
         * Replaces the builder, so a reused ParamCreater starts a fresh body.
         */
        void start(String name, String value) {
            iBuilder = new StringBuilder();
            addLine(name, value);
        }

        /**
         * String.valueOf writes a null value as the text null, and '%' itself is left as it is.
         */
        void addLine(String name, String value) {
            iBuilder.append(name);
            iBuilder.append("=");
            // '&', '=' and '?' in a value are escaped so that they cannot split the form body.
            iBuilder.append(String.valueOf(value).replace("&", "%26").replace("=", "%3D").replace("?", "%3F"));
        }

        void addParam(String name, String value) {
            iBuilder.append("&");
            addLine(name, value);
        }

        String end() {
            return iBuilder.toString();
        }
    }
}
