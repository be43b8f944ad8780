/*
 * Extends WebView with a JavaScript bridge held in GxqJockeyTools and one OnGxqWebViewListener
 * that receives page and chrome callbacks. A view helper calls setViewHelper first: it applies the
 * settings from init, builds the bridge for that helper, and installs clients that handle tel: and
 * weixin: links themselves and forward the rest to the listener. callBack, addWebAction and
 * getWebAction then reach the bridge, and initRegiesterFunction adds an InnerRegisterFunction that
 * follows pause and resume. destroy releases both, detaches the view and clears a static platform
 * callback by reflection before the normal WebView destroy.
 */
package com.garvazo.viewhelpers.activitiescenter;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.views.GxqActivityHeader;
import com.garvazo.utils.webtools.AbsWebAction;
import com.garvazo.utils.webtools.GxqBaseJockeyToolAdapter;
import com.garvazo.utils.webtools.GxqJockeyTools;
import com.garvazo.utils.webtools.InnerRegisterFunction;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.ixmevio.objects.IObject;

import java.lang.reflect.Field;

/**
 * 可以与js进行交互
 */
public class GxqWebView extends WebView implements IObject {

    /**
     * Created only by initRegiesterFunction and null otherwise, so each use is null-checked.
     */
    private InnerRegisterFunction mInnerRegisterFunction;
    /**
     * Optional; every forwarding callback checks it at call time, so it may be set before or after
     * setViewHelper.
     */
    private OnGxqWebViewListener mOnGxqWebViewListener;

    /**
     * Null until setViewHelper runs; protected so subclasses can reach the bridge.
     */
    protected GxqJockeyTools mJockyTools;

    public GxqWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GxqWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GxqWebView(Context context) {
        super(context);
    }

    public GxqWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    /* (non-Javadoc)
     * @see com.ixmevio.objects.IObject#init()
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void init() {
        // JavaScript is on for the bridge, and zoom is allowed without on-screen controls. From
        // API 21, http content inside https pages is loaded in compatibility mode.
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /* (non-Javadoc)
     * @see com.ixmevio.objects.IObject#recycle()
     */
    @Override
    public void recycle() {
        // Same as destroy, so the view cannot be used afterwards.
        this.destroy();
    }

    /**
     * Each call builds a new bridge and new clients, replacing those from any earlier call; the
     * helper is kept by the clients for starting activities and finishing.
     */
    public void setViewHelper(final AbsGxqViewHelper viewhelper) {
        init();
        GxqApplication application = (GxqApplication) GxqApplication.getPackageApplication();
        mJockyTools = new GxqJockeyTools(application, new GxqBaseJockeyToolAdapter(application, viewhelper, this));
        mJockyTools.init();
        // The clients are handed to mJockyTools rather than set on the view directly.
        mJockyTools.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mOnGxqWebViewListener != null) {
                    mOnGxqWebViewListener.onReceivedTitle(view, title);
                }
            }

            // These openFileChooser overloads override no public WebChromeClient method; each only
            // forwards its arguments to the listener.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                if (mOnGxqWebViewListener != null) {
                    mOnGxqWebViewListener.openFileChooser(uploadMsg, acceptType);
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                if (mOnGxqWebViewListener != null) {
                    mOnGxqWebViewListener.openFileChooser(uploadMsg);
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (mOnGxqWebViewListener != null) {
                    mOnGxqWebViewListener.openFileChooser(uploadMsg, acceptType, capture);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mOnGxqWebViewListener != null) {
                    mOnGxqWebViewListener.onProgressChanged(view, newProgress);
                }
            }
        });

        mJockyTools.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mOnGxqWebViewListener != null) {
                    mOnGxqWebViewListener.onPageStarted(view, url, favicon);
                }
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mOnGxqWebViewListener != null) {
                    mOnGxqWebViewListener.onReceivedError(view, errorCode, description, failingUrl);
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mOnGxqWebViewListener != null) {
                    mOnGxqWebViewListener.onPageFinished(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                //支持拨打电话
                if (url.startsWith("tel:")) {
                    // tel: opens the dialer with the number, and true is returned so the page does
                    // not navigate.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    viewhelper.getActivity().startActivity(intent);
                } else if (url.startsWith("weixin:")) {
                    // weixin: is handed to whichever app handles it, and the helper closes; if
                    // none is installed, the exception is ignored, the page stays and true is
                    // still returned.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    try {
                        viewhelper.getActivity().startActivity(intent);
                        viewhelper.finish();
                    } catch (ActivityNotFoundException e) {
                    }
                } else {
                    // Any other scheme is left to the listener; with none set, false lets the
                    // WebView load it.
                    if (mOnGxqWebViewListener == null) {
                        return false;
                    }
                    return mOnGxqWebViewListener.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }
        });
        // Downloads are not done in the view; the file url is opened with ACTION_VIEW so another
        // app takes it.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                viewhelper.getActivity().startActivity(it);
            }
        });
    }

    public void callBack(String function, String json) {
        // Requires setViewHelper to have run, since mJockyTools is used here without a null check.
        mJockyTools.app2WebCommand(function, json);
    }

    /**
     * 添加操作
     *
     * @param action
     */
    public void addWebAction(AbsWebAction action) {
        // Before setViewHelper this silently does nothing.
        if (mJockyTools != null) {
            mJockyTools.addCommand(action);
        }
    }

    /**
     * 获取成功添加的实例
     *
     * @param action
     */
    public final <T extends AbsWebAction> T getWebAction(String action) {
        // The cast is unchecked, so a wrong T fails only where the caller uses the result; null
        // before setViewHelper.
        return mJockyTools != null ? (T) mJockyTools.getCommand(action) : null;
    }


    /**
     * @param listener The listener will be called at some webview listener
     */
    public void setOnGxqWebViewListener(OnGxqWebViewListener listener) {
        this.mOnGxqWebViewListener = listener;
    }

    @Override
    public void destroy() {
        // Order matters: bridge helpers are released, the view leaves its parent, the static
        // callback is cleared, and only then is the WebView itself destroyed.
        if (mInnerRegisterFunction != null) {
            mInnerRegisterFunction.recycle();
        }
        if (mJockyTools != null)
            mJockyTools.recycle();

        ViewParent parent = this.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            group.removeView(this);
        }
        setConfigCallback((WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE));

        super.destroy();
    }

    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        return mJockyTools != null ? mJockyTools.onActivityResult(requestCode, resultCode, data) : false;
    }

    /* This is a filthy hack to make sure that we don't leak the Activity reference,
     * which would happen because android.webkit.CallbackProxy ends up with a reference
     * to the Activity context. We don't care too much about that since we hold no reference
     * to the Activiy context ourself and once it is finished it will be eligible for GC.
     */
    public void setConfigCallback(WindowManager windowmanager) {
        // Below API 16 the field is reached through WebView.mWebViewCore and then mBrowserFrame,
        // following each field's declared type; from API 16 on, the BrowserFrame class is looked
        // up by name. Either way the static sConfigCallback is set to null, and a missing class or
        // field leaves everything as it was.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Field field = WebView.class.getDeclaredField("mWebViewCore");
                field = field.getType().getDeclaredField("mBrowserFrame");
                field = field.getType().getDeclaredField("sConfigCallback");
                field.setAccessible(true);
                field.set(null, null);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            }
        } else {
            try {
                Class sConfigCallback = Class.forName("android.webkit.BrowserFrame");
                Field field = sConfigCallback.getDeclaredField("sConfigCallback");
                if (field != null) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            } catch (NoSuchFieldException e) {
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e) {

            }
        }
    }

    /**
     * Call after setViewHelper, since the current mJockyTools is passed into the new
     * InnerRegisterFunction.
     */
    public void initRegiesterFunction(GxqActivityHeader mTitleLayout, AbsGxqViewHelper viewhelper) {
        mInnerRegisterFunction = new InnerRegisterFunction(mJockyTools, mTitleLayout, viewhelper);
        mInnerRegisterFunction.init();
    }

    @Override
    public void onPause() {
        // onPause forwards only to the register function, while onResume also resumes the bridge.
        super.onPause();
        if (mInnerRegisterFunction != null) {
            mInnerRegisterFunction.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mInnerRegisterFunction != null) {
            mInnerRegisterFunction.resume();
        }

        if (mJockyTools != null) {
            mJockyTools.resume();
        }
    }

    /**
     * A class with empty defaults rather than an interface, so a listener overrides only the
     * callbacks it needs.
     */
    public static class OnGxqWebViewListener {
        public void onReceivedTitle(WebView view, String title) {
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        public void onPageFinished(WebView view, String url) {
        }

        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
        }

        /**
         * @param view The webview that load current url
         * @param url  The current url
         * @return true if you have deal with the url, or have not. usually return "false"
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The default false lets the WebView load the url itself.
            return false;
        }

        public void onProgressChanged(WebView view, int newProgress) {
        }
    }


}
