/*
 * Application base class holding a static instance, set in onCreate, plus a pluggable IEventFlower
 * and view helper manager. Every event method forwards to the flower when one is set and otherwise
 * gives a neutral result: STATE_FAILED, null, false or no action. Subclasses install components
 * with setEventFlower and setViewHelperManager, which also initialise them, and supply onInit and
 * onRecycle. recycle runs onRecycle first, then recycles and drops both components.
 */
package com.ixmevio.context;

import android.app.Application;
import android.os.Environment;

import com.melronix.context.BaseApp;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.viewhelper.IViewHelperManager;

/**
 * 组件调用 PackageApplication.getPackageApplication().doEvent(int) 后将交由 IEventFlower.doEvent(int, IEventParam, OnEventCallback) 处理;
 * 未设置 IEventFlower 时返回 500。
 */
public abstract class PackageApplication extends Application implements IPackageApplication<Integer> {
    public static final String EVENT_ID_KEY = "ap_event_id_key";
    private static final String TAG = "PackageApplication";
    /**
     * Set in onCreate and cleared in onTerminate; read through getPackageApplication.
     */
    private static PackageApplication mApplication;
    protected IEventFlower mFlower;
    protected IViewHelperManager<Integer> mVHManager;

    public static PackageApplication getPackageApplication() {
        // Throws NullPointerException, rather than returning null, before onCreate or after
        // onTerminate.
        if (mApplication == null) {
            throw new NullPointerException("Application == NULL in PackageApplication.java");
        }
        return mApplication;
    }

    public String getAppBasePath() {
        // Uses the external storage root; the method is not final, so subclasses may return
        // another base.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        // Also publishes this instance to BaseApp.instance.
        BaseApp.instance = this;
    }

    @Override
    public void onTerminate() {
        // Components are recycled while the static reference is still set, and it is cleared
        // afterwards.
        recycle();
        mApplication = null;
        super.onTerminate();
    }

    protected void setEventFlower(IEventFlower flower) {
        // The flower is initialised as soon as it is stored.
        mFlower = flower;
        mFlower.init();
    }

    @Override
    public void init() {
        // Only calls onInit; the flower and manager are initialised by their setters, not here.
        onInit();
    }

    @Override
    public final void recycle() {
        // Subclass cleanup runs while the flower and manager are still available, and being final,
        // this order cannot be overridden.
        onRecycle();
        if (mFlower != null) {
            mFlower.recycle();
            // After nulling, doEvent returns STATE_FAILED and hasEvent false, and a second recycle
            // skips this block.
            mFlower = null;
        }
        if (mVHManager != null) {
            mVHManager.recycle();
            mVHManager = null;
        }
    }

    @Override
    public void resetAllEvents() {
        if (mFlower != null) {
            mFlower.resetAllEvents();
        }
    }

    @Override
    public void resetEvent(int eventId) {
        if (mFlower != null) {
            mFlower.resetEvent(eventId);
        }
    }

    @Override
    public int doEvent(int eventId) {
        // Each shorter overload fills its missing arguments with null and goes through the
        // four-argument form.
        return doEvent(eventId, null, null);
    }

    @Override
    public int doEvent(int eventId, IEventFlower.IEventParam param) {
        return doEvent(eventId, param, null);
    }

    @Override
    public int doEvent(int eventId, IEventFlower.OnEventCallback cb) {
        return doEvent(eventId, null, cb);
    }

    @Override
    public int doEvent(int eventId, IEventFlower.IEventParam param, IEventFlower.OnEventCallback cb) {
        // STATE_FAILED is returned whenever no flower is set.
        return (mFlower != null) ? mFlower.doEvent(eventId, param, cb) : STATE_FAILED;
    }

    /**
     * 获得事件参数接口
     */
    @Override
    public IEventFlower.IEventParam getFlowEventParams(int eventId, boolean over) {
        // Returns null when no flower is set.
        return mFlower != null ? mFlower.getFlowEventParams(eventId, over) : null;
    }

    @Override
    public void eventOver(int eventId, int state, IEventFlower.IEventParam param) {
        if (mFlower != null) {
            mFlower.eventOver(eventId, state, param);
        }
    }

    @Override
    public IViewHelperManager<Integer> getViewHelperManager() {
        // Null until setViewHelperManager is called, and null again after recycle.
        return mVHManager;
    }

    protected void setViewHelperManager(IViewHelperManager<Integer> manager) {
        mVHManager = manager;
        mVHManager.init();
    }

    @Override
    public boolean hasEvent(int eventId) {
        // Returns false when no flower is set, without consulting anything else.
        return mFlower != null && mFlower.hasEvent(eventId);
    }

    protected abstract void onInit();

    protected abstract void onRecycle();
}
