package com.garvazo.utils.webtools;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/** A WebView shadow that records every url the view loads or posts to, scripts included, in order. */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    private final List<String> mLoads = new ArrayList<>();

    @Implementation
    protected void loadUrl(String url) {
        mLoads.add(url);
        super.loadUrl(url);
    }

    @Implementation
    protected void postUrl(String url, byte[] body) {
        mLoads.add("POST " + url + " " + new String(body));
    }

    public static List<String> loads(WebView web) {
        return ((RecordingWebView) Shadow.extract(web)).mLoads;
    }

    /** The first page (not script) the view loaded, "" if none. */
    public static String page(WebView web) {
        for (String url : loads(web)) {
            if (!url.startsWith("javascript:")) {
                return url;
            }
        }
        return "";
    }
}
