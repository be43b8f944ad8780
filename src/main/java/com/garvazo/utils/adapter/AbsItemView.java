package com.garvazo.utils.adapter;

import com.garvazo.utils.requestparam.user.property.GxqFundPurchaseParam;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.view.utils.DataCoverUiController;

/**
 * Binder of one asset row style. LayoutItem keeps one instance per style and GxqFundAssetAdapter
 * hands it every row of that style.
 */
abstract class AbsItemView {

    abstract void setItemData(AbsGxqViewHelper vh, DataCoverUiController<GxqFundPurchaseParam.ProductAssetItem> ctr,
                              GxqFundPurchaseParam.ProductAssetItem asset, int position);
}
