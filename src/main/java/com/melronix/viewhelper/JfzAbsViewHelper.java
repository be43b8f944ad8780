/*
 * Base for screen helpers bound to one activity and to the application that owns events, HTTP
 * requesters and file getters. setAll() must run first to bind the activity and fetch the
 * requesters. init() then marks the helper live. Requests, downloads, events and handler messages
 * are skipped before it and after recycle(). HTTP results are posted with a 300 ms delay to a
 * Handler and delivered to the abstract receivedSucceed and receivedFailed hooks, then to an
 * optional listener. The helper also tracks the current event id, reports its end once, and maps
 * permission results to a three-way status.
 */
package com.melronix.viewhelper;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.melronix.context.IJfzApplication;
import com.melronix.utils.IPermission;
import com.melronix.utils.PermissionUtils;
import com.selvavio.http.IHttpRequester;
import com.selvavio.http.filegetter.IHttpFileGetter;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

public abstract class JfzAbsViewHelper<JfzAppInfoManager, JfzUserInfoManager, JfzApplicationT extends IJfzApplication<JfzAppInfoManager, JfzUserInfoManager>> implements IJfzViewHelper, IPermission {
    protected boolean isInit;
    protected int mEventId;
    protected IEventFlower.IEventParam mEventParam;
    protected AppCompatActivity mActivity;
    protected JfzApplicationT mApplication;
    protected IHttpRequester mHttpRequester;
    protected IHttpFileGetter mHttpFileGetter;
    /**
     * Set by the first eventOver call and never cleared, so each helper reports its event's end at
     * most once.
     */
    private boolean isEventOver;
    private IHttpRequester.OnHttpRequestParamListener mOnHttpRequestParamListener;

    /**
     * Message codes for mHandler. For failures, MsgNodeFailed carries the request, its code and
     * its message as one object.
     */
    private static final int MSG_RECEIVED_SUCCEED = 0;
    private static final int MSG_RECEIVED_FAILED = 1;

    class MsgNodeFailed {
        String errorMsg = "";
        int errorCode;
        IHttpRequester.IHttpRequestParam params;
    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {
        onResume();
    }

    @Override
    public void pause() {
        onPause();
    }

    public Handler getMainHandler() {
        return mHandler;
    }

    @Override
    public void stop() {
        onStop();
    }

    @Override
    public void start() {
        onStart();
    }

    protected boolean requestHttpParam(IHttpRequester.IHttpRequestParam params) {
        if (isInit) {
            // Results come back through mRequestParamListener, which defers them to mHandler
            // instead of calling the hooks directly.
            params.setOnHttpRequestParamListener(mRequestParamListener);
            return mHttpRequester.request(params);
        }
        return false;
    }

    protected boolean downloadFile(IHttpFileGetter.IHttpFileGetParams params) {
        if (isInit) {
            return mHttpFileGetter.httpFileGet(params);
        }
        return false;
    }

    /**
     * Reuses the last fetched event params, which stay null if requestRefreshView never found an
     * event.
     */
    protected void reRequestRefreshView() {
        onRequestRefreshView(mEventParam);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void setAll(Object... args) {
        // args[0] must be an AppCompatActivity. The requester and file getter come from its
        // application through the overridable factory methods, so they are set before init().
        mActivity = (AppCompatActivity) args[0];
        mApplication = (JfzApplicationT) mActivity.getApplication();
        mHttpRequester = newHttpRequester();
        mHttpFileGetter = newHttpFileGetter();
    }

    @Override
    public boolean backPress() {
        return false;
    }

    @Override
    public void init() {
        if (!isInit) {
            isInit = true;
            onInit();
        }
    }

    protected boolean hasEvent() {
        return mApplication.hasEvent(mEventId);
    }

    @Override
    public void recycle() {
        if (isInit) {
            // Reports the event as ended with STATE_FAILED_CANCEL before onRecycle(). Does nothing
            // if eventOver already ran.
            eventOver(null, IEventFlower.STATE_FAILED_CANCEL);
            onRecycle();

            // Drops pending delayed HTTP results so none reach the hooks after recycle;
            // handleMessage also ignores messages once isInit is false.
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            isInit = false;
        }
    }

    @Override
    public void requestRefreshView(int eventId) {
        mEventId = eventId;
        if (hasEvent()) {
            // Params are fetched and the view refreshed only when the application knows the event;
            // otherwise only mEventId changes.
            mEventParam = mApplication.getFlowEventParams(eventId, true);
            onRequestRefreshView(mEventParam);
        }
    }

    @Override
    public void finish() {
        mActivity.finish();
    }

    @Override
    public boolean isMultiMotionEvent() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public int doEvent(int eventId) {
        // The shorter overloads pass null for the missing params or callback.
        return doEvent(eventId, null, null);
    }

    @Override
    public int doEvent(int eventId, IEventFlower.IEventParam eventParam) {
        return doEvent(eventId, eventParam, null);
    }

    @Override
    public int doEvent(int eventId, IEventFlower.OnEventCallback cb) {
        return doEvent(eventId, null, cb);
    }

    @Override
    public int doEvent(int eventId, IEventFlower.IEventParam eventParam, IEventFlower.OnEventCallback cb) {
        if (isInit) {
            return mApplication.doEvent(eventId, eventParam, cb);
        }
        // The same code that recycle() passes to eventOver.
        return IEventFlower.STATE_FAILED_CANCEL;
    }

    @Override
    public void eventOver(IEventFlower.IEventParam eventParam, int resultCode) {
        if (!isEventOver) {
            isEventOver = true;
            // Reports under the current mEventId, which requestRefreshView or restoreInstanceState
            // last set.
            mApplication.eventOver(mEventId, resultCode, eventParam);
        }
    }

    protected IHttpRequester newHttpRequester() {
        return mApplication.getHttpRequester();
    }

    @Override
    public final IHttpRequester getHttpRequester() {
        return mHttpRequester;
    }

    protected IHttpFileGetter newHttpFileGetter() {
        return mApplication.getHttpFileGetter();
    }

    private void handlerMsg(int type, Object obj) {
        Message msg = Message.obtain();
        msg.what = type;
        msg.obj = obj;
        // Delays every result by 300 ms. msg.obj is the request params on success and a
        // MsgNodeFailed on failure.
        mHandler.sendMessageDelayed(msg, 300);
    }

    private IHttpRequester.OnHttpRequestParamListener mRequestParamListener = new IHttpRequester.OnHttpRequestParamListener() {
        @Override
        public void onReceivedData(IHttpRequester.IHttpRequestParam params) {
            handlerMsg(MSG_RECEIVED_SUCCEED, params);
        }

        @Override
        public boolean onDealingFailed(IHttpRequester.IHttpRequestParam params, int errorCode, String errorMsg) {
            MsgNodeFailed failed = new MsgNodeFailed();
            failed.params = params;
            failed.errorCode = errorCode;
            failed.errorMsg = errorMsg;
            handlerMsg(MSG_RECEIVED_FAILED, failed);
            // Returns true at once, before the deferred failure is handled on mHandler.
            return true;
        }
    };
    /**
     * new Handler() binds to the Looper of the thread that constructs the helper, so the result
     * hooks run on that thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // In both cases the subclass hook runs before the external listener.
            if (isInit) {
                switch (msg.what) {
                case MSG_RECEIVED_SUCCEED: {
                    receivedSucceed((IHttpRequester.IHttpRequestParam) msg.obj);
                    if (mOnHttpRequestParamListener != null) {
                        mOnHttpRequestParamListener.onReceivedData((IHttpRequester.IHttpRequestParam) msg.obj);
                    }
                }
                break;
                case MSG_RECEIVED_FAILED: {
                    MsgNodeFailed failed = (MsgNodeFailed) msg.obj;
                    receivedFailed(failed.params, failed.errorCode, failed.errorMsg);

                    if (mOnHttpRequestParamListener != null) {
                        mOnHttpRequestParamListener.onDealingFailed(failed.params, failed.errorCode, failed.errorMsg);
                    }
                }
                break;
                }
            }
        }
    };

    protected abstract void receivedFailed(IHttpRequester.IHttpRequestParam params, int errorCode, String errorMsg);

    protected abstract void receivedSucceed(IHttpRequester.IHttpRequestParam params);

    protected void onStop() {

    }

    protected void onStart() {

    }

    @Override
    public void saveInstanceState(Bundle outState) {
        onSaveInstanceState(outState);
    }

    @Override
    public void restoreInstanceState(int eventId, Bundle savedInstanceState) {
        mEventId = eventId;
        onRestoreInstanceState(eventId, savedInstanceState);
    }

    protected void onSaveInstanceState(Bundle outState) {

    }

    protected void onRestoreInstanceState(int eventId, Bundle savedInstanceState) {

    }

    protected abstract void onInit();

    protected abstract void onRequestRefreshView(IEventFlower.IEventParam eventParam);

    protected abstract void onResume();

    protected abstract void onPause();

    protected abstract void onRecycle();

    public void setOnHttpRequestParamListener(IHttpRequester.OnHttpRequestParamListener onHttpRequestParamListener) {
        this.mOnHttpRequestParamListener = onHttpRequestParamListener;
    }

    public void requestPermissions(int requestCode, String... permission) {
        // Marks each permission whose rationale should show now; onRequestPermissionsResult reads
        // this mark to tell a lasting denial apart.
        for (String p : permission) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, p)) {
                PermissionUtils.savePermissionStatus(mActivity, p, true);
            }
        }
        ActivityCompat.requestPermissions(mActivity, permission, requestCode);
    }

    /**
     * Maps each result to a status: 1 granted, 0 denied, -1 denied after a rationale
     * was shown before and no rationale is shown any more.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int len = 0;
        // Null or empty permissions report null to onPermissionResult. Otherwise grantResults must
        // be at least as long as permissions, since it is read by the same index.
        if (permissions == null) {
            len = 0;
        } else {
            len = permissions.length;
        }

        if (len == 0) {
            this.onPermissionResult(null, null);
        } else {
            int[] result = new int[len];
            boolean currentStatus, localStatus;
            for (int i = 0; i < len; i++) {
                String per = permissions[i];
                int r = grantResults[i];

                if (r == PackageManager.PERMISSION_DENIED) {
                    currentStatus = ActivityCompat.shouldShowRequestPermissionRationale(mActivity, per);
                    localStatus = PermissionUtils.getPermissionStatus(mActivity, per);
                    // Example: for permissions [A, B], with A granted and B denied while a
                    // rationale still shows, the result is [1, 0]. If B had been marked earlier
                    // and no rationale showed now, B would give -1.
                    if (!currentStatus && localStatus) {
                        result[i] = -1;
                    } else {
                        result[i] = 0;
                    }
                } else {
                    result[i] = 1;
                }
            }
            this.onPermissionResult(permissions, result);
        }
    }

    @Override
    public void onPermissionResult(String[] permission, int[] result) {

    }

    @Override
    public int statusBarColor() {
        // Subclasses override this to change the color resetStatusBar applies.
        return Color.WHITE;
    }

    public void resetStatusBar(){
        AndroidUtils.setStatusBarColor(mActivity, statusBarColor());
    }
}
