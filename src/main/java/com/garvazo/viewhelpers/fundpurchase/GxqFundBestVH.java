/*
 * Shows a paged list of featured funds in a pull-to-refresh list and loads every page through one
 * shared request object. Pulling from the top, or a refresh event, requests page 1 sized to cover
 * all pages loaded so far and replaces the list. Pulling from the bottom bumps mCurrentPager and
 * requests just the next page to append. The request type travels with the request: 1 means append
 * and 2 means replace. On success that type decides whether items are appended or replaced and
 * what count makes a full page. A short page disables bottom loading and appends an end marker
 * row, which the inner adapter draws with its second layout and does nothing with on click.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqTextViewColor;
import com.garvazo.utils.requestparam.fundpurchase.product.FeaturedFundListParams;
import com.garvazo.utils.requestparam.fundpurchase.product.FeaturedFundListParams.GxqBestFund;
import com.garvazo.utils.requestparam.fundpurchase.product.FeaturedFundListParams.GxqBestFundItem;
import com.garvazo.utils.requestparam.fundpurchase.product.FeaturedFundListParams.ProductTagBean;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

import java.util.List;

@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.EVENT_BEST_FUND)
public class GxqFundBestVH extends AbsGxqActivityViewHelper
{
    private static final String TAG     = "GxqFundBestVH";
    /**
     * Page size for bottom loads; top refreshes request a whole multiple of it.
     */
    private static final int    PAGER_SIZE = 20;
    private View mMainView;
    private SwipyRefreshLayout mRefreshLayout;
    private ListView           mListView;
    private ResLayoutAdapter   mAdapter;
    /**
     * Shared by every request; setParams overwrites its page, size and type before each send, so
     * only the latest settings go out.
     */
    private FeaturedFundListParams mRequestParams = new FeaturedFundListParams();
    /**
     * Last page number loaded, starting at 1. It rises before a bottom load and falls back if that
     * load fails, so mCurrentPager * PAGER_SIZE is the row count a top refresh reloads.
     */
    private int mCurrentPager = 1;

    @Override
    protected View getBodyView()
    {
        return mMainView;
    }

    @Override
    protected void onInit()
    {
        mMainView = inflate(R.layout.gxq_fund_best_layout, null);
        mRefreshLayout = (SwipyRefreshLayout) mMainView.findViewById(R.id.gxq_best_fund_refresh);
        mListView = (ListView) mMainView.findViewById(R.id.gxq_best_fund_list);
        mHeader.setTitle("精选基金");
        mAdapter = new BestAdapter();
        mListView.setAdapter(mAdapter);
        // The adapter doubles as the click listener, so taps reach its onItemClicked.
        mListView.setOnItemClickListener(mAdapter);
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction)
            {
                // Example with mCurrentPager at 3: a top pull asks for page 1 with 60 rows as type
                // 2, while a bottom pull moves to page 4 and asks for 20 rows as type 1.
                if (direction == SwipyRefreshLayoutDirection.TOP)
                {
                    mRequestParams.setParams(1, mCurrentPager * PAGER_SIZE, 2);
                }
                else
                {
                    mCurrentPager++;
                    mRequestParams.setParams(mCurrentPager, PAGER_SIZE, 1);
                }
                requestHttpParam(mRequestParams);
            }
        });
        reportEventToUmeng("V3_fund_EVENT_01_018");
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param)
    {
        super.onRequestRefreshView(param);
        // Reloads everything loaded so far as one page from page 1, and replaces the list with
        // the result.
        mRequestParams.setParams(1, mCurrentPager * PAGER_SIZE, 2);
        requestHttpParam(mRequestParams);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params)
    {
        super.onReceivedSucceed(params);
        // Stops the pull spinner whichever direction started the request; a request sent from a
        // refresh event may have no spinner running.
        if (mRefreshLayout.isRefreshing())
        {
            mRefreshLayout.setRefreshing(false);
        }
        if (params instanceof FeaturedFundListParams)
        {
            GxqBestFund fundLists = ((FeaturedFundListParams) params).getStringBean();
            // Only a page of exactly the requested size keeps loading from the bottom enabled.
            // Anything else is treated as the last page.
            int expectedCount = ((FeaturedFundListParams) params).getType() == 1 ? PAGER_SIZE : mCurrentPager * PAGER_SIZE;
            // With mCurrentPager at 3, a type 2 reply must hold exactly 60 items and a type 1
            // reply exactly 20 to count as full.
            if (fundLists.count == expectedCount)
            {
                mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
            }
            else
            {
                mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                // The end marker goes into the received list itself, so it lands at the bottom
                // whether the items are appended or replace the list.
                fundLists.items.add(new GxqBestFundItem(1));
            }
            if (((FeaturedFundListParams)params).getType() == 1)
            {
                mAdapter.addToLast(fundLists.items);
            }
            else
            {
                mAdapter.setItemDatas(fundLists.items);
            }
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Only a failed bottom load undoes its page increment, so the next bottom pull retries the
        // same page; replace requests never change the counter.
        if (params instanceof FeaturedFundListParams && ((FeaturedFundListParams) params).getType() == 1) {
            mCurrentPager--;
        }
        return super.onReceivedFailed(params, errorCode, errorMsg);
    }

    @Override
    protected void onRecycle()
    {
    }

    /**
     * Binds fund rows and the single end row, taking each row's view type from its item's type
     * field.
     */
    private class BestAdapter extends ResLayoutAdapter<GxqBestFundItem>
    {
        /**
         * These values equal the positions of the two layouts passed to super: fund row first, end
         * row second.
         */
        private static final int NORMAL_ITEM     = 0;
        private static final int END_ITEM        = 1;
        BestAdapter()
        {
            super(new int[] { R.layout.gxq_asset_fund_item, R.layout.gxq_list_bottom_item});
        }

        @Override
        public int getItemViewType(int position)
        {
            return getItem(position).type;
        }

        @Override
        protected void convertItemData(DataCoverUiController<GxqBestFundItem> ctr, GxqBestFundItem item, int position, int
                            viewType)
        {
            if (item.type == NORMAL_ITEM)
            {
                ctr.setTextToTextView(R.id.gxq_fund_best_profit_desc, item.tplData.productProfitInfo.incomeTitle);
                ctr.setTextToTextView(R.id.gxq_fund_best_fund_name, item.tplData.productInfo.productName);
                // Row views are reused, so each optional view is set shown or hidden on both
                // branches to clear state left by an earlier item.
                if (TextUtils.isEmpty(item.tplData.productInfo.productDetail))
                {
                    ctr.findView(R.id.gxq_fund_best_fund_desc).setVisibility(View.GONE);
                }
                else
                {
                    ctr.findView(R.id.gxq_fund_best_fund_desc).setVisibility(View.VISIBLE);
                    ctr.setTextToTextView(R.id.gxq_fund_best_fund_desc, item.tplData.productInfo.productDetail);
                }
                renderProfit(ctr, item.tplData.productProfitInfo.expectYearProfitRate);
                if (item.tplData.productInfo.productTag.size() != 0)
                {
                    ctr.findView(R.id.gxq_fund_best_fund_tips_layout).setVisibility(View.VISIBLE);
                    renderTag((LinearLayout) ctr.findView(R.id.gxq_fund_best_fund_tips_layout), item.tplData.productInfo.productTag);
                }
                else
                {
                    ctr.findView(R.id.gxq_fund_best_fund_tips_layout).setVisibility(View.GONE);
                }
                // A profit picture, when present, replaces the normal profit view.
                if (!TextUtils.isEmpty(item.tplData.productInfo.leftProfitPic)) {
                    ctr.findView(R.id.gxq_asset_normal).setVisibility(View.GONE);
                    ctr.findView(R.id.gxq_asset_left).setVisibility(View.VISIBLE);
                    JfzImageView iv = (JfzImageView) ctr.findView(R.id.gxq_asset_left);
                    iv.showImage(new ImageLoaderOptions.Builder().setLoadObj(item.tplData.productInfo.leftProfitPic).build());
                } else {
                    ctr.findView(R.id.gxq_asset_normal).setVisibility(View.VISIBLE);
                    ctr.findView(R.id.gxq_asset_left).setVisibility(View.GONE);
                }
            }
            else
            {
                ctr.setTextToTextView(R.id.gxq_more_tips, "没有更多了哦~");
            }
        }

        private void renderProfit(DataCoverUiController<GxqBestFundItem> ctr, GxqTextViewColor profitRate)
        {
            TextView tv = (TextView) ctr.findView(R.id.gxq_fund_best_profit);
            profitRate.renderToTextView(tv);
        }

        private void renderTag(LinearLayout layout, List<ProductTagBean> tags)
        {
            // Clears tags left in a reused row before adding this item's.
            layout.removeAllViews();
            // Tags may take up 190/360 of the screen width; on a 1080 px wide screen that is 570
            // px.
            int layoutW = (int) (AndroidUtils.getDevicesWidth(getActivity()) * 190.0f / 360.0f);
            float tagW = 0;
            for (int i=0; i<tags.size(); i++)
            {
                // Color.parseColor throws on a colour string it cannot parse, so each tag colour
                // must be in a form it accepts.
                layout.addView(buildTag(tags.get(i).title, Color.parseColor(tags.get(i).color)));
                // 11.3f matches the text size buildTag applies, so the measured width is the drawn
                // width.
                tagW += AndroidUtils.getTextWidth(tags.get(i).title, getActivity(), 11.3f);
                if (i != tags.size() - 1)
                {
                    // Stop once the next tag and its separator would no longer fit
                    float requestW = tagW + AndroidUtils.getTextWidth(tags.get(i+1).title, getActivity(), 11.3f) + AndroidUtils.dip2px(getActivity(), 10.7f);
                    // 10.7 dp is a separator's full footprint: 0.7 dp wide plus 5 dp of margin on
                    // each side. The first tag is always added, even if it alone is wider than the
                    // limit.
                    if (requestW > layoutW)
                    {
                        return;
                    }
                }
                if (i != tags.size() -1)
                {
                    layout.addView(buildSplit());
                    tagW += AndroidUtils.dip2px(getActivity(), 10.7f);
                }
            }
        }

        private View buildSplit()
        {
            View view = new View(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AndroidUtils.dip2px(getActivity(), 0.7f),
                    AndroidUtils.dip2px(getActivity(), 10));
            view.setBackgroundColor(Color.parseColor("#D8D8D8"));
            params.leftMargin = AndroidUtils.dip2px(getActivity(), 5);
            params.rightMargin = AndroidUtils.dip2px(getActivity(), 5);
            view.setLayoutParams(params);
            return view;
        }

        private TextView buildTag(String title, int color)
        {
            TextView tv = new TextView(getActivity());
            tv.setTextColor(color);
            tv.setTextSize(11.3f);
            tv.setText(title);
            tv.setMaxLines(1);
            return tv;
        }

        @Override
        protected boolean onItemClicked(AdapterView<?> parent, View view, int position, long id)
        {
            // Taps on the end row do nothing but are still reported as handled.
            if (getItem(position).type == NORMAL_ITEM) {
                getItem(position).tplData.jump.doAppJumpAction(GxqFundBestVH.this);

            }
            return true;
        }
    }
}
