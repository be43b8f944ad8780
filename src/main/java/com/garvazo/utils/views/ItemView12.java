/*
 * Renders a style-12 tab bar on top of AbsBarItemView: getChildSize and getData read the items of
 * the current bean's TplDataBean12, and getChildView inflates one tab per item and fills it. Each
 * tab shows a title and subtitle, optional left and right icons and an optional expected profit,
 * and a tap runs that item's jump action.
 */
package com.garvazo.utils.views;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;

import java.util.List;

/**
 * 基金推荐位Item样式12：Tab
 *
 */
class ItemView12 extends AbsBarItemView<GxqProductListParam3_3.TplDataBean12Item> {
    /**
     * Each override recasts it from innerProductItemBean before use, so it follows whichever bean
     * the base class holds.
     */
    private GxqProductListParam3_3.TplDataBean12 innerTplDataBean;

    @Override
    protected int getChildSize() {
        // Throws ClassCastException if tplDataBean is not a TplDataBean12.
        innerTplDataBean = (GxqProductListParam3_3.TplDataBean12) innerProductItemBean.tplDataBean;
        return innerTplDataBean.items.size();
    }

    @Override
    protected List<GxqProductListParam3_3.TplDataBean12Item> getData() {
        innerTplDataBean = (GxqProductListParam3_3.TplDataBean12) innerProductItemBean.tplDataBean;
        return innerTplDataBean.items;
    }


    @Override
    public View getChildView(AbsGxqViewHelper viewHelper, final GxqProductListParam3_3.TplDataBean12Item item) {
        // Each call inflates a new view with no parent; nothing is recycled between tabs.
        View childView = View.inflate(viewHelper.getActivity(), R.layout.gxq_main_fund_item_tab_layout_item, null);
        setData(viewHelper, childView, item);
        return childView;
    }

    /**
     * 设置Tab子项的数据
     */
    private void setData(AbsGxqViewHelper viewHelper, View contentView, final GxqProductListParam3_3.TplDataBean12Item item) {
        TextView title = (TextView) contentView.findViewById(R.id.gxq_main_fund_bar_1_text);
        TextView subTitle = (TextView) contentView.findViewById(R.id.gxq_main_fund_bar_1_text_sumary);
        TextView expect = (TextView) contentView.findViewById(R.id.gxq_main_prize);
        JfzImageView icon = (JfzImageView) contentView.findViewById(R.id.gxq_main_fund_bar_1_text_icon);
        JfzImageView rightIcon = (JfzImageView) contentView.findViewById(R.id.gxq_main_fund_bar_right_icon);
        title.setText(item.productMajorTypeDesc);
        subTitle.setText(item.productMajorTypeDescTip);

        // Each icon is loaded only when its string is non-empty; otherwise it is set to GONE so it
        // takes no space.
        if (!TextUtils.isEmpty(item.productMajorIcon)) {
            icon.showImage(new ImageLoaderOptions.Builder().setLoadObj(item.productMajorIcon).build());
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.productTipIcon)) {
            rightIcon.showImage(new ImageLoaderOptions.Builder().setLoadObj(item.productTipIcon).build());
            rightIcon.setVisibility(View.VISIBLE);
        } else {
            rightIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.expectProfitRate)) {
            expect.setVisibility(View.VISIBLE);
            // The text shown comes from getExpect, not from the raw expectProfitRate checked
            // above.
            expect.setText(item.getExpect());
        } else {
            expect.setVisibility(View.GONE);
        }
        contentView.setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                // Unlike the rows in ItemView10 and ItemView11, this jump call is made without the
                // view helper.
                item.jumpBean.doAppJumpAction();
            }
        });
    }
}
