/*
 * Fills a style-10 row from its TplDataBean10: the title and tip text go into two text views, and
 * a tap on the whole row runs the bean's jump action with the view helper.
 */
package com.garvazo.utils.views;

import android.view.View;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.view.utils.DataCoverUiController;

/**
 * 基金推荐位Item样式10
 */
class ItemView10 extends AbsItemView {
    @Override
    void setItemData(final AbsGxqViewHelper viewHelper, DataCoverUiController<GxqProductListParam3_3.ProductItemBean> ctr, GxqProductListParam3_3.ProductItemBean productItemBean, int position) {
        final GxqProductListParam3_3.TplDataBean10 product = (GxqProductListParam3_3.TplDataBean10) productItemBean.tplDataBean;
        ctr.setTextToTextView(R.id.gxq_tv_title, product.tabTitle);
        ctr.setTextToTextView(R.id.gxq_tv_title_des, product.tabTitleTip);

        // An empty jump target hides the arrow, but the row still gets the click listener below.
        if (product.jumpBean.isEmpty()){
            ctr.findView(R.id.gxq_v_arrow).setVisibility(View.GONE);
        }
        ctr.getView().setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                product.jumpBean.doAppJumpAction(viewHelper);
            }
        });
    }
}
