/*
 * Shows an insurance product's detail screen: a native info page on top, a web page below it
 * inside a snap-page layout, and a buy bar with a calculator button. onInit inflates the layouts
 * and attaches the adapters. onRequestRefreshView shows loading, puts the product id on the reused
 * request param and sends it. On success, onDealingDetail copies the parsed bean into the shared
 * `detail` field, fills the texts, refreshes the adapters, swaps in a new web page and updates the
 * buy bar. The grid and list adapters read `detail` on every call, while the buy, calculator and
 * prize-row clicks read the bean from mPrdParam again when they fire.
 */
package com.garvazo.viewhelpers.insruance;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.eventmodel.GxqEventTradeInsutanceModel;
import com.garvazo.utils.requestparam.GxqPrdInsuranceDetail1Param;
import com.garvazo.utils.requestparam.GxqPrdInsuranceDetail1Param.InsurancePrdDetail1.IconData;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.garvazo.utils.scroll.GxqProductDetailInfoPage;
import com.garvazo.utils.scroll.GxqScrowWebview;
import com.garvazo.utils.scroll.GxqSnapPageLayout;
import com.garvazo.utils.views.DefineFiledListAdapter;
import com.garvazo.utils.views.GxqPrdBuyBtnView;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqCaculateViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTradeModel;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * The annotation ties this helper to the PRD_DETAIL_INSURANCE_1 event id; the refresh param it
 * gets must be a ProductDetailEventParam, because onRequestRefreshView casts it to that type.
 */
@JfzViewHelperKeyTag(eventId = GxqEventPrdModel.PRD_DETAIL_INSURANCE_1)
public class GxqInsuranceDetailViewHelper extends AbsGxqActivityViewHelper {

    private View mBodyView;
    private LinearLayout mBuyLayout;

    /**
     * Snap container from the body layout; onDealingDetail gives it topPage above the current
     * bottomWebPage.
     */
    private GxqSnapPageLayout mcoySnapPageLayout;
    private GxqPrdBuyBtnView mPrdBuyView;

    private TextView mlableLeft;
    private TextView mlableRight;
    private TextView mTitle;
    private TextView mSevenTitle;
    private TextView mSevenVaule;
    private TextView mBlueTitle;
    private TextView mBlueTitle2;
    private ListView mDeatailInfoList;
    private ListView mInsurance;

    private TextView mGift;
    private GridView mGridView;
    private GridView mGridView2;
    private DefineFiledListAdapter mListAdapter;

    private View mMainView;

    private GxqEventPrdModel.ProductDetailEventParam prdInfo;
    /**
     * A single request object is reused for every refresh; after a response, its getStringBean()
     * is the source that buyPro, showCaculate and the prize-row click read.
     */
    private GxqPrdInsuranceDetail1Param mPrdParam = new GxqPrdInsuranceDetail1Param();

    private GridAdapater mGridAdapater1 = new GridAdapater(GridAdapater.PRD_STY_1);
    private GridAdapater mGridAdapater2 = new GridAdapater(GridAdapater.PRD_STY_2);
    private ListsAdapter listadapter = new ListsAdapter();

    /**
     * Holds the web page now shown below topPage; each successful response replaces it and
     * recycles the previous one.
     */
    private GxqSnapPageLayout.McoySnapPage bottomWebPage;
    private GxqProductDetailInfoPage topPage;

    /**
     * Starts as an empty bean rather than null, so the adapters and buyPro have an object before
     * the first response; onDealingDetail and buyPro overwrite it with the parsed bean.
     */
    private GxqPrdInsuranceDetail1Param.InsurancePrdDetail1 detail = new GxqPrdInsuranceDetail1Param.InsurancePrdDetail1();

    /**
     * Event parameter that carries only a product id string.
     */
    public static class GxqP2pDetail1Param implements IEventFlower.IEventParam {
        public String prdId;

        public GxqP2pDetail1Param(String prdId) {
            this.prdId = prdId;
        }
    }

    /**
     * Builds the buy bar: init() runs before the listeners are set, buy clicks go to buyPro and
     * calculator clicks go to showCaculate. mPrdBuyView is kept so that onDealingDetail can later
     * set the button state, and the returned view is what onInit adds to mBuyLayout.
     */
    private View getScrollingBtn() {
        mPrdBuyView = new GxqPrdBuyBtnView(this);
        mPrdBuyView.init();
        mPrdBuyView.setOnBuyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyPro();
            }
        });
        mPrdBuyView.setOnCaculateBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCaculate();
            }
        });
        return mPrdBuyView.getBuyView();
    }

    private void showCaculate() {
        // The bean is null until a response has been parsed, so clicks made before then do
        // nothing.
        GxqPrdInsuranceDetail1Param.InsurancePrdDetail1 bean = mPrdParam.getStringBean();
        if (bean == null) {
            return;
        }
        // The rate is divided by 100 before it goes to the calculator dialog, so a value of 4.5 is
        // passed as 0.045.
        this.doEvent(GxqEventNormalModel.EVENT_DAILOG_CACULATOR,
                new GxqCaculateViewHelper.CalulateParam(bean.expectYearProfitRate.doubleValue() / 100D));

        this.reportEventToUmeng("V3_T2_EVENT_05_002");
    }

    /**
     * Reloads detail from the request param on each click. A sellStatus of 1 goes straight to the
     * buy event with the product id and name. Any other status, for example 2, goes to
     * PRD_BUY_STATE_CHECK carrying that status.
     */
    private void buyPro() {
        if (detail != null) {
            detail = mPrdParam.getStringBean();
            if (detail != null) {
                // The click is reported only when a bean exists, and before the status branch, so
                // both outcomes are counted.
                reportEventToUmeng("V3_T2_EVENT_05_001");
                if (detail.sellStatus.intValue() == 1) {
                    doEvent(GxqEventTradeModel.BUY_PRD,
                            new GxqEventTradeInsutanceModel.InsutanceApplayPrdParam(
                                    detail.productId, detail.productName));
                } else {
                    doEvent(GxqEventPrdModel.PRD_BUY_STATE_CHECK,
                            new GxqEventPrdModel.BuyStateCheckParam(detail.sellStatus.intValue()));
                }
            }
        }
    }

    @Override
    protected void onInit() {
        reportEventToUmeng("V3_T2_EVENT_05");
        mBodyView = View.inflate(mActivity, R.layout.gxq_p2p_detail, null);

        mBuyLayout = (LinearLayout) mBodyView.findViewById(R.id.gxq_prd_buy_button);
        mBuyLayout.addView(getScrollingBtn());

        mMainView = View.inflate(mActivity, R.layout.gxq_insurance_detail_page_native, null);
        mHeader.setOnBackClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If backPress() returns false, nothing handled the press, so the header falls
                // back to its default back action.
                if (!backPress()) {
                    mHeader.backPressed();
                }
            }
        });
        mcoySnapPageLayout = (GxqSnapPageLayout) mBodyView.findViewById(R.id.gxq_prd_detail_expanded_menu);
        topPage = new GxqProductDetailInfoPage(mActivity, mMainView, R.id.product_scrollview);

        mTitle = (TextView) mMainView.findViewById(R.id.gxq_market_pdt_title);
        mlableLeft = (TextView) mMainView.findViewById(R.id.gxq_market_pdt_flag);
        mlableRight = (TextView) mMainView.findViewById(R.id.gxq_market_pdt_flag2);
        mSevenTitle = (TextView) mMainView.findViewById(R.id.gxq_market_pdt_seven_title);
        mSevenVaule = (TextView) mMainView.findViewById(R.id.gxq_market_detail_seven_value);
        mBlueTitle = (TextView) mMainView.findViewById(R.id.gxq_market_detail_blue_name1);
        mBlueTitle2 = (TextView) mMainView.findViewById(R.id.gxq_market_detail_blue_name2);
        mDeatailInfoList = (ListView) mMainView.findViewById(R.id.gxq_gxq_market_detail_listview);
        mInsurance = (ListView) mMainView.findViewById(R.id.gxq_prd_list);
        // Both lists are disabled so their rows do not react to touches; they only display data.
        mInsurance.setEnabled(false);
        mInsurance.setAdapter(listadapter);
        mListAdapter = new DefineFiledListAdapter(mActivity);
        mDeatailInfoList.setEnabled(false);
        mDeatailInfoList.setDivider(null);
        mDeatailInfoList.setAdapter(mListAdapter);
        mGift = (TextView) mMainView.findViewById(R.id.gxq_market_xuebi_left);

        mGridView = (GridView) mMainView.findViewById(R.id.gxq_prd_gridview1);
        mGridView.setAdapter(mGridAdapater1);
        mGridView.setSelector(garvazo.glibrary.R.drawable.gxq_list_item_white_selector);

        mGridView2 = (GridView) mMainView.findViewById(R.id.gxq_prd_gridview2);
        mGridView2.setAdapter(mGridAdapater2);
        mGridView2.setSelector(garvazo.glibrary.R.drawable.gxq_list_item_white_selector);

        // The prize-row click is wired only after mMainView has been inflated.
        uiInit();
    }

    /**
     * Runs only after a successful response. It expects the bean and its productSpecialPoint,
     * productFitGroup, jumpBean, prdFieldList and h5MoreDetail to be present, since each is
     * dereferenced without a check.
     */
    private void onDealingDetail() {

        detail = mPrdParam.getStringBean();
        mTitle.setText(detail.productName);
        mlableLeft.setVisibility(View.GONE);
        mlableRight.setVisibility(View.GONE);
        mBlueTitle.setText(detail.productSpecialPoint.name);
        mBlueTitle2.setText(detail.productFitGroup.name);

        showShoare(detail.jumpBean);

        // The adapters read `detail` directly, so they are notified only after it has been
        // reassigned above.
        mGridAdapater1.notifyDataSetChanged();
        mGridAdapater2.notifyDataSetChanged();
        listadapter.notifyDataSetChanged();
        mSevenTitle.setText(detail.incomeTitle);
        mSevenVaule.setText(detail.totalIncome);

        // The prize row is shown only when the description is non-empty; both null and "" hide it.
        if (TextUtils.isEmpty(detail.activityPrizeDesc)) {
            mMainView.findViewById(R.id.gxq_market_xuebi_body_layout).setVisibility(View.GONE);
        } else {
            mMainView.findViewById(R.id.gxq_market_xuebi_body_layout).setVisibility(View.VISIBLE);
            mGift.setText(detail.activityPrizeDesc);
        }

        // The coupon section is hidden on every load.
        mMainView.findViewById(R.id.gxq_coupon_list_layout).setVisibility(View.GONE);

        // The custom-field section is visible only when there is at least one field.
        mMainView.findViewById(R.id.gxq_gxq_market_detail_listview_layout).setVisibility(detail.prdFieldList.size() > 0 ? View.VISIBLE : View.GONE);
        mListAdapter.setDefineField(detail.prdFieldList);

        // Each response gets a new web page. The old one is held aside and recycled only after the
        // layout has been given the new pair, so the layout is switched over before the old page
        // is torn down.
        GxqScrowWebview webPage = new GxqScrowWebview(mActivity);
        GxqSnapPageLayout.McoySnapPage oldWebPage = bottomWebPage;
        bottomWebPage = webPage;
        webPage.setViewHelper(this);
        webPage.loadUrl(detail.h5MoreDetail.tabUrl);
        mcoySnapPageLayout.setSnapPages(topPage, bottomWebPage);
        if (null != oldWebPage) {
            oldWebPage.recycle();
        }

        // The button state comes from the sell status, button title, remaining amount and
        // subscription amount of the current bean.
        mPrdBuyView.setBuyBtnState(detail.sellStatus, detail.buyButtonTitle,
                detail.remainingAmount, detail.getShengouAccount());
        // This matches the showLoading call in onRequestRefreshView.
        hideLoading();
    }

    /**
     * The share button is enabled with a click handler only when the jump bean has properties set;
     * otherwise it is shown disabled with no listener.
     */
    protected void showShoare(final AppJumpBean bean) {
        if (bean.isPropertyNull()) {
            mHeader.enableRightView(false, R.drawable.gxq_share_right_btn, null);
        } else {
            mHeader.enableRightView(true, R.drawable.gxq_share_right_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     reportEventToUmeng("V3_T2_EVENT_05_005");
                    // The share click is reported first, then the jump bean runs its action with
                    // this helper.
                    bean.doAppJumpAction(GxqInsuranceDetailViewHelper.this);
                }
            });
        }
    }

    /**
     * The prize row opens the activity center only when a bean is loaded, activityUrl is non-empty
     * and the prize description is non-empty. The row's visibility is handled separately in
     * onDealingDetail.
     */
    private void uiInit() {
        mMainView.findViewById(R.id.gxq_market_xuebi_body_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GxqPrdInsuranceDetail1Param.InsurancePrdDetail1 prd = mPrdParam.getStringBean();
                if (null != prd && !prd.activityUrl.isEmpty() && !TextUtils.isEmpty(prd.activityPrizeDesc)) {
                    doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER,
                            new GxqActivityCenterViewHelper.GxqActivityCenterParam(prd.activityUrl));
                }
            }
        });
    }

    @Override
    protected void onRecycle() {
        // The null checks matter because bottomWebPage stays null until the first successful
        // response.
        if (null != mcoySnapPageLayout) {
            mcoySnapPageLayout.recycle();
        }

        if (null != bottomWebPage) {
            bottomWebPage.recycle();
        }
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // 通知请求数据
        showLoading();

        // The cast fails with ClassCastException for any other param type. The product id is set
        // on the reused request object before it is sent.
        prdInfo = (GxqEventPrdModel.ProductDetailEventParam) param;
        mPrdParam.setProduct(prdInfo.prdId);
        requestHttpParam(mPrdParam);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        // Base handling runs first, then the screen is filled from mPrdParam's bean.
        super.onReceivedSucceed(params);
        onDealingDetail();
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        // Loading is hidden on failure as well, and the base class's result is returned unchanged.
        hideLoading();
        return super.onReceivedFailed(params, errorCode, errorMsg);
    }

    @Override
    protected View getBodyView() {
        // Returns the layout inflated in onInit, so it is null before onInit has run.
        return mBodyView;
    }

    // 适配网格
    private class GridAdapater extends BaseAdapter {
        /**
         * One class backs both grids. Style 1 lists the special-point icons, style 2 lists the
         * fit-group icons, and any other value gives a count of 0.
         */
        public static final int PRD_STY_1 = 1, PRD_STY_2 = 2;
        private int prd_sty;

        public GridAdapater(int prd_sty) {
            this.prd_sty = prd_sty;
        }

        @Override
        public int getCount() {
            // The count is read from the current detail on every call, so notifyDataSetChanged
            // picks up a newly assigned bean.
            return prd_sty == PRD_STY_1 ? detail.productSpecialPoint.iconData.size() : prd_sty == PRD_STY_2 ? detail.productFitGroup.iconData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return prd_sty == PRD_STY_1 ? detail.productSpecialPoint.iconData.get(position) : prd_sty == PRD_STY_2 ? detail.productFitGroup.iconData.get(position) : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A holder is created once per inflated view and stored in its tag, and reused views take
         * it back from there. Style 1 fills a text and an icon. Style 2 also fills a title and
         * sets the divider lines for the cell's position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (prd_sty == PRD_STY_1) {
                if (convertView == null) {
                    convertView = View.inflate(mActivity, R.layout.gxq_insurance_prd_sty1, null);
                    VHolder hodler = new VHolder();
                    hodler.textView = (TextView) convertView.findViewById(R.id.gxq_insurance_prd_sty1_text);
                    hodler.view = (JfzImageView) convertView.findViewById(R.id.gxq_insurance_prd_sty1_view);
                    convertView.setTag(hodler);
                }

                VHolder holder = (VHolder) convertView.getTag();
                IconData bean = (IconData) getItem(position);
                holder.setItem(bean.iconDesc, bean.icon);
            } else if (prd_sty == PRD_STY_2) {
                if (convertView == null) {
                    convertView = View.inflate(mActivity, R.layout.gxq_insurance_prd_sty2, null);
                    VHolder hodler = new VHolder();
                    hodler.textView = (TextView) convertView.findViewById(R.id.gxq_insurance_prd_sty2_text);
                    hodler.titleView = (TextView) convertView.findViewById(R.id.gxq_insurance_prd_sty2_title);
                    hodler.view = (JfzImageView) convertView.findViewById(R.id.gxq_insurance_prd_sty2_view);
                    hodler.lineLeft = convertView.findViewById(R.id.gxq_insurance_prd_sty2_line_left);
                    hodler.lineRight = convertView.findViewById(R.id.gxq_insurance_prd_sty2_line_right);
                    convertView.setTag(hodler);
                }

                VHolder holder = (VHolder) convertView.getTag();
                IconData bean = (IconData) getItem(position);
                holder.setItem(bean.iconDesc, bean.iconDescDetail, bean.icon, position);
            }

            return convertView;
        }

        private class VHolder {
            private TextView textView;
            private TextView titleView;
            private JfzImageView view;

            private View lineLeft;
            private View lineRight;

            public void setItem(String text, String url) {
                textView.setText(text);
                view.showImage(new ImageLoaderOptions.Builder().setLoadObj(url).build());
            }

            /**
             * Treats rows as three cells wide. With 5 items: cells 0 and 3 hide the left line,
             * cell 2 hides the right line, and cell 4 hides the right line because it is the last
             * item.
             */
            public void setItem(String title, String text, String url, int position) {
                titleView.setText(title);
                textView.setText(text);
                view.showImage(new ImageLoaderOptions.Builder().setLoadObj(url).build());

                if (position % 3 == 0) {
                    lineLeft.setVisibility(View.GONE);
                } else {
                    lineLeft.setVisibility(View.VISIBLE);
                }

                // getCount here is the enclosing adapter's, so it uses the fit-group list size for
                // this grid.
                if (position % 3 == 2 || position == (getCount() - 1)) {
                    lineRight.setVisibility(View.GONE);
                } else {
                    lineRight.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Rows come from detail.productSpecialShortDesc, and each entry is cast to IconData when its
     * view is built.
     */
    private class ListsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return detail.productSpecialShortDesc.size();
        }

        @Override
        public Object getItem(int position) {
            return detail.productSpecialShortDesc.get(position);
        }

        @Override
        public long getItemId(int positon) {
            return positon;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.gxq_insurance_prd_sty3, null);
                VHolder hodler = new VHolder();
                hodler.textView = (TextView) convertView.findViewById(R.id.gxq_insurance_prd_sty3_text);
                hodler.titleView = (TextView) convertView.findViewById(R.id.gxq_insurance_prd_sty3_title);
                hodler.view = (JfzImageView) convertView.findViewById(R.id.gxq_insurance_prd_sty3_view);
                convertView.setTag(hodler);
            }

            VHolder holder = (VHolder) convertView.getTag();
            IconData bean = (IconData) getItem(position);
            // iconDesc is shown as the row's title and iconDescDetail as its body text.
            holder.setItem(bean.iconDesc, bean.iconDescDetail, bean.icon);
            return convertView;
        }

        private class VHolder {
            private TextView textView;
            private TextView titleView;
            private JfzImageView view;

            public void setItem(String title, String text, String url) {
                // Both texts go through GxqUtils.setColorText, unlike the grid holders, which call
                // setText directly.
                GxqUtils.setColorText(titleView, title);
                GxqUtils.setColorText(textView, text);
                view.showImage(new ImageLoaderOptions.Builder().setLoadObj(url).build());

            }

        }
    }
}
