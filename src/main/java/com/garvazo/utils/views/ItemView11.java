/*
 * Binds a style-11 product card from its TplDataBean11. The rate value and income title are always
 * set. The detail text, product name, name icon, tag row and left profit picture are each shown or
 * hidden depending on whether their data is empty, and the left picture replaces the normal block
 * when present. The name's text size is chosen by measuring it, and the tag row is filled until
 * the next tag would overflow a share of the screen width. A tap on the product container runs the
 * jump action and reports an event through the helper.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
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
import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;

/**
 * 基金推荐位Item样式11
 *
 */
class ItemView11 extends AbsItemView {
    @Override
    void setItemData(final AbsGxqViewHelper viewHelper, DataCoverUiController<GxqProductListParam3_3.ProductItemBean> ctr, GxqProductListParam3_3.ProductItemBean productItemBean, int position) {
        final GxqProductListParam3_3.TplDataBean11 product = (GxqProductListParam3_3.TplDataBean11) productItemBean.tplDataBean;
        product.rateInfo.expectYearProfitRate.renderToTextView((TextView) ctr.findView(R.id.gxq_tv_value));
        ctr.setTextToTextView(R.id.gxq_tv_value_des, product.rateInfo.incomeTitle);

        CustomTextView prdDes = (CustomTextView) ctr.findView(R.id.gxq_tv_prd_des1);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the detail line.
        if (TextUtils.isEmpty(product.productInfo.productDetail)) {
            prdDes.setVisibility(View.GONE);
        } else {
            prdDes.setVisibility(View.VISIBLE);
            prdDes.setText(product.productInfo.productDetail);
        }

        TextView textView = (TextView) ctr.findView(R.id.gxq_tv_prd_name);

        // The name view is hidden when the name is empty, but its text and size are still set
        // below.
        if (TextUtils.isEmpty(product.productInfo.productName)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
        JfzImageView tvPrdNameIcon = (JfzImageView) ctr.findView(R.id.gxq_tv_prd_name_icon);
        if (!TextUtils.isEmpty(product.productInfo.leftEmphasizeIco)) {
            tvPrdNameIcon.setVisibility(View.VISIBLE);
            tvPrdNameIcon.showImage(new ImageLoaderOptions.Builder().setLoadObj(product.productInfo.leftEmphasizeIco).build());

        } else {
            tvPrdNameIcon.setVisibility(View.GONE);
        }
        // For example, if 178dp comes to 534px, a name measuring 500px gives 510, which fits, so
        // the larger gxq_text_size_45 dimension is used; otherwise gxq_text_size_40 is used.
        if (useLargestText(product.productInfo.productName, viewHelper)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHelper.getActivity().getResources().getDimensionPixelOffset(R.dimen.gxq_text_size_45));
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHelper.getActivity().getResources().getDimensionPixelOffset(R.dimen.gxq_text_size_40));
        }
        ctr.setTextToTextView(R.id.gxq_tv_prd_name, product.productInfo.productName);
        // The tag row is shown only when the list has entries; setDes2 then rebuilds it.
        if (product.productInfo.productTag.size() > 0) {
            ctr.findView(R.id.gxq_ll_prd_des2).setVisibility(View.VISIBLE);
            setDes2(viewHelper, ctr, product.productInfo.productTag);
        } else {
            ctr.findView(R.id.gxq_ll_prd_des2).setVisibility(View.GONE);
        }
        ctr.findView(R.id.gxq_prd_container).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                product.jumpBean.doAppJumpAction(viewHelper);
                viewHelper.reportEventToUmeng("V3_fund_EVENT_01_009");

            }
        });
        if (!TextUtils.isEmpty(product.productInfo.rightLogo)) {
            JfzImageView rightIcon = (JfzImageView) ctr.findView(R.id.gxq_main_fund_prd_right_icon);
            rightIcon.showImage(new ImageLoaderOptions.Builder().setLoadObj(product.productInfo.rightLogo).build());
        } else {
            ctr.findView(R.id.gxq_main_fund_prd_right_icon).setBackgroundDrawable(null);
        }
        // The left profit picture and the normal block exclude each other: one is VISIBLE and the
        // other is GONE.
        if (!TextUtils.isEmpty(product.productInfo.leftProfitPic)) {
            ctr.findView(R.id.gxq_left_icon).setVisibility(View.VISIBLE);
            ctr.findView(R.id.gxq_item_11_normal).setVisibility(View.GONE);
            JfzImageView leftIcon = (JfzImageView) ctr.findView(R.id.gxq_left_icon);
            leftIcon.showImage(new ImageLoaderOptions.Builder().setLoadObj(product.productInfo.leftProfitPic).build());
        } else {
            ctr.findView(R.id.gxq_left_icon).setVisibility(View.GONE);
            ctr.findView(R.id.gxq_item_11_normal).setVisibility(View.VISIBLE);
        }
    }

    /**
     * True when the name, measured at 15.4sp plus 10px of slack, fits in 178dp; the measuring size
     * is fixed and does not depend on the size applied afterwards.
     */
    private boolean useLargestText(String str, AbsGxqViewHelper viewHelper) {
        if ((measureText(str, viewHelper) + 10f) <= AndroidUtils.dip2px(viewHelper.getActivity(), 178f)) {
            return true;
        }
        return false;
    }

    private float measureText(String str, AbsGxqViewHelper viewHelper) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(AndroidUtils.sp2px(viewHelper.getActivity(), 15.4f));
        return textPaint.measureText(str);
    }

    private void setDes2(AbsGxqViewHelper viewHelper, DataCoverUiController<GxqProductListParam3_3.ProductItemBean> ctr, ArrayList<GxqProductListParam3_3.ProductTag> deses) {
        LinearLayout linearLayout = (LinearLayout) ctr.findView(R.id.gxq_ll_prd_des2);
        // Cleared first because the row may be reused with a different tag list.
        linearLayout.removeAllViews();
        // The allowed width is 190/360 of the device width; a screen 1080px wide gives 570px.
        int layoutW = (int) (AndroidUtils.getDevicesWidth(viewHelper.getActivity()) * 190f / 360f);
        float tagW = 0;
        // Trace with 570px allowed, 32px for 10.7dp and three tags each 200px wide: after tag one,
        // 200+200+32=432 fits and a divider is added; after tag two, 400+200+32=632 exceeds 570,
        // so the loop stops with two tags and one divider.
        for (int i = 0; i < deses.size(); i++) {
            if (deses.get(i) != null) {
                linearLayout.addView(buildTag(deses.get(i).title, deses.get(i).color.getColor(), viewHelper.getActivity()));
                // Widths are measured at 11.3, the size that buildTag applies, and only tag text
                // widths are added to tagW.
                tagW = tagW + AndroidUtils.getTextWidth(deses.get(i).title, viewHelper.getActivity(), 11.3f);
                if (i != deses.size() - 1 && deses.get(i + 1) != null) {
                    // The 10.7dp added is one divider: 0.7dp wide plus a 5dp margin on each side.
                    float requestW = tagW + AndroidUtils.getTextWidth(deses.get(i + 1).title, viewHelper.getActivity(), 11.3f) + AndroidUtils.dip2px(viewHelper.getActivity(), 10.7f);
                    if (requestW > layoutW) {
                        break;
                    }
                }
                if (i != deses.size() - 1) {
                    linearLayout.addView(buildSplit(viewHelper.getActivity()));
                }
            }
        }
    }

    /**
     * A grey bar 0.7dp by 10dp with 5dp side margins separates two tags.
     */
    private View buildSplit(Context context) {
        View view = new View(context);
        ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(
                AndroidUtils.dip2px(context, 0.7f),
                AndroidUtils.dip2px(context, 10f));
        view.setBackgroundColor(Color.parseColor("#D8D8D8"));
        marginLayoutParams.leftMargin = AndroidUtils.dip2px(context, 5f);
        marginLayoutParams.rightMargin = AndroidUtils.dip2px(context, 5f);
        view.setLayoutParams(marginLayoutParams);
        return view;
    }

    private TextView buildTag(String str, int color, Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(color);
        // TextView.setTextSize called with only a float uses sp units.
        textView.setTextSize(11.3f);
        textView.setText(str);
        textView.setMaxLines(1);
        return textView;
    }
}
