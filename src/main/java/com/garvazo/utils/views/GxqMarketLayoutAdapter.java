/*
 * Binds market product rows to one of several row layouts chosen by each item's tplId through
 * LayoutItem, and delegates the row filling to that layout's itemView.
 */
package com.garvazo.utils.views;

import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;

public class GxqMarketLayoutAdapter
    extends ResLayoutAdapter<GxqProductListParam3_3.ProductItemBean>
{
    private AbsGxqViewHelper mViewHelper;
    public static final int FUND_TYPE = 11;
    
    public static final int JIZHI_TYPE = 15;
    
    public GxqMarketLayoutAdapter(AbsGxqViewHelper vh)
    {
        super(LayoutItem.getLayoutsRes());
        mViewHelper = vh;
    }
    
    @Override
    public int getItemViewType(int position)
    {
        GxqProductListParam3_3.ProductItemBean item = getItem(position);
        // A null item falls back to view type 0.
        return item != null ? LayoutItem.getLayoutItemIndexByTplId(item.tplId) : 0;
    }
    
    @Override
    protected void convertItemData(
            DataCoverUiController<GxqProductListParam3_3.ProductItemBean> ctr,
            GxqProductListParam3_3.ProductItemBean productItemBean, int position, int viewType)
    {
        // The view type doubles as the LayoutItem index; an index with no LayoutItem leaves the
        // row unbound.
        LayoutItem item = LayoutItem.getLayoutItemByIndex(viewType);
        if (item != null)
        {
            item.itemView.setItemData(mViewHelper, ctr, productItemBean, position);
        }
    }
}
