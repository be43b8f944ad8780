/*
 * Connects native handlers to the page's Jockey script in both directions. configure installs
 * mBridgeClient, which takes every jockey url, decodes its envelope and checks it with the
 * optional validator. A callback url runs and forgets the stored JockeyCallback for its id. An
 * event url runs all handlers for its type and answers the page once the last one completes. send
 * numbers each outgoing message from mMessageCount, keeps its callback under that number, and
 * calls the page's trigger. All other WebViewClient calls are passed through to the client given
 * to setWebViewClient.
 */
package com.jockeyjs;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The bridge between the app and the page's Jockey script.
 * <p>
 * The page sends by loading {@code jockey://event/<id>?<envelope>} (an event for the app's
 * handlers) or {@code jockey://callback/<id>?<envelope>} (the page has handled the app's message
 * id), the envelope being the url-encoded JSON of a {@link JockeyWebViewPayload}. The app sends by
 * running {@code Jockey.trigger(type, id, payload)} in the page, and answers a page's event, once
 * its handlers are done, with {@code Jockey.triggerCallback(id)}.
 */
public class JockeyImpl implements Jockey {

    /**
     * isJockeyUrl only checks this prefix plus a colon, so the host, event or callback, is checked
     * later in processUri.
     */
    private static final String SCHEME = "jockey";

    /**
     * Handlers in the order they were added, keyed by event type; on appends and off drops the
     * whole list.
     */
    private final Map<String, List<JockeyHandler>> mHandlers = new HashMap<String, List<JockeyHandler>>();
    /**
     * Callbacks waiting for the page's answer, keyed by message id. An entry is removed when its
     * answer arrives and stays here if the page never answers.
     */
    private final Map<Integer, JockeyCallback> mCallbacks = new HashMap<Integer, JockeyCallback>();
    /**
     * Starts at 0 and grows by one on every send, even one without a callback, so each message
     * gets a new id.
     */
    private int mMessageCount;
    /**
     * Never null, because setWebViewClient swaps null for a plain client, so the forwarders below
     * need no null checks.
     */
    private WebViewClient mWebViewClient = new WebViewClient();
    private OnValidateListener mOnValidateListener;

    /**
     * Each call returns a new instance with its own handlers and ids, not a shared one.
     */
    public static Jockey getDefault() {
        return new JockeyImpl();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void configure(WebView webView) {
        // The bridge sees jockey urls only while mBridgeClient is the WebView's client. Setting
        // another client directly on the WebView afterwards would cut it off, so other clients
        // should go through setWebViewClient.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(mBridgeClient);
    }

    @Override
    public void send(String event, WebView webView) {
        send(event, webView, null, null);
    }

    @Override
    public void send(String event, WebView webView, String payload) {
        send(event, webView, payload, null);
    }

    @Override
    public void send(String event, WebView webView, JockeyCallback callback) {
        send(event, webView, null, callback);
    }

    @Override
    public void send(String event, WebView webView, String payload, JockeyCallback callback) {
        // The id is taken before the callback is stored, so the page's answer carrying this id
        // finds it.
        int id = mMessageCount++;
        if (callback != null) {
            mCallbacks.put(id, callback);
        }
        // The event name is quoted as a JSON string, so quotes or backslashes in it cannot break
        // the script.
        webView.loadUrl("javascript:Jockey.trigger(" + JSONObject.quote(event) + ", " + id + ", "
                + toScriptValue(payload) + ")");
    }

    /**
     * JSON text as it is, other text as a script string, nothing as an empty object.
     */
    private static String toScriptValue(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return "{}";
        }
        try {
            JSONTokener tokener = new JSONTokener(payload);
            // nextValue reads the first value, and nextClean returning 0 means nothing follows it.
            // For example, {"a":1} and 42 pass as they are, while hello, or {} followed by more
            // text, are quoted.
            if (!(tokener.nextValue() instanceof String) && tokener.nextClean() == 0) {
                return payload;
            }
        } catch (JSONException e) {
            // not JSON: sent as a string
        }
        return JSONObject.quote(payload);
    }

    @Override
    public void on(String event, JockeyHandler... handlers) {
        List<JockeyHandler> list = mHandlers.get(event);
        if (list == null) {
            list = new ArrayList<JockeyHandler>();
            mHandlers.put(event, list);
        }
        // A handler added twice runs twice for each event.
        Collections.addAll(list, handlers);
    }

    @Override
    public void off(String event) {
        // After this, handles returns false for the event, and its events get no handlers and no
        // answer.
        mHandlers.remove(event);
    }

    @Override
    public boolean handles(String event) {
        return mHandlers.containsKey(event);
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        mWebViewClient = webViewClient != null ? webViewClient : new WebViewClient();
    }

    @Override
    public void setOnValidateListener(OnValidateListener onValidateListener) {
        mOnValidateListener = onValidateListener;
    }

    @Override
    public void triggerCallbackOnWebView(WebView webView, int jockeyId) {
        webView.loadUrl("javascript:Jockey.triggerCallback(\"" + jockeyId + "\")");
    }

    private void processUri(final WebView view, Uri uri) {
        final JockeyWebViewPayload envelope = new JockeyWebViewPayload();
        // A query that does not parse as an envelope drops the url without any reply.
        if (!envelope.parserString(uri.getQuery())) {
            return;
        }
        // A rejected envelope is dropped before any callback or handler runs.
        if (mOnValidateListener != null && !mOnValidateListener.validate(envelope.host)) {
            return;
        }
        if ("callback".equals(uri.getHost())) {
            // Removing the callback before running it means a repeated answer for the same id
            // finds nothing.
            JockeyCallback callback = mCallbacks.remove(envelope.id);
            if (callback != null) {
                callback.call();
            }
        } else if ("event".equals(uri.getHost())) {
            List<JockeyHandler> handlers = mHandlers.get(envelope.type);
            if (handlers != null && !handlers.isEmpty()) {
                // A one-element array lets the anonymous listener count down. For example, with 3
                // handlers the third completion takes it from 1 to 0 and answers the page exactly
                // once.
                final int[] left = {handlers.size()};
                JockeyHandler.OnCompletedListener listener = new JockeyHandler.OnCompletedListener() {
                    @Override
                    public void onCompleted() {
                        if (--left[0] == 0) {
                            triggerCallbackOnWebView(view, envelope.id);
                        }
                    }
                };
                // A copy is iterated, so a handler that calls on or off for this event does not
                // disturb the loop.
                for (JockeyHandler handler : new ArrayList<JockeyHandler>(handlers)) {
                    handler.perform(envelope.payload, listener);
                }
            }
        }
    }

    private static boolean isJockeyUrl(String url) {
        return url != null && url.startsWith(SCHEME + ":");
    }

    /**
     * Takes the jockey urls and hands everything else to the client set through setWebViewClient.
     */
    private final WebViewClient mBridgeClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isJockeyUrl(url)) {
                processUri(view, Uri.parse(url));
                return true;
            }
            // Urls that are not jockey urls are left to the outside client to decide.
            return mWebViewClient.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // This overload does the same routing for systems that pass a WebResourceRequest.
            if (isJockeyUrl(request.getUrl().toString())) {
                processUri(view, request.getUrl());
                return true;
            }
            return mWebViewClient.shouldOverrideUrlLoading(view, request);
        }

        // Every remaining method forwards unchanged to mWebViewClient, so that client sees page
        // events as if it were installed directly.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mWebViewClient.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mWebViewClient.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            mWebViewClient.onLoadResource(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return mWebViewClient.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return mWebViewClient.shouldInterceptRequest(view, request);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            mWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            mWebViewClient.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            mWebViewClient.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            mWebViewClient.onReceivedSslError(view, handler, error);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            mWebViewClient.doUpdateVisitedHistory(view, url, isReload);
        }
    };
}
