/*
 * Binds a template-15 title bar: title text, an optional logo that is hidden when its URL is
 * empty, and "more" and arrow markers that appear only when the jump bean is not empty. A click on
 * the bar reports an event and then runs the jump.
 */
package com.garvazo.utils.views;

import android.text.TextUtils;
import android.view.View;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.view.utils.DataCoverUiController;

class ItemView15 extends AbsItemView {
    @Override
    void setItemData(final AbsGxqViewHelper vh, DataCoverUiController<GxqProductListParam3_3.ProductItemBean> ctr,
            GxqProductListParam3_3.ProductItemBean productItemBean, int position) {
        final GxqProductListParam3_3.TplDataBean15 beans =
                (GxqProductListParam3_3.TplDataBean15) productItemBean.tplDataBean;
        ctr.setTextToTextView(R.id.gxq_main_fund_item_prd_title, beans.tabTitle);
        JfzImageView iv = ctr.findView(R.id.gxq_main_fund_item_prd_icon);
        if (TextUtils.isEmpty(beans.tabLogo)) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
            iv.showImage(new ImageLoaderOptions.Builder().setLoadObj(beans.tabLogo).build());
        }
        // Both markers depend on the same isEmpty check, so they are always shown or hidden
        // together.
        ctr.findView(R.id.gxq_main_fund_prd_more).setVisibility(beans.jumpBean.isEmpty() ? View.GONE : View.VISIBLE);
        ctr.findView(R.id.gxq_main_fund_prd_right_arrow)
                .setVisibility(!beans.jumpBean.isEmpty() ? View.VISIBLE : View.GONE);
        // The listener is attached whether or not the jump bean is empty; each click reports the
        // event before it jumps.
        ctr.findView(R.id.gxq_main_fund_prd_title_bar_layout).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                vh.reportEventToUmeng("V3_fund_EVENT_01_012");
                beans.jumpBean.doAppJumpAction(vh);
            }
        });
    }
}
