/*
 * Abstract base Application. In onCreate it starts crash reporting, a background HandlerThread and
 * an event dispatcher. Unless it was built with fakeInit, it then runs a one-time init that
 * creates the string-bean store, the HTTP requester and file getter, and a bitmap loader sized
 * from the device memory class. Subclasses supply the app and user managers through
 * setApplicationInfo, which must run before appStarted or appClosed. When init finishes,
 * APP_INIT_OVER_ACTION is broadcast; onRecycle tears the services down and clears the init flag so
 * init can run again.
 */
package com.melronix.context;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.melronix.infos.IJfzAppInfoManager;
import com.melronix.infos.IJfzUserInfoManager;
import com.melronix.utils.DeviceUtils;
import com.selvavio.http.IHttpRequester;
import com.selvavio.http.filegetter.AndroidHttpFileGetter;
import com.selvavio.http.filegetter.IHttpFileGetter;
import com.selvavio.http.volley.VolleyHttpRequester;
import com.selvavio.stores.IStringStore;
import com.selvavio.stores.StringBeanClsStore;
import com.selvavio.stores.android.SafeStringStore;
import com.selvavio.stores.android.SharedPerferenceStringStore;
import com.selvavio.stringbean.IStringBean;
import com.ixmevio.bmploadder.auto.AutoBmpLoader;
import com.ixmevio.bmploadder.auto.IAutoBmpLoaderPart;
import com.ixmevio.context.PackageApplication;
import com.ixmevio.eventflower.DefaultEventCallBackerManager;
import com.ixmevio.eventflower.IEventCallBackerManager;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Class Description app应用程序类
 * <p/>
 * 用于整个应用程序全局变量的获取与更改
 *
 * @param <JfzAppManager>
 * @param <JfzUserManager>
 */
public abstract class JfzApplication<JfzAppManager extends IJfzAppInfoManager, JfzUserManager extends IJfzUserInfoManager>
        extends PackageApplication implements
        IJfzApplication<JfzAppManager, JfzUserManager>, IEventCallBackerManager {
    private static final String TAG = "JfzApplication";
    // app的管理者
    protected JfzAppManager mAppManager;
    protected JfzUserManager mUserManager;
    protected Activity mMainActivity;
    // 应用的handler
    protected Handler mHandler = new Handler();
    protected IHttpRequester mHttpRequester;
    protected IHttpFileGetter mHttpFileGetter;
    protected AutoBmpLoader mAutoBmpLoadder;
    private StringBeanClsStore mStringBeanStore;
    private KeyObjectSaver mKeyObjSaver = new KeyObjectSaver();
    private IEventCallBackerManager mEventCallBackerManager = new DefaultEventCallBackerManager();
    /**
     * Guards initApplication so that onInit runs once; onRecycle resets it to false.
     */
    private boolean isAppInited = false;
    private HandlerThread mAsyncHandlerThread;
    /**
     * When true, onCreate skips init(), so the subclass or another caller must call init() later.
     */
    private boolean isFakeInit = false;
    private Handler mAsyncThreadHandler;

    public static final String APP_INIT_OVER_ACTION = "appInitOverAction";// app是否已经载入完成并准备好工作

    public JfzApplication(boolean fakeInit) {
        this.isFakeInit = fakeInit;
    }

    public JfzApplication() {
        this(false);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        CrashReport.setUserId(DeviceUtils.getMyUUID());
        // The handler thread must exist before init: setHttpWorkers passes mAsyncThreadHandler to
        // the bitmap loader, and saveStringBean posts its writes to it.
        initHandlerThread();
        // Initialised before init so that the APP_INIT_OVER_ACTION broadcast sent from
        // initApplication has a dispatcher.
        initEventCallBackerManager();
        if (!isFakeInit) {
            init();
        }
    }

    /**
     * Returns null before onCreate and after recycleHandlerThread.
     */
    public Handler getAsyncThreadHandler() {
        return mAsyncThreadHandler;
    }

    /**
     * Does nothing if a thread already exists, so repeated calls keep a single background thread.
     */
    private void initHandlerThread() {
        if (mAsyncHandlerThread == null) {
            mAsyncHandlerThread = new HandlerThread("JfzApplication");
            mAsyncHandlerThread.start();
            mAsyncThreadHandler = new Handler(mAsyncHandlerThread.getLooper());
        }
    }

    /**
     * Nulling both fields lets initHandlerThread start a fresh thread later.
     */
    private void recycleHandlerThread() {
        if (mAsyncHandlerThread != null) {
            mAsyncHandlerThread.quit();
            mAsyncHandlerThread = null;
            mAsyncThreadHandler = null;
        }
    }

    private void initEventCallBackerManager() {
        mEventCallBackerManager.init();
    }

    public void recycleEventCallBackerManager() {
        mEventCallBackerManager.recycle();
    }

    /**
     * 初始化 Manager
     *
     * @param jfzAM <i>JfzAppManager</i> 应用信息管理器
     * @param jfzUM <i>JfzUserManager</i> 用户信息管理器
     */
    protected void setApplicationInfo(JfzAppManager jfzAM, JfzUserManager jfzUM) {
        mAppManager = jfzAM;
        mUserManager = jfzUM;
        mAppManager.init();
        mUserManager.init();
    }

    /**
     * 设置Http请求工作对象
     *
     * @param httpRequester
     * @param httpFileGetter
     */
    protected void setHttpWorkers(IHttpRequester httpRequester,
                                  IHttpFileGetter httpFileGetter) {
        if (mHttpFileGetter != null) {
            mHttpFileGetter.recycle();
        }
        if (mHttpRequester != null) {
            mHttpRequester.recycle();
        }
        mHttpRequester = httpRequester;
        mHttpFileGetter = httpFileGetter;
        // A bitmap loader is built only when a file getter is given; with null, the current loader
        // is kept.
        if (mHttpFileGetter != null) {
            // 初始化位图加载工作对象
            ActivityManager am = (ActivityManager) getSystemService(Context.
                    ACTIVITY_SERVICE);
            int memM = am.getMemoryClass();
            // 蛋疼的堆栈分配吃光了可爱的整形，现在只能拼命的压缩了
            int cacheSize = caculateBmpMemCacheSize(memM / 5);
            // Converts megabytes to bytes. A 64 MB memory class gives 64/5 = 12, under the cap, so
            // 12 << 20 = 12582912 bytes; 128 MB gives 25, capped to 16, so 16777216 bytes.
            cacheSize = cacheSize << 20;
            // The loader receives both the main-thread handler and the background handler.
            AutoBmpLoader autoBmpLoadder = new AutoBmpLoader(cacheSize, mHandler, mAsyncThreadHandler);
            autoBmpLoadder.init();
            setAutoBmpLoadder(autoBmpLoadder);
        }
    }

    /**
     * An overridable hook that caps the cache at 16 MB by default. Overrides must return less than
     * 2048, because the result is shifted left by 20 into an int.
     */
    protected int caculateBmpMemCacheSize(int defaultSizeM) {
        return defaultSizeM >= 16 ? 16 : defaultSizeM;
    }

    @Override
    public void saveStringBean(final IStringBean bean) {
        if (mStringBeanStore != null && bean != null) {
            if (mAsyncThreadHandler != null) {
                final Class<? extends IStringBean> cls = bean.getClass();
                final String data = bean.packString();
                final StringBeanClsStore store = mStringBeanStore;
                mAsyncThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        store.storeClsData(cls, data);
                    }
                });
            } else {
                mStringBeanStore.storeStringBean(bean);
            }
        }
    }

    @Override
    public <T extends IStringBean> T readStringBean(Class<T> cls) {
        return mStringBeanStore != null ? mStringBeanStore.getStringBean(cls) : null;
    }

    @Override
    public <T extends IStringBean> boolean removeStringBean(Class<T> cls) {
        return mStringBeanStore != null ? mStringBeanStore.removeStringBean(cls) : false;
    }

    /**
     * 保证app的初始化只会被初始化一次
     */
    private void initApplication() {
        if (!isAppInited) {
            onInit();
            isAppInited = true;

            sendMessageToEventCallBacker(APP_INIT_OVER_ACTION, null);
        }
    }

    @Override
    public final void init() {
        initApplication();
    }

    @Override
    protected void onInit() {
        setStringStore(new SafeStringStore(new SharedPerferenceStringStore(this,
                "StringBeanClsStore.sh")));
        initDefaultHttpWorkers();
    }

    /**
     * 初始化默认的Http工作对象
     */
    private void initDefaultHttpWorkers() {
        IHttpRequester httpRequester = new VolleyHttpRequester(this);
        httpRequester.init();
        IHttpFileGetter httpFileGetter = new AndroidHttpFileGetter(httpRequester);
        httpFileGetter.init();
        // Files land under getAppBasePath(), where the screens read them (e.g. "/bmp/").
        httpFileGetter.setRootPath("");
        setHttpWorkers(httpRequester, httpFileGetter);
    }

    @Override
    protected void onRecycle() {
        isAppInited = false;

        recycleApplicationInfo();
        if (mAutoBmpLoadder != null) {
            mAutoBmpLoadder.recycle();
            mAutoBmpLoadder = null;
        }
        recycleHttpWorkers();
        recycleStringBeanStroe();
        // 回收事件回调管理器
        recycleEventCallBackerManager();
        recycleHandlerThread();
    }

    /**
     * 回收Http工作对象
     */
    private void recycleHttpWorkers() {
        if (mHttpRequester != null) {
            mHttpRequester.recycle();
            mHttpRequester = null;
        }
        if (mHttpFileGetter != null) {
            mHttpFileGetter.recycle();
            mHttpFileGetter = null;
        }
    }

    /**
     * 此方法用于应用结束时回收应用信息的占用空间
     */
    private void recycleApplicationInfo() {
        if (mAppManager != null) {
            mAppManager.recycle();
            mAppManager = null;
        }
        if (mUserManager != null) {
            mUserManager.recycle();
            mUserManager = null;
        }
    }

    @Override
    public JfzAppManager getJfzAppInfoManager() {
        return mAppManager;
    }

    @Override
    public JfzUserManager getJfzUserInfoManager() {
        return mUserManager;
    }

    /**
     * Replaces any existing store, recycling it first; the new store is initialised before use.
     */
    protected void setStringStore(IStringStore store) {
        recycleStringBeanStroe();
        mStringBeanStore = new StringBeanClsStore(store);
        mStringBeanStore.init();
    }

    private void recycleStringBeanStroe() {
        if (mStringBeanStore != null) {
            mStringBeanStore.clearAll();
            mStringBeanStore = null;
        }
    }

    @Override
    public Activity getMainActivity() {
        return mMainActivity;
    }

    @Override
    public void setMainActivity(Activity act) {
        mMainActivity = act;
    }

    /**
     * Runs the onExitApp hook first, then finishes the main activity and ends the process.
     */
    @Override
    public void exitApp() {
        onExitApp();
        exitApp(mMainActivity);
    }

    /**
     * 子类进行些退出的必要动作（如解绑service之类的操作）
     */
    protected void onExitApp() {
    }

    @Override
    public void exitApp(Activity activity) {
        // Skips finishing the main activity a second time when it is the activity passed in. The
        // process is killed afterwards, so nothing after this call runs.
        if (mMainActivity != null && activity != mMainActivity) {
            mMainActivity.finish();
        }
        if (activity != null) {
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public final IHttpRequester getHttpRequester() {
        return mHttpRequester;
    }

    @Override
    public final IHttpFileGetter getHttpFileGetter() {
        return mHttpFileGetter;
    }

    /**
     * A bitmap loader built earlier keeps the handler it was constructed with.
     */
    protected void setApplcationHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public final Handler getMainThreadHandler() {
        return mHandler;
    }

    @Override
    public AutoBmpLoader getAutoBmpLoadder() {
        return mAutoBmpLoadder;
    }

    /**
     * Reads mHttpFileGetter, so that field must already hold the getter for the URL part;
     * setHttpWorkers assigns it before calling here. Three parts are added, in order: URL,
     * resource id and file path.
     */
    protected void setAutoBmpLoadder(AutoBmpLoader autoBmpLoadder) {
        if (mAutoBmpLoadder != null) {
            mAutoBmpLoadder.recycle();
        }
        // url位图转换支持
        autoBmpLoadder.addAutoBmpLoadderPart(
                new IAutoBmpLoaderPart.UrlBmpLoaderPart(mHttpFileGetter));
        // 资源id转换器支持
        autoBmpLoadder.addAutoBmpLoadderPart(
                new IAutoBmpLoaderPart.ResourceBmpLoaderPart(this));
        // 文件的位图加载支持
        autoBmpLoadder.addAutoBmpLoadderPart(new IAutoBmpLoaderPart.PathAutoBmpLoaderPart());
        mAutoBmpLoadder = autoBmpLoadder;
    }

    /**
     * Dereferences both managers, so setApplicationInfo must have run first.
     */
    @Override
    public void appStarted() {
        mAppManager.appStarted();
        mUserManager.appStarted();
    }

    /**
     * Notifies the managers in the reverse order of appStarted and drops the main-activity
     * reference.
     */
    @Override
    public void appClosed() {
        mUserManager.appClosed();
        mAppManager.appClosed();
        mMainActivity = null;
    }

    /**
     * Delegates to an in-memory map and returns the value previously stored under the key, or
     * null.
     */
    @Override
    public Object putValue(String key, Object value) {
        return mKeyObjSaver.putValue(key, value);
    }

    @Override
    public <T> T getValue(String key) {
        return mKeyObjSaver.getValue(key);
    }

    @Override
    public <T> T clearValue(String key) {
        return mKeyObjSaver.clearValue(key);
    }

    /**
     * The init broadcast has already been sent for late listeners, so a listener registered for
     * APP_INIT_OVER_ACTION after init is called back immediately with a null message.
     */
    @Override
    public final void regiestEventCallBacker(String action, IEventCallBacker eventCallBacker) {
        mEventCallBackerManager.regiestEventCallBacker(action, eventCallBacker);
        if (isAppInited && APP_INIT_OVER_ACTION.equals(action)) {
            eventCallBacker.onEventCallBack(APP_INIT_OVER_ACTION, null);
        }
    }

    @Override
    public final void unregiestEventCallBacker(String action, IEventCallBacker eventCallBacker) {
        mEventCallBackerManager.unregiestEventCallBacker(action, eventCallBacker);
    }

    @Override
    public final void sendMessageToEventCallBacker(String action, Message msg) {
        mEventCallBackerManager.sendMessageToEventCallBacker(action, msg);
    }
}
