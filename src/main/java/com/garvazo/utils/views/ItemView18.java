/*
 * Binds a template-18 product card. It shows the product name, its first attribute as a label, the
 * expected yearly rate, the income title and the quoted product detail. Clicking the card runs the
 * product's jump. The tag list is rebuilt each time as padded, rounded text chips coloured from
 * each tag's own colour.
 */
package com.garvazo.utils.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.view.utils.DataCoverUiController;
import com.ixmevio.utils.AndroidUtils;

class ItemView18 extends AbsItemView {
    @Override
    void setItemData(final AbsGxqViewHelper vh, DataCoverUiController<GxqProductListParam3_3.ProductItemBean> ctr,
            GxqProductListParam3_3.ProductItemBean productItemBean, int position) {
        final GxqProductListParam3_3.TplDataBean18 product =
                (GxqProductListParam3_3.TplDataBean18) productItemBean.tplDataBean;
        ctr.setTextToTextView(R.id.gxq_fund_28_title, product.productInfo.productName); // 设置产品名
        // Only the first attribute is shown; an empty list hides the label.
        if (product.productInfo.productAttr.size() > 0) {
            ctr.setTextToTextView(R.id.gxq_fund_28_label, product.productInfo.productAttr.get(0));// 设置产品属性
            ctr.findView(R.id.gxq_fund_28_label).setVisibility(View.VISIBLE);
        } else {
            ctr.findView(R.id.gxq_fund_28_label).setVisibility(View.GONE);
        }
        // The rate object renders itself into the price text view.
        product.rateInfo.expectYearProfitRate.renderToTextView((TextView) ctr.findView(R.id.gxq_fund_28_price));
        ctr.setTextToTextView(R.id.gxq_fund_28_description, product.rateInfo.incomeTitle);
        // The detail is wrapped in curly quotes, so "abc" appears as “abc”.
        ctr.setTextToTextView(R.id.gxq_fund_28_description_date,
                "“" + product.productInfo.productDetail + "”"); // 产品描述
        ctr.findView(R.id.gxq_fund_main_28_container).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                product.jumpBean.doAppJumpAction(vh);
            }
        });
        int attrLen = product.productInfo.productTag.size();
        LinearLayout container = ctr.findView(R.id.gxq_fund_28_attr_layout);
        // Chips from a previous binding are cleared so tags do not pile up.
        container.removeAllViews();
        // Each chip gets 10 dp of horizontal padding and no vertical padding.
        int defaultPadding = AndroidUtils.dip2px(vh.getActivity(), 10.0f);
        for (int i = 0; i < attrLen; i++) {
            TextView tv = new TextView(vh.getActivity());
            tv.setPadding(defaultPadding, 0, defaultPadding, 0);
            LinearLayout.LayoutParams paramsTV = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each chip gets a left margin from a dimension resource, which spaces it from the
            // chip before it.
            int margin = vh.getActivity().getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_20);
            paramsTV.setMargins(margin, 0, 0, 0);
            tv.setLayoutParams(paramsTV);
            container.addView(tv);
            tv.setText(product.productInfo.productTag.get(i).title);
            tv.setTextSize(10.6f);
            tv.setBackgroundResource(R.drawable.gxq_red_corners_20);
            // The text colour comes from the tag's own colour object, not from a fixed value.
            tv.setTextColor(product.productInfo.productTag.get(i).color.getColor());
        }
    }
}
