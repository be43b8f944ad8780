/*
 * Behaves as the parent activity-center helper, but after the parent's setup switches the web
 * view's cache mode to LOAD_NO_CACHE, so pages are loaded from the network instead of the cache.
 */
package com.garvazo.viewhelpers.activitiescenter;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;

import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;

/**
 * 不加载cache的页面
 */
@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_NO_CACHE)
public class GxqNoCacheViewViewHelper extends  GxqActivityCenterViewHelper {

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onInit() {
        super.onInit();
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
}
