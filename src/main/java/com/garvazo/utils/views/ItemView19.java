/*
 * Binds a template-19 block: a column of product titles beside a banner image, plus a "more" area
 * that runs the block's jump. The titles are rebuilt on every binding as single-line, ellipsized
 * text views. Their top padding depends on how many titles there are.
 */
package com.garvazo.utils.views;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.view.utils.DataCoverUiController;

class ItemView19 extends AbsItemView {
    @Override
    void setItemData(final AbsGxqViewHelper vh, DataCoverUiController<GxqProductListParam3_3.ProductItemBean> ctr,
            GxqProductListParam3_3.ProductItemBean productItemBean, int position) {
        final GxqProductListParam3_3.TplDataBean19 product =
                (GxqProductListParam3_3.TplDataBean19) productItemBean.tplDataBean;
        int attrLen = product.prdItems.size();
        LinearLayout container = ctr.findView(R.id.tab1_text_layout);
        ctr.findView(R.id.market_more_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                product.jump.doAppJumpAction(vh);
            }
        });
        // Old title views are removed before the list is rebuilt.
        container.removeAllViews();
        for (int i = 0; i < attrLen; i++) {
            TextView tv = new TextView(vh.getActivity());
            // Titles use a fixed dark grey, stay on one line, are cut with an ellipsis at the end
            // and are capped at 12 ems.
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setMaxEms(12);
            // getDimension already returns pixels, so the size is set with the pixel unit to avoid
            // scaling it twice.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    vh.getActivity().getResources().getDimension(garvazo.glibrary.R.dimen.jfz_text_size_40px));
            LinearLayout.LayoutParams paramsTV = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(paramsTV);
            container.addView(tv);
            // A single title gets the larger size_110 top padding, and two or more each get
            // size_55; an empty list never enters the loop.
            if (attrLen == 1) {
                tv.setPadding(0, (int) vh.getActivity().getResources().getDimension(R.dimen.gxq_ui_size_110), 0, 0);
            } else if (attrLen > 1) {
                tv.setPadding(0, (int) vh.getActivity().getResources().getDimension(R.dimen.gxq_ui_size_55), 0, 0);
            }
            tv.setText(product.prdItems.get(i).title);
        }
        JfzImageView image = ctr.findView(R.id.market_the_explosion_ico);
        // The banner shows a placeholder drawable until the image from product.image loads.
        image.showImage(
                new ImageLoaderOptions.Builder().setLoadObj(product.image).setPlaceHolder(R.drawable.gxq_market_the_explosion_banner).build());
    }
}
