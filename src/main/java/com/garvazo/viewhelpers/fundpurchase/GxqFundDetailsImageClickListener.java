/*
 * On each click, hands the product detail bean captured by create, together with the clicked view,
 * to the static GxqFundDetailsViewHelper.onTopTextClicked; the private constructor leaves create
 * as the only way to build one.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.view.View;

import com.garvazo.utils.requestparam.fundpurchase.product.GxqFundProductDetailParams;

final class GxqFundDetailsImageClickListener implements View.OnClickListener {
    private final GxqFundProductDetailParams.GxqFundProductDetailBean bean;

    private GxqFundDetailsImageClickListener(GxqFundProductDetailParams.GxqFundProductDetailBean bean) {
        this.bean = bean;
    }

    public static View.OnClickListener create(GxqFundProductDetailParams.GxqFundProductDetailBean bean) {
        return new GxqFundDetailsImageClickListener(bean);
    }

    @Override
    public void onClick(View view) {
        GxqFundDetailsViewHelper.onTopTextClicked(bean, view);
    }
}
