/*
 * Shows a cash-fund product detail screen and lets the user switch between related funds without
 * leaving it. An incoming event param supplies a product id. doRequest either replays a cached
 * MoneyFundDetail1 from mHolder or sends the shared request param, and onReceivedSucceed caches
 * the answer and displays it. CashTreasureController spreads each detail over the header figures,
 * buy button, share button, banner, a nested trend-chart controller and a nested drop-down list
 * controller. Picking a different row in that list re-enters doRequest, so mCurrentPrdId is state
 * shared by the list click, the adapter's check marks and the response path.
 */
package com.garvazo.viewhelpers.cash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel.ProductDetailEventParam;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.garvazo.utils.requestparam.bean.H5MoreDetailBean;
import com.garvazo.utils.requestparam.tiantian.GxqTianTianFundDetail1Param;
import com.garvazo.utils.requestparam.tiantian.GxqTianTianFundDetail1Param.Banner;
import com.garvazo.utils.requestparam.tiantian.GxqTianTianFundDetail1Param.FundProductItemBean;
import com.garvazo.utils.requestparam.tiantian.GxqTianTianFundDetail1Param.FundProductListBean;
import com.garvazo.utils.requestparam.tiantian.GxqTianTianFundDetail1Param.MoneyFundDetail1;
import com.garvazo.utils.requestparam.tiantian.GxqTianTianFundDetail1Param.ProfitRateItem;
import com.garvazo.utils.scroll.GxqScrollView;
import com.garvazo.utils.views.GxqPrdBuyBtnView;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.utils.views.chart.IChartContract;
import com.garvazo.utils.views.chart.IChartContract.ChartSingleData;
import com.garvazo.utils.views.chart.SevenDayTrendView;
import com.garvazo.utils.views.chart.SevenDayTrendViewLayout;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqCaculateViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;
import com.ixmevio.utils.JavaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The annotation ties this helper to the TT_PRD_DETAIL_1 event constant. The refresh entry point
 * expects its param to be a ProductDetailEventParam.
 */
@JfzViewHelperKeyTag(eventId = GxqEventTradeTianTianModel.TT_PRD_DETAIL_1)
public class CashTreasureDetailsVH extends AbsGxqActivityViewHelper {

    /**
     * Id of the product on screen. It is written both by a list click and by each converted
     * detail, and the adapter reads it to place the check mark.
     */
    private String mCurrentPrdId = "";
    /**
     * A single request object reused for every fetch. onReceivedSucceed reads the parsed bean back
     * from this same instance, so only the latest request's result is ever available.
     */
    private GxqTianTianFundDetail1Param mGxqGetTiantainDetailParam = new GxqTianTianFundDetail1Param();
    /**
     * Cache of details already fetched, so switching back to a product redraws it with no network
     * call.
     */
    private HashMap<String, MoneyFundDetail1> mHolder = new HashMap<>();
    private GxqEventPrdModel.ProductDetailEventParam mPrdParam;

    /**
     * A cache hit converts synchronously. A miss only sends the request, and the screen updates
     * later in onReceivedSucceed.
     */
    private void doRequest(String prdId) {
        if (mHolder.containsKey(prdId)) {
            mUiController.convertData(mHolder.get(prdId));
        } else {
            mGxqGetTiantainDetailParam.setProduct(prdId, true);
            requestHttpParam(mGxqGetTiantainDetailParam);
        }
    }

    /**
     * Stores the response under the prdId carried in the response itself, not the id that was
     * requested. If the two differ, a later doRequest for the requested id misses the cache again.
     */
    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        MoneyFundDetail1 details = mGxqGetTiantainDetailParam.getStringBean();
        mHolder.put(details.prdId, details);
        mUiController.convertData(details);
    }

    /**
     * The cast throws ClassCastException for any other param type. The product id is requested
     * before the view event is reported.
     */
    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        mPrdParam = (ProductDetailEventParam) param;
        doRequest(mPrdParam.prdId);
        reportEventToUmeng("V5_T1_ASSETS_02_01_001");
    }

    @Override
    protected View getBodyView() {
        return mUiController.getView();
    }

    private CashTreasureController mUiController;

    /**
     * The controller must exist before getBodyView is called, because getBodyView returns the
     * controller's view.
     */
    @Override
    protected void onInit() {
        mUiController = new CashTreasureController();
        mUiController.init();
        setTitle("现金宝");
    }

    @Override
    protected void onRecycle() {
        mUiController.recycle();
    }

    /**
     * Root UI controller for one MoneyFundDetail1. It owns the trend and list sub-controllers and
     * the buy button, and it forwards each converted detail to them.
     */
    class CashTreasureController extends DataCoverUiController<MoneyFundDetail1> {

        private CashTreasureTrendController innerTrendUiController;
        private SupportPrdListController innerSupportUiController;
        private GxqPrdBuyBtnView innerBuyBtn;

        CashTreasureController() {
            super(mActivity, R.layout.gxq_cash_details);
        }

        /**
         * super.init() must run first so findView can resolve the containers. Each child view is
         * added to its own container; -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
         */
        @Override
        public void init() {
            super.init();

            innerTrendUiController = new CashTreasureTrendController();
            RelativeLayout trendContainer = (RelativeLayout) findView(R.id.gxq_cash_trend_view_container);
            trendContainer.addView(innerTrendUiController.getView(), new RelativeLayout.LayoutParams(-1, -2));

            innerBuyBtn = new GxqPrdBuyBtnView(CashTreasureDetailsVH.this);
            innerBuyBtn.init();
            RelativeLayout buyBtnContainer = (RelativeLayout) findView(R.id.gxq_cash_buy_view_container);
            buyBtnContainer.addView(innerBuyBtn.getBuyView(), new RelativeLayout.LayoutParams(-1, -2));

            // The list controller is given the anchor and arrow views, which it uses to position
            // its overlay and rotate the arrow.
            innerSupportUiController = new SupportPrdListController(findView(R.id.gxq_cash_anchor_view), findView(R.id.gxq_v_arrow));
            innerSupportUiController.init();
            RelativeLayout supportListContainer = (RelativeLayout) findView(R.id.gxq_cash_fund_list);
            supportListContainer.addView(innerSupportUiController.getView(), new RelativeLayout.LayoutParams(-1,-1));
            GxqScrollView scrollView = (GxqScrollView) findView(R.id.gxq_cash_scroll);
            // Any scroll of the page closes the drop-down, even if it is already closed; hidden()
            // just replays its fade-out and ends GONE.
            scrollView.setOnJDScrollListener((x,y, oldx,oldy) -> {
                innerSupportUiController.hidden();
            });
        }

        /**
         * A share target with null properties disables the header's right button. Otherwise the
         * button runs that jump on click.
         */
        private void showShare(AppJumpBean share) {
            if (share.isPropertyNull()) {
                mHeader.enableRightView(false, R.drawable.gxq_share_right_btn,null);
            } else {
                mHeader.enableRightView(true, R.drawable.gxq_share_right_btn, v -> share.doAppJumpAction(CashTreasureDetailsVH.this));
            }

        }

        /**
         * The banner is hidden when the bean or its url is missing. The click handler dereferences
         * bannerBean.jump, so a banner with a url is expected to carry a jump.
         */
        private void bannerView(Banner bannerBean) {
            JfzImageView banner = (JfzImageView) findView(R.id.gxq_cash_details_header_view);
            if (bannerBean == null || TextUtils.isEmpty(bannerBean.url)) {
                banner.setVisibility(View.GONE);
            } else {
                banner.setVisibility(View.VISIBLE);
                banner.setOnClickListener(new OnTimerClickListener() {
                    @Override
                    protected void onClicked(View v) {
                        bannerBean.jump.doAppJumpAction(CashTreasureDetailsVH.this);
                    }
                });
                banner.showImage(new ImageLoaderOptions.Builder()
                    .setLoadObj(bannerBean.url)
                    .setPlaceHolder(R.drawable.gxq_fund_view_paer_default_bg)
                    .build());
            }
        }

        /**
         * The calculator receives both rates divided by 100, so 2.5 becomes 0.025, over a 365-day
         * period. The buy button's own jump and calculator visibility come from the same detail.
         */
        private void doBuyPrd(MoneyFundDetail1 detail) {
            innerBuyBtn.setFundBuyBtnState(detail.sellStatus, detail.buyButtonTitle, 0, detail.shenGouCount);
            innerBuyBtn.setCaculateParam(new GxqCaculateViewHelper.CalulateParam(detail.sevenDaysPerYearProfitRate.doubleValue() / 100, detail.bankYearProfitRate.doubleValue() / 100, 365, "银行活期收益(元)", null), "V5_T1_ASSETS_02_01_004");
            innerBuyBtn.jumpToBuyPrd(detail.buyBtnJump);
            innerBuyBtn.showCaculate(detail.isNeedCalculator);
        }

        /**
         * Writes the headline income, the per-ten-thousand figure and its publish date. It then
         * shows or hides the activity row.
         */
        private void setTopDate(MoneyFundDetail1 moneyFundDetail1) {
            setTextToTextView(R.id.gxq_tv_income_value, moneyFundDetail1.getRateIncome(mActivity));
            setTextToTextView(R.id.gxq_tv_income_title, moneyFundDetail1.incomeTitle);

            setTextToTextView(R.id.gxq_tv_wan_income_value, moneyFundDetail1.perWanProfit);
            setTextToTextView(R.id.gxq_tv_public_date, moneyFundDetail1.perWanProfitPublishDate);

            // The activity row and its dashed divider share one visibility, both GONE when
            // isActivityEmpty() is true.
            findView(R.id.gxq_rl_activity).setVisibility(moneyFundDetail1.isActivityEmpty() ?  View.GONE: View.VISIBLE);
            findView(R.id.gxq_dash_show).setVisibility(moneyFundDetail1.isActivityEmpty() ? View.GONE : View.VISIBLE);
            setTextToTextView(R.id.gxq_tv_act, moneyFundDetail1.activityPrizeDesc);
            setTextToTextView(R.id.gxq_tv_arrow, moneyFundDetail1.prdName);
        }

        /**
         * The click listener is reattached on every conversion. Replacing it is harmless because
         * it only calls toggle().
         */
        private void initSupportList(MoneyFundDetail1 moneyFundDetail1) {
            innerSupportUiController.convertData(new SupportListBean(moneyFundDetail1.fundProductListInfo, moneyFundDetail1.isOpenSelectFundList));
            findView(R.id.arrow_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    innerSupportUiController.toggle();
                }
            });
        }

        /**
         * mCurrentPrdId is set before initSupportList, so the list rows are drawn with the new
         * product checked.
         */
        @Override
        protected void onConvertData(MoneyFundDetail1 moneyFundDetail1) {
            mCurrentPrdId = moneyFundDetail1.prdId;
            doBuyPrd(moneyFundDetail1);
            showShare(moneyFundDetail1.appJumpBean);
            setTopDate(moneyFundDetail1);
            innerTrendUiController.convertData(moneyFundDetail1);
            initSupportList(moneyFundDetail1);
            bannerView(moneyFundDetail1.banner);

        }
    }

    /**
     * 可选产品列表的数据 bean
     */
    public static class SupportListBean {
        /**
         * These fields are private yet read by SupportPrdListController. Access works because both
         * are nested in the same top-level class.
         */
        private FundProductListBean bean;
        private boolean open;

        public SupportListBean(FundProductListBean bean, boolean open) {
            this.bean = bean;
            this.open = open;
        }
    }

    /**
     * Draws the seven-day yield chart, its source notes and the link to the H5 detail page.
     */
    private class CashTreasureTrendController extends DataCoverUiController<MoneyFundDetail1> {

        CashTreasureTrendController() {
            super(mActivity, R.layout.gxq_cash_details_trend_view);
        }

        /**
         * Only the first ProfitRateItem is charted. An empty list throws on get(0).
         */
        private void setChartData(ArrayList<ProfitRateItem> chartDatas) {

            SevenDayTrendViewLayout layout = (SevenDayTrendViewLayout) findView(R.id.gxq_cash_seven_day);
            SevenDayTrendView view = layout.getSevenDayView();

            ProfitRateItem item = chartDatas.get(0);
            int len = 0;
            layout.setXArray(item.getDates());
            layout.setYArray(item.getDatas());

            // Both bounds are padded by 0.01 so the line does not touch the chart edges. For max
            // 2.5 and min 2.3 the axis runs from 2.29 to 2.51. An all-zero series keeps both
            // bounds at 0.
            view.setMaxMin(new IChartContract.IMaxMin() {
                @Override
                public float getMax(float max, float min) {
                    if (Float.compare(max, min) == 0 && Float.compare(max, 0) == 0) {
                        return 0;
                    }
                    return max + 0.01f;
                }

                @Override
                public float getMin(float max, float min) {
                    if (Float.compare(max, min) == 0 && Float.compare(max, 0) == 0) {
                        return 0;
                    }
                    return min - 0.01f;
                }
            });

            // The tooltip and the Y axis both format values to 3 decimals with a percent sign.
            view.setTipsShow(new IChartContract.ITipShow() {
                @Override
                public String getTips(int position, String x, float y) {
                    return JavaUtils.getCalculateDecimal(y, 3) + "%";
                }
            });

            view.setFormatAxis(new IChartContract.IFormatAxis() {
                @Override
                public String formatX(String xAxis, int index) {
                    return xAxis;
                }

                @Override
                public String formatY(float yAxis) {
                    return JavaUtils.getCalculateDecimal(yAxis, 3) + "%";
                }
            });

            // len stays 0 when getDatas() is null, so the chart gets an empty list instead of
            // failing.
            List<ChartSingleData> data = new ArrayList<>();
            if (item.getDatas() != null) {
                len = item.getDatas().length;
            }
            for (int i = 0; i < len; i++) {
                ChartSingleData single;
                // Only the first and last points keep their date label. With 7 points, indices 0
                // and 6 are labelled and 1 to 5 get an empty string.
                if (i == 0 || i == len - 1) {
                    single = new ChartSingleData(item.getDates()[i], item.getDatas()[i]);
                } else {
                    single = new ChartSingleData("", item.getDatas()[i]);
                }
                data.add(single);
            }
            view.setData(data);

            TextView tv = (TextView) findView(R.id.gxq_tv_chart_warn);
            tv.setText(item.dataFrom);
            // Each source note is set first, hidden when its text is empty and shown otherwise.
            if (TextUtils.isEmpty(item.dataFrom)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
            }
            TextView tv1 = (TextView) findView(R.id.gxq_tv_chart_warn2);
            tv1.setText(item.dataFromTip);
            if (TextUtils.isEmpty(item.dataFromTip)) {
                tv1.setVisibility(View.GONE);
            } else {
                tv1.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The click reports an event, then opens the activity center with url.tabUrl. A null
         * H5MoreDetailBean fails only on click, not here.
         */
        private void jumpToDetails(H5MoreDetailBean url) {
            findView(R.id.gxq_cash_to_details).setOnClickListener(new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {
                    reportEventToUmeng("V5_T1_ASSETS_02_01_003");
                    doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(url.tabUrl));
                }
            });

        }

        @Override
        protected void onConvertData(MoneyFundDetail1 moneyFundDetail1) {
            setChartData(moneyFundDetail1.profitRateList);
            jumpToDetails(moneyFundDetail1.h5MoreDetail);
        }
    }

    /**
     * 这里是当前支持的现金宝的列表，从 data 当中设置数据过来
     */
    private class SupportPrdListController extends DataCoverUiController<SupportListBean> implements ControllerShow{
        /**
         * Duration in milliseconds shared by the slide and fade animations.
         */
        private static final int TIME = 300;
        /**
         * Copied from SupportListBean.open. While false, show() does nothing, so the drop-down
         * never opens.
         */
        private boolean mCanOpen;
        private  View anchorView;
        private View arrowView;
        private View contentView;
        private SupportAdapter supportAdapter;

        /**
         * The adapter is given this controller so a row click can close the drop-down.
         */
        SupportPrdListController(View anchorView, View arrow) {
            super(mActivity, R.layout.gxq_tiantian_detail1_shardow_layout);
            supportAdapter = new SupportAdapter(this);
            this.anchorView = anchorView;
            this.arrowView = arrow;
        }

        /**
         * The overlay starts GONE. Tapping its backdrop toggles it, and because it is visible at
         * that point, the tap closes it.
         */
        @Override
        public void init() {
            super.init();
            ListView lv = (ListView) findView(R.id.gxq_lv_items);
            lv.setAdapter(supportAdapter);
            lv.setOnItemClickListener(supportAdapter);
            contentView = findView(R.id.gxq_ll_body);
            getView().setVisibility(View.GONE);
            getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidUtils.DEBUG("TAG", "onClick:  " + "点击");
                    toggle();
                }
            });
        }

        /**
         * Replaces the rows and the open flag on every detail conversion. The overlay's visibility
         * is left as it is.
         */
        @Override
        protected void onConvertData(SupportListBean supportList) {
            supportAdapter.setItemDatas(supportList.bean.fundProductList);
            mCanOpen = supportList.open;

        }

        /**
         * The overlay is positioned at the anchor before it becomes visible. The content then
         * slides to translation 0 while the backdrop fades to 1.
         */
        @Override
        public void show() {
            if (!mCanOpen) {
                return;
            }
            int[] position = new int[2];
            anchorView.getLocationInWindow(position);
            float topScreen = position[1];
            // Converts the anchor's window Y into the overlay's coordinate space by subtracting
            // the status bar and header heights.
            float top = topScreen - AndroidUtils.getStatusHeight(mActivity) - mHeader.getHeaderHeight();
            getView().setTranslationY(top);
            getView().setVisibility(View.VISIBLE);
            ViewPropertyAnimator animator = contentView.animate();
            // Cancelling first stops a running hide before its listener is replaced, because the
            // content view's ViewPropertyAnimator instance is shared by show and hide.
            animator.cancel();
            animator.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    arrowView.setRotation(180);
                }
            });
            // The arrow turns to 180 only when the slide finishes.
            animator.translationY(0)
                    .setDuration(TIME)
                    .start();

            getView().animate().alpha(1)
                    .setDuration(TIME)
                    .start();
        }

        /**
         * Slides the content up by its own measured height and fades the backdrop out. The overlay
         * becomes GONE and the arrow resets only when the slide ends.
         */
        @Override
        public void hidden() {
            ViewPropertyAnimator animator = contentView.animate();
            animator.cancel();
            animator.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    getView().setVisibility(View.GONE);
                    arrowView.setRotation(0);
                }
            });
            animator.translationY(-contentView.getMeasuredHeight())
                    .setDuration(TIME)
                    .start();

            getView().animate().alpha(0)
                    .setDuration(TIME)
                    .start();
        }

        /**
         * isShown() also checks ancestors, so the overlay counts as closed whenever any parent is
         * hidden.
         */
        @Override
        public void toggle() {
            if (getView().isShown()) {
                hidden();
            } else {
                show();
            }
        }
    }

    /**
     * Lets the adapter open or close the drop-down without depending on the controller class.
     */
    private interface ControllerShow {
        void show();
        void hidden();
        void toggle();
    }

    /**
     * Adapter for the fund rows inside the drop-down.
     */
    private class SupportAdapter extends ResLayoutAdapter<FundProductItemBean> {

        private  ControllerShow controllerShow;

        SupportAdapter(ControllerShow show) {
            super( R.layout.gxq_list_item_2);
            controllerShow = show;
        }

        /**
         * The drop-down closes on every click. A new fetch starts only when the clicked id differs
         * from mCurrentPrdId, which is updated before the request so a repeat tap on that row is
         * ignored.
         */
        @Override
        protected boolean onItemClicked(AdapterView<?> parent, View view, int position, long id) {
            String prdId = ((FundProductItemBean) getItem(position)).productId;
            controllerShow.hidden();

            reportEventToUmeng("V5_T1_ASSETS_02_01_002");
            if (!TextUtils.equals(prdId, mCurrentPrdId)) {
                mCurrentPrdId = prdId;
                doRequest(prdId);
            }
            return true;
        }

        /**
         * Sets the name and the two yield figures as given.
         */
        @Override
        protected void convertItemData(DataCoverUiController<FundProductItemBean> ctr, FundProductItemBean fundProductItemBean, int position, int viewType) {
            ctr.setTextToTextView(R.id.gxq_astv_item1, fundProductItemBean.fundName);
            ctr.setTextToTextView(R.id.gxq_tv_item2, fundProductItemBean.perWanProfit);
            ctr.setTextToTextView(R.id.gxq_tv_item3, fundProductItemBean.sevenDaysPerYearProfitRate);
            // The check icon uses INVISIBLE, not GONE, so rows keep the same layout whether or not
            // they are selected.
            ctr.findView(R.id.gxq_v_select_ico).setVisibility(TextUtils.equals(fundProductItemBean.productId, mCurrentPrdId) ? View.VISIBLE : View.INVISIBLE);
            // The divider is hidden only on the last row. With 3 rows, position 2 has no bottom
            // line.
            ctr.findView(R.id.gxq_iv_bottom_line).setVisibility(position == getCount() - 1 ?  View.INVISIBLE : View.VISIBLE);
        }
    }
}
