/*
 * Forwards every click, along with the helper captured by create, to the static
 * GxqFundDetailsViewHelper.onToolbarBackClicked; the private constructor leaves create as the only
 * way to build one.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.view.View;

final class GxqFundDetailsClickListener implements View.OnClickListener {
    private final GxqFundDetailsViewHelper helper;

    private GxqFundDetailsClickListener(GxqFundDetailsViewHelper helper) {
        this.helper = helper;
    }

    public static View.OnClickListener create(GxqFundDetailsViewHelper helper) {
        return new GxqFundDetailsClickListener(helper);
    }

    @Override
    public void onClick(View view) {
        GxqFundDetailsViewHelper.onToolbarBackClicked(helper, view);
    }
}
