/*
 * Binds a template-17 block made of a fund header, a search bar and an auto-scrolling carousel.
 * The item's position decides whether the header, the search bar or neither is shown, and both
 * open the same search event. The carousel adapter is held in a field and reused while the item
 * count is unchanged. The dot style is then applied through a builder, and the carousel is
 * started.
 */
package com.garvazo.utils.views;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.garvazo.activity.R;
import com.garvazo.utils.adapter.GxqFundCarouseAdapter;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.view.utils.DataCoverUiController;
import com.ixmevio.utils.AndroidUtils;

class ItemView17 extends AbsItemView {
    /**
     * Survives across bindings of this item view, which lets a carousel with an unchanged item
     * count keep the same adapter.
     */
    private GxqFundCarouseAdapter adapter;

    @Override
    void setItemData(final AbsGxqViewHelper vh, DataCoverUiController<GxqProductListParam3_3.ProductItemBean> ctr,
            GxqProductListParam3_3.ProductItemBean productItemBean, int position) {
        final GxqProductListParam3_3.TplDataBean17 data =
                (GxqProductListParam3_3.TplDataBean17) productItemBean.tplDataBean;
        final GxqCarouselFigureView figureView = ctr.findView(R.id.gxq_fund_carouse_figure_view);
        LinearLayout fundHead = ctr.findView(R.id.gxq_main_fund_head_layout);
        View search = ctr.findView(R.id.gxq_main_fund_search);
        // The header and the search bar fire the same search event and the same report, so the two
        // entry points behave the same.
        fundHead.setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                vh.doEvent(GxqEventFundPurchaseModel.GXQ_FUND_SEARCH_MODEL_VH);
                vh.reportEventToUmeng("V5_T3_EVENT_01");
            }
        });
        search.setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                vh.doEvent(GxqEventFundPurchaseModel.GXQ_FUND_SEARCH_MODEL_VH);
                vh.reportEventToUmeng("V5_T3_EVENT_01");
            }
        });
        // Only the FUND_TYPE position shows the header and only the JIZHI_TYPE position shows the
        // search bar. Every other position hides both.
        if (productItemBean.position == GxqMarketLayoutAdapter.FUND_TYPE) {
            fundHead.setVisibility(View.VISIBLE);
            search.setVisibility(View.GONE);
        } else if (productItemBean.position == GxqMarketLayoutAdapter.JIZHI_TYPE) {
            fundHead.setVisibility(View.GONE);
            search.setVisibility(View.VISIBLE);
        } else {
            fundHead.setVisibility(View.GONE);
            search.setVisibility(View.GONE);
        }
        if (figureView.getTag() != null) {
            int lastSelected = (int) figureView.getTag();
        }
        // The adapter is reused only when its count matches the new list: 3 items followed by 3
        // reuses it with the new helper, and 3 followed by 4 creates a new one. Both paths receive
        // the data below.
        if (adapter != null && adapter.getCount() == data.items.size()) {
            adapter.setVH(vh);
        } else {
            adapter = new GxqFundCarouseAdapter(vh);
        }
        adapter.setData(data.items);
        figureView.notifyDataSetChanged();
        // The selected page index is stored in the view's tag on each page change.
        figureView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                figureView.setTag(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Dot width, height and spacing are given in dp and converted to pixels for the current
        // screen.
        GxqCarouselFigureView.Builder builder = GxqCarouselFigureView.Builder.getInstance()
                .dotH(AndroidUtils.dip2px(vh.getActivity(), 6.7f))
                .dotW(AndroidUtils.dip2px(vh.getActivity(), 6.7f))
                .dotMargin(AndroidUtils.dip2px(vh.getActivity(), 3.6f))
                .dotMarginBottom(AndroidUtils.dip2px(vh.getActivity(), 11.3f));
        // The adapter is set only when the view does not hold it yet, so an unchanged pager keeps
        // its adapter.
        if (figureView.getAdapter() != adapter) {
            figureView.setAdapter(adapter);
        }
        figureView.setBuilder(builder);
        // The builder is applied before the carousel starts, so the dots use this style from the
        // first page.
        figureView.startCarousel(4000);
    }
}
