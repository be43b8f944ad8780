/*
 * Hosts a payment web page in its own header and body layout, loading it by GET or, when the event
 * carries request data, by POST. onInit builds the header, inflates the body with the web view and
 * progress bar, and installs a listener. That listener drives the progress bar, can mirror the
 * page title into the header, and diverts two fixed agreement and FAQ addresses into a new
 * P2P_WEB_ACTION event. onRequestRefreshView reads a GxqP2pWebParam and hands its url and params
 * to loadUrlInWebView, which records the address as mRootUrl.
 */
package com.garvazo.viewhelpers.activitiescenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqConstantUtils;
import com.garvazo.utils.eventmodel.GxqEventTradeP2pModel;
import com.garvazo.utils.views.GxqActivityHeader;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.app.util.JLog;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * p2p网页接入操作
 */
@JfzViewHelperKeyTag(eventId = GxqEventTradeP2pModel.P2P_WEB_ACTION)
public class GxqP2pWebViewHelper extends AbsGxqViewHelper {

    /* 加载Web视图  */
    private GxqWebView mWebView;
    /**
     * Last address passed to loadUrlInWebView; an agreement link that matches it is not dispatched
     * again.
     */
    private String mRootUrl;
    //是否使用网页的title
    private boolean isShowWebviewTitle = false;
    private View mBodyView;
    private GxqActivityHeader mHeader;
    private ProgressBar mPrgBar;


    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onInit() {
        // The header must exist before replaceBodyView and setTitle below, and getMainView returns
        // its view.
        mHeader = new GxqActivityHeader(mActivity);
        mHeader.init();

        // 创建视图
        // 这个是真正显示内容的View
        mBodyView = View.inflate(mActivity, R.layout.gxq_activity_center, null);
        mWebView = (GxqWebView) mBodyView.findViewById(R.id.gxq_activity_center_webview);
        mPrgBar = (ProgressBar) mBodyView.findViewById(R.id.gxq_activity_center_webview_progress);
        // Installs the JS bridge and clients first; the listener set next is read by those clients
        // at callback time.
        mWebView.setViewHelper(this);
        mWebView.setOnGxqWebViewListener(new GxqWebView.OnGxqWebViewListener() {

            //静默注册协议
            private static final String AGR_URL = "https://yintong.com.cn/llpayh5/authpay_agreement.html";
            private static final String FAQ_URL = "https://yintong.com.cn/llpayh5//authpay_about.html";

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (isShowWebviewTitle) {
                    mHeader.setTitle(title);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                JLog.d("----------------------- onReceivedError");
            }

            // Shows the bar for values under 100; at 100 it hides the bar and, with auto title on,
            // the header takes the web view's final title.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress < 100) {
                    mPrgBar.setProgress(newProgress);
                    mPrgBar.setVisibility(View.VISIBLE);
                } else {

                    if (isShowWebviewTitle) {
                        mHeader.setTitle(mWebView.getTitle());
                    }
                    mPrgBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The FAQ address matches by suffix, the agreement address only exactly. A match
                // opens as a new P2P_WEB_ACTION event with no POST data, unless it is the page
                // already shown, and returning true keeps this web view from navigating; other
                // addresses return false and load here.
                if (url.endsWith(FAQ_URL) || url.equals(AGR_URL)) {
                    if (!url.equals(mRootUrl)) {
                        doEvent(GxqEventTradeP2pModel.P2P_WEB_ACTION, new GxqP2pWebParam(url, null));
                    }
                    return true;
                }
                return false;
            }
        });

        // A fixed title is set after the body; with auto title on, the page title may later
        // replace it.
        mWebView.getSettings().setDomStorageEnabled(true);
        mHeader.replaceBodyView(mBodyView);

        mHeader.setTitle("支付");
    }

    /**
     * @param data origin string
     * @return the result which has encoded
     * @throws UnsupportedEncodingException
     */
    private String encodeUTF_8(String data) throws UnsupportedEncodingException {
        // Null or empty input gives an empty string rather than reaching the encoder.
        return TextUtils.isEmpty(data) ? "" : URLEncoder.encode(data, "UTF-8");
    }

    /**
     * An empty url closes the screen. With params the body is req_data= plus the UTF-8 URL-encoded
     * params, so {"a":1} becomes req_data=%7B%22a%22%3A1%7D, sent by POST; the encoded text is
     * ASCII, so getBytes with the default charset keeps it as is. Without params the url is loaded
     * by GET.
     */
    private void loadUrlInWebView(String url, String params) {
        if (!TextUtils.isEmpty(url)) {
            mRootUrl = url;
            if (!TextUtils.isEmpty(params)) {
                // If encoding fails, only the stack trace is printed and nothing is loaded.
                try {
                    String data = "req_data=" + encodeUTF_8(params);
                    GxqConstantUtils.Debug("data", data);
                    mWebView.postUrl(url, data.getBytes());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                mWebView.loadUrl(url);
            }
        } else {
            mActivity.finish();
        }
    }

    @Override
    protected void onRecycle() {
        mWebView.removeAllViews();
        mWebView.destroy();
        mHeader.recycle();
    }

    @Override
    public View getMainView() {
        return mHeader.getMainView();
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
    }


    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        return false;
    }


    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // A null parameter closes the screen; otherwise the auto-title flag is set before loading,
        // so title callbacks from the new page see it.
        GxqP2pWebParam pa = (GxqP2pWebParam) param;
        if (pa != null) {
            isShowWebviewTitle = pa.isShowAutoTitle;
            loadUrlInWebView(pa.url, pa.params);
        } else {
            mActivity.finish();
        }
    }

    /**
     * params, when set, becomes the POST body; the shorter constructors leave auto title off or
     * params null.
     */
    public static class GxqP2pWebParam implements IEventFlower.IEventParam {
        public final String url;
        public final String params;
        private boolean isShowAutoTitle = false;

        public GxqP2pWebParam(String url, String params, boolean isShowAutoTitle) {
            this.url = url;
            this.params = params;
            this.isShowAutoTitle = isShowAutoTitle;
        }

        public GxqP2pWebParam(String url, String params) {
            this(url, params, false);
        }

        public GxqP2pWebParam(String url, boolean isShowAutoTitle) {
            this(url, null, isShowAutoTitle);
        }
    }
}
