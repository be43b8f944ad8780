/*
 * Hosts a web page inside a header-wrapped screen, adding app and login parameters to its URL
 * before loading it. The flow starts in onInit, which builds the views, wires the WebView
 * callbacks and tags the user agent. onRequestRefreshView then receives a GxqActivityCenterParam,
 * picks how the title is shown, adds an optional share button and posts the load. The error,
 * progress and title views change as the page reports back. The back key walks the page history
 * before it closes the screen. A registered event callback and the recycle methods tear the screen
 * down.
 */
package com.garvazo.viewhelpers.activitiescenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqConstantUtils;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.utils.requestparam.GxqPrdShare;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.garvazo.utils.views.GxqActivityHeader;
import com.garvazo.utils.views.GxqCameraView;
import com.garvazo.utils.views.GxqGifView;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.app.util.JLog;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.shares.android.TxWeChatShare;
import com.ixmevio.eventflower.IEventCallBackerManager;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.JavaUtils;
import com.ixmevio.utils.PhoneInfo;

import java.util.HashMap;

/**
 * 活动中心页面
 *
 */
@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER) public class GxqActivityCenterViewHelper extends AbsGxqViewHelper
        implements GxqPrdShare.IShareCallBack {

    /**
     * 捐赠成功回调
     */
    public static final String ACTION_CALLBACK = "action_call_back_donation_success";

    public GxqActivityHeader mHeader;

    /**
     * Closes the screen when an ACTION_CALLBACK event arrives; it is registered in onInit and
     * unregistered in onRecycle, so both must use this same instance.
     */
    private IEventCallBackerManager.IEventCallBacker mCallBack = (action, msg) -> finish();

    protected GxqWebView mWebView;
    private View mBodyView;
    private View mLoaddingView;
    private ViewGroup mErrorView;
    private ProgressBar mPrgBar;
    /**
     * Holds the first URL ever loaded; later loads leave it unchanged.
     */
    private String mRootUrl;
    private TxWeChatShare mTxWeChatShare;
    private GxqCameraView mGxqCameraView;

    private GxqGifView gifView;

    /**
     * 是否显示标题
     */
    private boolean isShowWebviewTitle = false;

    /**
     * 默认带参数，否则不带
     */
    private boolean isParam = true;

    @Override @SuppressLint("SetJavaScriptEnabled") protected void onInit() {
        mHeader = new GxqActivityHeader(mActivity);
        mHeader.init();
        // The close button reports eventOver with code 4, the same call backPress makes, before
        // finishing.
        mHeader.enableMidCloseView(true, R.drawable.gxq_h5_close_new_btn, (v) -> {
            eventOver(null, 4);
            finish();
        });
        mBodyView = View.inflate(mActivity, R.layout.gxq_activity_center, null);
        mLoaddingView = mBodyView.findViewById(R.id.gxq_activity_center_loadding);
        mErrorView = (ViewGroup) mBodyView.findViewById(R.id.error_layout);
        mWebView = (GxqWebView) mBodyView.findViewById(R.id.gxq_activity_center_webview);
        mPrgBar = (ProgressBar) mBodyView.findViewById(R.id.gxq_activity_center_webview_progress);
        // Progress values from onProgressChanged run from 0 to 100, so the bar's max matches that
        // scale.
        mPrgBar.setMax(100);

        mGxqCameraView = (GxqCameraView) mBodyView.findViewById(R.id.gxq_camera_layout);
        mGxqCameraView.setIsScreenshot(false);
        gifView = (GxqGifView) mBodyView.findViewById(R.id.gxq_activity_loadding_gif);
        gifView.setMovieResource("gif/loading.gif");
        mTxWeChatShare = new TxWeChatShare(mActivity);
        mTxWeChatShare.init();
        mWebView.setViewHelper(this);
        mWebView.setOnGxqWebViewListener(new GxqWebView.OnGxqWebViewListener() {

            @Override public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (isShowWebviewTitle) {
                    mHeader.setTitle(title);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showErrorNetwork();
            }

            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            // The two shorter openFileChooser overloads below funnel into this one. The camera
            // view answers the upload callback with the chosen Uri, or with null on cancel, and
            // its results come back through onActivityResult.
            @Override public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                try {
                    mGxqCameraView.setOnListener(new GxqCameraView.CameraData() {
                        @Override public void onFinish(Uri uri) {
                            uploadMsg.onReceiveValue(uri);

                        }

                        @Override public void onCancel() {
                            uploadMsg.onReceiveValue(null);
                        }
                    });
                    mGxqCameraView.show();
                } catch (Exception e) {
                    JLog.d(e.getLocalizedMessage());
                }
            }

            @Override public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }

            // Below 100 the bar tracks progress. At 100 the bar is removed and the loading overlay
            // is hidden with INVISIBLE, so it keeps its layout space.
            @Override public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress < 100) {
                    mPrgBar.setProgress(newProgress);
                    mPrgBar.setVisibility(View.VISIBLE);
                } else {
                    mPrgBar.setVisibility(View.GONE);
                    mLoaddingView.setVisibility(View.INVISIBLE);
                }
            }

            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override public void onPageFinished(WebView view, String url) {
                if (isShowWebviewTitle) {
                    if (view != null && url != null && !TextUtils.isEmpty(view.getTitle())) {
                        if (url.contains(view.getTitle())) {
                            mHeader.setTitle(" ");
                        } else {
                            mHeader.setTitle(view.getTitle());
                        }
                    }
                }
            }

        });
        mHeader.replaceBodyView(mBodyView);
        regiestEventCallBacker(ACTION_CALLBACK, mCallBack);

        mWebView.initRegiesterFunction(mHeader, this);
        // Appends " GXQApp/" plus the APK version to the WebView's default user agent, so pages
        // can detect the app.
        PhoneInfo mInfo = new PhoneInfo(mActivity);
        String agent = mWebView.getSettings().getUserAgentString();
        agent += " GXQApp/" + mInfo.getApkVersion();
        mWebView.getSettings().setUserAgentString(agent);

    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the camera view so a pending file chooser from openFileChooser
        // can be answered.
        mGxqCameraView.onActivityResult(requestCode, resultCode, data);
    }

    private void loadUrlInWebView(final String url) {

        String finalUrl = "";
        if (url.contains("?")) {
            String[] datas = url.split("\\?");
            datas[0] = datas[0].trim();
            StringBuilder builder = new StringBuilder(datas[0]);
            for (int i = 1; i < datas.length; i++) {
                builder.append("?");
                builder.append(datas[i]);
            }
            finalUrl = builder.toString();
        } else {
            finalUrl = url.trim();
        }
        if (mRootUrl == null) {
            mRootUrl = finalUrl;
        }
        // the query may carry uid/sid, so only the part before it is logged
        GxqConstantUtils.Debug("activityCenter:", "url:" + finalUrl.split("\\?")[0]);
        mWebView.loadUrl(finalUrl);

    }

    @SuppressWarnings("deprecation") private void loadUrl(String url) {
        if (isParam) {
            HashMap<String, String> headers = new HashMap<String, String>();
            if (!url.contains("?")) {
                url += "?";
            } else {
                url += "&";
            }
            GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
            GxqUserInfo userInfo = app.getUserInfo();
            headers.put("version", app.getGxqEnvironment().getPhoneInfo().getApkVersion());
            headers.put("c_identify", app.getGxqEnvironment().getPhoneInfo().getDeviceId());
            if (userInfo.isLogin() && !url.contains("uid")) {
                headers.put("uid", userInfo.getUid());
                headers.put("sid", userInfo.getSid());
            }
            url += JavaUtils.createUrlGetParams(headers);

            if (url.contains("tenact.html")) {
            }

        }
        loadUrlInWebView(url);
    }

    @Override public void setTitle(String title) {
        mHeader.setTitle(title);
    }

    @Override protected void onRecycle() {
        // Notifies listeners with "webview_finish" before the header and WebView are torn down.
        sendMessageToEventCallBacker("webview_finish", null);
        mHeader.recycle();
        mWebView.removeAllViews();
        mWebView.destroy();
        unregiestEventCallBacker(ACTION_CALLBACK, mCallBack);
    }

    /**
     * Each retry click hides and empties the container and then requests the refresh again, so the
     * error view is added fresh each time.
     */
    private void showErrorNetwork() {
        mErrorView.setVisibility(View.VISIBLE);
        View view = getErrorView(mErrorView, (v) -> {
            mErrorView.setVisibility(View.GONE);
            mErrorView.removeAllViews();
            reRequestRefreshView();
        });
        // A View may have only one parent, and addView throws if it already has one, so any
        // previous parent is detached first.
        if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mErrorView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override public View getMainView() {
        return mHeader.getMainView();
    }

    @Override protected void onReceivedSucceed(AbsHttpRequestParam params) {

    }

    @Override public void finish() {
        super.finish();
    }

    /**
     * Removes every child of the window's decor view, destroys the WebView and then delegates to
     * the base recycle.
     */
    @SuppressWarnings("deprecation") @Override public void recycle() {
        ViewGroup vg = (ViewGroup) mActivity.getWindow().getDecorView();
        vg.removeAllViews();
        mWebView.destroy();
        super.recycle();
    }

    /**
     * The overlay is shown before the URL check. An empty or null param closes the whole activity.
     * If isShowAutoTitle is false, the header uses the given title or the default string.
     * Otherwise the page's own title takes over.
     */
    @Override protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        mLoaddingView.setVisibility(View.VISIBLE);
        pa = (GxqActivityCenterParam) param;
        if (pa != null && !TextUtils.isEmpty(pa.url)) {
            if (!pa.isShowAutoTitle) {
                mHeader.setTitle(TextUtils.isEmpty(pa.title) ? mActivity.getString(R.string.gxq_activity_center) : pa.title);
            } else {
                isShowWebviewTitle = pa.isShowAutoTitle;
            }
            if (null != pa.mAppJumpBean && !pa.mAppJumpBean.isEmpty()) {
                showShareIconToRight();
            }
            // Posts the load to the current thread's looper, so it runs after this refresh
            // returns. setIsParam calls made before then still apply.
            new Handler().post(() -> {
                loadUrl(pa.url);
            });
        } else {
            mActivity.finish();
        }
    }

    /**
     * Set by onRequestRefreshView and read later by the share click and backPress, which both
     * check or use it after a refresh.
     */
    private GxqActivityCenterParam pa;

    private void showShareIconToRight() {
        View shareView = inflate(R.layout.gxq_share_ico, null);
        shareView.setOnClickListener((v) -> {
            // Clicking the share icon runs the jump bean's action. The icon is only added when the
            // bean is non-null and not empty.
            pa.mAppJumpBean.doAppJumpAction();
        });
        mHeader.replaceRightView(shareView);
    }

    /**
     * Carries the URL, title, auto-title flag and optional jump bean. Every constructor chains to
     * the four-argument one, and the shorter ones default to a null title, auto-title on and no
     * bean.
     */
    public static class GxqActivityCenterParam implements IEventFlower.IEventParam {
        public AppJumpBean mAppJumpBean = null;
        public final String url;
        public final String title;
        /**
         * Private, but the enclosing helper reads it directly, which Java allows for nested
         * classes.
         */
        private boolean isShowAutoTitle = true;// 默认显示webviewTitle;

        public GxqActivityCenterParam(String url, String title, boolean isShowAutoTitle, AppJumpBean appJumpBean) {
            this.url = url;
            this.title = title;
            this.isShowAutoTitle = isShowAutoTitle;
            this.mAppJumpBean = appJumpBean;
        }

        public GxqActivityCenterParam(String url, String title, boolean isShowAutoTitle) {
            this(url, title, isShowAutoTitle, null);
        }

        /**
         * Passes an empty title rather than null. With auto-title off, this still falls back to
         * the default title string.
         */
        public GxqActivityCenterParam(String url, boolean isShowAutoTitle) {
            this(url, "", isShowAutoTitle);
        }

        public GxqActivityCenterParam(String url) {
            this(url, null, true);
        }

        public GxqActivityCenterParam(String url, AppJumpBean appJumpBean) {
            this(url, null, true, appJumpBean);
        }

        public GxqActivityCenterParam(String url, String title) {
            this(url, title, true);
        }

        /**
         * Looks up titleId through the context's resources before delegating.
         */
        public GxqActivityCenterParam(String url, int titleId, Context context) {
            this(url, context.getResources().getString(titleId));
        }
    }


    /**
     * Controls whether loadUrl adds the app and login parameters. It only affects loads that have
     * not run yet.
     */
    public void setIsParam(boolean isParam) {
        this.isParam = isParam;
    }

    /**
     * Returns true in every case. When the error view is showing, the activity closes directly.
     * Otherwise the WebView steps back through its history and is resumed 1500 ms later, or the
     * helper finishes when there is no history. The event is reported when the title equals
     * "V3_fund_EVENT_02_008".
     */
    @Override public boolean backPress() {
        eventOver(null, 4);
        if (mErrorView.getVisibility() == View.VISIBLE) {
            mActivity.finish();
        } else {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                postDelayRunnable(() -> mWebView.onResume(), 1500);
            } else {
                finish();
            }
            if (pa != null && !TextUtils.isEmpty(pa.title) && pa.title.equals("V3_fund_EVENT_02_008"))
                reportEventToUmeng("V3_fund_EVENT_02_008");
        }
        return true;
    }

    /**
     * The WebView is resumed before the base onResume, and paused after the base onPause.
     */
    @Override protected void onResume() {
        if (null != mWebView) {
            mWebView.onResume();
        }
        super.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
        if (null != mWebView) {
            mWebView.onPause();
        }
    }


    /**
     * Implements the share callback by passing the function names to the WebView.
     */
    @Override public void callBack(String functionName, String callBackFunction) {
        mWebView.callBack(functionName, callBackFunction);
    }

}
