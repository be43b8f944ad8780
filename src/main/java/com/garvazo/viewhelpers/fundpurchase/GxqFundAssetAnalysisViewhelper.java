/*
 * Builds a three-page asset-analysis screen that shows daily, monthly and cumulative profit, each
 * in a ViewPager page with a tab label and a sliding cursor above it. onInit inflates the body,
 * creates one Tab per page and attaches the pager adapter. Each Tab inflates its own page layout
 * and sends its own HTTP request as soon as it is built. When a response arrives,
 * onReceivedSucceed hands it to every Tab, and the Tab whose request object matches fills its
 * labels and, for day and month, a chart. Changing page calls setData, which moves the text
 * highlight and the cursor to the chosen tab.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.utils.views.GxqCursorView;
import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.user.property.GxqFundAssetAnalysisParam;
import com.garvazo.utils.views.chart.HistogramView;
import com.garvazo.utils.views.chart.IChartContract;
import com.garvazo.utils.views.chart.TrendView;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.utils.eventmodel.GxqEventAssetModel;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;
import com.ixmevio.utils.JavaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *  资产分析
 * </pre>
 */

@JfzViewHelperKeyTag(eventId = GxqEventAssetModel.FUND_ASSET_ANALYSIS)
public class GxqFundAssetAnalysisViewhelper extends AbsGxqActivityViewHelper implements ViewPager.OnPageChangeListener {
    /**
     * Cursor strip under the tab labels; setData scrolls it to the selected page index, and
     * initCursorView sizes it for view.length slots.
     */
    private GxqCursorView mCursorView;
    private ViewPager mViewPager;
    /**
     * Holds the tabs in page order, so an index here is both the ViewPager position and the Tab
     * constant; the adapter, resetAll and the response loop all iterate it, so every slot must be
     * filled before any of them run.
     */
    private Tab[] view = new Tab[3];

    /**
     * One page of the pager: owns a tab label, one inflated page view, one request object and the
     * widgets for its own profit kind, and routes its HTTP result into those widgets.
     */
    private class Tab implements View.OnClickListener {
        /**
         * Each Tab keeps its own request instance; onSucceed compares by reference, so this object
         * is the only link between a response and the tab that asked for it.
         */
        private GxqFundAssetAnalysisParam mFundAssetAnalysisParam = new GxqFundAssetAnalysisParam();
        private GxqFundAssetAnalysisParam.FundAssetAnalysisBean mFundAssetAnalysisBean;
        /**
         * Set from the constructor's position, so it is 0, 1 or 2 and selects which layout,
         * request parameter and render method this tab uses.
         */
        private int tebId = 0;
        private TextView tabView;
        private int resSelected;//选中文本颜色
        private int resUnselected;//未选中文本颜色
        private boolean isSelected;
        private View mProfitDateView;
        private TrendView mTrendView;//日收益点击折线图
        private HistogramView mHistogramView;//月收益柱状图
        /**
         * Only the group of widgets matching tebId is ever assigned; the other two groups stay
         * null for the life of this Tab.
         */
        private RelativeLayout mDayProfitLayout, mMonthProfitLayout, mTotalProfitLayout;
        private TextView mDayProfitDate, mDayProfitTitle, mDayProfit, mDayProfitRateTitle, mDayProfitRate;
        private TextView mDayHqProfitTitle, mDayHqProfit, mDayHqProfitRate, mDayFundProfitTitle, mDayFundProfit, mDayFundProfitRate,
                mDayStrategyProfitTitle, mDayStrategyProfit, mDayStrategyProfitRate;
        private TextView mMonthProfitDate, mMonthProfitTitle, mMonthProfit, mMonthProfitRateTitle, mMonthProfitRate;
        private TextView mMonthHqProfitTitle, mMonthHqProfit, mMonthHqProfitRate, mMonthFundProfitTitle, mMonthFundProfit, mMonthFundProfitRate,
                mMonthStrategyProfitTitle, mMonthStrategyProfit, mMonthStrategyProfitRate;
        private TextView mTotalProfitDate, mTotalProfitTitle, mTotalProfit, mTotalProfitRateTitle, mTotalProfitRate;
        private TextView mTotalHqProfitTitle, mTotalHqProfit, mTotalHqProfitRate, mTotalFundProfitTitle, mTotalFundProfit,
                mTotalFundProfitRate, mTotalStrategyProfitTitle, mTotalStrategyProfit, mTotalStrategyProfitRate;
        /**
         * These values are also the pager positions that onInit passes in, so a tab's page index
         * and its profit kind are the same number.
         */
        private static final int DAY_PROFIT = 0;
        private static final int MONTH_PROFIT = 1;
        private static final int TOTAL_PROFIT = 2;

        /**
         * Order matters: the matching page must be inflated before setCurrentTab sends the
         * request, because the response handler writes into those widgets. The enclosing
         * mViewPager and mCursorView must already be assigned, since the click listener set here
         * uses them.
         */
        Tab(int postion, String tabName, TextView tabView, int resSelected, int resUnselected) {
            this.tabView = tabView;
            this.resSelected = resSelected;
            this.resUnselected = resUnselected;
            this.postion = postion;
            tabView.setText(tabName);
            tebId = postion;
            tabView.setOnClickListener(this);
            // A position outside 0 to 2 inflates nothing, leaves mProfitDateView null and sends no
            // event, but still issues a request.
            if (tebId == DAY_PROFIT) {
                doingUi();
                reportEventToUmeng("V5_T3_ANALYZE_1");
            } else if (tebId == MONTH_PROFIT) {
                monthUi();
                reportEventToUmeng("V5_T3_ANALYZE_2");
            } else if (tebId == TOTAL_PROFIT) {
                reportEventToUmeng("V5_T3_ANALYZE_3");
                totalUi();
            }
            // Sends the request right away, so all three tabs begin loading while onInit runs, not
            // when their page is first shown.
            setCurrentTab();
        }

        /**
         * The pager index this tab occupies; onClick and setData use it, while tebId drives
         * content, and both hold the same value.
         */
        private int postion;

        @Override
        public void onClick(View v) {
            // Clicking a label only moves the pager; highlighting happens later in onPageSelected
            // through setData.
            mViewPager.setCurrentItem(postion);
        }

        /**
         * resetAll clears the highlight on every tab first, so only this one ends up selected; it
         * needs all entries of view to be non-null.
         */
        public void setData() {
            resetAll();
            setSelected(true);
            mCursorView.scrollToPosition(postion);
        }

        /**
         * Colours are passed straight to setTextColor, so resSelected and resUnselected must be
         * ARGB colour ints, not resource ids.
         */
        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
            tabView.setTextColor(isSelected ? resSelected : resUnselected);
        }


        /**
         * The tab id is the only request parameter set here, so the server chooses day, month or
         * total data from it.
         */
        private void setCurrentTab() {
            mFundAssetAnalysisParam.setParams(tebId);
            requestHttpParam(mFundAssetAnalysisParam);
        }


        /**
         * Called for every successful response; a response that belongs to another tab, or that
         * yields a null bean, leaves this tab untouched.
         */
        boolean onSucceed(AbsHttpRequestParam params) {
            // Reference equality: a request object built elsewhere with the same content would not
            // match.
            if (params == mFundAssetAnalysisParam) {
                mFundAssetAnalysisBean = mFundAssetAnalysisParam.getStringBean();
                if (mFundAssetAnalysisBean != null) {
                    if (tebId == DAY_PROFIT) {
                        doingDate(mFundAssetAnalysisBean);
                    } else if (tebId == MONTH_PROFIT) {
                        monthDate(mFundAssetAnalysisBean);
                    } else if (tebId == TOTAL_PROFIT) {
                        totalDate(mFundAssetAnalysisBean);
                    }
                }
            }
            // Returns false in every case, so the loop in onReceivedSucceed never stops early and
            // offers each response to all tabs.
            return false;
        }

        /**
         * The adapter adds this same instance every time the page is instantiated; it is null if
         * the constructor inflated nothing.
         */
        public View getView() {
            return mProfitDateView;
        }


        //日收益
        private void doingUi() {
            // Inflated with a null parent, so the view has no layout params from a container until
            // the adapter adds it to the pager.
            View view = View.inflate(mActivity, R.layout.gxq_fund_asset_analysis_day_profit, null);
            mProfitDateView = view;
            mDayProfitLayout = (RelativeLayout) view.findViewById(R.id.profit_date_layout);
            mTrendView = (TrendView) view.findViewById(R.id.gxq_analysis_day_profit_trend_view);
            mDayProfitDate = (TextView) view.findViewById(R.id.profit_date_tv);
            mDayProfitTitle = (TextView) view.findViewById(R.id.day_profit_title_tv);
            mDayProfit = (TextView) view.findViewById(R.id.day_profit_tv);
            mDayProfitRateTitle = (TextView) view.findViewById(R.id.day_profit_rate_title_tv);
            mDayProfitRate = (TextView) view.findViewById(R.id.day_profit_rate_tv);
            mDayHqProfitTitle = (TextView) view.findViewById(R.id.hq_profit_title_tv);
            mDayHqProfitRate = (TextView) view.findViewById(R.id.hq_profit_rate_tv);
            mDayHqProfit = (TextView) view.findViewById(R.id.hq_profit_tv);
            mDayFundProfitTitle = (TextView) view.findViewById(R.id.fund_profit_title_tv);
            mDayFundProfit = (TextView) view.findViewById(R.id.fund_profit_tv);
            mDayFundProfitRate = (TextView) view.findViewById(R.id.fund_profit_rate_tv);
            mDayStrategyProfitTitle = (TextView) view.findViewById(R.id.strategy_profit_title_tv);
            mDayStrategyProfit = (TextView) view.findViewById(R.id.strategy_profit_tv);
            mDayStrategyProfitRate = (TextView) view.findViewById(R.id.strategy_profit_rate_tv);

        }

        //日收益数据
        private void doingDate(final GxqFundAssetAnalysisParam.FundAssetAnalysisBean bean) {
            // The listener is replaced on each successful load and captures this bean, so a tap on
            // the header follows the jump target from the latest response; an empty tipJump makes
            // the tap do nothing.
            mDayProfitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!bean.tipJump.isEmpty()) {
                        bean.tipJump.doAppJumpAction(GxqFundAssetAnalysisViewhelper.this);
                    }
                }
            });
            // Header first shows the summary in profitDetail; a chart tap later overwrites the
            // values but leaves the titles alone.
            mDayProfitDate.setText(bean.profitDetail.getProfitDate());
            mDayProfitTitle.setText(bean.profitDetail.currentProfit.title);
            bean.profitDetail.currentProfit.value.renderToTextView(mDayProfit);
            mDayProfitRateTitle.setText(bean.profitDetail.currentProfitRate.title);
            mDayProfitRate.setText(bean.profitDetail.currentProfitRate.getProfitRate());
            mDayHqProfitTitle.setText(bean.profitDetail.hqProfit.title);
            bean.profitDetail.hqProfit.value.renderToTextView(mDayHqProfit);
            mDayHqProfitRate.setText(bean.profitDetail.hqProfit.getProfitRate());
            mDayFundProfitTitle.setText(bean.profitDetail.fundProfit.title);
            bean.profitDetail.fundProfit.value.renderToTextView(mDayFundProfit);
            mDayFundProfitRate.setText(bean.profitDetail.fundProfit.getProfitRate());
            mDayStrategyProfitTitle.setText(bean.profitDetail.strategyProfit.title);
            bean.profitDetail.strategyProfit.value.renderToTextView(mDayStrategyProfit);
            mDayStrategyProfitRate.setText(bean.profitDetail.strategyProfit.getProfitRate());
            // Builds one chart point per dataList entry, in the same order, so a tapped chart
            // position indexes straight back into dataList.
            List<IChartContract.ChartSingleData> data = new ArrayList<>();
            for (int i = 0; i < bean.tableStruct.dataList.size(); i++) {
                // Only the ends get x labels, taken from the axis min and max dates; middle points
                // get empty labels. With one entry, only the min date is used; with two, min then
                // max; an empty list gives an empty chart.
                if (i == 0) {
                    data.add(new IChartContract.ChartSingleData(bean.tableStruct.xAxis.getMinDate(), bean.tableStruct.dataList.get(i).currentProfitRate.profitValue));
                } else if (i == bean.tableStruct.dataList.size() - 1) {
                    data.add(new IChartContract.ChartSingleData(bean.tableStruct.xAxis.getMaxDate(), bean.tableStruct.dataList.get(i).currentProfitRate.profitValue));
                } else {
                    data.add(new IChartContract.ChartSingleData("", bean.tableStruct.dataList.get(i).currentProfitRate.profitValue));
                }
            }
            if (mTrendView != null) {
                mTrendView.setData(data);
                mTrendView.setMaxMin(new IChartContract.IMaxMin() {
                    @Override
                    public float getMax(float max, float min) {
                        // Pads the range by one eighth on each side: max 4 and min 0 give bounds
                        // 4.5 and -0.5. When all points are equal the range would be zero, so the
                        // server's yAxis strings are parsed instead.
                        return Float.compare(max, min) == 0 ? FormatUtil.getString2Float(bean.tableStruct.yAxis.max) : max + (max - min) / 8;
                    }

                    @Override
                    public float getMin(float max, float min) {
                        return Float.compare(max, min) == 0 ? FormatUtil.getString2Float(bean.tableStruct.yAxis.min) : min - (max - min) / 8;
                    }
                });
                mTrendView.setFormatAxis(new IChartContract.IFormatAxis() {
                    @Override
                    public String formatX(String xAxis, int position) {
                        return xAxis;
                    }

                    @Override
                    public String formatY(float yAxis) {
                        // Day values are rates, so y labels are rounded to three decimals and
                        // shown with a percent sign.
                        return JavaUtils.getCalculateDecimal(yAxis, 3) + "%";
                    }
                });
                mTrendView.setOnTapListener(new IChartContract.OnTapListener() {
                    @Override
                    public void onTapEvent(int position, float value) {
                        // Copies the tapped point's date, values and rates into the header,
                        // relying on the point-to-entry order built above.
                        mDayProfitDate.setText(bean.tableStruct.dataList.get(position).getProfitDate());
                        bean.tableStruct.dataList.get(position).currentProfit.value.renderToTextView(mDayProfit);
                        mDayProfitRate.setText(bean.tableStruct.dataList.get(position).currentProfitRate.getProfitRate());
                        bean.tableStruct.dataList.get(position).hqProfit.value.renderToTextView(mDayHqProfit);
                        mDayHqProfitRate.setText(bean.tableStruct.dataList.get(position).hqProfit.getProfitRate());
                        bean.tableStruct.dataList.get(position).fundProfit.value.renderToTextView(mDayFundProfit);
                        mDayFundProfitRate.setText(bean.tableStruct.dataList.get(position).fundProfit.getProfitRate());
                        bean.tableStruct.dataList.get(position).strategyProfit.value.renderToTextView(mDayStrategyProfit);
                        mDayStrategyProfitRate.setText(bean.tableStruct.dataList.get(position).strategyProfit.getProfitRate());
                    }

                    @Override
                    public void onTapCancel() {
                        // Cancelling a tap only reports an event; the header keeps whatever point
                        // was last shown.
                        reportEventToUmeng("V5_T3_ANALYZE_1_2");
                    }
                });
                mTrendView.setTipsShow(new IChartContract.ITipShow() {
                    @Override
                    public String getTips(int position, String x, float y) {
                        // The tooltip shows the entry's formatted date rather than the x label, so
                        // the blank middle labels don't matter here.
                        return bean.tableStruct.dataList.get(position).getProfitDate();
                    }
                });
                // Preselects the last point, which is the last entry of dataList; with an empty
                // list this passes -1 to the chart.
                mTrendView.setDefaultSelected(bean.tableStruct.dataList.size() - 1);
            }
        }

        //月收益
        private void monthUi() {
            // Same pattern as the daily page but with the month layout, whose chart is a histogram
            // instead of a trend line.
            View view = View.inflate(mActivity, R.layout.gxq_fund_asset_analysis_month_profit, null);
            mProfitDateView = view;
            mMonthProfitLayout = (RelativeLayout) view.findViewById(R.id.profit_date_layout);
            mMonthProfitDate = (TextView) view.findViewById(R.id.profit_date_tv);
            mMonthProfitTitle = (TextView) view.findViewById(R.id.month_profit_title_tv);
            mMonthProfit = (TextView) view.findViewById(R.id.month_profit_tv);
            mMonthProfitRateTitle = (TextView) view.findViewById(R.id.month_profit_rate_title_tv);
            mMonthProfitRate = (TextView) view.findViewById(R.id.month_profit_rate_tv);
            mMonthHqProfitTitle = (TextView) view.findViewById(R.id.hq_profit_title_tv);
            mMonthHqProfitRate = (TextView) view.findViewById(R.id.hq_profit_rate_tv);
            mMonthHqProfit = (TextView) view.findViewById(R.id.hq_profit_tv);
            mMonthFundProfitTitle = (TextView) view.findViewById(R.id.fund_profit_title_tv);
            mMonthFundProfit = (TextView) view.findViewById(R.id.fund_profit_tv);
            mMonthFundProfitRate = (TextView) view.findViewById(R.id.fund_profit_rate_tv);
            mMonthStrategyProfitTitle = (TextView) view.findViewById(R.id.strategy_profit_title_tv);
            mMonthStrategyProfit = (TextView) view.findViewById(R.id.strategy_profit_tv);
            mMonthStrategyProfitRate = (TextView) view.findViewById(R.id.strategy_profit_rate_tv);
            // The histogram is looked up last, but nothing reads it before monthDate runs, so the
            // order of these lookups does not matter.
            mHistogramView = (HistogramView) view.findViewById(R.id.gxq_analysis_month_profit_trend_view);

        }

        //月收益数据
        private void monthDate(final GxqFundAssetAnalysisParam.FundAssetAnalysisBean bean) {
            // Same tipJump behaviour as the daily header: replaced on each load and ignored when
            // empty.
            mMonthProfitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!bean.tipJump.isEmpty()) {
                        bean.tipJump.doAppJumpAction(GxqFundAssetAnalysisViewhelper.this);
                    }
                }
            });
            // The month header uses the year-month date form, while the bars below are labelled
            // with the month-only form.
            mMonthProfitDate.setText(bean.profitDetail.getProfitYearMonthDate());
            mMonthProfitTitle.setText(bean.profitDetail.currentProfit.title);
            bean.profitDetail.currentProfit.value.renderToTextView(mMonthProfit);
            mMonthProfitRateTitle.setText(bean.profitDetail.currentProfitRate.title);
            mMonthProfitRate.setText(bean.profitDetail.currentProfitRate.getProfitRate());
            mMonthHqProfitTitle.setText(bean.profitDetail.hqProfit.title);
            bean.profitDetail.hqProfit.value.renderToTextView(mMonthHqProfit);
            mMonthHqProfitRate.setText(bean.profitDetail.hqProfit.getProfitRate());
            mMonthFundProfitTitle.setText(bean.profitDetail.fundProfit.title);
            bean.profitDetail.fundProfit.value.renderToTextView(mMonthFundProfit);
            mMonthFundProfitRate.setText(bean.profitDetail.fundProfit.getProfitRate());
            mMonthStrategyProfitTitle.setText(bean.profitDetail.strategyProfit.title);
            bean.profitDetail.strategyProfit.value.renderToTextView(mMonthStrategyProfit);
            mMonthStrategyProfitRate.setText(bean.profitDetail.strategyProfit.getProfitRate());
            List<IChartContract.ChartSingleData> data = new ArrayList<>();
            for (int i = 0; i < bean.tableStruct.dataList.size(); i++) {
                // Unlike the daily chart, every bar gets a label, and the plotted value is the
                // profit amount rather than the profit rate.
                data.add(new IChartContract.ChartSingleData(bean.tableStruct.dataList.get(i).getProfitMonthDate(), bean.tableStruct.dataList.get(i).currentProfit.profitValue));
            }
            if (mHistogramView != null) {
                mHistogramView.setData(data);
                mHistogramView.setMaxMin(new IChartContract.IMaxMin() {
                    @Override
                    public float getMax(float max, float min) {
                        return Float.compare(max, min) == 0 ? FormatUtil.getString2Float(bean.tableStruct.yAxis.max) : max + (max - min) / 8;
                    }

                    @Override
                    public float getMin(float max, float min) {
                        return Float.compare(max, min) == 0 ? FormatUtil.getString2Float(bean.tableStruct.yAxis.min) : min - (max - min) / 8;
                    }
                });
                mHistogramView.setFormatAxis(new IChartContract.IFormatAxis() {
                    @Override
                    public String formatX(String xAxis, int position) {
                        // Left-pads single-character labels with a zero, so "3" becomes "03";
                        // longer labels pass through unchanged.
                        return xAxis.length() == 1 ? "0" + xAxis : xAxis;
                    }

                    @Override
                    public String formatY(float yAxis) {
                        // Month values are amounts, so labels get two decimals and no percent
                        // sign.
                        return JavaUtils.getCalculateDecimal(yAxis, 2);
                    }
                });
                mHistogramView.setOnTapListener(new IChartContract.OnTapListener() {
                    @Override
                    public void onTapEvent(int position, float value) {
                        mMonthProfitDate.setText(bean.tableStruct.dataList.get(position).getProfitYearMonthDate());
                        bean.tableStruct.dataList.get(position).currentProfit.value.renderToTextView(mMonthProfit);
                        mMonthProfitRate.setText(bean.tableStruct.dataList.get(position).currentProfitRate.getProfitRate());
                        bean.tableStruct.dataList.get(position).hqProfit.value.renderToTextView(mMonthHqProfit);
                        mMonthHqProfitRate.setText(bean.tableStruct.dataList.get(position).hqProfit.getProfitRate());
                        bean.tableStruct.dataList.get(position).fundProfit.value.renderToTextView(mMonthFundProfit);
                        mMonthFundProfitRate.setText(bean.tableStruct.dataList.get(position).fundProfit.getProfitRate());
                        bean.tableStruct.dataList.get(position).strategyProfit.value.renderToTextView(mMonthStrategyProfit);
                        mMonthStrategyProfitRate.setText(bean.tableStruct.dataList.get(position).strategyProfit.getProfitRate());
                    }

                    @Override
                    public void onTapCancel() {
                        reportEventToUmeng("V5_T3_ANALYZE_2_1");
                    }
                });
                mHistogramView.setTipsShow(new IChartContract.ITipShow() {
                    @Override
                    public String getTips(int position, String x, float y) {
                        return bean.tableStruct.dataList.get(position).getProfitYearMonthDate();
                    }
                });
                // Selects the newest month by default, matching the daily chart's behaviour.
                mHistogramView.setDefaultSelected(bean.tableStruct.dataList.size() - 1);
            }
        }

        //累计的收益
        private void totalUi() {
            // The cumulative page has no chart, so it only needs the header and breakdown widgets.
            View view = View.inflate(mActivity, R.layout.gxq_fund_asset_analysis_total_profit, null);
            mProfitDateView = view;
            mTotalProfitLayout = (RelativeLayout) view.findViewById(R.id.profit_date_layout);
            mTotalProfitDate = (TextView) view.findViewById(R.id.profit_date_tv);
            mTotalProfitTitle = (TextView) view.findViewById(R.id.total_profit_title_tv);
            mTotalProfit = (TextView) view.findViewById(R.id.total_profit_tv);
            mTotalProfitRateTitle = (TextView) view.findViewById(R.id.total_profit_rate_title_tv);
            mTotalProfitRate = (TextView) view.findViewById(R.id.total_profit_rate_tv);
            mTotalHqProfitTitle = (TextView) view.findViewById(R.id.hq_profit_title_tv);
            mTotalHqProfitRate = (TextView) view.findViewById(R.id.hq_profit_rate_tv);
            mTotalHqProfit = (TextView) view.findViewById(R.id.hq_profit_tv);
            mTotalFundProfitTitle = (TextView) view.findViewById(R.id.fund_profit_title_tv);
            mTotalFundProfit = (TextView) view.findViewById(R.id.fund_profit_tv);
            mTotalFundProfitRate = (TextView) view.findViewById(R.id.fund_profit_rate_tv);
            mTotalStrategyProfitTitle = (TextView) view.findViewById(R.id.strategy_profit_title_tv);
            mTotalStrategyProfit = (TextView) view.findViewById(R.id.strategy_profit_tv);
            mTotalStrategyProfitRate = (TextView) view.findViewById(R.id.strategy_profit_rate_tv);
        }

        //累计的收益数据
        private void totalDate(final GxqFundAssetAnalysisParam.FundAssetAnalysisBean bean) {
            mTotalProfitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!bean.tipJump.isEmpty()) {
                        bean.tipJump.doAppJumpAction(GxqFundAssetAnalysisViewhelper.this);
                    }
                }
            });
            // Uses the raw profitDate field, whereas the other two pages call a formatting getter.
            mTotalProfitDate.setText(bean.profitDetail.profitDate);
            mTotalProfitTitle.setText(bean.profitDetail.currentProfit.title);
            bean.profitDetail.currentProfit.value.renderToTextView(mTotalProfit);
            mTotalProfitRateTitle.setText(bean.profitDetail.currentProfitRate.title);
            mTotalProfitRate.setText(bean.profitDetail.currentProfitRate.getProfitRate());
            mTotalHqProfitTitle.setText(bean.profitDetail.hqProfit.title);
            bean.profitDetail.hqProfit.value.renderToTextView(mTotalHqProfit);
            mTotalHqProfitRate.setText(bean.profitDetail.hqProfit.getProfitRate());
            mTotalFundProfitTitle.setText(bean.profitDetail.fundProfit.title);
            bean.profitDetail.fundProfit.value.renderToTextView(mTotalFundProfit);
            mTotalFundProfitRate.setText(bean.profitDetail.fundProfit.getProfitRate());
            mTotalStrategyProfitTitle.setText(bean.profitDetail.strategyProfit.title);
            bean.profitDetail.strategyProfit.value.renderToTextView(mTotalStrategyProfit);
            mTotalStrategyProfitRate.setText(bean.profitDetail.strategyProfit.getProfitRate());
        }
    }


    /**
     * Serves the tab's prebuilt views as pages: the view itself is the page key, so
     * isViewFromObject can compare by reference.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return view.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inserts at index 0 and returns the same view as the key that destroyItem later
            // receives and removes.
            View child = view[position].getView();
            container.addView(child, 0);
            return child;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };


    /**
     * Built in onInit and handed to the base class through getBodyView.
     */
    private View mBodyView;

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {
        mHeader.setTitle("资产分析");
        // The pager and cursor must be found before the Tabs are created, because each Tab's
        // constructor wires listeners that use them.
        mBodyView = View.inflate(mActivity, R.layout.gxq_asset_transrecords, null);
        mCursorView = (GxqCursorView) mBodyView.findViewById(R.id.gxq_transrecords_tab_title_cursor);
        mViewPager = (ViewPager) mBodyView.findViewById(R.id.gxq_transrecords_body_ll);
        // All three tabs share the same selected and unselected ARGB colour ints; the label
        // TextViews come from the helper's findViewById.
        view[0] = new Tab(Tab.DAY_PROFIT, "日收益", (TextView) findViewById(R.id.gxq_transrecords_btn0), 0xff42cfc8, 0xff606060);
        view[1] = new Tab(Tab.MONTH_PROFIT, "月度收益", (TextView) findViewById(R.id.gxq_transrecords_btn1), 0xff42cfc8, 0xff606060);
        view[2] = new Tab(Tab.TOTAL_PROFIT, "累计收益", (TextView) findViewById(R.id.gxq_transrecords_btn2), 0xff42cfc8, 0xff606060);
        reportEventToUmeng("V5_T3_ANALYZE_0");
        initCursorView();
        // The offscreen limit of 3 keeps up to three pages on each side alive, which covers all
        // three pages, so charts are not torn down when the user swipes.
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setOffscreenPageLimit(3);
        // Attaches the finished body only after the pager, adapter and listeners are in place.
        setToBodyView();
    }

    @Override
    protected void onRecycle() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tab selection and cursor movement happen only here; no data is reloaded on page change.
        view[position].setData();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Iterates the whole view array, so calling it before all three tabs exist would hit a null
     * entry.
     */
    private void resetAll() {
        for (Tab tb : view) {
            tb.setSelected(false);
        }
    }

    private void initCursorView() {
        // 25dp of padding on each side narrows the visible coloured bar inside each cursor slot.
        int medpadding = AndroidUtils.dip2px(mActivity, 25);

        ImageView iv = new ImageView(mActivity);
        iv.setImageDrawable(new ColorDrawable(0xff42cfc8));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setPadding(medpadding, 0, medpadding, 0);

        // One cursor slot per tab; the remaining arguments are passed straight to the cursor view.
        mCursorView.setCursorView(iv, view.length, 80, AndroidUtils.dip2px(mActivity, 3));
    }

    /**
     * 当请求参数请求失败时候回调此方法
     *
     * @param params 参数
     */
    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        // Failures are left to the base class; no tab changes its widgets or state on an error.
        return super.onReceivedFailed(params, errorCode, errorMsg);
    }

    /**
     * 当请求参数请求成功时候回调此方法
     *
     * @param params 参数
     */
    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        // The base class runs before the tabs see the response.
        super.onReceivedSucceed(params);
        // 交给各个标签页处理返回数据
        for (Tab tab : view) {
            if (tab.onSucceed(params)) {
                tab.getView();
                break;
            }
        }
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam eventParam) {
        super.onRequestRefreshView(eventParam);
        // Moves the pager to page 0; no new requests are sent, so the data already shown stays.
        view[0].onClick(view[0].tabView);
        // Each setData clears every highlight before setting its own, so calling 2, 1, then 0
        // leaves tab 0 highlighted and the cursor at 0, whether or not the page change callback
        // fires.
        view[2].setData();
        view[1].setData();
        view[0].setData();
    }
    @Override
    protected void onResume() {
        // No work of its own; the override only calls the base class.
        super.onResume();
    }
}
