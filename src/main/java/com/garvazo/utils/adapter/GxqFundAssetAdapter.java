/*
 * Binds a list of held-product rows whose layout depends on each item's recordTpl. getItemViewType
 * turns the template into a view type, and convertItemData uses that same number to fetch the
 * LayoutItem whose binder fills the row.
 */
package com.garvazo.utils.adapter;

import com.garvazo.utils.requestparam.user.property.GxqFundPurchaseParam;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;

/**
 * List of held products. Each item's recordTpl picks its row layout and binder through LayoutItem;
 * the binders set the row clicks themselves.
 */
public class GxqFundAssetAdapter extends ResLayoutAdapter<GxqFundPurchaseParam.ProductAssetItem> {

    private AbsGxqViewHelper mViewHelper;

    public GxqFundAssetAdapter(AbsGxqViewHelper vh) {
        super(LayoutItem.getLayoutsRes());
        mViewHelper = vh;
    }

    @Override
    public int getItemViewType(int position) {
        GxqFundPurchaseParam.ProductAssetItem item = getItem(position);
        // A null item falls back to view type 0, the first LayoutItem.
        return item != null ? LayoutItem.getViewType(item.recordTpl) : 0;
    }

    @Override
    protected void convertItemData(DataCoverUiController<GxqFundPurchaseParam.ProductAssetItem> ctr,
                                   GxqFundPurchaseParam.ProductAssetItem asset, int position, int viewType) {
        // viewType is whatever getItemViewType returned for this row, reused here as the
        // LayoutItem index.
        LayoutItem.getLayoutItemByIndex(viewType).itemView.setItemData(mViewHelper, ctr, asset, position);
    }
}
