/*
 * Base for the signed requests here: it builds the URL, the common parameters and the signature,
 * and unpacks the server's reply envelope. A subclass's setParams calls resetParams, adds its own
 * fields (often through addUserInfo), and ends with createMd5. createMd5 appends device, channel,
 * user, nonce and client-id fields, then a sign over all of them. onParserData reads the envelope:
 * it updates the shared nonce clock and the session sid, copies a cache expiry if one is present,
 * and then either hands res to the parent parser or fills mErrBean. onDealingFailed reacts to
 * session or client-id error codes held in mErrBean.
 */
package com.garvazo.utils.requestparam;

import android.text.TextUtils;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.viewhelpers.GxqToastViewHelper;
import com.melronix.app.util.JLog;
import com.melronix.utils.FormatUtil;
import com.selvavio.http.StringBeanHttpRequestParam;
import com.selvavio.stringbean.IStringBean;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.context.AndroidPhoneInfo;
import com.ixmevio.utils.AndroidUtils;
import com.ixmevio.utils.JavaUtils;
import com.tencent.stat.StatConfig;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Doc 基类
 */
public class GxqBaseRequestParam<T extends IStringBean> extends StringBeanHttpRequestParam<T> {
    public static final String GXQ_PLATFORM = "platform";
    public static final String GXQ_PLATFORM_VALUE = "2";
    public static final String GXQ_VERSION_ID = "version";
    public static final String GXQ_C_SYS_VERSION = "c_systemVersion";
    public static final String GXQ_C_IP = "c_ip";
    public static final String GXQ_C_MAC_ADDRESS = "c_macAddress";
    public static final String GXQ_C_MODEL = "c_model";
    public static final String GXQ_C_NETWORKTYPE = "c_networkType";
    public static final String GXQ_C_PHONE = "c_phone";
    public static final String GXQ_C_CHANNEL_ID = "c_channelId";
    public static final String GXQ_C_USER_INFO = "c_userInfo";
    public static final String GXQ_C_IDENTITY = "c_identify";
    public static final String GXQ_C_ANDROID_ID = "c_androidId";
    public static final String GXQ_C_IMEI = "c_imei";

    public static final String GXQ_SIGN = "sign";

    public static final String USER_SID = "sid";

    public static final String USER_UID = "uid";
    public static final String GXQ_CLIENT_ID = "cid";

    private static final String RET = "ret";
    private static final String RES = "res";
    private static final String SID = "sid";
    private static final String TRUE = "true";
    private static final String NONCE = "nonce";

    /**
     * Static and shared by all request instances, so a nonce learned from any reply affects every
     * later request of any type.
     */
    private static Nonce All_Nonce = new Nonce();

    /**
     * Stores the offset in seconds between the server clock and the local clock, not an absolute
     * nonce.
     */
    private static class Nonce {
        private long currentNonce;

        public long getNonce() {
            // Example: the server sent 1000 when the local clock read 990, so the offset is 10.
            // When the local clock later reads 995, this returns 1005, following server time
            // without another reply.
            return currentNonce + System.currentTimeMillis() / 1000;
        }

        public void setNonce(String nonce) {
            long n = FormatUtil.getString2Long(nonce);
            long now = System.currentTimeMillis() / 1000;
            // Stores the server value minus the local seconds, so right after a reply getNonce
            // returns exactly the value the server sent.
            currentNonce = n - now;
        }
    }

    public static long getCurrentNonce() {
        return All_Nonce.getNonce();
    }

    /**
     * Set only by setParamGeneral; while it is null, createMd5 reads device and user data from the
     * application instead.
     */
    private GeneralInfo mGeneralInfo;

    private static final String getSignatureKey() {
        return "YOUR_SIGNATURE_KEY";
    }

    public static String signatureParams(List<NameValuePair> params) {
        return signatureParamsList(params);
    }

    /**
     * Copies the map into name/value pairs so both overloads end in the same sorted signing.
     */
    public static String signatureParams(Map<String, String> params) {
        List<NameValuePair> pairs = new LinkedList<NameValuePair>();
        Iterator<String> keys = params.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            pairs.add(new BasicNameValuePair(key, params.get(key)));
        }
        return signatureParams(pairs);
    }

    /**
     * Sorts the given list in place by name with String.compareTo, so pairs b=2, a=1 are signed in
     * the order a, b. Collections.sort is stable, so equal names keep their order. The joined text
     * gets the signature key appended and is hashed with MD5 twice, the outer hash taken over the
     * first hash's string.
     */
    private static String signatureParamsList(List<NameValuePair> params) {
        Collections.sort(params, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair lhs, NameValuePair rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });
        String text = JavaUtils.createUrlGetParams(params);
        text += getSignatureKey();
        text = JavaUtils.getStringMD5(JavaUtils.getStringMD5(text));
        return text;
    }

    private String tagUrl;

    /**
     * Comes from mErrBean, which holds code 0 and an empty message until a failed reply or a parse
     * error fills it.
     */
    public String getErrorMsg() {
        return mErrBean.errorMsg;
    }

    public int getErrorCode() {
        return mErrBean.errorCode;
    }

    /**
     * Overrides the application-derived values that createMd5 uses; all four apply from the next
     * createMd5 on and stay for later calls.
     */
    public void setParamGeneral(AndroidPhoneInfo phoneInfo, String clientId,
                                String channelID, String uid) {
        if (mGeneralInfo == null)
            mGeneralInfo = new GeneralInfo();
        mGeneralInfo.info = phoneInfo;
        mGeneralInfo.clientId = clientId;
        mGeneralInfo.channelID = channelID;
        mGeneralInfo.uid = uid;
    }

    /**
     * A request with the common parameters alone.
     */
    public void setParams() {
        // The parameter-less variant sends only the common fields and the signature.
        resetParams();
        createMd5();
    }

    @Override
    protected String onGetRequestUrl() {
        // The action path comes from the class's HttpRequestParamTag and is looked up once. The
        // root URL is read on every call, so a change of environment applies to the next request.
        if (tagUrl == null) {
            tagUrl = this.getRequestUrlFromTag();
        }
        GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication
                .getPackageApplication();
        return application.getGxqEnvironment().getRootUrl() + tagUrl;
    }

    /**
     * Must be the last step of setParams: the sign covers only the parameters present when it
     * runs, so anything added afterwards goes unsigned. A client id is always asked for here.
     */
    public void createMd5() {
        if (mGeneralInfo == null) {
            createMd5(true);
        } else {
            createMd5(true, mGeneralInfo.info, mGeneralInfo.clientId,
                    mGeneralInfo.channelID, mGeneralInfo.uid);
        }
    }

    /**
     * Adds the same fields in the same order as createMd5(boolean), but the device, channel, user
     * and client-id values come from the arguments.
     */
    protected void createMd5(boolean clientID, AndroidPhoneInfo phoneInfo,
                             String cid, String channelId, String userId) {
        addParam(GXQ_PLATFORM, GXQ_PLATFORM_VALUE);
        addParam(GXQ_VERSION_ID, phoneInfo.getApkVersion());
        addParam(GXQ_C_SYS_VERSION, phoneInfo.getOSVersion());
        addParam(GXQ_C_IP, phoneInfo.getlocalip());
        addParam(GXQ_C_MODEL, phoneInfo.getPhoneModel());
        addParam(GXQ_C_NETWORKTYPE, phoneInfo.getNetworkType());
        addParam(GXQ_C_IDENTITY, phoneInfo.getDeviceId());
        addParam(GXQ_C_PHONE, phoneInfo.getPhoneNum());
        addParam(GXQ_C_CHANNEL_ID, channelId);
        addParam(GXQ_C_USER_INFO, userId);
        addParam(GXQ_C_ANDROID_ID, phoneInfo.getAndroidID());
        addParam(GXQ_C_IMEI, phoneInfo.getIMEI());
        addParam(GXQ_C_MAC_ADDRESS, phoneInfo.getMac());
        addParam(NONCE, All_Nonce.getNonce());
        addParam(GXQ_APP_QMID, getStatConfigMid());

        // With no client id, the request is signed and sent without cid, and the application's
        // requestClientId is called.
        if (clientID) {
            if (!TextUtils.isEmpty(cid)) {
                addParam(GXQ_CLIENT_ID, cid);
            } else {
                GxqApplication app = (GxqApplication) GxqApplication
                        .getPackageApplication();
                app.requestClientId();
            }
        }

        // Signs once all common fields are in, then adds sign itself, which is therefore not part
        // of its own input.
        String sign = signatureParams(this.getParams());
        addParam(GXQ_SIGN, sign);
    }


    /**
     * Reads uid and sid at call time from the application's user info.
     */
    protected void addUserInfo() {
        GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication
                .getPackageApplication();
        addParam(USER_UID, application.getUserInfo().getUid());
        addParam(USER_SID, application.getUserInfo().getSid());
    }

    protected void createMd5(boolean clientID) {
        GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication
                .getPackageApplication();
        AndroidPhoneInfo phoneInfo = application.getGxqEnvironment()
                .getPhoneInfo();
        addParam(GXQ_PLATFORM, GXQ_PLATFORM_VALUE);
        addParam(GXQ_VERSION_ID, phoneInfo.getApkVersion());
        addParam(GXQ_C_SYS_VERSION, phoneInfo.getOSVersion());
        addParam(GXQ_C_IP, phoneInfo.getlocalip());
        addParam(GXQ_C_MODEL, phoneInfo.getPhoneModel());
        addParam(GXQ_C_NETWORKTYPE, phoneInfo.getNetworkType());
        addParam(GXQ_C_IDENTITY, phoneInfo.getDeviceId());
        addParam(GXQ_C_PHONE, phoneInfo.getPhoneNum());
        // Channel and uid come from the live environment and user info here, unlike the overload
        // that takes them as arguments.
        String channelId = application.getGxqEnvironment().getChannelId();
        addParam(GXQ_C_CHANNEL_ID, channelId);
        String userId = application.getUserInfo().getUid();
        addParam(GXQ_C_USER_INFO, userId);
        addParam(GXQ_C_ANDROID_ID, phoneInfo.getAndroidID());
        addParam(GXQ_C_IMEI, phoneInfo.getIMEI());
        addParam(GXQ_C_MAC_ADDRESS, phoneInfo.getMac());
        addParam(NONCE, All_Nonce.getNonce());
        addParam(GXQ_APP_QMID, getStatConfigMid());
        // Here the client id is taken from the user info only when hasClientId reports one.
        if (clientID) {
            if (application.getUserInfo().hasClientId()) {
                addParam(GXQ_CLIENT_ID, application.getUserInfo()
                        .getClientId());
            } else {
                application.requestClientId();
            }
        }

        String sign = signatureParams(this.getParams());
        addParam(GXQ_SIGN, sign);
    }

    public static final String GXQ_APP_QMID = "app_qmid";

    /**
     * Any exception from the statistics library yields an empty mid, so signing still goes ahead.
     */
    private String getStatConfigMid() {
        String mid = "";
        try {
            mid = StatConfig.getMid(GxqBaseApplication.getPackageApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mid;
    }

    @Override
    public void initHttpsConnection(Object con) {
    }

    /**
     * 客户端 Cid 验证失败
     */
    private static final int USER_CID_FAILED = 2101;

    /**
     * 用户登录验证失败
     */
    private static final int USER_SESSION_FAILED = 3005;

    /**
     * With alertToast true, it uses the server's message when an error code is set and the generic
     * network message when the code is 0, and posts it as a failure toast event.
     */
    private void showErrorLog(boolean alertToast) {
        if (alertToast) {
            GxqApplication app = (GxqApplication) GxqApplication
                    .getPackageApplication();
            GxqToastViewHelper.GxqToastDialogParam p = null;
            if (getErrorCode() != 0) {
                p = new GxqToastViewHelper.GxqToastDialogParam(getErrorMsg());
            } else {
                p = new GxqToastViewHelper.GxqToastDialogParam("网络不给力");
            }
            p.setToastType(GxqToastViewHelper.GxqToastDialogParam.TOAST_TYPE_FIALED);
            app.doEvent(GxqEventNormalModel.EVENT_TOAST, p);
        }
    }

    /**
     * A session failure (3005) logs the user out if logged in, fires
     * GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT and returns the parent's result. Every other
     * failure returns true. A client-id failure (2101) first calls requestClientId.
     */
    @Override
    public boolean onDealingFailed(int statuscode, String errorMessage) {

        boolean result = true;
        if (mErrBean.errorCode == USER_SESSION_FAILED) {
            GxqApplication app = (GxqApplication) GxqApplication
                    .getPackageApplication();
            if (app.getUserInfo().isLogin()) {
                app.userLogout();
            }
            app.doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT);
            result = super.onDealingFailed(statuscode, errorMessage);
        } else {
            // 只在用户Cid验证失败的时候
            if (mErrBean.errorCode == USER_CID_FAILED) {
                GxqApplication app = (GxqApplication) GxqApplication
                        .getPackageApplication();
                app.requestClientId();
            }
            if (!super.onDealingFailed(statuscode, errorMessage)) {
                showErrorLog(false);
            }
        }
        return result;
    }

    @Override
    public boolean onParserData(T obj, String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);

            // Runs before the ret check, so even a failed reply resets the nonce offset.
            All_Nonce.setNonce(jsonObj.optString(NONCE));

            String sid = jsonObj.optString(SID);
            // A non-empty sid in any reply, failed or not, replaces the stored session id.
            if (sid != null && (!TextUtils.isEmpty(sid))) {
                GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication
                        .getPackageApplication();
                app.getUserInfo().setSid(sid);
            }
            try {
                // Matches the substring anywhere in the raw text. The cache object's expireTime,
                // in seconds, is written as milliseconds into a field of that name declared on the
                // result bean's own class, so 300 becomes 300000. Any failure, such as the class
                // lacking that field, is only logged and parsing continues.
                if (json.contains("cache")) {
                    Field expireTime = obj.getClass().getDeclaredField(
                            "expireTime");
                    expireTime.setAccessible(true);
                    JSONObject jsonObject = new JSONObject(jsonObj
                            .optString("cache"));
                    long time = jsonObject.getLong("expireTime");
                    expireTime.setLong(obj, 1000 * time);
                }
            } catch (Exception e) {
                JLog.e(e.getLocalizedMessage());
            }

            String retValue = jsonObj.optString(RET);
            // Only the exact string "true" counts as success.
            if (TRUE.equals(retValue)) {
                String res = jsonObj.optString(RES, null);
                // The null default tells an absent res apart from an empty one; an absent res is
                // reported with code 0 and the empty-data message.
                if (res == null) {
                    mErrBean.errorCode = 0;
                    mErrBean.errorMsg = "数据为空";
                    return false;
                }
                // A top-level array is wrapped so the parent receives an object; the array's text
                // is put under the key "array" as a string value, not as a parsed array.
                if (res.startsWith("[")) {
                    JSONObject obj2 = new JSONObject();
                    obj2.put("array", res);
                    return super.onParserData(obj, obj2.toString());
                }
                return super.onParserData(obj, res);
            } else {
                // On a failed reply, res is read into mErrBean's errCode and errMsg; false is
                // returned whether or not that parse works.
                if (mErrBean.parserString(jsonObj.optString(RES))) {
                    AndroidUtils.ERROR("error:", "errorCode:", mErrBean.errorCode,
                            " errMsg:", mErrBean.errorMsg);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON leaves code 0, which showErrorLog treats as a network problem.
            mErrBean.errorCode = 0;
            mErrBean.errorMsg = e.getMessage();
        }
        return false;
    }

    private class GeneralInfo {
        AndroidPhoneInfo info;
        String clientId;
        String channelID;
        String uid;

    }

    /**
     * Defaults of 0 and an empty string mean no error until a reply fills them; getErrorCode and
     * onDealingFailed read errorCode from here.
     */
    private class ErrBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "errMsg")
        private String errorMsg = "";

        @JSONBeanField(name = "errCode")
        private Integer errorCode = 0;
    }

    private GxqBaseRequestParam<T>.ErrBean mErrBean = new ErrBean();
}
