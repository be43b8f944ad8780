/*
 * Binds a TplDataBean21 smart-fund card: the profit rate draws itself into its TextView, then the
 * title, fund name and description texts are set, and a timed click listener on the card layout
 * runs the product's jump, which takes no arguments.
 */
package com.garvazo.utils.views;

import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.view.utils.DataCoverUiController;

class ItemView21 extends AbsItemView {

    @Override
    void setItemData(AbsGxqViewHelper vh, DataCoverUiController<GxqProductListParam3_3.ProductItemBean> ctr,
                     GxqProductListParam3_3.ProductItemBean productItemBean, int position) {
        final GxqProductListParam3_3.TplDataBean21 product = (GxqProductListParam3_3.TplDataBean21) productItemBean.tplDataBean;

        TextView profitRateTextView = (TextView) ctr.findView(R.id.gxq_tv_smart_profit_rate);
        TextView fundNameTextView = (TextView) ctr.findView(R.id.gxq_tv_smart_prd_name);
        TextView profitTileTextView = (TextView) ctr.findView(R.id.gxq_tv_smart_profit_title);
        TextView fundDescTextView = (TextView) ctr.findView(R.id.gxq_tv_smart_fund_desc);

        // The rate formats itself through renderToTextView instead of setText, so its styling
        // lives in that object.
        product.profitRate.renderToTextView(profitRateTextView);
        profitTileTextView.setText(product.profitTile);
        fundNameTextView.setText(product.fundName);
        fundDescTextView.setText(product.fundDesc);

        ctr.findView(R.id.gxq_smart_fund).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                product.jump.doAppJumpAction();
            }
        });
    }
}
