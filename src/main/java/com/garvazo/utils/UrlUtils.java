package com.garvazo.utils;

import android.net.Uri;

/**
 * 读取 url 中的参数：new UrlUtils(url)，init() 之后 getParams(name)。
 */
public class UrlUtils {
    private final String mUrl;
    private Uri mUri;

    public UrlUtils(String url) {
        mUrl = url;
    }

    public void init() {
        mUri = Uri.parse(mUrl != null ? mUrl : "");
    }

    /**
     * Returns the decoded value of the query parameter, or null when the url has none.
     */
    public String getParams(String name) {
        return mUri.isHierarchical() ? mUri.getQueryParameter(name) : null;
    }
}
