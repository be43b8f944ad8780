/*
 * Overrides setItemData with an empty body, so binding this row type changes none of its views.
 */
package com.garvazo.utils.views;

import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.view.utils.DataCoverUiController;

class ItemView5 extends AbsItemView {

    @Override
    void setItemData(AbsGxqViewHelper vh, DataCoverUiController<GxqProductListParam3_3.ProductItemBean> ctr, GxqProductListParam3_3.ProductItemBean productItemBean, int position) {
    }
}
