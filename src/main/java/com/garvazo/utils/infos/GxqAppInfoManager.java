/*
 * Holds the app's configuration (app data, UI text, tax text, upgrade info and the cover) and
 * keeps it current by sending requests through the shared IHttpRequester with itself as listener,
 * so every result comes back to onReceivedData or onDealingFailed. init() loads the stored app
 * data, or a bundled asset JSON chosen by URL environment, plus the bundled text config.
 * appStarted() then sends the upgrade check, sets up push and the cookie manager, and fires the
 * app-data, text and tax requests. Most app-data getters first call readAppData, which refills
 * mAppData from storage or assets when it is missing or incomplete. A server response replaces and
 * persists mAppData only when both its bank list and product frames are non-empty.
 */
package com.garvazo.utils.infos;

import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.requestparam.GxqAccountPassportLogParam;
import com.garvazo.utils.requestparam.GxqAppLoggerParam;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.garvazo.utils.requestparam.GxqCommonSyncAppTextData;
import com.garvazo.utils.requestparam.GxqCommonTaxTextData;
import com.garvazo.utils.requestparam.GxqMoreGetCoverParam;
import com.garvazo.utils.requestparam.GxqPostCheckUpgradeParam;
import com.garvazo.utils.requestparam.GxqPrdShare;
import com.garvazo.utils.webtools.GxqCookieManager;
import com.melronix.infos.JfzAppInfoManager;
import com.selvavio.http.IHttpRequester;
import com.selvavio.http.filegetter.AndroidHttpFileGetter;
import com.selvavio.http.filegetter.HttpFileGetParams;
import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序信息类，封装了关于本应用的程序大多数信息。
 *
 */
public class GxqAppInfoManager extends JfzAppInfoManager implements IGxqAppInfoManager , IHttpRequester.OnHttpRequestParamListener {

    /**
     * Current app configuration; replaced by a sync response only when it is complete, otherwise
     * refilled by readAppData from storage or a bundled asset.
     */
    private GxqCommonSyncAppData.GxqAppData mAppData;

    /**
     * Cached upgrade info, loaded from storage by readUpdateInfo and overwritten by each
     * upgrade-check response.
     */
    private GxqPostCheckUpgradeParam.UpdateInfo mUpdateInfo;

    /**
     * Cover image downloader, created on the first cover response that carries an image URL and
     * released by recycle().
     */
    private AndroidHttpFileGetter mFileGetter;

    /**
     * Text config: set in init() from the bundled asset if it parses, then replaced by the server
     * response.
     */
    private GxqCommonSyncAppTextData.AppTextBean mAppTextData;

    /**
     * Asset used when the URL environment matches none of the test or sandbox names checked in
     * readAppData.
     */
    private final String ASSET_APP_INFO_FILE_ONLINE = "supports/AppConfigNew.json";
    /**
     * Asset for the "sandbox" environment.
     */
    private final String ASSET_APP_INFO_FILE_PRE = "supports/AppConfigNewPreOnline.json";
    /**
     * Asset shared by the "stock_test", "offline" and "test" environments.
     */
    private final String ASSET_APP_INFO_FILE_OFFLINE = "supports/AppConfigNewOffline.json";
    private final String ASSET_APP_INFO_TEXT = "supports/AppConfigText.json";

    private IHttpRequester mRequester;

    /**
     * Starts as the default bean, so getTaxTextData has a value before any response arrives.
     */
    private GxqCommonTaxTextData.TaxTextBean mTaxTextData = GxqCommonTaxTextData.getDefaultBean();

    /**
     * Receives cookie hosts both in appStarted() and on every app-data sync response.
     */
    private GxqCookieManager mCookieManager = new GxqCookieManager();

    private GxqBaseApplication mApp;
    /**
     * Set only from a sync response with a non-empty passport root URL; null until then.
     */
    private String mPassportRootUrl;



    /**
     * 构造函数，创建一个AppInfoManager对象，创建本对象的时候需传入一个实现{@link com.selvavio.http.IHttpRequester}接口的对象。
     * <p>
     * 本对象使用{@link IHttpRequester}来实现网络数据处理，需调用init()或{@link #appStarted()}函数来初始化对象的数据。
     *
     * @param app     程序启动入口对象
     * @param requester  网络数据处理工具对象
     * @param handler 主线程的消息处理对象
     */

    public GxqAppInfoManager(GxqBaseApplication app,
                             IHttpRequester requester, Handler handler) {
        super(app);

        mApp = app;
        mRequester = requester;
    }



    @Override
    public void init() {

        // The base class is initialized before any stored app data is read.
        super.init();

        // Loads stored or bundled app data; when nothing is stored it also posts event type "1".
        checkAppInstall();
        this.setMemeryKeeperIntervalTime(4);

        String fileName = ASSET_APP_INFO_TEXT;

        String appDatas = AndroidUtils.readAssetFile(mApp, fileName);
        GxqCommonSyncAppTextData appTextDataParam = new GxqCommonSyncAppTextData();
        // If parsing fails, mAppTextData keeps its previous value, which is null on the first
        // init.
        if (appTextDataParam.parserData(appDatas))
        {
            mAppTextData = appTextDataParam.getStringBean();
        }
    }

    @Override
    public void recycle() {
        // The file getter is released before the base class recycles.
        recycleFileGetter();
        super.recycle();
    }

    private void recycleFileGetter() {
        if (null != mFileGetter) {
            mFileGetter.recycle();
            mFileGetter = null;
        }
    }

    @Override
    public void postAppData(String type) {
        // Delegates with an empty gxqType.
        postAppData(type, "");
    }

    @Override
    public void postAppData(String type, String gxqType) {
        // A new logger param is built per call; onReceivedData has no branch for this type, so its
        // response changes no state here.
        GxqAppLoggerParam loggerParam = new GxqAppLoggerParam();
        loggerParam.setParams(type, gxqType);
        loggerParam.setOnHttpRequestParamListener(this);

        mRequester.request(loggerParam);
    }

    @Override
    public void postAppData(String type, String gxqType, String uid) {

        GxqAppLoggerParam loggerParam = new GxqAppLoggerParam();
        loggerParam.setParams(type, gxqType, uid);
        loggerParam.setOnHttpRequestParamListener(this);

        mRequester.request(loggerParam);
    }

    @Override
    public void postAppDataPassPort(String uid, String sid, String type, String reg_pos_id) {
        // Like the logger requests, the response is not handled by any branch of onReceivedData.
        GxqAccountPassportLogParam mGxqAccountPassportLogParam = new GxqAccountPassportLogParam();
        mGxqAccountPassportLogParam.setParam(uid, sid, type, reg_pos_id);
        mGxqAccountPassportLogParam.setOnHttpRequestParamListener(this);
        mRequester.request(mGxqAccountPassportLogParam);
    }

    @Override
    public void postAppDataPassPort(String type, String reg_pos_id) {
        GxqAccountPassportLogParam mGxqAccountPassportLogParam = new GxqAccountPassportLogParam();
        mGxqAccountPassportLogParam.setParam(type, reg_pos_id);
        mGxqAccountPassportLogParam.setOnHttpRequestParamListener(this);
        mRequester.request(mGxqAccountPassportLogParam);
    }


    @Override
    public GxqCommonSyncAppData.GxqAppData getAppData() {
        // readAppData may swap mAppData, so successive calls can return different objects, or null
        // if both storage and asset parsing fail.
        readAppData();
        return mAppData;
    }

    @Override
    public GxqCommonSyncAppTextData.AppTextBean getAppTextData() {

        return mAppTextData;
    }

    @Override
    public GxqCommonTaxTextData.TaxTextBean getTaxTextData() {

        return mTaxTextData;
    }

    @Override
    public GxqCommonSyncAppData.GxqSupportBankList getGxqSupportBankList() {
        readAppData();
        // Expects readAppData to leave a non-null mAppData, since the field is dereferenced
        // directly.
        return mAppData.mSupportBanksList;
    }

    @Override
    public GxqCommonSyncAppData.SupportedBank getSupportedBank(String bankId) {
        readAppData();
        return mAppData.mSupportBanksList.getSupportedBank(bankId);
    }

    @Override
    public GxqCommonSyncAppData.GxqProductFrame getProductFrame() {
        readAppData();
        return mAppData.productFrames;
    }

    /**
     * Product frames for trade records, refreshed through readAppData like the other getters.
     */
    public List<GxqCommonSyncAppData.PrdFrameItem> getTradeRecordFrame() {
        readAppData();
        return mAppData.propertyProductMajor;
    }


    public String getPassportUrl() {
        // Null until a sync response supplies a non-empty passport URL; the URL is kept only in
        // memory.
        return mPassportRootUrl;
    }

    private void checkAppInstall() {

        mAppData = mApp.readStringBean(GxqCommonSyncAppData.GxqAppData.class);
        if (null == mAppData) {
            postAppData("1");
        }
        readAppData();
    }

    /**
     * Falls back to a bundled asset when no data is stored or the data lacks banks or product
     * frames. Example: stored data with 3 banks but 0 product frames in environment "sandbox"
     * reads AppConfigNewPreOnline.json.
     */
    private void readAppData() {
        if (null == mAppData)
            mAppData = mApp.readStringBean(GxqCommonSyncAppData.GxqAppData.class);
        boolean isReadFromFile = false;
        if (null == mAppData)
            isReadFromFile = true;
        else if (mAppData.mSupportBanksList.banks.size() == 0
                || mAppData.productFrames.productFrames.size() == 0)
            isReadFromFile = true;
        if (isReadFromFile) {
            String environment = (mApp).getGxqEnvironment().getUrlEnvironment();
            String fileName;
            // "stock_test" and "offline"/"test" both pick the offline asset; any unlisted
            // environment picks the online one.
            if ("stock_test".equals(environment)) {
                fileName = ASSET_APP_INFO_FILE_OFFLINE;
            } else if ("offline".equals(environment)
                    || "test".equals(environment)) {
                fileName = ASSET_APP_INFO_FILE_OFFLINE;
            } else if ("sandbox".equals(environment)) {
                fileName = ASSET_APP_INFO_FILE_PRE;
            } else {
                fileName = ASSET_APP_INFO_FILE_ONLINE;
            }
            String appDatas = AndroidUtils.readAssetFile(mApp, fileName);
            GxqCommonSyncAppData appDataParams = new GxqCommonSyncAppData();
            // On a parse failure mAppData stays as it was, possibly null or the incomplete stored
            // data.
            if (appDataParams.parserData(appDatas))
                mAppData = appDataParams.getStringBean();
        }
    }

    @Override
    public GxqCommonSyncAppData.GxqServerInfo getGxqServerInfo() {
        readAppData();
        // These three getters null-check mAppData after readAppData.
        return mAppData != null ? mAppData.serviceInfo : null;
    }

    @Override
    public GxqPrdShare getGxqShareInfo() {
        readAppData();
        return mAppData != null ? mAppData.invitateFriendShareData : null;
    }

    @Override
    public GxqCommonSyncAppData.GxqNewLeader getGxqNewLeaderInfo() {
        readAppData();
        return mAppData != null ? mAppData.newLeadInfo : null;
    }

    // 发送广告请求。
    private void requestGetCover() {

        // The response is saved, and its image downloaded, in onReceivedData.
        GxqMoreGetCoverParam getCoverParam = new GxqMoreGetCoverParam();
        getCoverParam.setPrama();
        getCoverParam.setOnHttpRequestParamListener(this);

        mRequester.request(getCoverParam);
    }

    // 发送获取App参数的请求。
    private void requestAppData() {

        // Success is handled in the GxqCommonSyncAppData branch of onReceivedData; failure in
        // onDealingFailed.
        GxqCommonSyncAppData appData = new GxqCommonSyncAppData();
        appData.setParams();
        appData.setOnHttpRequestParamListener(this);

        mRequester.request(appData);
    }

    // 发送获取App字符串配置的请求。
    private void requestAppTextData() {

        GxqCommonSyncAppTextData textData = new GxqCommonSyncAppTextData();
        textData.setParams();
        textData.setOnHttpRequestParamListener(this);

        mRequester.request(textData);
    }

    // 发送获取本应用的税务说明文字的请求。
    private void requestTaxTextData() {

        GxqCommonTaxTextData taxTextData = new GxqCommonTaxTextData();
        taxTextData.setParams();
        taxTextData.setOnHttpRequestParamListener(this);

        mRequester.request(taxTextData);
    }

    @Override
    public GxqMoreGetCoverParam.GxqCover getAppCover() {

        // Returns the stored cover (or an empty one) at once; the cover fetched by the request
        // below is saved later and only seen on the next call.
        GxqMoreGetCoverParam.GxqCover cover = mApp.readStringBean(GxqMoreGetCoverParam.GxqCover.class);
        if (null == cover) {
            cover = new GxqMoreGetCoverParam.GxqCover();
        }

        // 尝试获取最新的广告信息
        requestGetCover();

        return cover;
    }

    @Override
    public Typeface getTypeface() {
        return null;
    }

    @Override
    public GxqPostCheckUpgradeParam.UpdateInfo getUpdateInfo() {
        // Only the first call with no cache reads storage and sends a check; later calls reuse
        // mUpdateInfo.
        if (null == mUpdateInfo) {
            readUpdateInfo();
        }
        return mUpdateInfo;
    }

    private void readUpdateInfo() {
        // Every call sends an upgrade check even when a stored value was found; the response
        // overwrites mUpdateInfo.
        mUpdateInfo = mApp
                .readStringBean(GxqPostCheckUpgradeParam.UpdateInfo.class);

        {
            GxqPostCheckUpgradeParam postCheckUpgradeParam = new GxqPostCheckUpgradeParam();
            postCheckUpgradeParam.setParam();
            postCheckUpgradeParam.setOnHttpRequestParamListener(this);
            mRequester.request(postCheckUpgradeParam);
        }
    }

    @Override
    public void onReceivedData(IHttpRequester.IHttpRequestParam params) {

        // Responses are dispatched by the concrete param type of the request that produced them.
        if (params instanceof GxqCommonSyncAppData) {
            GxqCommonSyncAppData p = (GxqCommonSyncAppData) params;
            GxqCommonSyncAppData.GxqAppData data = p.getStringBean();
            GxqCommonSyncAppData.GxqSupportBankList bankLists = data.mSupportBanksList;
            GxqCommonSyncAppData.GxqProductFrame frames = data.productFrames;
            // The URL is kept in memory and then cleared on the bean, so the bean that may be
            // saved below never holds it.
            if (!TextUtils.isEmpty(data.passportRootUrl))
                mPassportRootUrl = new String(data.passportRootUrl);
            data.passportRootUrl = "";
            // An incomplete response is neither kept nor saved, but its cookie hosts are still
            // applied below.
            if (bankLists.banks.size() > 0 && frames.productFrames.size() > 0) {
                mAppData = data;
                mApp.saveStringBean(mAppData);
            }

            mCookieManager
                    .setCookieHosts(data.cookieItems);
        } else if (params instanceof GxqPostCheckUpgradeParam) {
            GxqPostCheckUpgradeParam checkUpgradeParam = (GxqPostCheckUpgradeParam) params;
            mUpdateInfo = checkUpgradeParam.getStringBean();
            // The saved info is what readUpdateInfo loads on the next launch.
            mApp.saveStringBean(checkUpgradeParam.getStringBean());
        } else if (params instanceof GxqMoreGetCoverParam) {
            GxqMoreGetCoverParam coverParam = (GxqMoreGetCoverParam) params;

            GxqMoreGetCoverParam.GxqCover cover = coverParam.getStringBean();
            // Saved even without an image URL, so the next getAppCover returns it.
            mApp.saveStringBean(cover);

            // Only a non-empty image URL is downloaded. One getter, rooted at "/garvazo", is
            // created lazily and reused until recycle().
            if (!TextUtils.isEmpty(cover.imgUrl.imgUrl)) {
                HttpFileGetParams param = new HttpFileGetParams(cover.imgUrl.imgUrl, 1);
                if (null == mFileGetter) {
                    mFileGetter = new AndroidHttpFileGetter(mRequester);
                    mFileGetter.init();
                    mFileGetter.setRootPath("/garvazo");
                }
                mFileGetter.httpFileGet(param);
            }
        } else if (params instanceof GxqCommonSyncAppTextData) {
            GxqCommonSyncAppTextData textData = (GxqCommonSyncAppTextData) params;
            mAppTextData = textData.getStringBean();
        } else if (params instanceof GxqCommonTaxTextData) {
            GxqCommonTaxTextData taxTextData = (GxqCommonTaxTextData) params;
            mTaxTextData = taxTextData.getStringBean();
        }
    }

    @Override
    public boolean onDealingFailed(IHttpRequester.IHttpRequestParam params, int errorCode,
            String errorMsg) {

        // On sync failure cookies are reset and mAppData is reread from storage; it becomes null
        // if nothing was stored, and later readAppData calls then fill it from assets.
        if (params instanceof GxqCommonSyncAppData) {
            GxqCookieManager.sendSyncCookies("reset_cookies");
            mAppData = mApp.readStringBean(GxqCommonSyncAppData.GxqAppData.class);
        }

        // Returns false for every request type.
        return false;
    }

    /**
     * These getters read mAppData directly and do not call readAppData.
     */
    public String getRiskAssessmentUrl() {
        return mAppData != null ? mAppData.riskAssessmentUrl : null;
    }

    public String getServerTime() {
        // Falls back to a fixed hours string when there is no app data.
        return mAppData != null ? mAppData.serviceInfo.serviceTime : "9:00-21:00";
    }

    public ArrayList<String> getSafeInfo() {
        return mAppData != null ? mAppData.publicFunds.safeInfo : null;
    }

    public String getProductUrl() {
        return mAppData != null ? mAppData.publicFunds.productUrl : null;
    }

    public String getCouponIntroduceUrl() {
        return mAppData != null ? mAppData.couponIntroduceUrl : null;
    }

    public String getOpenAccountServiceDoc() {
        return mAppData != null ? mAppData.publicFunds.openAccountServiceDoc : null;
    }

    public String getDirectionDoc() {
        // Unlike its neighbours, returns an empty string rather than null when there is no app
        // data.
        return mAppData != null ? mAppData.publicFunds.fundPledgeDoc : "";
    }

    public String getScoinStoreUrl() {
        return mAppData != null ? mAppData.scoinStoreUrl : null;
    }

    /**
     * 初始化跟踪数据上传对象。
     *
     */
    private void initTarcing() {

    }

    private void recycleTracing() {

    }

    @Override
    public void appStarted() {

        // If nothing was stored, initJpush's getUpdateInfo finds mUpdateInfo null and calls
        // readUpdateInfo again, sending a second check.
        readUpdateInfo();


        // Jpush
        initJpush();

        // 启动Cookie设置服务
        mCookieManager.init();

        // 尝试获取网络参数
        requestAppData();

        // 尝试获取字符串配置参数
        requestAppTextData();

        // 尝试获取本应用的税务说明文字
        requestTaxTextData();

        // 应用启动时初始化
        initTarcing();

        // Applies cookie hosts from data loaded in init(); the sync response applies them again
        // when it arrives.
        if (null != mAppData && !mAppData.cookieItems.isEmpty()) {
            mCookieManager.setCookieHosts(mAppData.cookieItems);
        }
    }

    @Override
    public void appClosed() {

        // 应用关闭时回收
        mCookieManager.recycle();
        recycleTracing();

    }

    private void initJpush()
    {
        // Push is set up only when there is no upgrade info or it is not a forced upgrade.
        mUpdateInfo = getUpdateInfo();
        if (null == mUpdateInfo || !mUpdateInfo.isForceUpgrade()) {

            GxqApplication app = (GxqApplication)GxqApplication.getPackageApplication();
            // Push debug mode follows the environment's test-version flag.
            JPushInterface.setDebugMode(app.getGxqEnvironment().isTestVersion());
            JPushInterface.init(mApp );

            // 通知栏样式：点击后自动消失，不使用默认声音、震动和灯光
            BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(mApp);
            builder.notificationFlags = 16; // FLAG_NOTIFICATION_AUTO_CANCEL;
            builder.notificationDefaults = 0;
            JPushInterface.setPushNotificationBuilder(1, builder);

        }
    }

}
