/*
 * Shows a fixed-term holdings screen: a summary header above a list of purchase rows, all filled
 * from one reused HTTP request object. onInit inflates the body, sets up pull-to-refresh, builds
 * the list with the TopPage view as its header, and styles the title bar. requestMyAsset and
 * onRequestRefreshView both fill and send mGxqAssetTotalAssetDetailParam. onReceivedSucceed then
 * reads its bean and hands purchaseList to the adapter and summary to TopPage, or shows an error
 * page when nothing was bought. The adapter also serves as the list's click listener and routes
 * each row by its detailShowType.
 */
package com.garvazo.viewhelpers.asset;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android5.view.pullrefresh.SwipyRefreshLayout2;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.requestparam.GxqAssetP2pAssetDetailParam;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.garvazo.utils.views.GxqErrorPageView;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqFaqSecondViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqHotPrdViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;
import java.util.List;

/**
 * The key tag registers this helper under eventId 20126; the value is used as it stands.
 */
@JfzViewHelperKeyTag(eventId = 20126)
public class GxqAssetRegularVH extends AbsGxqActivityViewHelper {
    /**
     * Created eagerly, but its view is only inflated when initListView first calls getPageView.
     */
    private TopPage mTopPage = new TopPage();
    /**
     * Starts with an empty list, so the list shows only the header until the first successful
     * response calls setData.
     */
    private FastenIncomeListAdapter mBottomLeftAdapter = new FastenIncomeListAdapter();
    /**
     * Holds the most recent parsed response and is overwritten on each successful reply to the
     * request below.
     */
    private GxqAssetP2pAssetDetailParam.TotalFastenDetailInfo mTotalAssetDetailInfo;
    private SwipyRefreshLayout2 mSwipyRefreshLayout;
    /**
     * One request object is reused for every load; onReceivedSucceed recognizes its reply by
     * comparing references with this field.
     */
    private GxqAssetP2pAssetDetailParam mGxqAssetTotalAssetDetailParam = new GxqAssetP2pAssetDetailParam();
    private View mBodyView;
    private ListView mListView;
    /**
     * Built on the first empty result and kept afterwards; a non-null value also means the header
     * background has already been replaced.
     */
    private View mErrPage;

    /**
     * Returns the view inflated in onInit, so it is null until onInit has run.
     */
    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    /**
     * With true, builds the error page once, shows the header background and hides the refresh
     * layout, and with it the list. With false, shows the list again and hides the background only
     * if an error page was ever installed.
     */
    private void showErrorPage(boolean isShow) {
        if (isShow) {
            if (null == mErrPage) {
                GxqErrorPageView page = new GxqErrorPageView(mActivity, R.drawable.gxq_asset_current_asset_detail_err_bg, "暂无购买记录");
                page.init();
                mErrPage = page.getErrorPage();
                // Runs once, because the mErrPage null check skips this block on later calls.
                mHeader.replaceBgView(mErrPage);
            }
            mHeader.getBodyBgViewGroup().setVisibility(View.VISIBLE);
            mSwipyRefreshLayout.setVisibility(View.GONE);
        } else {
            mSwipyRefreshLayout.setVisibility(View.VISIBLE);
            if (mErrPage != null) {
                // INVISIBLE rather than GONE keeps the background's layout space while hiding it.
                mHeader.getBodyBgViewGroup().setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Needs mBodyView to be inflated first. The header is added before setAdapter, which older
     * Android versions require. It also takes list position 0, which onItemClick later subtracts.
     */
    private void initListView() {
        mListView = (ListView) mBodyView.findViewById(R.id.gxq_asset_total_asset_detail2_listview);
        mListView.addHeaderView(mTopPage.getPageView());
        mListView.setAdapter(mBottomLeftAdapter);
        mListView.setOnItemClickListener(mBottomLeftAdapter);
    }

    @Override
    protected void onInit() {
        mBodyView = View.inflate(mActivity, R.layout.gxq_asset_total_asset_detail2, null);
        mSwipyRefreshLayout = (SwipyRefreshLayout2) mBodyView.findViewById(R.id.gxq_main_asset_body_prsv);
        // Only a pull from the top sends a new request; a bottom pull sends nothing.
        mSwipyRefreshLayout.setOnRefreshListener((now) -> {
            if (now == SwipyRefreshLayoutDirection.TOP) {
                requestMyAsset();
            }
        });
        initListView();
        mHeader.setTitle("定期理财");
        // Uses the same colour resource as statusBarColor, so the title bar and status bar match.
        mHeader.setTitleBackgroundColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff3cc1cd));
        // The right icon reports its event, then opens the second-level FAQ screen with the
        // parameter "1000".
        mHeader.enableRightView(true, R.drawable.gxq_fund_title_qa, (view) -> {
            reportEventToUmeng("V3_T3_EVENT_17_01_004");
            doEvent(GxqEventNormalModel.EVENT_NROMAL_FAQ_SECOND, new GxqFaqSecondViewHelper.GxqFaqVHParam("1000"));
        });
        mHeader.setOnBackClicked(R.drawable.gxq_main_md_white_back, v -> finish());
        setToBodyView();
    }

    @Override
    public int statusBarColor() {
        return mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff3cc1cd);
    }

    @Override
    protected void onRecycle() {

    }

    /**
     * setParams must run before the request is sent; the reply is handled in onReceivedSucceed.
     */
    private void requestMyAsset() {
        mGxqAssetTotalAssetDetailParam.setParams();
        requestHttpParam(mGxqAssetTotalAssetDetailParam);
    }

    /**
     * Owns the list header. Its views are built once, on the first getPageView call, and setData
     * only forwards the summary to LeftView.
     */
    class TopPage {
        private View iTopBodyView;
        private View alreadyAccount;
        private LeftView leftView = new LeftView();

        /**
         * initBodyViews must run before initViews, because LeftView.init looks up its children
         * inside iTopBodyView.
         */
        public View getPageView() {
            if (iTopBodyView == null) {
                initBodyViews();
                initViews();
            }
            return iTopBodyView;
        }

        private void initViews() {
            leftView.init();
        }

        public void setData(GxqAssetP2pAssetDetailParam.Summary items) {
            leftView.setData(items);
        }

        private void initBodyViews() {
            iTopBodyView = View.inflate(mActivity, R.layout.gxq_asset_total_asset_top2, null);
            alreadyAccount = iTopBodyView.findViewById(R.id.gxq_asset_total_asset_detail_already_info);
            // This click does not depend on loaded data: it always reports its event and
            // dispatches event 20118.
            alreadyAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEventToUmeng("V3_T3_EVENT_17_01_003");
                    doEvent(20118);
                }
            });
        }

        /**
         * Binds the summary numbers and keeps the latest summary, whose flags decide whether the
         * two info areas respond to taps.
         */
        private class LeftView {
            private View bodyView;
            private TextView totalAmount;
            private TextView currentIncome;
            private TextView feelMoney;
            private View incomeInfo;
            private View feelMoneyInfo;
            private View feelArrow;
            private GxqAssetP2pAssetDetailParam.Summary summary;

            public void init() {
                bodyView = iTopBodyView.findViewById(R.id.gxq_asset_total_asset_left_view);
                totalAmount = (TextView) bodyView.findViewById(R.id.gxq_asset_total_asset_viewpager_page1_number);
                currentIncome = (TextView) bodyView.findViewById(R.id.gxq_asset_total_asset_viewpager_page1_current_income);
                feelMoney = (TextView) bodyView.findViewById(R.id.gxq_asset_total_asset_viewpager_page1_feel_money);
                incomeInfo = bodyView.findViewById(R.id.gxq_asset_total_asset_viewpager_page1_income_info);
                feelMoneyInfo = bodyView.findViewById(R.id.gxq_asset_total_asset_viewpager_page1_feel_money_info);
                feelArrow = bodyView.findViewById(R.id.gxq_asset_total_asset_viewpager_page1_arrow2);
                incomeInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps before the first response do nothing because summary is still null.
                        // The detail opens only when the flag is exactly "1", and it receives
                        // totalAmount as a string.
                        if (summary != null && "1".equals(summary.currentTotalIncomeIsJumpDetail)) {
                            reportEventToUmeng("V3_T3_EVENT_17_01_001");
                            doEvent(20119,
                                    new GxqEventUserModel.UserAssetCurrentIncomeAll(summary.totalAmount));
                        }
                    }
                });
                feelMoneyInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same gating as the income area, but checked against
                        // experienceAmountIsJumpDetail; it dispatches event 20120 with no
                        // parameter.
                        if (summary != null && "1".equals(summary.experienceAmountIsJumpDetail)) {
                            reportEventToUmeng("V3_T3_EVENT_17_01_002");
                            doEvent(20120);
                        }
                    }
                });
            }

            /**
             * The summary is stored even when null, which disables both click handlers while
             * leaving the old texts on screen.
             */
            public void setData(GxqAssetP2pAssetDetailParam.Summary items) {
                summary = items;
                if (summary != null) {
                    totalAmount.setText(summary.totalAmount);
                    currentIncome.setText(summary.currentTotalIncome);
                    feelMoney.setText(summary.experienceAmount);
                    // An empty flag hides the arrow, while any other value shows it. For example,
                    // "" gives GONE and "0" gives VISIBLE, although the click above still needs
                    // "1".
                    feelArrow.setVisibility(summary.experienceAmountIsJumpDetail.equals("") ? View.GONE : View.VISIBLE);
                }
            }
        }
    }


    /**
     * Row positions in getView are data indices, while positions in onItemClick count the list
     * header and must be shifted.
     */
    private class FastenIncomeListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        private List<GxqAssetP2pAssetDetailParam.TabListItem> iTabList = new ArrayList<>();

        @Override
        public int getCount() {
            // A null or empty list both give zero rows.
            return (iTabList != null && iTabList.size() > 0) ? iTabList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null rather than reading from a null or empty list.
            return (iTabList != null && iTabList.size() > 0) ? iTabList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return (iTabList != null && iTabList.size() > 0) ? position : 0;
        }

        /**
         * Row view holder stored as each row's tag. setItem rebinds every field from iTabList at
         * the given position.
         */
        private class FastenIncomeItem {
            private TextView prdName;
            private TextView currentIncomeDesc;
            private TextView currentIncomeValue;
            private TextView rightBtnTag;
            private TextView purchaseAmountDesc;
            private TextView purchaseAmountValue;
            private TextView financialPeriodDesc;
            private TextView remainingTerm;
            private TextView bankName;
            private JfzImageView ivBmp;
            private TextView isRepeatedly;
            private TextView purchaseDate;
            private GxqCommonSyncAppData.SupportedBank supportedBank;

            public void setItem(int position) {
                GxqAssetP2pAssetDetailParam.TabListItem tabListItem = iTabList.get(position);
                if (tabListItem != null) {
                    // The bank icon is looked up by bank code through the application object. A
                    // missing bank leaves supportedBank null, and the icon is hidden further down.
                    supportedBank = ((GxqBaseApplication) mApplication).getSupportedBank(tabListItem.bankinfo.bankCode);
                    prdName.setText(tabListItem.productName);
                    purchaseAmountDesc.setText(tabListItem.purchaseAmount.desc);
                    // Value strings go through GxqUtils.setTextViewColor instead of a plain
                    // setText.
                    GxqUtils.setTextViewColor(mActivity, purchaseAmountValue, tabListItem.purchaseAmount.value);
                    currentIncomeDesc.setText(tabListItem.currentIncome.desc);
                    GxqUtils.setTextViewColor(mActivity, currentIncomeValue, tabListItem.currentIncome.value);
                    financialPeriodDesc.setText(tabListItem.financialPeriodDesc);
                    // TextUtils.isEmpty treats null and "" alike, so either one hides the tag.
                    if (TextUtils.isEmpty(tabListItem.rightBtnText)) {
                        rightBtnTag.setVisibility(View.GONE);
                    } else {
                        rightBtnTag.setText(tabListItem.rightBtnText);
                        rightBtnTag.setVisibility(View.VISIBLE);
                    }
                    remainingTerm.setText(tabListItem.remainingTerm);
                    bankName.setText(tabListItem.bankinfo.bankName);
                    isRepeatedly.setText(tabListItem.isRepeatedly.desc);
                    // The repeat label shows only when its value is "1". INVISIBLE keeps the row
                    // layout aligned when it is hidden.
                    isRepeatedly.setVisibility("1".equals(tabListItem.isRepeatedly.value) ?
                            View.VISIBLE : View.INVISIBLE);
                    purchaseDate.setText(tabListItem.purchaseDate);
                    // Both branches set the icon's visibility, so a recycled row never keeps the
                    // previous row's icon state.
                    if (null != supportedBank) {
                        ivBmp.showImage(new ImageLoaderOptions.Builder()
                                .setLoadObj(supportedBank.iconUrl)
                                .build());
                        ivBmp.setVisibility(View.VISIBLE);
                    } else {
                        ivBmp.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are inflated and looked up only for new rows; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                FastenIncomeItem fastenIncomeItem = new FastenIncomeItem();
                convertView = View.inflate(mActivity, R.layout.gxq_asset_total_asset_detail_fasten_item, null);
                fastenIncomeItem.prdName = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_product);
                fastenIncomeItem.purchaseAmountDesc = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_purchase_descript);
                fastenIncomeItem.purchaseAmountValue = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_principal);
                fastenIncomeItem.currentIncomeDesc = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_current_income_descript);
                fastenIncomeItem.currentIncomeValue = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_current_income);
                fastenIncomeItem.rightBtnTag = (TextView) convertView.findViewById(R.id.gxq_xq_asset_total_asset_detail_fasten_item_tag);
                fastenIncomeItem.financialPeriodDesc = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_dates);
                fastenIncomeItem.remainingTerm = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_current_date);
                fastenIncomeItem.bankName = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_bankname);
                fastenIncomeItem.ivBmp = (JfzImageView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_bankico);
                fastenIncomeItem.isRepeatedly = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_isrepeat);
                fastenIncomeItem.purchaseDate = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_purchase_date);
                convertView.setTag(fastenIncomeItem);
            }

            FastenIncomeItem fastenIncomeItem = new FastenIncomeItem();
            // The tagged holder is always the one used, and setItem overwrites every field, so
            // reused rows show no stale values.
            fastenIncomeItem = (FastenIncomeItem) convertView.getTag();
            fastenIncomeItem.setItem(position);

            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With one header, tapping the first data row gives position 1 and realPosition 0.
            // Tapping the header gives -1, which is ignored.
            int realPosition = position - mListView.getHeaderViewsCount();
            if (realPosition >= 0) {
                GxqAssetP2pAssetDetailParam.TabListItem tabItem = iTabList.get(realPosition);
                if (tabItem != null) {
                    // "2" opens the activity product page with showTypeValue. "1" opens the asset
                    // product detail with productType parsed to an int and a trailing 0. Any other
                    // value does nothing.
                    if ("2".equals(tabItem.detailShowType)) {
                        reportEventToUmeng("V3_T3_EVENT_04_06");
                        doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_PRODUCT,
                                new GxqHotPrdViewHelper.GxqHotPrdViewHelperParam(tabItem.showTypeValue,
                                        tabItem.productName, tabItem.productId, tabItem.productType));
                    } else if ("1".equals(tabItem.detailShowType)) {
                        reportEventToUmeng("V3_T3_EVENT_04_06");
                        doEvent(GxqEventUserModel.USER_ASSET_PRD_DETAIL,
                                new GxqEventUserModel.UserAssetPrdDetailParam(tabItem.productName,
                                        tabItem.productId, FormatUtil.getString2Int(tabItem.productType),
                                        tabItem.purchaseAmount.value, tabItem.currentIncome.value, 0));
                    }
                }
            }
        }

        /**
         * Replaces the list reference rather than copying it, then notifies the adapter so the
         * ListView asks getCount again.
         */
        private void setData(List<GxqAssetP2pAssetDetailParam.TabListItem> items) {
            iTabList = items;
            notifyDataSetChanged();
        }
    }

    /**
     * super runs first. A bean with purchases fills the list and header. An empty list without
     * isShowArrivalListEnter shows the error page. An empty list with that flag, or a null bean,
     * changes nothing.
     */
    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        if (params == mGxqAssetTotalAssetDetailParam) {
            mTotalAssetDetailInfo = mGxqAssetTotalAssetDetailParam.getStringBean();
            if (mTotalAssetDetailInfo != null && mTotalAssetDetailInfo.purchaseList.size() > 0) {
                mBottomLeftAdapter.setData(mTotalAssetDetailInfo.purchaseList);
                mTopPage.setData(mTotalAssetDetailInfo.summary);
            } else if (mTotalAssetDetailInfo != null && mTotalAssetDetailInfo.purchaseList.size() == 0 && !mTotalAssetDetailInfo.summary.isShowArrivalListEnter) {
                showErrorPage(true);
            }

        }
        // Runs for every successful request, including other params, so the refresh spinner stops
        // in all of these cases.
        mSwipyRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // The no-argument Handler posts to the calling thread's looper. The spinner appears 300 ms
        // after the request is sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipyRefreshLayout.setRefreshing(true);
            }
        }, 300);// 延时显示刷新

        // The request is sent at once, without waiting for the delayed spinner. super is called
        // only after sending.
        mGxqAssetTotalAssetDetailParam.setParams();
        requestHttpParam(mGxqAssetTotalAssetDetailParam);
        super.onRequestRefreshView(param);
    }

}
