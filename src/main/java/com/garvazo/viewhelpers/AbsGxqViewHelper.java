/*
 * Base class for the app's view helpers. It connects the inherited helper to user-session events,
 * HTTP results, toast, dialog and loading events, and Umeng analytics. init registers a private
 * listener with mApplication, and recycle removes it. Each user callback is posted through
 * mHandler, runs this class's overridable hook, and then goes to an optional outer listener. HTTP
 * replies arrive through the final receivedSucceed and receivedFailed methods, which cast the
 * param and hand it to onReceivedSucceed or onReceivedFailed for subclasses. Toasts, dialogs and
 * the loading box are not drawn here; they are requested through doEvent with GxqEventNormalModel
 * keys.
 */
package com.garvazo.viewhelpers;

import android.content.Intent;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.infos.GxqAppInfoManager;
import com.garvazo.utils.infos.GxqUserInfoManager;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.views.GxqGifView;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.melronix.app.util.JLog;
import com.melronix.infos.IJfzUserInfoManager;
import com.melronix.viewhelper.JfzAbsAutoBmpLoaderViewHelper;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.http.IHttpRequester;
import com.ixmevio.eventflower.IEventCallBackerManager;
import com.umeng.analytics.MobclickAgent;

import garvazo.glibrary.R;

public abstract class AbsGxqViewHelper extends JfzAbsAutoBmpLoaderViewHelper<GxqAppInfoManager, GxqUserInfoManager, GxqBaseApplication> implements IJfzUserInfoManager.OnUserInfoChangedListener, IEventCallBackerManager {

    /**
     * Optional second receiver of user events, set by setOnUserChangedListener. It may be null,
     * and it is called after this class's own hook.
     */
    IJfzUserInfoManager.OnUserInfoChangedListener mOuterUserInfoChangedListener;

    @Override
    public int statusBarColor() {
        return mActivity.getResources().getColor(R.color.gxq_color_ff000000);
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    @Override
    public void onUserLogin(boolean isSucceed) {

    }

    @Override
    public void onUserLogout(boolean isSucceed) {

    }

    @Override
    public void onUserInfoChanged(int mask) {

    }

    @Override
    public void onUserLogin(boolean isSucceed, Message msg) {

    }

    /**
     * Registered with mApplication in init. Each callback defers its work with mHandler.post, so
     * the hook and then the outer listener run later on the handler's thread, not on the caller's
     * stack.
     */
    private IJfzUserInfoManager.OnUserInfoChangedListener mUserInfoChangedListener = new IJfzUserInfoManager.OnUserInfoChangedListener() {
        @Override
        public void onUserLogout(final boolean isSucceed) {
            mHandler.post(() -> {
                AbsGxqViewHelper.this.onUserLogout(isSucceed);
                if (null != mOuterUserInfoChangedListener) {
                    mOuterUserInfoChangedListener.onUserLogout(isSucceed);
                }
            });
        }

        @Override
        public void onUserLogin(final boolean isSucceed) {
            mHandler.post(() -> {
                AbsGxqViewHelper.this.onUserLogin(isSucceed);
                if (null != mOuterUserInfoChangedListener) {
                    mOuterUserInfoChangedListener.onUserLogin(isSucceed);
                }
            });
        }

        @Override
        public void onUserInfoChanged(final int mask) {
            mHandler.post(() -> {
                AbsGxqViewHelper.this.onUserInfoChanged(mask);
                if (null != mOuterUserInfoChangedListener) {
                    mOuterUserInfoChangedListener.onUserInfoChanged(mask);
                }
            });
        }

        @Override
        public void onUserLogin(final boolean isSucceed, final Message msg) {
            mHandler.post(() -> {
                AbsGxqViewHelper.this.onUserLogin(isSucceed, msg);
                if (null != mOuterUserInfoChangedListener) {
                    mOuterUserInfoChangedListener.onUserLogin(isSucceed, msg);
                }
            });
        }
    };

    @Override
    public boolean requestHttpParam(IHttpRequester.IHttpRequestParam param) {
        return super.requestHttpParam(param);

    }

    /**
     * Final so subclasses cannot skip the cast; they override onReceivedSucceed instead. A param
     * that is not an AbsHttpRequestParam throws ClassCastException here.
     */
    @Override
    protected final void receivedSucceed(IHttpRequester.IHttpRequestParam params) {
        onReceivedSucceed((AbsHttpRequestParam) params);
    }

    @Override
    protected final void receivedFailed(IHttpRequester.IHttpRequestParam params, int errorCode, String errorMsg) {
        onReceivedFailed((AbsHttpRequestParam) params, errorCode, errorMsg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Returns true for any nonzero error code, even when the message is empty and no toast is
     * shown. For example, code 5 with message "" gives true and sends no event. A param that is
     * not a GxqBaseRequestParam throws ClassCastException.
     */
    protected boolean showErrorToast(AbsHttpRequestParam params) {
        GxqBaseRequestParam<?> gp = (GxqBaseRequestParam<?>) params;
        if (0 != gp.getErrorCode()) {
            String msg = gp.getErrorMsg();
            if (!TextUtils.isEmpty(msg)) {
                showErrorToast(gp.getErrorMsg());
            }
            return true;
        }
        return false;
    }

    /**
     * Same check as the protected overload, callable with the wider interface type.
     */
    public boolean showErrorToast(IHttpRequester.IHttpRequestParam params) {
        GxqBaseRequestParam<?> gp = (GxqBaseRequestParam<?>) params;
        if (0 != gp.getErrorCode()) {
            String msg = gp.getErrorMsg();
            if (!TextUtils.isEmpty(msg)) {
                showErrorToast(gp.getErrorMsg());
            }
            return true;
        }
        return false;
    }

    /**
     * The succeed, error and plain toasts differ only in the toast type set on the param;
     * showToast keeps the param's default type.
     */
    public void showSucceedToast(String message) {
        GxqToastViewHelper.GxqToastDialogParam param = new GxqToastViewHelper.GxqToastDialogParam(message);
        param.setToastType(GxqToastViewHelper.GxqToastDialogParam.TOAST_TYPE_SUCCEED);
        doEvent(GxqEventNormalModel.EVENT_TOAST, param);
    }

    protected void showErrorToast(String message) {
        GxqToastViewHelper.GxqToastDialogParam param = new GxqToastViewHelper.GxqToastDialogParam(message);
        param.setToastType(GxqToastViewHelper.GxqToastDialogParam.TOAST_TYPE_FIALED);
        doEvent(GxqEventNormalModel.EVENT_TOAST, param);
    }

    public void showToast(String message) {
        GxqToastViewHelper.GxqToastDialogParam param = new GxqToastViewHelper.GxqToastDialogParam(message);
        doEvent(GxqEventNormalModel.EVENT_TOAST, param);
    }

    /**
     * Unlike showErrorToast, this returns true only when the dialog is actually requested, so code
     * 5 with an empty message returns false.
     */
    protected boolean showOneButtonDialog(AbsHttpRequestParam params) {
        GxqBaseRequestParam<?> gp = (GxqBaseRequestParam<?>) params;
        if (0 != gp.getErrorCode()) {
            String msg = gp.getErrorMsg();
            if (!TextUtils.isEmpty(msg)) {
                showOneButtonDialog(gp.getErrorMsg());
                return true;
            }
        }
        return false;
    }

    protected void showOneButtonDialog(String message) {
        doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam(message));
    }

    public void controlLoaddingView(boolean isShow) {
        controlLoaddingView(isShow, null);
    }

    // 控制是否显示loadding框
    public void controlLoaddingView(boolean isShow, String message) {
        if (isShow) {
            // A null or empty message falls back to the default label.
            String text = TextUtils.isEmpty(message) ? "正在提交" : message;
            doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(text));
        } else {
            // Hiding sends a param built from STATE_CLOSE instead of from text.
            doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
        }
    }

    @Override
    public void init() {
        super.init();
        // Registration happens after the base init; recycle removes this same listener instance
        // before the base teardown.
        mApplication.registOnUserInfoChangedListener(mUserInfoChangedListener);
    }

    @Override
    public void recycle() {
        mApplication.unregistOnUserInfoChangedListener(mUserInfoChangedListener);
        super.recycle();
    }

    @Override
    public void pause() {
        // For a protected helper with no logged-in user, protectingViewHelper fires its event and
        // onPause is skipped, so the Umeng page-end and pause calls are not made.
        if (!protectingViewHelper()) {
            onPause();
        }
    }

    protected View inflate(int layoutRes, ViewGroup root) {
        return View.inflate(mActivity, layoutRes, root);
    }

    private boolean protectingViewHelper() {
        // A null mApplication counts as not protecting, so pause goes ahead normally.
        if (isProtectedViewHelper() && (null != mApplication) && !(mApplication.getUserInfo().isLogin())) {
            doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT);
            return true;
        }
        return false;
    }

    // 是否是需要登录后才能显示的viewhelper
    protected boolean isProtectedViewHelper() {
        return false;
    }

    protected View findViewById(int resID) {
        return getMainView().findViewById(resID);
    }

    public void reportEventToUmeng(String eventId) {
        // Null or empty ids are ignored, so nothing is logged or reported.
        if (!TextUtils.isEmpty(eventId)) {
            JLog.d("report", eventId);
            MobclickAgent.onEvent(mActivity, eventId);
        }
    }

    /**
     * Cached error view shared by getErrorView(ViewGroup) and getNetworkErrorView. Whichever call
     * inflates it sets its refresh click handler, and a later call that reuses the view keeps that
     * handler.
     */
    private View mErrorView;

    protected View getErrorView(ViewGroup parent, View.OnClickListener leftClick) {
        // Chooses by connectivity: when connected it returns the network-error layout, and when
        // offline the no-network layout, each with leftClick on its refresh button.
        return GxqUtils.isNetworkConnected(parent.getContext()) ? getNetworkErrorView(parent, leftClick) : getNoNetworkErrorView(parent, leftClick);
    }

    protected View getErrorView(ViewGroup parent) {
        // The view is inflated with no root, so its parent stays null until the caller adds it. A
        // cached view is reused only when it is already a child of this parent; otherwise a fresh
        // one is inflated.
        if (null != mErrorView && mErrorView.getParent() != parent) {//有可能不同于此前的ViewGroup
            mErrorView = null;
        }
        if (null == mErrorView) {
            mErrorView = View.inflate(mActivity, com.garvazo.activity.R.layout.gxq_network_err_layout, null);
            mErrorView.findViewById(com.garvazo.activity.R.id.refresh_view).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    reRequestRefreshView();
                }
            });

            mErrorView.findViewById(com.garvazo.activity.R.id.check_network).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the system Wi-Fi settings screen from the check_network button.
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    mActivity.startActivity(intent);
                }
            });
        }
        return mErrorView;
    }

    private View getNetworkErrorView(ViewGroup parent, View.OnClickListener leftClick) {
        if (null != mErrorView && mErrorView.getParent() != parent) {//有可能不同于此前的ViewGroup
            mErrorView = null;
        }
        if (null == mErrorView) {
            mErrorView = View.inflate(mActivity, com.garvazo.activity.R.layout.gxq_network_err_layout, null);
            mErrorView.findViewById(com.garvazo.activity.R.id.refresh_view).setOnClickListener(leftClick);
            mErrorView.findViewById(com.garvazo.activity.R.id.check_network).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    mActivity.startActivity(intent);
                }
            });
        }
        return mErrorView;
    }

    /**
     * Separate cache for the no-network layout, using the same reuse-by-parent rule as mErrorView.
     */
    private View mNoNetworkView;

    private View getNoNetworkErrorView(ViewGroup parent, View.OnClickListener leftClick) {
        if (null != mNoNetworkView && mNoNetworkView.getParent() != parent) {//有可能不同于此前的ViewGroup
            mNoNetworkView = null;
        }
        if (null == mNoNetworkView) {
            mNoNetworkView = View.inflate(mActivity, com.garvazo.activity.R.layout.gxq_no_network_layout, null);
            mNoNetworkView.findViewById(com.garvazo.activity.R.id.refresh_view).setOnClickListener(leftClick);
            mNoNetworkView.findViewById(com.garvazo.activity.R.id.check_network).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    mActivity.startActivity(intent);
                }
            });
        }
        return mNoNetworkView;
    }

    /**
     * Cache for the loading layout returned by getLoadingView, with the same reuse-by-parent rule.
     */
    private View mLoginView;

    protected View getLoadingView(ViewGroup parent) {
        if (null != mLoginView && mLoginView.getParent() != parent) {//有可能不同于此前的ViewGroup
            mLoginView = null;
        }
        if (null == mLoginView) {
            mLoginView = View.inflate(mActivity, com.garvazo.activity.R.layout.gxq_loadding_layout, null);
        }
        // The gif resource is set on every call, including when the cached view is reused.
        GxqGifView gifView = (GxqGifView) mLoginView.findViewById(com.garvazo.activity.R.id.gxq_activity_loadding_gif);
        gifView.setMovieResource("gif/loading.gif");
        return mLoginView;
    }

    public void setTitle(String title) {

    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(mActivity);          //统计时长
    }

    @Override
    protected void onPause() {
        // Paired with onResume; pause reaches this only when protectingViewHelper returns false.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(mActivity);
    }

    protected void onReceivedSucceed(AbsHttpRequestParam params) {

    }

    /**
     * Default failure handling returns true and shows nothing; subclasses override it to react.
     */
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        return true;
    }

    /**
     * Runs the runnable on mHandler after delayMillis. removeCallback cancels it while it is still
     * pending, matching by the same Runnable instance.
     */
    public void postDelayRunnable(Runnable runnable, int delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    public void removeCallback(Runnable runnable) {
        mHandler.removeCallbacks(runnable);
    }

    @Override
    public void regiestEventCallBacker(String action, IEventCallBacker callback) {
        // Event callbacker registration, removal and messaging are all delegated to mApplication,
        // so the callbacks are held there rather than on this helper.
        mApplication.regiestEventCallBacker(action, callback);
    }

    @Override
    public void unregiestEventCallBacker(String action, IEventCallBacker callback) {
        mApplication.unregiestEventCallBacker(action, callback);
    }

    @Override
    public void sendMessageToEventCallBacker(String eventCallBackerKey, Message msg) {
        mApplication.sendMessageToEventCallBacker(eventCallBackerKey, msg);
    }

    public void setOnUserChangedListener(IJfzUserInfoManager.OnUserInfoChangedListener listener) {
        mOuterUserInfoChangedListener = listener;
    }
}
