/*
 * Shows a fund's trade records as two swipeable pages, one per tab, each holding a pull-to-refresh
 * list that loads records page by page over HTTP. onInit builds the pager and cursor once. Each
 * onRequestRefreshView stores the incoming fund and card parameters, rebuilds both Tab objects
 * (each sends its first-page request at once) and selects the first tab. Success and failure
 * callbacks are routed to the owning Tab by comparing the request object with that Tab's reused
 * mParams. Page swipes, title taps and the cursor stay in step through Tab.setData.
 */
package com.garvazo.viewhelpers.cash;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.utils.views.GxqCursorView;
import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.android5.view.pullrefresh.SwipyRefreshLayout2;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.requestparam.GxqUserTradeFundTradeListParams;
import com.garvazo.utils.views.GxqErrorPageView;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.asset.trade.GxqAssetTradeRecordsDetailViewHelper;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

/**
 * Tagged with the trading-record event id; onRequestRefreshView casts the event param it receives
 * to CashTradeRecordParams, so callers must pass that type.
 */
@JfzViewHelperKeyTag(eventId = GxqEventTradeTianTianModel.TT_FUND_ASSET_XJB_TRADING_RECORD)
public class CashTradeRecordVH extends AbsGxqActivityViewHelper implements ViewPager.OnPageChangeListener { // 交易记录

    private View mView;
    private GxqCursorView mCursorView;
    private ViewPager mViewPager;
    private CashTradeRecordParams mEventParams;

    /**
     * fundCode and bankCardNo are copied into every Tab list request by setCurrentTab.
     */
    public static class CashTradeRecordParams implements IEventFlower.IEventParam {
        public String fundCode;
        public String bankCardNo;
        public boolean isDividend;//是否我的分红

        public CashTradeRecordParams(String fundCode, String bankCardNo, boolean isDividend) {
            this.fundCode = fundCode;
            this.bankCardNo = bankCardNo;
            this.isDividend = isDividend;
        }
    }

    @Override
    protected View getBodyView() {
        return mView;
    }

    @Override
    protected void onInit() {
        mView = inflate(R.layout.gxq_cash_trading_record_layout, null);
        mCursorView = (GxqCursorView) mView.findViewById(R.id.gxq_transrecords_tab_title_cursor);
        mViewPager = (ViewPager) mView.findViewById(R.id.gxq_transrecords_body_ll);
        initCursorView();
        // The adapter's page count is fixed at two by the array length, while its pages come from
        // Tab objects created only in onRequestRefreshView.
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        // With only two pages, a limit of 2 keeps both tab lists alive, so switching tabs never
        // drops a list and the pages it has loaded.
        mViewPager.setOffscreenPageLimit(2);
        setToBodyView();
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam param, int errorCode, String msg) {
        // Only the tab whose own request object failed stops its spinner; a refresh pending on the
        // other tab is left running.
        for (Tab tab : view) {
            if (tab.mParams == param && tab.mLayout.isRefreshing()) {
                tab.mLayout.setRefreshing(false);
            }
        }
        return super.onReceivedFailed(param, errorCode, msg);
    }

    @Override
    protected void onRecycle() {

    }

    /**
     * Index 0 is the all-records tab and index 1 the dividends tab, matching both pager positions
     * and the tab ids sent in requests.
     */
    private Tab[] view = new Tab[2];
    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        // Must be assigned before the Tabs are built, because each Tab constructor calls
        // setCurrentTab, which reads fundCode and bankCardNo from this field.
        mEventParams = (CashTradeRecordParams) param;
        // 0xff42cfc8 is the selected title colour, the same as the cursor strip, and 0xff606060
        // the unselected one; constructing a Tab also fires its first-page request.
        view[0] = new Tab(0, "全部", (TextView)findViewById(R.id.gxq_transrecords_btn0), 0xff42cfc8, 0xff606060);
        view[1] = new Tab(1, "分红", (TextView)findViewById(R.id.gxq_transrecords_btn1), 0xff42cfc8, 0xff606060);
        // The new Tabs carry new page views; since getItemPosition returns POSITION_NONE, this
        // makes the pager discard the old pages and instantiate the new ones.
        mPagerAdapter.notifyDataSetChanged();
        // Moves the pager to the first tab and applies the selection colour and cursor to it.
        view[0].onClick(view[0].tabView);
        // Highlights tab 0 directly, so the title colour and cursor are right even when the pager
        // is already on page 0 and dispatches no page change.
        view[0].setData();
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam param) {
        super.onReceivedSucceed(param);
        // Each tab checks whether the response belongs to its own request object and, if so, shows
        // the data.
        for (Tab tab : view) {
            if (tab.onSucceed(param)) {
                tab.getView();
                break;
            }
        }
    }

    private void initCursorView() {
        // The strip is inset 50dp on each side so it is narrower than its tab slot, and is drawn
        // 2dp high at the bottom.
        int padding = AndroidUtils.dip2px(mActivity, 50);
        ImageView iv = new ImageView(mActivity);
        iv.setImageDrawable(new ColorDrawable(0xff42cfc8));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setPadding(padding, 0, padding, 0);
        mCursorView.setCursorView(iv, 2, Gravity.BOTTOM, AndroidUtils.dip2px(mActivity, 2));
    }

    /**
     * ViewPager 的适配器
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // position is 0 or 1 and indexes the Tab array; the page view is the one that Tab
            // inflated in wholUi.
            View views = view[position].getView();
            container.addView(views, 0);
            return views;
        }

        @Override
        public int getCount() {
            return view.length;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The key returned by instantiateItem is the page view itself, so an identity check is
            // enough.
            return arg0 == arg1;
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) { // 切换界面
        // Swipes and title taps both end here, so highlight and cursor follow the visible page;
        // each page also reports its own analytics event.
        view[position].setData();
        if (position == 0) {
            reportEventToUmeng("V5_T1_ASSETS_03_01_009");
        } else if (position == 1) {
            reportEventToUmeng("V5_T1_ASSETS_03_01_010");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Clears both titles before setData highlights one, so only one title shows the selected
     * colour.
     */
    private void resetAll() {
        for (Tab tb : view) {
            tb.setSelected(false);
        }
    }

    /**
     * Binds one trade row per item: type name, formatted time, a detail text in the item's own
     * colour, and the amount.
     */
    private static class FundDetailsAdapter extends
            ResLayoutAdapter<GxqUserTradeFundTradeListParams.TradeSingleItem> {
        private AbsGxqActivityViewHelper vh;

        FundDetailsAdapter(AbsGxqActivityViewHelper helper) {
            super(R.layout.gxq_cash_trading_record_list_item);
            this.vh = helper;
        }

        @Override
        protected void convertItemData(
                DataCoverUiController<GxqUserTradeFundTradeListParams.TradeSingleItem> ctr,
                GxqUserTradeFundTradeListParams.TradeSingleItem data, int index, int viewType) {
            ctr.setTextToTextView(R.id.gxq_prd_trade_status_name, data.tradeTypeCn);
            ctr.setTextToTextView(R.id.gxq_prd_trade_time, data.tradeTimeFormat);
            ctr.setTextToTextView(R.id.gxq_prd_trade_amount_tv, data.tradeDetail);
            ((TextView) ctr.findView(R.id.gxq_prd_trade_amount_tv))
                    .setTextColor(data.tradeDetailColor.getColor());
            TextView amountView = (TextView) ctr.findView(R.id.gxq_prd_trade_amount);
            amountView.setText(data.tradeAmount);
        }
        @Override
        protected boolean onItemClicked(AdapterView<?> parent, View view, int position, long id) {

            GxqUserTradeFundTradeListParams.TradeSingleItem item = getItem(position);
            // Opens the trade detail for this row through USER_TRADE_RECORD_DETAIL.
            vh.doEvent(GxqEventUserModel.USER_TRADE_RECORD_DETAIL,
                    new GxqAssetTradeRecordsDetailViewHelper.TradeRecordsParam(
                            item.productId, item.productType, item.tradeOrderId));
            return true;//消耗事件
        }
    }

    /**
     * A single request object, mParams, is reused for every page request of this tab, which is
     * what lets the success and failure callbacks find the owning tab by identity.
     */
    class Tab implements View.OnClickListener {

        private TextView tabView;
        private int postion;
        private ViewGroup viewERRo;
        private ListView mList;
        private FundDetailsAdapter mAdapter;
        private SwipyRefreshLayout2 mLayout;
        private int resUnselected;
        private int resSelected;
        private boolean isSelected;
        private GxqUserTradeFundTradeListParams.TradeFundTradeListBean mBean;
        private View mProfitDateView;
        private GxqUserTradeFundTradeListParams mParams = new GxqUserTradeFundTradeListParams();
        /**
         * Equal to the tab position and sent with the page number in every request.
         */
        private int tebId = 0;
        /**
         * 1-based page number of the latest request; page 1 replaces the list, higher pages append
         * to it.
         */
        private int mPager = 1;

        Tab(int position, String name, TextView tabView, int textColorSelected, int textColorUnselected) {
            this.tabView = tabView;
            this.resSelected = textColorSelected;
            this.resUnselected = textColorUnselected;
            this.postion = position;
            tabView.setText(name);
            tebId = position;
            tabView.setOnClickListener(this);
            // Views must exist before the first request goes out, since its response writes into
            // mAdapter, mLayout and viewERRo.
            wholUi();
            setCurrentTab(mPager);
        }

        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem(postion);
        }

        private void setCurrentTab(int pager) {
            // Overwrites the same params object each time rather than creating a new request
            // object.
            mParams.setParams(mEventParams.fundCode, mEventParams.bankCardNo, tebId, pager);
            requestHttpParam(mParams);
        }

        boolean onSucceed(AbsHttpRequestParam param) {
            if (param == mParams) {
                mBean = mParams.getStringBean();
                if (mBean != null) {
                    dealResult(mParams.getStringBean());
                }
                // The refresh spinner is cleared whether or not a bean arrived.
                if (mLayout.isRefreshing()) {
                    mLayout.setRefreshing(false);
                }
            }
            return false;
        }

        private void dealResult(GxqUserTradeFundTradeListParams.TradeFundTradeListBean bean) {
            // The screen title is taken from each response's fund name.
            setTitle(bean.fundName);
            // A non-empty page replaces the list when mPager is 1 and appends otherwise; an empty
            // first page swaps the list for the empty-state page, while an empty later page leaves
            // loaded rows and visibility as they were.
            if (bean.data.size() > 0) {
                viewERRo.setVisibility(View.GONE);
                mLayout.setVisibility(View.VISIBLE);
                if (mPager == 1) {
                    mAdapter.setItemDatas(bean.data);
                } else {
                    mAdapter.addToLast(bean.data);
                }
            } else if (bean.data.size() <= 0 && mPager == 1) {
                viewERRo.setVisibility(View.VISIBLE);
                mLayout.setVisibility(View.GONE);
            }
            // count decides whether pulling up can load more: "35" or "20" allows both directions,
            // "12" or an empty count only pull-down refresh. A non-empty count must be digits, or
            // parseInt throws.
            if (!TextUtils.isEmpty(bean.count) && Integer.parseInt(bean.count) >= 20) {
                mLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
            } else {
                mLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
            }
        }

        public void setData() {
            resetAll();
            this.setSelected(true);
            mCursorView.scrollToPosition(postion);
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
            tabView.setTextColor(isSelected ? resSelected : resUnselected);
        }

        private void wholUi() {
            mProfitDateView = View.inflate(mActivity, R.layout.gxq_cash_trading_record_item, null);
            mList = (ListView) mProfitDateView.findViewById(R.id.gxq_cash_trading_record_list);
            mLayout = (SwipyRefreshLayout2) mProfitDateView.findViewById(R.id.gxq_refresh_layout);
            viewERRo = (ViewGroup) mProfitDateView.findViewById(R.id.gxq_asset_purefresh_swip_defltview);
            // The empty-state page shows a placeholder image and the no-trade-records text in
            // place of whatever viewERRo held.
            GxqErrorPageView page = new GxqErrorPageView(mActivity, R.drawable.gxq_tt_fund_asset_defalt_bg, "暂无交易记录");
            page.init();
            replaceView(viewERRo, page.getErrorPage());
            // Starts with both directions allowed; dealResult narrows this to pull-down only when
            // the count is below 20.
            mLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
            mLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(SwipyRefreshLayoutDirection direction) {
                    // Pull-down resets to page 1 so the response replaces the list; pull-up
                    // advances mPager first, for example from 1 to 2, so the response is appended.
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        mPager = 1;
                        setCurrentTab(mPager);
                    } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                        mPager++;
                        setCurrentTab(mPager);
                    }
                }
            });
            mAdapter = new FundDetailsAdapter(CashTradeRecordVH.this);
            mList.setAdapter(mAdapter);
            // The adapter doubles as the click listener, opening the record detail for the tapped
            // row.
            mList.setOnItemClickListener(mAdapter);
        }

        private void replaceView(ViewGroup vg, View view) {
            // Skips the swap when the view is already the first child; a view with no layout
            // params gets MATCH_PARENT in both directions so it fills the container.
            if (vg.getChildAt(0) != view) {
                vg.removeAllViews();
                if (view.getLayoutParams() == null) {
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
                vg.addView(view);
            }
        }

        /**
         * The pager adds this same view in instantiateItem.
         */
        public View getView() {
            return mProfitDateView;
        }
    }
}
