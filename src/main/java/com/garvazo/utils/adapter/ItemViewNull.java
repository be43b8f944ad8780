/*
 * Binder that leaves the row untouched; LayoutItem pairs it with ITEM_NULL, the view type that
 * getViewType returns for unknown template ids.
 */
package com.garvazo.utils.adapter;

import com.garvazo.utils.requestparam.user.property.GxqFundPurchaseParam;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.view.utils.DataCoverUiController;

class ItemViewNull extends AbsItemView {
    @Override
    void setItemData(AbsGxqViewHelper vh, DataCoverUiController<GxqFundPurchaseParam.ProductAssetItem> ctr, GxqFundPurchaseParam.ProductAssetItem asset, int position) {

    }
}
