/*
 * Base for passport requests. It builds the passport URL, adds device parameters and a two-round
 * MD5 signature, sets the TLS trust for HTTPS connections, and unwraps the ret/res/data reply
 * envelope. Subclasses call resetParams, addParam and, when needed, addUserInfo, then
 * createPassPortSign as the last step. onParserData keeps state that all requests share: the sid
 * in the application's user info and the server clock offset in the static Nonce. It also fills
 * ErrBean on failure, which onDealingFailed then reads to log the user out when the session has
 * expired.
 */
package com.garvazo.utils.requestparam.passport;

import android.text.TextUtils;
import android.util.Log;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.utils.FormatUtil;
import com.selvavio.http.StringBeanHttpRequestParam;
import com.selvavio.stringbean.IStringBean;
import com.selvavio.stringbean.JSONBean;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.context.AndroidPhoneInfo;
import com.ixmevio.utils.JavaUtils;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * passport 基类
 * <br>
 * @param <T>
 */
public class PBaseRequestParam<T extends IStringBean>extends StringBeanHttpRequestParam<T> {

    /**
     * Envelope keys: ret is compared with the string "true", res holds a JSON object whose data
     * field is the payload, and sid and nonce sit at the top level beside them.
     */
    private static final String RET = "ret";//返回状态
    private static final String TRUE = "true";//状态返回成功值
    private static final String RES = "res";//返回本体
    private static final String DATA = "data";//返回数据体
    private static final String SID = "sid";//sessionID
    private static final String NONCE = "nonce";//时间戳
    protected static final String J_SIGN = "sign";
    /**会话失效时服务器返回的结果代码*/
    private static final int USER_SESSION_FAILED = 101007;
    private static final int NONCE_TIME_FAILED = 100014;
    private static final int OVER_SESSION_DOBACK = 300014;


    //passport参数类型定义
    public static final String PASS_PORT_PLAT = "c_platform";
    public static final String PASS_PORT_VERSION = "c_version";
    public static final String PASS_PORT_SYSVER = "c_sysVer";
    public static final String PASS_PORT_MODEL = "c_mmodel";
    public static final String PASS_PORT_IDENTITY = "c_identity";
    public static final String PASS_PORT_NETWORK = "c_network";
    public static final String PASS_PORT_BUSINESS = "c_business";
    public static final String PASS_PORT_CHANNEL = "c_channel";

    public static final String GXQ_PLATFORM_VALUE = "2";//当前平台
    public static final String GXQ_BUSINESS_VALUE = "2";//当前业务


    public boolean isForView = false;

    /**
     * 生成签名
     * */
    public static String createSignatureParams(String url, int mRequestType, List<NameValuePair> paramsList){
        // The list is sorted in place by the signing step, so callers see their list reordered.
        return createSignatureParamsList(url, mRequestType, paramsList);
    }

    /**
     * 将参数map转为列表后生成签名
     * */
    public static String createSignatureParams(String url, int mRequestType, Map<String, String> params){
        // Map entries are copied into a list so they can be sorted by name. The map's own order
        // has no effect on the result.
        List<NameValuePair> mList = new LinkedList<NameValuePair>();
        for (String key : params.keySet()) {
            mList.add(new BasicNameValuePair(key, params.get(key)));
        }
        return  createSignatureParams(url, mRequestType, mList);
    }

    /**
     * Signature: sort the parameters by name, build "url&get&params" or "url&post&params",
     * lowercase it, append "&" and the passport key, MD5 that, append "&" and the key again, then
     * MD5 once more. For requestType 18 (0x12), 18&0x10 is 16 and 18&2 is 2, giving an https URL
     * with "&post&". For 17, the URL is https and the method part is "&get&".
     */
    private static String createSignatureParamsList(String url, int mRequestType, List<NameValuePair> paramsList){
        //参数按名称排序
        Collections.sort(paramsList, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair lhs, NameValuePair rhs) {
                // String.compareTo is case-sensitive, so uppercase names sort before lowercase
                // ones, even though the joined text is lowercased afterwards.
                return lhs.getName().compareTo(rhs.getName());
            }
        });

        //https 请求签名时使用 https 地址
        if ((mRequestType & 0x10) == 16) {
            // Only the first "http:" is replaced, and a URL that already starts with https is left
            // as it is.
            url = url.replaceFirst("http:", "https:");
        }
        StringBuilder full = new StringBuilder();
        full.append(url);
        if ((mRequestType & 2) == 2) {
            full.append("&post&");
        }else{
            full.append("&get&");
        }
        full.append(JavaUtils.createUrlGetParams(paramsList));
        GxqBaseApplication mApplication = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        // Only the URL, method and parameters are lowercased. The key is appended afterwards and
        // keeps its case.
        String signData = new StringBuilder().append(full.toString().toLowerCase()).append("&").append(mApplication.getGxqEnvironment().getPassPortKey()).toString();
        String md5Keys = new StringBuilder().append(JavaUtils.getStringMD5(signData)).append("&").append(mApplication.getGxqEnvironment().getPassPortKey()).toString();
        return JavaUtils.getStringMD5(md5Keys);
    }

    /**
     * 服务器返回的错误信息
     * */
    public String getErrorMsg(){
        // Until a failed reply has been parsed, this returns ErrBean's default message, and
        // getErrorCode returns 0.
        return mErrBean.errorMsg;
    }
    /**
     * 服务器返回的错误码
     * */
    public int getErrorCode(){
        return mErrBean.errorCode;
    }

    /**
     * 添加uid,sid参数
     **/
    protected void addUserInfo(){
    	// The sid sent here is whatever onParserData last stored from a reply that carried a
    	// non-empty sid.
    	GxqBaseApplication mApplication = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        addParam("uid", mApplication.getUserInfo().getUid());
        addParam("sid", mApplication.getUserInfo().getSid());
    }

    /**错误信息*/
    private PBaseRequestParam<T>.ErrBean mErrBean = new ErrBean();

    /**每次需要自己创建tagUrl指定访问接口*/
    private String tagUrl;

    /**
     * passport 地址加上接口路径
     * */
    @Override
    protected String onGetRequestUrl() {
        // The interface path is read from the annotation once and then cached in tagUrl.
        if (tagUrl == null) {
        	tagUrl = getRequestUrlFromTag();
        }
        GxqBaseApplication mApplication = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        return mApplication.getGxqEnvironment().getPassPortUrl() + tagUrl;
    }

    /**
     * 添加公共参数并生成签名
     * */
    public void createPassPortSign() {
    	// The signature covers only the parameters present when this runs. Anything added later is
    	// sent unsigned. The sign value is added after it is computed, so it is not part of its
    	// own input.
    	GxqBaseApplication mApplication = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        AndroidPhoneInfo mPhoneInfo = mApplication.getGxqEnvironment().getPhoneInfo();
        addParam(PASS_PORT_PLAT, GXQ_PLATFORM_VALUE);
        addParam(PASS_PORT_VERSION, mPhoneInfo.getApkVersion());
        addParam(PASS_PORT_SYSVER, mPhoneInfo.getOSVersion());
        addParam(PASS_PORT_MODEL, mPhoneInfo.getPhoneModel());
        addParam(PASS_PORT_IDENTITY, mPhoneInfo.getDeviceId());
        addParam(PASS_PORT_NETWORK, mPhoneInfo.getNetworkType());
        addParam(PASS_PORT_BUSINESS, GXQ_BUSINESS_VALUE);
        addParam(PASS_PORT_CHANNEL, mApplication.getGxqEnvironment().getChannelId());
        addParam(J_SIGN, createSignatureParams(getRequestUrl(), getRequestType(), getParams()));

    }

    /** 通过访问的返回的nonce时间戳来获得当前的时间戳 */
    public long getNoceTime(){
        // Returns local seconds plus the stored server offset, an estimate of the server's current
        // time.
        return All_Nonce.getNonce();
    }

    /** 会话失效时退出登录，其他错误交给父类处理 */
    @Override
    public boolean onDealingFailed(int errorCode, String errorMsg) {
        // The check reads mErrBean.errorCode as set by onParserData, not the errorCode argument.
        // Both branches return true.
        if (mErrBean.errorCode == USER_SESSION_FAILED ) {
        	//超时后的处理
        	GxqBaseApplication mApplication = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
    		mApplication.userLogout();
    		mApplication.doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT);
        } else {
            super.onDealingFailed(errorCode, errorMsg);
        }
        return true;
    }
    
    /**
     * Holds the difference between the server's nonce seconds and the local clock. For example, a
     * server nonce of 1000 received at local second 990 stores 10. At local second 995, getNonce
     * then returns 1005.
     */
    private static class Nonce{
        private long currentNonce;
        public long getNonce(){
            return currentNonce + System.currentTimeMillis() / 1000;
        }
        public void setNonce(String strNonce){
        	try {
        		// A nonce that cannot be parsed is ignored and the previous offset stays, which
        		// starts at 0.
        		long nonce = FormatUtil.getString2Long(strNonce);
                long cTime = System.currentTimeMillis() / 1000;
                currentNonce = nonce - cTime;//记录服务器时间与本地时间的差值
			} catch (Exception e) {
				
			}
        }
    }
    /**
     * Static, so every passport request shares one clock offset.
     */
    private static Nonce All_Nonce = new Nonce();

    /**
     * 错误信息
     */
    private class ErrBean extends JSONBean {
        /**
         * These defaults stay until a reply's res parses: code 0 and the built-in message.
         */
        @JSONBeanField(name = "errorMsg")
        private String errorMsg = "网络君出差掉线了";
        @JSONBeanField(name = "errorCode")
        private Integer errorCode = 0;
    }


    //非正式环境使用：系统默认的主机名检查
    private class MyHostnameVerifier implements HostnameVerifier{

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Delegates straight to the platform's default hostname check.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
    //信任所有证书，已不使用
    private class MyTrustManager implements X509TrustManager{
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

    }
    /**
     * Static and shared by all instances. In the online environment it is built once and then
     * reused.
     */
    private static SSLContext sslContext = null;
    /** HTTPS 添加证书信任链 需要在 assets目录 放证书cer */
    @Override
    public void initHttpsConnection(Object connection) {
        // Only HTTPS connections get a socket factory. Other connection objects pass through
        // unchanged.
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection mConnection = (HttpsURLConnection) connection;
            SSLContext mSSLContext = getSSLContext(mConnection);
            mConnection.setSSLSocketFactory(mSSLContext.getSocketFactory());
        }
    }

    /**
     * 正式环境使用 assets 中的证书，其他环境使用系统默认信任的证书
     * */
    private SSLContext getSSLContext(HttpsURLConnection connection){
    	GxqBaseApplication mApplication = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        // When not online, each call builds a fresh TLS context. init with null managers uses the
        // platform's default key and trust managers, and the result replaces the static field.
        if (!mApplication.getGxqEnvironment().isOnline()) {
            connection.setHostnameVerifier(new MyHostnameVerifier());
            try {
                sslContext = SSLContext.getInstance("TLS");
            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
            }
            try {
                sslContext.init(null, null, new SecureRandom());//系统默认信任的证书
            } catch (KeyManagementException e2) {
                e2.printStackTrace();
            }
            return sslContext;
        }
        // Online, the context is built from assets/server.cer and trusts only that certificate. If
        // any step throws, the trace is printed, sslContext stays null and the next call tries
        // again.
        if (sslContext == null) {
            InputStream ca = null;
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                ca = GxqBaseApplication.getPackageApplication().getAssets().open("server.cer");
                Certificate ca2 = cf.generateCertificate(ca);
                String keyStoreType = KeyStore.getDefaultType();
                KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                // A KeyStore has to be loaded before entries can be set. Loading with null creates
                // an empty in-memory store.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca2);

                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                tmf.init(keyStore);

                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, tmf.getTrustManagers(), null);
                sslContext = context;

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The asset stream is closed whether or not building the context succeeded.
                try {
                    if (ca != null) {
                        ca.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return sslContext;
    }

    /**
     * 解析返回数据，更新sid与nonce
     */
    @Override
    public boolean onParserData(T dataBean, String result) {
        try{
            // Any malformed JSON here, or in res further down, ends in the JSONException handler.
            JSONObject jsonObject = new JSONObject(result);
            String ret = jsonObject.optString(RET);
            //更新session状态
			String sid = jsonObject.optString(SID);
			if(sid!=null&&!TextUtils.isEmpty(sid)){
				GxqBaseApplication mApplication = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
				mApplication.getUserInfo().setSid(sid);
			}
            if(TRUE.equals(ret)){
                String res = jsonObject.optString(RES);
                // If res is missing, optString gives "" and new JSONObject("") throws, so the
                // reply is reported through the catch with code 0.
                String data = new JSONObject(res).optString(DATA);
                All_Nonce.setNonce(jsonObject.optString(NONCE));
                if(!TextUtils.isEmpty(data)){
                    // An array payload is wrapped because the bean parser takes an object. A data
                    // value of "[1,2]" becomes {"array":"[1,2]"}, which holds the array text as a
                    // string.
                    if(data.startsWith("[")){
                        JSONObject jArray = new JSONObject();
                        jArray.put("array", data);
                        return super.onParserData(dataBean, jArray.toString());
                    }
                    return super.onParserData(dataBean, data);
                }else{
                    // A successful reply without data counts as a failure with code 0.
                    mErrBean.errorCode = 0;
                    mErrBean.errorMsg = "数据为空";
                    return false;
                }
            }else{
                String res =  jsonObject.optString(RES);
                // parserString fills errorCode and errorMsg from res. The log line is written only
                // when that parse succeeds.
                if(mErrBean.parserString(res)){
                    Log.d("dev error", "errorCode:"+String.valueOf(mErrBean.errorCode)+" errMsg:"+mErrBean.errorMsg);
                }
                // If res is not valid JSON this throws. The catch then overwrites ErrBean with
                // code 0, and the nonce on the next line is not stored.
                new JSONObject(res);
                All_Nonce.setNonce(jsonObject.optString(NONCE));
                return false;
            }
        } catch (JSONException e) {
            // Any JSON error is reported as code 0 with the exception's message.
            mErrBean.errorCode = 0;
            mErrBean.errorMsg = e.getMessage();
            return false;
        }

    }
}
