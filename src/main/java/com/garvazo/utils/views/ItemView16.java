/*
 * Builds a grid of template-16 tab entries, three to a row, inside a vertical container. Each row
 * is inflated from gxq_market_bar with a weight sum of 3. Each cell comes from getViewAtIndex and
 * gets weight 1 with zero width, so every cell takes one third of the row. The container is hidden
 * when there are no items.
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

class ItemView16 extends AbsItemView {
    @Override
    void setItemData(final AbsGxqViewHelper vh, DataCoverUiController<GxqProductListParam3_3.ProductItemBean> ctr,
            GxqProductListParam3_3.ProductItemBean productItemBean, int position) {
        final GxqProductListParam3_3.TplDataBean16 beans =
                (GxqProductListParam3_3.TplDataBean16) productItemBean.tplDataBean;
        LinearLayout container = ctr.findView(R.id.gxq_main_fund_bar_container);
        // A null bean or an empty list hides the whole grid and skips the build.
        if (beans == null || beans.items.size() < 1) {
            container.setVisibility(View.GONE);
            return;
        } else {
            container.setVisibility(View.VISIBLE);
            // Old rows are removed because the grid is rebuilt from scratch on every binding.
            container.removeAllViews();
            LinearLayout line = null;
            for (int i = 0; i < beans.items.size(); ++i) {
                final GxqProductListParam3_3.TplDataBean12Item item = beans.items.get(i);
                // A new row starts at every third index; 7 items give rows at i = 0, 3 and 6, and
                // the last row holds one cell that still fills only a third of the width, because
                // the weight sum stays 3.
                if (i % 3 == 0) {
                    line = (LinearLayout) LayoutInflater.from(vh.getActivity()).inflate(R.layout.gxq_market_bar, null);
                    line.setWeightSum(3);
                    container.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                if (line != null) {
                    View childView = getViewAtIndex(item, vh);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // With zero width and weight 1, cell widths come only from the weights and not
                    // from their content.
                    params.weight = 1f;
                    params.width = 0;
                    childView.setLayoutParams(params);
                    line.addView(childView);
                }
            }
        }
    }

    // 处理tab列表
    private View getViewAtIndex(final GxqProductListParam3_3.TplDataBean12Item item, final AbsGxqViewHelper vh) {
        // A new cell is inflated on every call, so cells are never reused across bindings.
        View childView = View.inflate(vh.getActivity(), R.layout.gxq_main_fund_item_tab_layout_item_v37, null);
        TextView title = (TextView) childView.findViewById(R.id.gxq_main_fund_bar_1_text_v37);
        JfzImageView image = (JfzImageView) childView.findViewById(R.id.gxq_main_fund_bar_1_text_icon);
        title.setText(item.productMajorTypeDesc);
        image.showImage(new ImageLoaderOptions.Builder().setLoadObj(item.productMajorIcon).build());
        // The tip icon is inflated from its stub only when a URL is present; after inflation the
        // stub is replaced in the layout, and the icon is looked up by its own id.
        if (!TextUtils.isEmpty(item.productTipIcon)) {
            ViewStub stub = (ViewStub) childView.findViewById(R.id.gxq_main_fund_bar_right_icon_stub);
            if (stub != null) {
                stub.inflate();
            }
            JfzImageView iv = (JfzImageView) childView.findViewById(R.id.gxq_main_fund_bar_right_icon);
            iv.showImage(new ImageLoaderOptions.Builder().setLoadObj(item.productTipIcon).build());
        }
        // Each cell jumps with its own item's jump bean.
        childView.setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                item.jumpBean.doAppJumpAction(vh);
            }
        });
        return childView;
    }
}
