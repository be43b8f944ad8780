/*
 * Declares the operations for exchanging named events with a WebView: configuring it, sending an
 * event with an optional payload and callback, registering or removing handlers, checking for a
 * handler, and setting a client and a URL validator.
 */
package com.jockeyjs;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public interface Jockey {

    void configure(WebView webView);

    void send(String event, WebView webView);

    void send(String event, WebView webView, String payload);

    void send(String event, WebView webView, JockeyCallback callback);

    void send(String event, WebView webView, String payload, JockeyCallback callback);

    void on(String event, JockeyHandler... handlers);

    void off(String event);

    boolean handles(String event);

    void setWebViewClient(WebViewClient webViewClient);

    void setOnValidateListener(Jockey.OnValidateListener onValidateListener);

    void triggerCallbackOnWebView(WebView webView, int jockeyId);

    /**
     * A single-method interface, so a lambda can supply it; it takes a URL string and answers with
     * a boolean.
     */
    interface OnValidateListener {
        boolean validate(String url);
    }

}
