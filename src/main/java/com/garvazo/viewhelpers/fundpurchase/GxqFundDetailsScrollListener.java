/*
 * Passes each scroll change to the static GxqFundDetailsViewHelper.onDetailsScrolled, along with
 * the helper captured by create, the scroll view, and its new and old x and y offsets.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.widget.ScrollView;

import com.melronix.app.utils.views.GxqScrollView;

final class GxqFundDetailsScrollListener implements GxqScrollView.ScrollViewListener {
    private final GxqFundDetailsViewHelper helper;

    private GxqFundDetailsScrollListener(GxqFundDetailsViewHelper helper) {
        this.helper = helper;
    }

    public static GxqScrollView.ScrollViewListener create(GxqFundDetailsViewHelper helper) {
        return new GxqFundDetailsScrollListener(helper);
    }

    @Override
    public void onScrollChanged(ScrollView view, int x, int y, int oldX, int oldY) {
        GxqFundDetailsViewHelper.onDetailsScrolled(helper, view, x, y, oldX, oldY);
    }
}
