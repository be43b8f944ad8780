/*
 * Keeps the WebView cookie store in step with the user session. For each configured host it writes
 * a DES-encrypted uid/sid token cookie and a Base64 app-environment cookie. Syncing runs on init
 * if hosts were set earlier, on each setCookieHosts after init, on login and on the reset_cookies
 * event; the clear_cookies event wipes all cookies instead. init registers for user-info changes
 * and both events once, guarded by isInit. SessionInfo and AppInfo are refilled from the
 * application at each sync.
 */
package com.garvazo.utils.webtools;

import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.melronix.app.util.JLog;
import com.melronix.infos.IJfzUserInfoManager;
import com.selvavio.stringbean.JSONBean;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.context.AndroidPhoneInfo;
import com.ixmevio.eventflower.IEventCallBackerManager;
import com.ixmevio.objects.IObject;
import com.ixmevio.utils.AndroidEncryptUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class GxqCookieManager implements
        IObject,
        IJfzUserInfoManager.OnUserInfoChangedListener,
        IEventCallBackerManager.IEventCallBacker {

    /**
     * Event names, broadcast through sendSyncCookies, that onEventCallBack acts on.
     */
    public final static String ACTION_RESET_COOKIES = "reset_cookies";
    public final static String ACTION_CLEAR_COOKIES = "clear_cookies";

    /**
     * Null until setCookieHosts is called; while null, sysCookies writes no cookies but still
     * syncs.
     */
    private List<GxqCommonSyncAppData.CookieItem> mCookieHosts;
    private SessionInfo SessionInfo = new SessionInfo();
    private AppInfo AppInfo = new AppInfo();
    private boolean isInit = false;

    public GxqCookieManager(){
    }

    /**
     * Broadcasts the event with no message; cookies change only if a manager has registered for
     * that event in init.
     */
    public static void sendSyncCookies(String event){
        GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
        app.sendMessageToEventCallBacker(event,null);
    }

    @Override
    public void init() {
        // Repeated init calls do not register twice.
        if(!isInit){
            isInit = true;
            GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
            app.registOnUserInfoChangedListener(this);
            app.regiestEventCallBacker(ACTION_RESET_COOKIES,this);
            app.regiestEventCallBacker(ACTION_CLEAR_COOKIES,this);

            // 初始化之前已设置过cookie的host时，在这里执行一次cookie同步操作
            if(mCookieHosts != null){
                sysCookies();
            }
        }
    }

    /** 设置需要设置的urls host */
    public void setCookieHosts(GxqCommonSyncAppData.CookieItem hosts) {
        // Keeps a single host. After the first call the existing list is cleared in place, so a
        // list earlier handed to the other overload is emptied too.
        if (mCookieHosts == null ){
            mCookieHosts = new ArrayList<>(8);
        } else {
            mCookieHosts.clear();
        }
        mCookieHosts.add(hosts);
        if(isInit){
            sysCookies();
        }
    }

    /** 设置需要设置的urls host */
    public void setCookieHosts(List<GxqCommonSyncAppData.CookieItem> hosts) {
        // Stores the caller's list itself; null removes all hosts, so later syncs write no
        // cookies.
        mCookieHosts = hosts;
        if(isInit){
            sysCookies();
        }
    }

    private void sysCookies(){
        // The sync manager is created before writing and synced afterwards, so the written cookies
        // are flushed to storage.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(GxqApplication.getPackageApplication());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        if (mCookieHosts != null) {
            for (GxqCommonSyncAppData.CookieItem item : mCookieHosts) {
                // Each host gets both cookies, and the token is encrypted with that host's own key
                // and IV.
                cookieManager.setCookie(item.domain, SessionInfo.packDesInfo(item.getDesSecretKey(),item.getDesSceretIv()));
                cookieManager.setCookie(item.domain, AppInfo.packAesInfo());
            }
        }

        cookieSyncManager.sync();

        logCookies("sysCookies");
    }

    private void clearCookies() {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(GxqApplication.getPackageApplication());
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // 清理所有 cookie
        cookieManager.removeSessionCookie();
        // The host list is kept, so a later reset writes the cookies again.
        cookieManager.removeAllCookie();

        cookieSyncManager.sync();

        logCookies("clearCookies");
    }

    private void logCookies(String from) {
    }

    @Override
    public void recycle() {
        if(isInit){
            isInit = false;
            GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
            app.unregistOnUserInfoChangedListener(this);
        }
    }

    @Override
    public void onUserInfoChanged(int modifyType) {
    }

    @Override
    public void onUserLogin(boolean succeed) {
        // Syncs whatever the login outcome; the two-argument overload syncs only when login
        // succeeded.
        sysCookies();

        logCookies("onUserLogin");
    }

    @Override
    public void onUserLogout(boolean finish) {
        // Cookies are left in place on logout.
        logCookies("onUserLogout");
    }

    @Override
    public void onUserLogin(boolean success, Message msg) {
        if (success) {
            sysCookies();
        }
    }

    @Override
    public void onEventCallBack(String action, Message msg) {
        if (ACTION_RESET_COOKIES.equals(action)) {
            JLog.d("onEventCallBack: reset cookies");
            sysCookies();
        } else if (ACTION_CLEAR_COOKIES.equals(action)) {
            JLog.d("onEventCallBack: clear cookies");
            clearCookies();
        }
    }

    private static class SessionInfo extends JSONBean {

        @JSONBeanField(name = "sid")
        private String sessionId;
        @JSONBeanField(name = "uid")
        private String userId;

        public String packDesInfo(String secretKey,String secretIv){
            GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
            GxqUserInfo uInfo = app.getUserInfo();
            // sid and uid are read at every call, so a sync after login carries the new session.
            sessionId = uInfo.getSid();
            userId = uInfo.getUid();

            StringBuffer sb = new StringBuffer();
            sb.append("gxq_auth_token=");
            if (TextUtils.isEmpty(sessionId)) {
                sessionId = "";
            }
            if (TextUtils.isEmpty(userId)) {
                userId = "";
            }
            JLog.d("SessionInfo uid = " + userId);
            try {
                // Packs this bean's sid and uid fields, DES-CBC encrypts them, Base64-encodes
                // without line breaks, URL-encodes the result and appends it after
                // gxq_auth_token=.
                sb.append(URLEncoder.encode(AndroidEncryptUtil.encryptDESCBC(this.packString(), secretKey, secretIv, Base64.NO_WRAP), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
                // 加密失败时也要带上这两个属性（值为空）
                sb.append("sid=\"\",uid=\"\"");
            }
            return sb.toString();
        }
    }

    private static class AppInfo extends JSONBean {
        @JSONBeanField(name="platform")
        private String platform = "2";
        @JSONBeanField(name="version")
        private String version;
        @JSONBeanField(name="c_identify")
        private String c_identify;
        @JSONBeanField(name="c_channelId")
        private String channelId = "";

        public String packAesInfo(){
            GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
            AndroidPhoneInfo info = application.getGxqEnvironment().getPhoneInfo();
            channelId = application.getGxqEnvironment().getChannelId();
            this.version = info.getApkVersion();
            this.c_identify = info.getDeviceId();
            String aesInfo;
            try {
                // The packed fields are trimmed, Base64-encoded without line breaks and
                // URL-encoded; no cipher is applied here.
                aesInfo = "gxq_app_env="+ URLEncoder.encode(Base64.encodeToString(packString().trim().getBytes(),Base64.NO_WRAP), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the cookie is still set, with a quoted empty value.
                aesInfo = "gxq_app_env=\"\"";
            }
            return aesInfo;
        }
    }
}
