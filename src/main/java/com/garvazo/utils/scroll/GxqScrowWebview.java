package com.garvazo.utils.scroll;

import android.content.Context;
import android.view.View;

import com.garvazo.viewhelpers.activitiescenter.GxqWebView;

/**
 * A GxqWebView as a snap page. recycle() is GxqWebView's, which destroys the page.
 */
public class GxqScrowWebview extends GxqWebView implements GxqSnapPageLayout.McoySnapPage {

    public GxqScrowWebview(Context context) {
        super(context);
    }

    @Override
    public View getPageView() {
        return this;
    }

    @Override
    public boolean isAtTop() {
        return !canScrollVertically(-1);
    }

    @Override
    public boolean isAtBottom() {
        return !canScrollVertically(1);
    }
}
