/*
 * Builds the application's managers in onInit: the app-info and user-info managers, the view
 * helper manager and the event manager. It then passes calls on to them through thin delegating
 * methods. An activity lifecycle callback registered in the constructor keeps a count of started
 * activities and the resumed one. CheckOnState and CheckOffState use that count and the
 * isAppBackground flag to broadcast login and logout events to this package once per change. Most
 * user and app-data delegates dereference the inherited mUserManager and mAppManager without a
 * check, so they need onInit to have set them up.
 */
package com.garvazo.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garvazo.utils.eventmodel.GxqEventManager;
import com.garvazo.utils.eventmodel.GxqViewHelperManager;
import com.garvazo.utils.infos.GxqAppInfoManager;
import com.garvazo.utils.infos.GxqJpushPostRegistSevice;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.utils.infos.GxqUserInfoManager;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.garvazo.utils.requestparam.GxqCommonSyncAppTextData;
import com.garvazo.utils.requestparam.GxqCommonTaxTextData;
import com.garvazo.utils.requestparam.GxqMoreGetCoverParam;
import com.garvazo.utils.requestparam.GxqPostCheckUpgradeParam;
import com.garvazo.utils.requestparam.GxqPostGetPushMessageInfoParam;
import com.melronix.context.JfzApplication;
import com.melronix.infos.IJfzUserInfoManager;
import com.selvavio.stringbean.IStringBean;
import com.ixmevio.eventflower.AbsEventFlower;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.PhoneInfo;

import java.util.List;

/**
 * 应用程序的中心：组装信息管理器、事件管理器与界面管理器，并把它们的常用方法交给调用者。
 * <p>
 * init() is left to the launcher (GxqAppLoginActivity, after its permissions) and to
 * GxqMainActivity; it posts appInitOverAction when it is done.
 */
public class GxqBaseApplication extends JfzApplication<GxqAppInfoManager, GxqUserInfoManager> {

    private GxqEnvironment mEnvironment;
    private GxqEventManager mEventManager;
    private Activity mCurrentActivity;
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped; CheckOffState treats 1 or less
     * as the last activity, so the calling activity is still counted.
     */
    private int mStartedActivities;
    /**
     * Starts false, so the app counts as in the foreground: CheckOnState sends nothing until a
     * CheckOffState has fired.
     */
    private boolean isAppBackground;

    public GxqBaseApplication() {
        super(true);
        // Registered in the constructor, before onInit, so the count covers every activity even
        // while init is delayed.
        registerActivityLifecycleCallbacks(mActivityTracker);
    }

    public static GxqBaseApplication getInstance() {
        return (GxqBaseApplication) getPackageApplication();
    }

    @Override
    protected void onInit() {
        super.onInit();
        // setApplicationInfo must come first, since the next lines use mAppManager and
        // mUserManager.
        setApplicationInfo(new GxqAppInfoManager(this, getHttpRequester(), getMainThreadHandler()),
                new GxqUserInfoManager(this, getHttpRequester()));
        // The screen locker and login checker follow app state changes; the push-register service
        // follows user info changes.
        mAppManager.regiestOnAppStateChangedListener(new GxqAppScreenLocker(this));
        mAppManager.regiestOnAppStateChangedListener(new GxqAppLoginUserChecker(this));
        mUserManager.registOnUserInfoChangedListener(new GxqJpushPostRegistSevice(getHttpRequester()));
        setViewHelperManager(new GxqViewHelperManager(this));
        // The same instance is kept in the field and installed as the event flower, so
        // getFlowEvent and eventOver work on the flower the base class uses.
        mEventManager = new GxqEventManager(this);
        setEventFlower(mEventManager);
    }

    @Override
    protected void onRecycle() {
        super.onRecycle();
        // After recycle, getGxqEventManager and getFlowEvent return null and eventOver does
        // nothing.
        mEventManager = null;
    }

    public GxqEnvironment getGxqEnvironment() {
        // Built on first call and cached, not in onInit, so it can be used before init.
        if (mEnvironment == null) {
            mEnvironment = new GxqEnvironment(this);
        }
        return mEnvironment;
    }

    public PhoneInfo getPhoneInfo() {
        return getGxqEnvironment().getPhoneInfo();
    }

    public GxqEventManager getGxqEventManager() {
        return mEventManager;
    }

    public AbsEventFlower.Event getFlowEvent(int eventId, boolean over) {
        // Null while the event manager is not built or after recycle; callers must check.
        return mEventManager != null ? mEventManager.getFlowEvent(eventId, over) : null;
    }

    /**
     * Ends an event taken with getFlowEvent, telling its callback the state and the param.
     */
    public void eventOver(AbsEventFlower.Event event, IEventFlower.IEventParam param, int state) {
        if (mEventManager != null) {
            // The manager takes the state before the param, the reverse of this method's order.
            mEventManager.eventOver(event, state, param);
        }
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * An activity of the app came to the front: after the app was in the background the app-info
     * manager hears of it as a login of the app (state 1).
     */
    public void CheckOnState() {
        // Only the first call after a CheckOffState broadcasts; setPackage keeps the intent inside
        // this app.
        if (isAppBackground) {
            isAppBackground = false;
            sendBroadcast(new Intent(GxqAppEventObserver.EVENT_APP_LOG_IN).setPackage(getPackageName()));
        }
    }

    /**
     * An activity stops: when it is the last one started, the app goes to the background (state 2).
     */
    public void CheckOffState() {
        // e.g. with two activities started, the count is 2 and nothing is sent; at 1 the logout is
        // broadcast once, and the flag stops later stops from sending it again.
        if (!isAppBackground && mStartedActivities <= 1) {
            isAppBackground = true;
            sendBroadcast(new Intent(GxqAppEventObserver.EVENT_APP_LOG_OUT).setPackage(getPackageName()));
        }
    }

    private ActivityLifecycleCallbacks mActivityTracker = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mStartedActivities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Set on resume, so it names the activity in the foreground.
            mCurrentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mStartedActivities--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Cleared only when the destroyed activity is still the current one, so destroying an
            // older activity behind another keeps the reference.
            if (mCurrentActivity == activity) {
                mCurrentActivity = null;
            }
        }
    };

    // ===用户===

    public GxqUserInfoManager getUserManager() {
        return mUserManager;
    }

    public GxqUserInfo getUserInfo() {
        // Needs mUserManager, so this must not run before onInit.
        return mUserManager.getUserInfo();
    }

    public void userLogin(IJfzUserInfoManager.UserKey userKey) {
        mUserManager.userLogin(userKey);
    }

    public void userLogout() {
        mUserManager.userLogout();
    }

    public void checkUserLogin() {
        mUserManager.checkUserLogin();
    }

    public void requestClientId() {
        mUserManager.requestClientId();
    }

    public void setUserName(String userName) {
        mUserManager.setUserName(userName);
    }

    public void setUserStringBeanInfo(IStringBean bean) {
        mUserManager.setUserStringBeanInfo(bean);
    }

    public void registOnUserInfoChangedListener(IJfzUserInfoManager.OnUserInfoChangedListener l) {
        mUserManager.registOnUserInfoChangedListener(l);
    }

    /**
     * A view helper recycled before init (the launcher closed on a refused permission) has no
     * user manager to leave.
     */
    public void unregistOnUserInfoChangedListener(IJfzUserInfoManager.OnUserInfoChangedListener l) {
        if (mUserManager != null) {
            mUserManager.unregistOnUserInfoChangedListener(l);
        }
    }

    // ===应用数据===

    public GxqCommonSyncAppData.GxqAppData getAppData() {
        return mAppManager.getAppData();
    }

    public GxqCommonSyncAppTextData.AppTextBean getAppTextData() {
        return mAppManager.getAppTextData();
    }

    public GxqCommonTaxTextData.TaxTextBean getTaxTextData() {
        return mAppManager.getTaxTextData();
    }

    public GxqCommonSyncAppData.GxqServerInfo getGxqServerInfo() {
        return mAppManager.getGxqServerInfo();
    }

    public GxqCommonSyncAppData.GxqNewLeader getGxqNewLeaderInfo() {
        return mAppManager.getGxqNewLeaderInfo();
    }

    public GxqCommonSyncAppData.SupportedBank getSupportedBank(String bankId) {
        return mAppManager.getSupportedBank(bankId);
    }

    public GxqCommonSyncAppData.GxqSupportBankList getGxqSupportBankList() {
        return mAppManager.getGxqSupportBankList();
    }

    public List<GxqCommonSyncAppData.PrdFrameItem> getTradeRecordFrame() {
        return mAppManager.getTradeRecordFrame();
    }

    public GxqPostCheckUpgradeParam.UpdateInfo getUpdateInfo() {
        return mAppManager.getUpdateInfo();
    }

    public GxqMoreGetCoverParam.GxqCover getAppCover() {
        return mAppManager.getAppCover();
    }

    public void postAppData(String type) {
        mAppManager.postAppData(type);
    }

    public void postAppData(String type, String gxqType) {
        mAppManager.postAppData(type, gxqType);
    }

    public void postAppData(String type, String gxqType, String uid) {
        mAppManager.postAppData(type, gxqType, uid);
    }

    public void postAppDataPassPort(String type, String regPosId) {
        mAppManager.postAppDataPassPort(type, regPosId);
    }

    public void postAppDataPassPort(String uid, String sid, String type, String regPosId) {
        mAppManager.postAppDataPassPort(uid, sid, type, regPosId);
    }

    public void addNotification(GxqPostGetPushMessageInfoParam.Bean bean) {
        GxqUtils.addNotification(this, bean);
    }

    public boolean compressPic(String filePath) {
        return GxqUtils.compressBmpToFile(filePath);
    }
}
