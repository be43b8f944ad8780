/*
 * Lays out a TplDataBean20's items as tiles in a container, two to a row, and rebuilds every row
 * and tile on each bind. setItemData creates the rows, and getViewAtIndex inflates each tile, sets
 * its text and main icon, adds an optional tip icon from a ViewStub and attaches a jump on click.
 */
package com.garvazo.utils.views;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.view.utils.DataCoverUiController;

class ItemView20 extends AbsItemView {

    @Override
    void setItemData(final AbsGxqViewHelper vh, DataCoverUiController<GxqProductListParam3_3.ProductItemBean> ctr, GxqProductListParam3_3.ProductItemBean productItemBean, int position) {
        GxqProductListParam3_3.TplDataBean20 beans = (GxqProductListParam3_3.TplDataBean20) productItemBean.tplDataBean;
        LinearLayout container = (LinearLayout) ctr.findView(R.id.gxq_main_fund_bar_container);
        // A null bean or an empty item list hides the whole container and skips building.
        if (beans == null || beans.items.size() < 1) {
            container.setVisibility(View.GONE);
        } else {
            // Clearing first stops a rebind from appending a second set of rows to the ones
            // already there.
            container.removeAllViews();
            container.setVisibility(View.VISIBLE);
            LinearLayout line = null;
            for (int i = 0; i < beans.items.size(); i++) {
                final GxqProductListParam3_3.TplDataBean12Item item = beans.items.get(i);
                // two items per row
                if (i % 2 == 0) {
                    // A new row starts at each even index, for example five items give rows at i =
                    // 0, 2 and 4, and the last row holds one tile that takes half its width
                    // because weightSum is 2.
                    line = (LinearLayout) LayoutInflater.from(vh.getActivity()).inflate(R.layout.gxq_market_bar, null);
                    line.setWeightSum(2);
                    container.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // i = 0 always creates a row, so line is never null when a tile is added inside
                // this loop.
                if (line != null) {
                    View childView = getViewAtIndex(item, vh);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.weight = 1;
                    // A zero width with weight 1 gives each tile exactly half the row's width,
                    // whatever its content measures.
                    params.width = 0;
                    childView.setLayoutParams(params);
                    line.addView(childView);
                }
            }
        }
    }

    /**
     * Inflates a fresh tile for one item with no parent, and setItemData then gives it its layout
     * params and adds it to a row.
     */
    private View getViewAtIndex(final GxqProductListParam3_3.TplDataBean12Item item, final AbsGxqViewHelper vh) {
        View childView = View.inflate(vh.getActivity(), R.layout.gxq_main_fund_item_tab_layout_item_v37, null);
        TextView tv = (TextView) childView.findViewById(R.id.gxq_main_fund_bar_1_text_v37);
        JfzImageView jfzImageView = (JfzImageView) childView.findViewById(R.id.gxq_main_fund_bar_1_text_icon);
        tv.setText(item.productMajorTypeDesc);
        jfzImageView.showImage(new ImageLoaderOptions.Builder().setLoadObj(item.productMajorIcon).build());


        // The stub is inflated only when a tip icon exists; once inflated it leaves the view tree,
        // so the null check covers a stub that is already gone, and the icon is then found by its
        // own id.
        if (!TextUtils.isEmpty(item.productTipIcon)) {
            ViewStub rightIconStub = (ViewStub) childView.findViewById(R.id.gxq_main_fund_bar_right_icon_stub);
            if (rightIconStub != null) {
                rightIconStub.inflate();
            }
            JfzImageView jfzImageRightView = (JfzImageView) childView.findViewById(R.id.gxq_main_fund_bar_right_icon);
            jfzImageRightView.showImage(new ImageLoaderOptions.Builder().setLoadObj(item.productTipIcon).build());
        }
        // A click runs the item's own jump with the view helper, not the row's jump.
        childView.setOnClickListener(new OnTimerClickListener() {

            @Override
            protected void onClicked(View v) {
                item.jumpBean.doAppJumpAction(vh);
            }
        });
        return childView;
    }
}
