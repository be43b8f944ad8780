/*
 * Row style 0 binds nothing: setItemData leaves the row's views untouched and sets no click
 * listener, whatever product data it is given.
 */
package com.garvazo.utils.views;

import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.view.utils.DataCoverUiController;

/**
 * 基金推荐位Item样式0
 *
 */
class ItemView0 extends AbsItemView {
    @Override
    void setItemData(final AbsGxqViewHelper viewHelper, DataCoverUiController<GxqProductListParam3_3.ProductItemBean> ctr, GxqProductListParam3_3.ProductItemBean productItemBean, int position) {
    }
}
