/*
 * Shows an activity page in the inherited web view, with a header button that opens the product's
 * detail screen. A GxqHotPrdViewHelperParam arrives through onRequestRefreshView, which stores it,
 * sets the header title or leaves it to the page, and posts loadUrl to run later. loadUrl appends
 * the app version and, for a logged-in user, uid and sid as query parameters. loadUrlInWebView
 * then trims the address, keeps the first one as mRootUrl and loads it. Back presses walk the web
 * history before closing the screen.
 */
package com.garvazo.viewhelpers.activitiescenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqConstantUtils;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.JavaUtils;

import java.util.HashMap;

/**
 * <p>Description：活动页处理</p>
 */
@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_PRODUCT)
public class GxqHotPrdViewHelper extends GxqActivityCenterViewHelper {

    /**
     * Set from the first address loaded and never replaced, so later loads leave it unchanged.
     */
    private String mRootUrl;

    /**
     * Last parameter received; it is null until onRequestRefreshView runs, which is why the header
     * button checks it.
     */
    private GxqHotPrdViewHelperParam prdParam;

    //是否使用网页的title
    private boolean isShowWebviewTitle = false;

    /**
     * Relies on the parent's onInit to have created the inherited mHeader and mWebView before they
     * are configured here.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onInit() {
        super.onInit();
        mHeader.enableRightView(true, R.drawable.gxq_asset_prd_detail_selector, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (prdParam != null) {
                    // prdType is held as a string and turned into an int here; prdId and prdType
                    // are filled only by the four-argument constructor and stay null otherwise.
                    doEvent(GxqEventPrdModel.PRD_DETAIL_1,new GxqEventPrdModel.ProductDetailEventParam(prdParam.prdName,prdParam.prdId, FormatUtil.getString2Int(prdParam.prdType)));
                }
            }
        });
        WebSettings webSettings = mWebView.getSettings();

        // Wide viewport together with overview mode lets a page lay out at its own width and open
        // zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setLoadWithOverviewMode(true);

        // Re-runs the web view's init and installs its JS bridge and clients bound to this helper.
        mWebView.setViewHelper(this);
    }

    /**
     * Trims only the part before the first '?' and rejoins the rest with '?', so " a/b ?x=1"
     * becomes "a/b?x=1"; a bare trailing '?' is dropped because split discards trailing empty
     * pieces.
     */
    private void loadUrlInWebView(String url) {
        String trimedUrl;
        if (url.contains("?")) {
            String[] datas = url.split("\\?");
            datas[0] = datas[0].trim();
            StringBuilder builder = new StringBuilder(datas[0]);
            for (int i = 1; i < datas.length; i++) {
                builder.append("?");
                builder.append(datas[i]);
            }
            trimedUrl = builder.toString();
        } else {
            trimedUrl = url.trim();
        }
        if (mRootUrl == null) {
            mRootUrl = trimedUrl;
        }
        GxqConstantUtils.Debug("activityCenter:", "url:" + trimedUrl);
        mWebView.loadUrl(trimedUrl);
    }

    private void loadUrl(String url) {
        HashMap<String, String> paramsMap = new HashMap<>();
        // The separator lets the new pairs extend an existing query with '&' or start one with
        // '?'.
        if (url.contains("?")) {
            url += "&";
        } else {
            url += "?";
        }

        GxqApplication application = (GxqApplication) GxqApplication.getPackageApplication();
        GxqUserInfo userInfo = application.getUserInfo();
        paramsMap.put("version", application.getGxqEnvironment().getPhoneInfo().getApkVersion());
        // A plain substring test, so any address already containing the text uid anywhere gets
        // neither uid nor sid.
        if (userInfo.isLogin() && (!url.contains("uid"))) {
            paramsMap.put("uid", userInfo.getUid());
            paramsMap.put("sid", userInfo.getSid());
        }
        url += JavaUtils.createUrlGetParams(paramsMap);
        if(url.contains("tenact.html")){
        }
        loadUrlInWebView(url);
    }

    @Override
    protected void onRecycle() {
        // GxqWebView.destroy also frees its JS tools and detaches the view from its parent.
        mHeader.recycle();
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    @Override
    public View getMainView() {
        return mHeader.getMainView();
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        prdParam = (GxqHotPrdViewHelperParam) param;
        // A missing parameter or empty url leaves nothing to show, so the screen closes instead of
        // loading.
        if (prdParam == null || TextUtils.isEmpty(prdParam.url)) {
            mActivity.finish();
            return;
        }
        // With auto title on, the header is left alone and only isShowWebviewTitle is set.
        if (!prdParam.isShowAutoTitle) {
            mHeader.setTitle(TextUtils.isEmpty(prdParam.prdName) ? "活动中心" : prdParam.prdName);
        } else {
            //使用网页的标题
            isShowWebviewTitle = prdParam.isShowAutoTitle;
        }
        // Handler() binds to the calling thread's looper, so the load runs after this refresh call
        // returns rather than inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadUrl(prdParam.url);
            }
        });
    }

    @Override
    public boolean backPress() {
        // Always reports the press as handled: either one web page back, or the helper finishes
        // once history is empty.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
        return true;
    }

    public static class GxqHotPrdViewHelperParam implements IEventFlower.IEventParam {
        public final String url;
        private String prdName;
        private String prdId;
        private String prdType;
        private boolean isShowAutoTitle = false;

        public GxqHotPrdViewHelperParam(final String url, String prdName, String prdId, String prdType) {
            this.url = url;
            this.prdName = prdName;
            this.prdId = prdId;
            this.prdType = prdType;
        }

        public GxqHotPrdViewHelperParam(final String url, String title, boolean isShowAutoTitle) {
            this.url = url;
            this.prdName = title;
            this.isShowAutoTitle = isShowAutoTitle;
        }

        public GxqHotPrdViewHelperParam(String url, boolean isShowAutoTitle) {
            // Passes a single space, which TextUtils.isEmpty does not treat as empty, so with auto
            // title off the header shows a blank title rather than the default text.
            this(url, " ", isShowAutoTitle);
        }

        public GxqHotPrdViewHelperParam(String url) {
            // A null title makes onRequestRefreshView fall back to the default header text.
            this(url, null, false);
        }

        public GxqHotPrdViewHelperParam(String url, String title) {
            this(url, title, false);
        }

        /**
         * @param url     The url which will be showed in web view
         * @param titleId The title is appointed by res id of title
         * @param context The context of activity
         */
        public GxqHotPrdViewHelperParam(String url, int titleId, Context context) {
            // The string resource is resolved at construction; the context is not stored.
            this(url, context.getResources().getString(titleId));
        }
    }
}
