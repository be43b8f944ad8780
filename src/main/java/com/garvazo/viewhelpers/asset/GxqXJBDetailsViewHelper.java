/*
 * Shows the details screen for one cash-type product and keeps it in sync with a single details
 * request. onInit inflates the layout, caches its views and mounts a trend-chart controller.
 * onRequestRefreshView takes the product id from the event param and sends the request.
 * onReceivedSucceed reads the parsed bean back from the same request object and passes it to the
 * chart, the buy/redeem buttons and the detail text. Click listeners capture that bean, so later
 * clicks lead to product detail, redeem, the trade record, a tips dialog or per-item jumps. onInit
 * must run before any refresh or response, because every view field is assigned there.
 */
package com.garvazo.viewhelpers.asset;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.eventmodel.GxqEventTradeModel;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.garvazo.utils.requestparam.bean.H5MoreDetailBean;
import com.garvazo.utils.requestparam.user.property.GxqAssetXJBDetailsParam;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.utils.views.chart.IChartContract;
import com.garvazo.utils.views.chart.SevenDayTrendView;
import com.garvazo.utils.views.chart.SevenDayTrendViewLayout;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqRedeemViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogCommonVH;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.JavaUtils;

import garvazo.glibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The key tag binds this helper to event id 10418. The nested XJBDetailsEventParam is the param
 * type its refresh expects.
 */
@JfzViewHelperKeyTag(
        eventId = 10418
)
public class GxqXJBDetailsViewHelper extends AbsGxqActivityViewHelper {
    private View mMainView;
    /**
     * One request object is reused for every refresh. setParams loads the product id before each
     * send, and after a success getStringBean reads the result back from this same instance.
     */
    private GxqAssetXJBDetailsParam mAssetXJBPurchaseParam = new GxqAssetXJBDetailsParam();
    /**
     * Holds the latest parsed result and stays null until the first successful response.
     */
    private GxqAssetXJBDetailsParam.GxqXJBDetailsBean mDetailsBean = null;

    private TextView mLeftBtn;
    private TextView mRightBtn;

    private TextView mTotalTitle;
    private TextView mTotalValue;

    private TextView mRecordTitle;
    private RelativeLayout mRecordLayout;

    private LinearLayout mIncomeLayout;

    private RelativeLayout TrendChartLayout;
    /**
     * Its view is added to TrendChartLayout in onInit, and it is handed each new bean in
     * onReceivedSucceed.
     */
    private CashTreasureTrendController innerTrendUiController;

    private TextView mMroductDataTitle;
    private TextView mMroductDataValue;

    private TextView mMroductDataProfitTitle;
    private TextView mMroductDataProfitValue;
    private TextView mMroductDataProfitLine;

    /**
     * These point at the views of the descriptor item currently being built in setDetailsData.
     * Each loop pass overwrites them, so afterwards they refer to the last item.
     */
    private TextView profitTitle;
    private TextView profitValue;
    private View explainIco;
    private RelativeLayout icoTips;

    /**
     * These hold the tips text and jump target of the last descriptor item that had one. The click
     * listeners use per-item copies instead.
     */
    private String explainStr;
    private AppJumpBean mJump;

    @Override
    protected View getBodyView() {
        // Returns null until onInit has inflated the layout.
        return mMainView;
    }

    @Override
    protected void onInit() {
        mHeader.setTitleBackgroundColor(mActivity.getResources().getColor(R.color.gxq_color_ff3cc1cd));
        // The back arrow closes this screen and reports no analytics event.
        mHeader.setOnBackClicked(com.garvazo.activity.R.drawable.gxq_main_md_white_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GxqXJBDetailsViewHelper.this.finish();
            }
        });
        reportEventToUmeng("V5_T1_ASSETS_02_03");

        // The layout is inflated with no parent and handed out through getBodyView.
        mMainView = View.inflate(mActivity, com.garvazo.activity.R.layout.gxq_xjb_details_layout, null);

        mLeftBtn = (TextView) mMainView.findViewById(com.garvazo.activity.R.id.gxq_tv_left_btn);
        mRightBtn = (TextView) mMainView.findViewById(com.garvazo.activity.R.id.gxq_tv_right_btn);

        mTotalTitle = (TextView) mMainView.findViewById(com.garvazo.activity.R.id.gxq_tv_asset_total_title);
        mTotalValue = (TextView) mMainView.findViewById(com.garvazo.activity.R.id.gxq_tv_asset_total_value);

        mRecordTitle = (TextView) mMainView.findViewById(com.garvazo.activity.R.id.xjb_transaction_record_title);
        mRecordLayout = (RelativeLayout) mMainView.findViewById(com.garvazo.activity.R.id.xjb_transaction_record_layout);

        TrendChartLayout = (RelativeLayout) mMainView.findViewById(com.garvazo.activity.R.id.gxq_trend_chart_list);
        mIncomeLayout = (LinearLayout) mMainView.findViewById(com.garvazo.activity.R.id.gxq_rl_asset_income_layout);


        mMroductDataTitle = (TextView) mMainView.findViewById(com.garvazo.activity.R.id.gxq_tv_product_data_title);
        mMroductDataValue = (TextView) mMainView.findViewById(com.garvazo.activity.R.id.gxq_tv_product_data_value);

        mMroductDataProfitTitle = (TextView) mMainView.findViewById(com.garvazo.activity.R.id.gxq_tv_product_data_profit_title);
        mMroductDataProfitValue = (TextView) mMainView.findViewById(com.garvazo.activity.R.id.gxq_tv_product_data_profit_value);
        mMroductDataProfitLine = (TextView) mMainView.findViewById(com.garvazo.activity.R.id.gxq_tv_product_data_profit_line);




        // The chart controller fills the container's width and wraps its height. It must exist
        // before onReceivedSucceed calls convertData on it.
        innerTrendUiController = new CashTreasureTrendController();
        TrendChartLayout.addView(innerTrendUiController.getView(), new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        // The param must be an XJBDetailsEventParam; any other type throws ClassCastException
        // here.
        XJBDetailsEventParam xjbParam = (XJBDetailsEventParam)param;
        mAssetXJBPurchaseParam.setParams(xjbParam.productId);
        // The response arrives later in onReceivedSucceed or onReceivedFailed.
        requestHttpParam(mAssetXJBPurchaseParam);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        mDetailsBean = mAssetXJBPurchaseParam.getStringBean();
        // If the bean is flagged as null, nothing is redrawn and the previous contents stay.
        // Otherwise the chart, the buttons and the text are updated in that order.
        if (!mDetailsBean.isNULL()){
            innerTrendUiController.convertData(mDetailsBean);
            setBuyState(mDetailsBean);
            setDetailsData(mDetailsBean);
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        // Failures are handled entirely by the base class, and its return value is passed through.
        return super.onReceivedFailed(params, errorCode, errorMsg);
    }

    /**
     * Writes the title, total, rate rows, descriptor items and trade-record click handling from
     * one bean. It runs again on every successful response.
     */
    private void setDetailsData(final GxqAssetXJBDetailsParam.GxqXJBDetailsBean bean){
        mHeader.setTitle(bean.productName);

        mTotalTitle.setText(bean.mainInfo.title);
        mTotalValue.setText(bean.mainInfo.value);

        // With 0 entries both rate rows keep their current text, and with 1 entry only the first
        // row is set. With 2 or more, the second row uses entry 1's getProfitRate1 and subLine,
        // and entries past index 1 are ignored.
        if (bean.productData.size() == 1) {
            mMroductDataTitle.setText(bean.productData.get(0).title);
            mMroductDataValue.setText(bean.productData.get(0).getProfitRate());
        }else if (bean.productData.size() >= 2){
            mMroductDataTitle.setText(bean.productData.get(0).title);
            mMroductDataValue.setText(bean.productData.get(0).getProfitRate());

            mMroductDataProfitTitle.setText(bean.productData.get(1).title);
            mMroductDataProfitValue.setText(bean.productData.get(1).getProfitRate1());
            mMroductDataProfitLine.setText(bean.productData.get(1).subLine);

        }


        mRecordTitle.setText(bean.tradeList.title);

        // Each item gets weight 1 and width 0, so with a weight sum equal to the item count the
        // items share the row equally. For example, 3 items each take a third.
        mIncomeLayout.setWeightSum(bean.descriptorBean.size());
        // Clearing first keeps repeated successful responses from stacking duplicate items.
        mIncomeLayout.removeAllViews();
        for (int i = 0; i < bean.descriptorBean.size(); i++){
            View itemView = LayoutInflater.from(mActivity)
                    .inflate(com.garvazo.activity.R.layout.gxq_asset_xjb_details_item, null);

            profitTitle = (TextView) itemView.findViewById(com.garvazo.activity.R.id.gxq_tv_asset_income_title);
            profitValue = (TextView) itemView.findViewById(com.garvazo.activity.R.id.gxq_tv_asset_income_value);
            explainIco = (View) itemView.findViewById(com.garvazo.activity.R.id.gxq_tv_asset_income_ico);
            icoTips = (RelativeLayout) itemView.findViewById(com.garvazo.activity.R.id.xjb_func_ico_tips);

            profitTitle.setText(bean.descriptorBean.get(i).title);
            profitValue.setText(bean.descriptorBean.get(i).value);

            // The info icon appears only when the item has tips text. Tapping the surrounding tips
            // area opens a one-button common dialog with that text as its message.
            if (!TextUtils.isEmpty(bean.descriptorBean.get(i).tips)) {
                explainIco.setVisibility(View.VISIBLE);
                explainStr = bean.descriptorBean.get(i).tips;
                // each item's listener keeps its own tips
                final String itemTips = explainStr;
                icoTips.setOnClickListener(new OnTimerClickListener() {
                    @Override
                    protected void onClicked(View v) {
                        reportEventToUmeng("V5_T1_ASSETS_02_03_001");
                        doEvent(GxqEventNormalModel.EVENT_COMMON_DIALOG_WITH_ONE_BTN,
                                new GxqDialogCommonVH.CommonDialogParams(
                                        "温馨提示",
                                        itemTips,
                                        "我知道了"));
                    }
                });

            }else {
                explainIco.setVisibility(View.GONE);
            }

            // Only a value that has a non-empty jump gets a click listener. Values without one
            // stay unclickable, since every item view is freshly inflated.
            if (!bean.descriptorBean.get(i).jump.isEmpty()) {
                mJump = bean.descriptorBean.get(i).jump;
                // each item's listener keeps its own jump target
                final AppJumpBean itemJump = mJump;
                profitValue.setOnClickListener(new OnTimerClickListener() {
                    @Override
                    protected void onClicked(View v) {
                        reportEventToUmeng("V5_T1_ASSETS_02_03_002");
                        itemJump.doAppJumpAction(GxqXJBDetailsViewHelper.this);
                    }
                });
            }

            LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

            mIncomeLayout.addView(itemView, layParam);
        }

        // The tap is reported even when the trade list has no jump target, but navigation happens
        // only if the jump is non-empty.
        mRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportEventToUmeng("V5_T1_ASSETS_02_03_004");
                if (!bean.tradeList.jump.isEmpty()) {
                    bean.tradeList.jump.doAppJumpAction(GxqXJBDetailsViewHelper.this);
                }
            }
        });

    }

    /**
     * Sets the two bottom buttons from the bean's trade state. If that state is flagged as null,
     * the buttons keep their layout defaults and get no listeners.
     */
    private void setBuyState(final GxqAssetXJBDetailsParam.GxqXJBDetailsBean bean){
        if (bean.tradeState.isNULL()) return;

        // Only the left button is enabled or disabled from canSell. The right button's enabled
        // state is left unchanged.
        mLeftBtn.setEnabled(bean.tradeState.canSell());
        mLeftBtn.setText(bean.tradeState.sellDesc);
        mRightBtn.setText(bean.tradeState.redeemDesc);

        // The left button opens product detail for marketProductId, using an empty first argument
        // and the fixed value 601.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null){
                    reportEventToUmeng("V5_T1_ASSETS_02_03_005");
                    doEvent(GxqEventPrdModel.PRD_DETAIL_1,
                            new GxqEventPrdModel.ProductDetailEventParam(
                                    "",
                                    bean.marketProductId,
                                    601));

                }
            }
        });

        // The right button starts a redeem for productId with the fixed value 1.
        mRightBtn.setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                reportEventToUmeng("V5_T1_ASSETS_02_03_006");
                if (bean != null){
                    doEvent(GxqEventTradeModel.REDEEM,
                            new GxqRedeemViewHelper.RedeemParam(bean.productId, 1));
                }
            }
        });

    }

    /**
     * Draws the seven-day trend chart from the details bean and wires its more-details link. It
     * inflates its own layout and is owned by the outer helper.
     */
    private class CashTreasureTrendController extends DataCoverUiController<GxqAssetXJBDetailsParam.GxqXJBDetailsBean>{
        CashTreasureTrendController() {
            super(GxqXJBDetailsViewHelper.this.mActivity, com.garvazo.activity.R.layout.gxq_cash_details_trend_view);
        }

        private void setChartData(ArrayList<GxqAssetXJBDetailsParam.ProfitRateItem> chartDatas){
            final SevenDayTrendViewLayout layout = (SevenDayTrendViewLayout) findView(com.garvazo.activity.R.id.gxq_cash_seven_day);
            SevenDayTrendView view = layout.getSevenDayView();
            // Only the first profit-rate entry is drawn, so the list must hold at least one item.
            GxqAssetXJBDetailsParam.ProfitRateItem item = chartDatas.get(0);

            layout.setXArray(item.getDates());
            layout.setYArray(item.getDatas());
            // When the maximum and minimum are both 0, the axis range collapses to 0..0. Otherwise
            // it is padded by 0.01 on each side: max 2.50 and min 2.30 give 2.51..2.29, and a flat
            // 2.40 gives 2.41..2.39.
            view.setMaxMin(new IChartContract.IMaxMin() {
                @Override
                public float getMax(float maxValue, float minVaule) {
                    if (Float.compare(maxValue, minVaule) == 0 && Float.compare(maxValue, 0.0f) == 0) {
                        return 0f;
                    } else {
                        return maxValue + 0.01f;
                    }
                }

                @Override
                public float getMin(float maxValue, float minVaule) {
                    if (Float.compare(maxValue, minVaule) == 0 && Float.compare(maxValue, 0.0f) == 0) {
                        return 0f;
                    } else {
                        return minVaule - 0.01f;
                    }
                }
            });

            // Both the tap tooltip and the y-axis labels pass the value through
            // JavaUtils.getCalculateDecimal with 3 and append a percent sign. X labels are shown
            // exactly as given.
            view.setTipsShow(new IChartContract.ITipShow() {
                @Override
                public String getTips(int position, String xValue, float yValue) {
                    return JavaUtils.getCalculateDecimal(yValue, 3) + "%";
                }
            });
            view.setFormatAxis(new IChartContract.IFormatAxis() {
                @Override
                public String formatX(String x, int position) {
                    return x;
                }

                @Override
                public String formatY(float y) {
                    return JavaUtils.getCalculateDecimal(y, 3) + "%";
                }
            });

            List<IChartContract.ChartSingleData> data = new ArrayList<>();
            // A null data array yields zero points, and an empty series is passed to setData.
            float len = item.getDatas() != null ? item.getDatas().length : 0;
            // only the first and last points carry an x label
            for (int i = 0; i < len; i++) {
                IChartContract.ChartSingleData single;
                // For 7 points, index 0 and index 6 take their dates, and indexes 1 to 5 get empty
                // labels.
                if (i == 0 || i == len - 1) {
                    String x = item.getDates()[i];
                    single = new IChartContract.ChartSingleData(x, item.getDatas()[i]);
                } else {
                    single = new IChartContract.ChartSingleData("", item.getDatas()[i]);
                }
                data.add(single);
            }
            view.setData(data);

            TextView tv = (TextView) findView(com.garvazo.activity.R.id.gxq_tv_chart_warn);
            tv.setText(item.dataFrom);
            // Each source line is hidden when its text is empty and shown otherwise.
            if (TextUtils.isEmpty(item.dataFrom)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
            }

            TextView tv1 = (TextView) findView(com.garvazo.activity.R.id.gxq_tv_chart_warn2);
            tv1.setText(item.dataFromTip);
            if (TextUtils.isEmpty(item.dataFromTip)) {
                tv1.setVisibility(View.GONE);
            } else {
                tv1.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Tapping the more-details link reports an event and opens the activity center with the
         * bean's tabUrl.
         */
        private void jumpToDetails(final H5MoreDetailBean h5MoreDetailBean){
            findView(com.garvazo.activity.R.id.gxq_cash_to_details).setOnClickListener(new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {
                    reportEventToUmeng("V5_T1_ASSETS_02_03_003");
                    doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(h5MoreDetailBean.tabUrl));
                }
            });
        }

        @Override
        protected void onConvertData(GxqAssetXJBDetailsParam.GxqXJBDetailsBean detailsBean) {
            setChartData(detailsBean.profitRateList);
            jumpToDetails(detailsBean.h5MoreDetail);
        }
    }
    /**
     * Carries the product id that onRequestRefreshView puts into the details request.
     */
    public static class XJBDetailsEventParam implements IEventFlower.IEventParam{
        public String productId;

        public XJBDetailsEventParam(String productId) {
            this.productId = productId;
        }
    }
}
