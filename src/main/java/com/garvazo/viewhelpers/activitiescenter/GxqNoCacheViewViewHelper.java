package com.garvazo.viewhelpers.activitiescenter;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;

import com.melronix.vhmanager.JfzViewHelperKeyTag;

/**
 * 不加载cache的页面
 */
@JfzViewHelperKeyTag(eventId = 21)
public class GxqNoCacheViewViewHelper extends  GxqActivityCenterViewHelper {

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onInit() {
        super.onInit();
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
}
