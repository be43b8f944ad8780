/*
 * Connects a WebView to Jockey messaging. Commands from the page are routed by name to registered
 * AbsWebAction objects, and app2WebCommand sends named events back to the page. init must run
 * before addCommand or any send, because init fetches and configures the Jockey instance and
 * installs the CacheWebViewClient that the client and cache setters configure. Incoming payloads
 * are parsed in the Jockey handler, and the action then runs through the supplied Handler.
 */
package com.garvazo.utils.webtools;

import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.webtool.CacheWebViewClient;
import com.jockeyjs.Jockey;
import com.jockeyjs.JockeyAsyncHandler;
import com.jockeyjs.JockeyImpl;
import com.selvavio.stringbean.IStringBean;
import com.ixmevio.objects.IObject;

import java.util.HashMap;

public class GxqJockeyEvtApi implements IObject {

    /**
     * Keyed by action name; adding an action whose name is already present replaces the map entry.
     */
    private HashMap<String, AbsWebAction<?>> mActions = new HashMap<>(16);
    private Jockey mJockey;
    private WebView mWebView;
    private Handler mHandler;
    /**
     * Created with this object and handed to Jockey in init; setWebViewClient and
     * setWebResourceCache configure this wrapper rather than the WebView.
     */
    private CacheWebViewClient mCacheClient = new CacheWebViewClient();

    public GxqJockeyEvtApi(WebView wv, Handler handler) {
        mWebView = wv;
        mHandler = handler;
    }

    @Override
    public void init() {
        mJockey = JockeyImpl.getDefault();
        mJockey.configure(mWebView);
        mJockey.setWebViewClient(mCacheClient);
    }

    public final void addCommand(AbsWebAction action) {
        // Actions are initialised when added and recycled in recycle().
        action.init();
        mActions.put(action.getAction(), action);
        mJockey.on(action.getAction(), new ActionAdapter(action));
    }

    public final <T extends AbsWebAction> T findCommand(String action) {
        // Unchecked cast to the caller's type; returns null for an unknown name.
        return (T) mActions.get(action);
    }

    /**
     * 通过eventAction给web对应的方法传递参数
     * @param eventAction 事件名
     * @param stringBean 获取stringBean的string
     */
    public final void app2WebCommand(String eventAction, IStringBean stringBean) {
        // A null bean sends a null payload.
        app2WebCommand(eventAction, stringBean == null ? null : stringBean.packString());
    }
    /**
     * 通过eventAction给web对应的方法传递参数
     * @param eventAction 事件名
     * @param param 要传递的参数
     */
    public final void app2WebCommand(String eventAction, String param) {
        // After recycle() has cleared the WebView, sends are dropped.
        if (mWebView != null){
            mJockey.send(eventAction, mWebView, param);
        }
    }
    /**
     * 通过action给web对应的方法传递空字串
     * @param eventAction 事件名
     */
    public final void app2WebCommand(String eventAction) {
        app2WebCommand(eventAction, "");
    }

    @Override
    public void recycle() {
        // Clearing the WebView first makes later app2WebCommand calls do nothing.
        mWebView = null;

        for (AbsWebAction<?> act : mActions.values()) {
            act.recycle();
        }

        mActions.clear();
    }

    public void setWebChromeClient(WebChromeClient client) {
        // Sets the client on the WebView directly, unlike setWebViewClient, so it must be called
        // before recycle() nulls mWebView.
        mWebView.setWebChromeClient(client);
    }

    public void setWebViewClient(WebViewClient client) {
        mCacheClient.setWebViewClient(client);
    }

    public void setWebResourceCache(CacheWebViewClient.AbsResourceCache cache) {
        mCacheClient.setResourceCache(cache);
    }

    private class ActionAdapter extends JockeyAsyncHandler {

        private AbsWebAction<?> iAction;

        ActionAdapter(AbsWebAction actImpl) {
            iAction = actImpl;
        }

        @Override
        protected void doPerform(String payload) {
            // A payload that fails to parse is dropped without calling the action.
            final IStringBean bean = iAction.parserString(payload);

            if (bean != null) {
                // doAction is posted to mHandler rather than run here, so it executes on that
                // handler's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iAction.doAction(bean);
                    }
                });
            }
        }
    }
}
