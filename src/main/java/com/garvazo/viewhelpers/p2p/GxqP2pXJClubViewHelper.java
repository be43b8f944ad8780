/*
 * Drives a product detail screen that shows rate and term data, a coupon list, an income estimate,
 * a price-trend chart and a buy button. onInit inflates the body and main layouts and wires the
 * chart, the three trend radio buttons and the amount seekbar. onRequestRefreshView stores the
 * product id and sends the detail request. onReceivedSucceed tells the two replies apart by
 * comparing the request object itself, sending detail data to onDealingDetail and trend data to
 * setTrendDatas. onDealingDetail checks the first radio button at its end, which starts a trend
 * request that needs mPrdId already set. mPrdParam's last bean is read again later by
 * updateHelpDatas and showCaculate, while buyPro reads the copy stored as the buy view's tag.
 */
package com.garvazo.viewhelpers.p2p;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqLeadToFinancialUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.eventmodel.GxqEventTradeModel;
import com.garvazo.utils.requestparam.GxqPrdP2pDetail1Param;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.garvazo.utils.requestparam.gold.GxqGoldTrendParams;
import com.garvazo.utils.scroll.GxqProductDetailInfoPage;
import com.garvazo.utils.scroll.GxqScrowWebview;
import com.garvazo.utils.scroll.GxqSnapPageLayout;
import com.garvazo.utils.views.DefineFiledListAdapter;
import com.garvazo.utils.views.GxqPrdBuyBtnView;
import com.garvazo.utils.views.chart.GxqTrendView;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqCaculateViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqWebView;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.melronix.app.util.JLog;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.JavaUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The eventId key associates this helper class with GxqEventPrdModel.PRD_GXQ_XJCLUB.
 */
@JfzViewHelperKeyTag(eventId = GxqEventPrdModel.PRD_GXQ_XJCLUB)
public class GxqP2pXJClubViewHelper extends AbsGxqActivityViewHelper {
    /**
     * Built in getScrollingBtn during onInit; setBottomBuyButton stores the latest detail bean as
     * its tag for buyPro to read.
     */
    private GxqPrdBuyBtnView mPrdBuyView;
    /**
     * Receives its two snap pages only once, on the first detail load, while it still has no
     * children.
     */
    private GxqSnapPageLayout mSnapPageLayout = null;
    /**
     * Root view handed out by getBodyView; it holds the buy button container and the snap layout.
     */
    private View mBodyView;
    /**
     * The three equation views show the fixed rate, the floating rate range and the computed
     * income range, left to right.
     */
    private TextView mProNameTitle, mlableLeft, mlableRight, mSevenTitle, mSevenVaule, mFinancesDay, mBuyMoney, mRaskLevel, mHelpText, mHelpTextInfo, mEquationLeft, mEquationMidd, mEquationRight, mTextSeekbar1, mTextSeekbar2, mTextSeekbar3, mTextSeekbar4, mTextSeekbar5;
    private SeekBar mGxqNumberSeekBar;
    private ListView mDeatailInfoList, mCouponList;
    private JfzImageView mHelpIcon;
    private LinearLayout mBuyLayout;
    /**
     * Scrolling content with the product widgets; it becomes the first snap page when the detail
     * has no h5 URL.
     */
    private View mMainView;
    /**
     * Set by onRequestRefreshView and reused by every trend request and by the reload after the
     * pending-payment dialog.
     */
    private String mPrdId;
    /**
     * One request object reused for each detail load; its identity is how onReceivedSucceed and
     * onReceivedFailed spot detail replies.
     */
    private GxqPrdP2pDetail1Param mPrdParam = new GxqPrdP2pDetail1Param();
    private RadioButton mRadioButton1, mRadioButton2, mRadioButton3;
    private GxqTrendView mTrendView;
    private TextView mTrendTextInfo1, mTrendTextInfo2;

    private String mHelpClickUrl;

    /**
     * One trend request reused for each radio selection, so only its type and product id change
     * between calls.
     */
    private GxqGoldTrendParams mPriceParam = new GxqGoldTrendParams();

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onInit() {
        mBodyView = View.inflate(mActivity, R.layout.gxq_p2p_detail, null);
        mBuyLayout = (LinearLayout) mBodyView.findViewById(R.id.gxq_prd_buy_button);
        mBuyLayout.addView(getScrollingBtn());
        mMainView = View.inflate(mActivity, R.layout.gxq_p2p_xjclub_layout, null);
        reportEventToUmeng("V3_T2_EVENT_10");
        mSnapPageLayout = (GxqSnapPageLayout) mBodyView.findViewById(R.id.gxq_prd_detail_expanded_menu);
        mProNameTitle = (TextView) mMainView.findViewById(R.id.gxq_market_pdt_title);
        mlableLeft = (TextView) mMainView.findViewById(R.id.gxq_market_pdt_flag);
        mlableRight = (TextView) mMainView.findViewById(R.id.gxq_market_pdt_flag2);
        mSevenTitle = (TextView) mMainView.findViewById(R.id.gxq_market_pdt_seven_title);
        mSevenVaule = (TextView) mMainView.findViewById(R.id.gxq_market_detail_seven_value);
        mFinancesDay = (TextView) mMainView.findViewById(R.id.day);
        mBuyMoney = (TextView) mMainView.findViewById(R.id.money);
        mRaskLevel = (TextView) mMainView.findViewById(R.id.rask);
        mHelpIcon = (JfzImageView) mMainView.findViewById(R.id.xjclub_icon);
        mHelpText = (TextView) mMainView.findViewById(R.id.xjclub_text);
        mHelpTextInfo = (TextView) mMainView.findViewById(R.id.xjclub_text_info);
        mEquationLeft = (TextView) mMainView.findViewById(R.id.input_1);
        mEquationMidd = (TextView) mMainView.findViewById(R.id.input_2);
        mEquationRight = (TextView) mMainView.findViewById(R.id.input_3);
        mTextSeekbar1 = (TextView) mMainView.findViewById(R.id.gxq_market_detail_avail_seekbar_text1);
        mTextSeekbar2 = (TextView) mMainView.findViewById(R.id.gxq_market_detail_avail_seekbar_text2);
        mTextSeekbar3 = (TextView) mMainView.findViewById(R.id.gxq_market_detail_avail_seekbar_text3);
        mTextSeekbar4 = (TextView) mMainView.findViewById(R.id.gxq_market_detail_avail_seekbar_text4);
        mTextSeekbar5 = (TextView) mMainView.findViewById(R.id.gxq_market_detail_avail_seekbar_text5);
        mDeatailInfoList = (ListView) mMainView.findViewById(R.id.gxq_gxq_market_detail_listview);
        // Disabled so the field rows take no touches, unlike the coupon list below, which gets a
        // selector and a click listener.
        mDeatailInfoList.setEnabled(false);
        mDeatailInfoList.setDivider(null);
        mCouponList = (ListView) mMainView.findViewById(R.id.gxq_prd_detail_coupon_list);
        mCouponList.setDivider(null);
        mCouponList.setSelector(garvazo.glibrary.R.drawable.gxq_list_item_white_selector);

        mRadioButton1 = (RadioButton) mMainView.findViewById(R.id.gold_price_1);
        mRadioButton2 = (RadioButton) mMainView.findViewById(R.id.gold_price_2);
        mRadioButton3 = (RadioButton) mMainView.findViewById(R.id.gold_price_3);
        // All three buttons share one listener, which picks the trend period from the id of the
        // button that became checked.
        mRadioButton1.setOnCheckedChangeListener(mTrendRadioButton);
        mRadioButton2.setOnCheckedChangeListener(mTrendRadioButton);
        mRadioButton3.setOnCheckedChangeListener(mTrendRadioButton);

        mTrendTextInfo1 = (TextView) mMainView.findViewById(R.id.trend_title1);
        mTrendTextInfo2 = (TextView) mMainView.findViewById(R.id.trend_title2);

        mTrendView = (GxqTrendView) mMainView.findViewById(R.id.trend);
        // X values are treated as seconds: multiplied by 1000 to get the millisecond time that
        // Date expects, then formatted as a day.
        mTrendView.setFormatX(new GxqTrendView.IFormatX() {
            @Override
            public String format(GxqTrendView.LinePoint point) {
                Date date = new Date((long) point.getX() * 1000);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                return format.format(date);
            }
        });
        // Pads the axis by a third of the value passed as all; with max 300, min 270 and all 30,
        // the axis runs from 260 to 310.
        mTrendView.setMaxMin(new GxqTrendView.IMaxMin() {
            @Override
            public float getMax(float max, float all) {
                return max + all / 3;
            }

            @Override
            public float getMin(float min, float all) {
                return min - all / 3;
            }
        });
        // Only the left label is managed by setTopDatas; the right one is hidden here and is never
        // shown again by the code in this class.
        mlableRight.setVisibility(View.GONE);

        // Needs mMainView inflated first, since initSeekbar looks the seekbar up in it.
        initSeekbar();

    }

    /**
     * Wraps the buy view; each of its two buttons reports its own event before running buyPro or
     * showCaculate.
     */
    private View getScrollingBtn() {
        mPrdBuyView = new GxqPrdBuyBtnView(this);
        mPrdBuyView.init();
        mPrdBuyView.setOnBuyClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reportEventToUmeng("V3_T2_EVENT_10_004");
                buyPro();
            }

        });
        mPrdBuyView.setOnCaculateBtn(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reportEventToUmeng("V3_T2_EVENT_10_005");
                showCaculate();
            }
        });
        return mPrdBuyView.getBuyView();
    }

    /**
     * A null bean changes nothing. The order matters: the top, middle and bottom sections are
     * filled before updateHelpDatas(0) shows the income for the lowest amount.
     */
    private void onDealingDetail(GxqPrdP2pDetail1Param.P2pPrdDetail1 detailBean) {
        if (detailBean != null) {
            // 顶部信息处理
            setTopDatas(detailBean);
            // 收益、优惠券、投资额数据处理
            setMiddListDatas(detailBean);
            // 详情参数数据
            setBottomListDatas(detailBean);

            //刷新数据
            updateHelpDatas(0);

            // 产品详情信息
            if (mSnapPageLayout.getChildCount() <= 0) {
                // With no h5Detail URL the first page is the native content, so loading ends at
                // once; otherwise the first page is a web view that ends loading when it finishes.
                if (TextUtils.isEmpty(detailBean.h5Detail.url)) {
                    GxqScrowWebview prdInfoView = new GxqScrowWebview(mActivity);
                    prdInfoView.setViewHelper(this);
                    prdInfoView.loadUrl(detailBean.h5MoreDetail.tabUrl);
                    // The info page wraps mMainView and scrolls by its product_scrollview child,
                    // and the more-detail web view is the second page.
                    mSnapPageLayout.setSnapPages(new GxqProductDetailInfoPage(mActivity, mMainView, R.id.product_scrollview), prdInfoView);
                    hideLoading();
                } else {
                    GxqScrowWebview kpiWebView = new GxqScrowWebview(mActivity);
                    kpiWebView.setOnGxqWebViewListener(new GxqWebView.OnGxqWebViewListener() {

                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            // Progress reaches 100 once the page is fully loaded, so the loading
                            // indicator stays up until then.
                            if (newProgress >= 100) {
                                hideLoading();
                            }
                        }
                    });
                    kpiWebView.setViewHelper(this);
                    kpiWebView.loadUrl(detailBean.h5Detail.url);
                    GxqScrowWebview prdInfoView = new GxqScrowWebview(mActivity);
                    prdInfoView.setViewHelper(this);
                    prdInfoView.loadUrl(detailBean.h5MoreDetail.tabUrl);
                    mSnapPageLayout.setSnapPages(kpiWebView, prdInfoView);
                }
            } else {
                // Later loads keep the pages built the first time, so changed h5 URLs are not
                // reloaded here.
                hideLoading();
            }
            // 底部按钮数据
            setBottomBuyButton(detailBean);
            // CompoundButton only notifies on a change, so this requests the type "1" trend only
            // when the button was not already checked.
            mRadioButton1.setChecked(true);
        }
    }

    /**
     * Empty server strings leave the current text in place, and share setup runs first so the
     * header button matches this product.
     */
    private void setTopDatas(GxqPrdP2pDetail1Param.P2pPrdDetail1 detailBean) {
        showShare(detailBean.appJumpBean);
        if (!TextUtils.isEmpty(detailBean.productName))
            mProNameTitle.setText(detailBean.productName);
        if (!TextUtils.isEmpty(detailBean.incomeTitle))
            mSevenTitle.setText(detailBean.incomeTitle);
        CharSequence income = detailBean.getTotolIncome();
        if (!TextUtils.isEmpty(income))
            mSevenVaule.setText(income);
        if (!TextUtils.isEmpty(detailBean.topColumn.financingTimeLimit))
            mFinancesDay.setText(detailBean.topColumn.financingTimeLimit);
        if (!TextUtils.isEmpty(detailBean.topColumn.lowestBuyPrice))
            mBuyMoney.setText(detailBean.topColumn.lowestBuyPrice);
        if (!TextUtils.isEmpty(detailBean.topColumn.riskLevel))
            mRaskLevel.setText(detailBean.topColumn.riskLevel);
        // Only the first left label is used, and it is shown only when its text is not empty.
        if (detailBean.lable.leftLabel.size() > 0) {
            String text = detailBean.lable.leftLabel.get(0).toString();
            if (!TextUtils.isEmpty(text)) {
                mlableLeft.setText(text);
                mlableLeft.setVisibility(View.VISIBLE);
            } else {
                mlableLeft.setVisibility(View.GONE);
            }
        } else {
            mlableLeft.setVisibility(View.GONE);
        }
    }

    /**
     * One adapter instance both supplies the coupon rows and handles their clicks.
     */
    private void setMiddListDatas(GxqPrdP2pDetail1Param.P2pPrdDetail1 detailBean) {
        CouponListAdapater couponListAdapater = new CouponListAdapater();
        couponListAdapater.setData(detailBean.coupon);
        mCouponList.setAdapter(couponListAdapater);
        mCouponList.setOnItemClickListener(couponListAdapater);
        if (!TextUtils.isEmpty(detailBean.incomeHelper.hjzd.goldType))
            mHelpText.setText(detailBean.incomeHelper.hjzd.goldType);
        // A zero or positive hjzdType picks one drawable and a negative one picks the other; a
        // non-empty icon URL then loads over either.
        if (detailBean.hjzdType >= 0) {
            mHelpIcon.setImageResource(R.drawable.gxq_p2p_xjclub_zhang);
        } else {
            mHelpIcon.setImageResource(R.drawable.gxq_p2p_xjclub_die);
        }
        if (!TextUtils.isEmpty(detailBean.incomeHelper.hjzd.icon))
            mHelpIcon.showImage(new ImageLoaderOptions.Builder().setLoadObj(detailBean.incomeHelper.hjzd.icon).build());
        if (!TextUtils.isEmpty(detailBean.incomeHelper.hjzd.detail))
            mHelpTextInfo.setText(detailBean.incomeHelper.hjzd.detail);

        setPercentText(mEquationLeft, detailBean.expectYearProfitRate);
        //设置产品浮动收益
        setPercentText(mEquationMidd, JavaUtils.getCalculateDecimal(detailBean.extra.profitStartValNumber, 0) + "~" + JavaUtils.getCalculateDecimal(detailBean.extra.profitEndValNumber, 0));

        // Tick labels are set only with at least five names; with fewer, the layout's own texts
        // stay.
        if (detailBean.incomeHelper.buyAmount.labelName.size() >= 5) {
            List<String> list = detailBean.incomeHelper.buyAmount.labelName;
            mTextSeekbar1.setText(list.get(0) + "元");
            mTextSeekbar2.setText(list.get(1) + "元");
            mTextSeekbar3.setText(list.get(2) + "元");
            mTextSeekbar4.setText(list.get(3) + "元");
            mTextSeekbar5.setText(list.get(4) + "元");
        }
    }

    /**
     * 黄金走势下方动态数据
     */
    private void setTrendDatas(GxqGoldTrendParams.TrendData bean) {
        // The price strings go through Html.fromHtml, so any markup the server sends is rendered.
        if (!TextUtils.isEmpty(bean.detail.nowGoldPrice))
            mTrendTextInfo1.setText(Html.fromHtml(bean.detail.nowGoldPrice));
        if (!TextUtils.isEmpty(bean.detail.goldPriceFloat))
            mTrendTextInfo2.setText(Html.fromHtml(bean.detail.goldPriceFloat));
        List<GxqTrendView.LinePoint> points = new ArrayList<>();
        // Each point's x comes from priceDate parsed as a long, which the X formatter above reads
        // as seconds; showNum goes into each point too.
        for (GxqGoldTrendParams.DataTrendBean data : bean.data) {
            points.add(new GxqTrendView.LinePoint(FormatUtil.getString2Long(data.priceDate), FormatUtil.getString2Float(data.goldPrice), data.showNum));
        }
        mTrendView.setPoints(points);
    }

    private void setBottomListDatas(GxqPrdP2pDetail1Param.P2pPrdDetail1 detailBean) {
        // Hides the whole block when the detail has no fields; the adapter is set either way.
        mMainView.findViewById(R.id.gxq_gxq_market_detail_listview_layout).setVisibility((detailBean.prdFieldList.size() > 0) ? View.VISIBLE : View.GONE);
        DefineFiledListAdapter proInfoAdatper = new DefineFiledListAdapter(mActivity);
        proInfoAdatper.setDefineField(detailBean.prdFieldList);
        mDeatailInfoList.setAdapter(proInfoAdatper);
    }

    /**
     * A trailing "%" is removed and added back, so "5.2%" and "5.2" both show "5.2%". The span
     * covers only the sign, from index 3 to 4 in that example, and sets it to gxq_text_size_30.
     */
    private void setPercentText(TextView text, String string) {
        if (string.endsWith("%")) {
            string = string.substring(0, string.lastIndexOf("%"));
        }
        SpannableString msp = new SpannableString(string + "%");
        msp.setSpan(new AbsoluteSizeSpan(mActivity.getResources().getDimensionPixelSize(R.dimen.gxq_text_size_30)), string.length(), msp.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(msp);
    }

    private void setBottomBuyButton(GxqPrdP2pDetail1Param.P2pPrdDetail1 detailBean) {
        mPrdBuyView.setTag(detailBean);
        // Button state comes from sellStatus, title, remaining amount and warning;
        // isNeedCalculator controls the calculator button.
        mPrdBuyView.setBuyBtnState(detailBean.sellStatus, detailBean.buyButtonTitle, detailBean.remainingAmount, detailBean.getApplayWarn());
        mPrdBuyView.showCaculate(detailBean.isNeedCalculator);
    }

    /**
     * The share button is on only when the jump bean has data, and a tap runs that bean's jump
     * action with this helper.
     */
    protected void showShare(final AppJumpBean share) {
        if (share.isPropertyNull()) {
            mHeader.enableRightView(false, R.drawable.gxq_share_right_btn, null);
        } else {
            mHeader.enableRightView(true, R.drawable.gxq_share_right_btn, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    share.doAppJumpAction(GxqP2pXJClubViewHelper.this);
                }
            });
        }
    }

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // Loading shows before any checks; a null param sends no request.
        showLoading();
        if (null != param) {
            // The cast expects a ProductDetailEventParam; any other param type throws
            // ClassCastException.
            GxqEventPrdModel.ProductDetailEventParam prdInfo = (GxqEventPrdModel.ProductDetailEventParam) param;
            mPrdId = prdInfo.prdId;
            // Without a product id there is nothing to load, so the activity is closed.
            if (TextUtils.isEmpty(mPrdId)) {
                JLog.e("Prd id is null");
                mActivity.finish();
                return;
            }
            if (!TextUtils.isEmpty(prdInfo.prdName)) {
            }
            JLog.d("Prd id: " + mPrdId);
            // The reply comes back through onReceivedSucceed or onReceivedFailed, matched by this
            // object.
            mPrdParam.setProduct(mPrdId);
            requestHttpParam(mPrdParam);
        }
    }

    /**
     * Unchecking also calls this with false, so only the newly checked button acts. The ids map to
     * types "1", "3" and "6", with "1" for any other id.
     */
    private CompoundButton.OnCheckedChangeListener mTrendRadioButton = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                String type = "1";
                switch (buttonView.getId()) {
                    case R.id.gold_price_1:
                        reportEventToUmeng("V3_T2_EVENT_10_001");
                        type = "1";
                        break;
                    case R.id.gold_price_2:
                        reportEventToUmeng("V3_T2_EVENT_10_002");
                        type = "3";
                        break;
                    case R.id.gold_price_3:
                        reportEventToUmeng("V3_T2_EVENT_10_003");
                        type = "6";
                        break;
                }
                // Uses mPrdId from the detail request; the first check comes from onDealingDetail,
                // after the id is known.
                mPriceParam.setParams(type, mPrdId);
                requestHttpParam(mPriceParam);
            }
        }
    };

    /**
     * Event parameter that carries only a product id.
     */
    public static class GxqP2pDetail1Param implements IEventFlower.IEventParam {
        public String prdId;

        public GxqP2pDetail1Param(String prdId) {
            this.prdId = prdId;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        // The base class handles the reply first, and then the request object is compared by
        // identity to choose the handler.
        super.onReceivedSucceed(params);
        if (params == mPrdParam) {
            onDealingDetail(mPrdParam.getStringBean());
        } else if (params == mPriceParam) {
            setTrendDatas(mPriceParam.getStringBean());
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        // Detail failures end loading and fall back to the base handling; trend failures return
        // true without reaching the base class.
        if (params == mPrdParam) {
            hideLoading();
            return super.onReceivedFailed(params, errorCode, errorMsg);
        }
        return true;
    }

    public void initSeekbar() {
        mGxqNumberSeekBar = (SeekBar) mMainView.findViewById(R.id.gxq_market_detail_avail_seekbar);
        mGxqNumberSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the thumb snaps forward to the next quarter stop: 10 becomes 25 and
                // 30 becomes 50. Exact stops such as 0, 25 and 100 stay. setProgress fires onProgressChanged
                // again, so the income estimate follows the snapped value.
                int seekProgress = mGxqNumberSeekBar.getProgress();
                // Each band reports its own event before snapping; a release at exactly 100
                // reports only the shared event below.
                if (seekProgress == 0) {
                    reportEventToUmeng("V3_T2_EVENT_09_001");
                    mGxqNumberSeekBar.setProgress(0);
                } else if ((seekProgress <= 25) & (seekProgress > 0)) {
                    reportEventToUmeng("V3_T2_EVENT_09_002");
                    mGxqNumberSeekBar.setProgress(25);
                } else if (seekProgress > 25 && seekProgress <= 50) {
                    reportEventToUmeng("V3_T2_EVENT_09_003");
                    mGxqNumberSeekBar.setProgress(50);
                } else if (seekProgress > 50 && seekProgress <= 75) {
                    reportEventToUmeng("V3_T2_EVENT_09_004");
                    mGxqNumberSeekBar.setProgress(75);
                } else if (seekProgress > 75 && seekProgress < 100) {
                    reportEventToUmeng("V3_T2_EVENT_09_005");
                    mGxqNumberSeekBar.setProgress(100);
                }
                // Reported after every release, whatever band the thumb was in.
                reportEventToUmeng("V3_T2_EVENT_02_03");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for setProgress calls alike, so the snap in
                // onStopTrackingTouch updates the estimate too.
                updateHelpDatas(seekBar.getProgress());
            }
        });
    }

    /**
     * Reads the bean from the last detail reply; labelValue needs at least five entries, since
     * get(4) is called.
     */
    private void updateHelpDatas(int progress) {
        // 更新底部产品说明信息
        GxqPrdP2pDetail1Param.P2pPrdDetail1 detail = mPrdParam.getStringBean();
        double capital = 0;
        double labelValue1 = FormatUtil.getString2Double(detail.incomeHelper.buyAmount.labelValue.get(0));
        double labelValue2 = FormatUtil.getString2Double(detail.incomeHelper.buyAmount.labelValue.get(1));
        double labelValue3 = FormatUtil.getString2Double(detail.incomeHelper.buyAmount.labelValue.get(2));
        double labelValue4 = FormatUtil.getString2Double(detail.incomeHelper.buyAmount.labelValue.get(3));
        double labelValue5 = FormatUtil.getString2Double(detail.incomeHelper.buyAmount.labelValue.get(4));
        // Each quarter of the 0 to 100 range interpolates between two label values. With labels
        // 1000, 5000, 10000, 50000 and 100000, progress 30 gives 5000 + (10000 - 5000) / 25 * 5 =
        // 6000. Progress outside 0 to 100 leaves capital at 0.
        if (progress == 0) {
            capital = labelValue1;
        } else if (((progress <= 25) & (progress > 0))) {
            capital = labelValue1 + (labelValue2 - labelValue1) / 25d * progress;
        } else if (progress > 25 && progress <= 50) {
            capital = labelValue2 + (labelValue3 - labelValue2) / 25d * (progress - 25);
        } else if (progress > 50 && progress <= 75) {
            capital = labelValue3 + (labelValue4 - labelValue3) / 25d * (progress - 50);
        } else if (progress > 75 && progress <= 100) {
            capital = labelValue4 + (labelValue5 - labelValue4) / 25d * (progress - 75);
        }
        // Each bound is daily fixed interest plus daily floating interest, times capital and term.
        // With rate "5", capital 6000 and a term of 365, the fixed part is 5 / 100 / 365 * 6000 *
        // 365 = 300. income uses the end rate and income2 the start rate.
        double income = (FormatUtil.getString2Double(detail.expectYearProfitRate) / 100 / 365) * capital * detail.financingTimeLimit + (detail.extra.profitEndValNumber / 100 / 365) * capital * detail.financingTimeLimit;
        double income2 = (FormatUtil.getString2Double(detail.expectYearProfitRate) / 100 / 365) * capital * detail.financingTimeLimit + (detail.extra.profitStartValNumber / 100 / 365) * capital * detail.financingTimeLimit;
        // Shown as lower~upper, each rounded with 0 places.
        mEquationRight.setText(JavaUtils.getCalculateDecimal(income2, 0) + "~" + JavaUtils.getCalculateDecimal(income, 0));

    }

    private void showCaculate() {
        GxqPrdP2pDetail1Param.P2pPrdDetail1 detail = mPrdParam.getStringBean();
        // The fixed rate goes in as a fraction of the parsed percent, with start and end rates
        // divided by 100 and the term, two result labels and true.
        this.doEvent(GxqEventNormalModel.EVENT_DAILOG_CACULATOR, new GxqCaculateViewHelper.CalulateParam(FormatUtil.getString2Double(detail.expectYearProfitRate) / 100,
                detail.extra.profitStartValNumber / 100, detail.extra.profitEndValNumber / 100,
                detail.financingTimeLimit, "产品浮动收益(元)", "产品固定收益(元)", true));

        reportEventToUmeng("V3_T2_EVENT_02_005");
    }

    private void buyPro() {
        // Acts only when the buy view holds a detail bean set by setBottomBuyButton, so taps
        // before the first load do nothing.
        if (mPrdBuyView != null && mPrdBuyView.getTag() != null && mPrdBuyView.getTag() instanceof GxqPrdP2pDetail1Param.P2pPrdDetail1) {
            GxqPrdP2pDetail1Param.P2pPrdDetail1 detailBean = (GxqPrdP2pDetail1Param.P2pPrdDetail1) mPrdBuyView.getTag();
            if (detailBean == null)
                return;
            // A jumpToFinancesApp value of "1" sends the user to the financial app via the
            // download URL instead of any purchase flow.
            if (!TextUtils.isEmpty(detailBean.jumpToFinancesApp) && "1".equals(detailBean.jumpToFinancesApp)) {
                new GxqLeadToFinancialUtils(GxqP2pXJClubViewHelper.this).jumpFinancialApp(detailBean.downloadFinancesAppUrl);
            } else {
                reportEventToUmeng("V3_T2_EVENT_02_006");
                // Status 1 opens the order flow, status 5 shows the pending-payment dialog, and
                // any other status goes to the buy-state check.
                if (detailBean.sellStatus == 1) {
                    this.doEvent(GxqEventTradeModel.BUY_PRD, new GxqP2pOrderViewHelper.GxqP2pTradeOrderParam(detailBean.productName, detailBean.productId, detailBean.prdType.intValue()));
                } else if (detailBean.sellStatus == 5) {
                    this.doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam("有用户下单暂未付款，您多刷新还有机会哦!"), new IEventFlower.OnEventCallback() {
                        @Override
                        public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
                            // After the dialog closes, the detail is loaded again when an id is
                            // known, and onDealingDetail refreshes the screen but keeps its snap
                            // pages.
                            if (!TextUtils.isEmpty(mPrdId)) {
                                mPrdParam.setProduct(mPrdId);
                                requestHttpParam(mPrdParam);
                            }
                            return true;
                        }
                    });
                } else {
                    this.doEvent(GxqEventPrdModel.PRD_BUY_STATE_CHECK, new GxqEventPrdModel.BuyStateCheckParam(detailBean.sellStatus.intValue()));
                }

            }
        }
    }

    /**
     * Starts with an empty list, so it shows no rows before setData; setData swaps in the caller's
     * list and redraws.
     */
    private class CouponListAdapater extends BaseAdapter implements AdapterView.OnItemClickListener {
        private List<GxqPrdP2pDetail1Param.CouponData> mlist = new ArrayList<>();

        public void setData(List<GxqPrdP2pDetail1Param.CouponData> list) {
            this.mlist = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused rows keep their child views in the holder tag, so the finds run only for
            // newly inflated rows.
            viewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.gxq_coupon_prd_list_item, null);
                holder = new viewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.gxq_coupon_text);
                holder.icon = (JfzImageView) convertView.findViewById(R.id.gxq_coupon_ico);
                holder.arrow = convertView.findViewById(R.id.gxq_coupon_arrow);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }
            final GxqPrdP2pDetail1Param.CouponData item = (GxqPrdP2pDetail1Param.CouponData) getItem(position);
            // The arrow appears only when the coupon has a jump action, while onItemClick runs the
            // jump action for every tapped row.
            holder.arrow.setVisibility(item.jumpAction.isEmpty() ? View.GONE : View.VISIBLE);
            holder.text.setText(item.text);
            // The icon is hidden when there is no URL, and set visible again when a reused row
            // gets one.
            if (TextUtils.isEmpty(item.icon)) {
                holder.icon.setVisibility(View.GONE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.showImage(new ImageLoaderOptions.Builder().setLoadObj(item.icon).build());
            }
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GxqPrdP2pDetail1Param.CouponData item = (GxqPrdP2pDetail1Param.CouponData) getItem(position);
            item.jumpAction.doAppJumpAction(GxqP2pXJClubViewHelper.this);
        }
    }

    /**
     * Holds the three child views of a coupon row for reuse by getView.
     */
    class viewHolder {
        TextView text;
        JfzImageView icon;
        View arrow;
    }

}
