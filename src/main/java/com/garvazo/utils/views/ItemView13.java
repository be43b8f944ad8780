/*
 * Binds a fixed-style row from its TplDataBean13: the title text goes into the title view, and the
 * logo is loaded into the logo image view at a requested size of 20 by 20.
 */
package com.garvazo.utils.views;

import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.view.utils.DataCoverUiController;

import garvazo.glibrary.R;

/**
 * 固定样式,图标和文字标题
 */
class ItemView13 extends AbsItemView {

    @Override
    void setItemData(AbsGxqViewHelper viewHelper, DataCoverUiController<GxqProductListParam3_3.ProductItemBean> ctr, GxqProductListParam3_3.ProductItemBean productItemBean, int position) {
        // The cast throws ClassCastException if the bean carries another template type.
        GxqProductListParam3_3.TplDataBean13 item = (GxqProductListParam3_3.TplDataBean13) productItemBean.tplDataBean;
        ctr.setTextToTextView(R.id.title, item.title);
        JfzImageView image = (JfzImageView) ctr.findView(com.garvazo.activity.R.id.logo);
        image.showImage(new ImageLoaderOptions.Builder().setLoadObj(item.logo).setImageSize(20, 20).build());
    }
}
