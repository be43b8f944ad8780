/*
 * Builds a fund's detail page from one inflated layout. onRequestRefreshView reads the event's
 * fund code, binds the view groups, then fills the page from a fresh cached detail or from a
 * detail request. Three reused request params share onReceivedSucceed, which tells them apart by
 * identity, keeps each reply in CachePrefreshUtils and redraws its part. Checking a range button
 * loads that curve from the trend view, the cache or the network, in that order, and onResume asks
 * for the bottom buttons again. The toolbar's colour follows the scroll distance through
 * mScrollCriticalHight, which is set once the detail shows whether there is a banner.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqPrdType;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.garvazo.utils.requestparam.fundpurchase.product.GxqFundBottomButtonParams;
import com.garvazo.utils.requestparam.fundpurchase.product.GxqFundProductDetailParams;
import com.garvazo.utils.requestparam.fundpurchase.product.GxqFundTrendParams;
import com.garvazo.utils.requestparam.user.property.GxqFundPropertyDetailParam;
import com.garvazo.utils.views.CircleDrawable;
import com.garvazo.utils.views.GunFundBottomLayout;
import com.garvazo.utils.views.GxqTrendViewLayout;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.melronix.app.util.JLog;
import com.melronix.app.utils.views.GxqScrollView;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stores.android.SharedPerferenceStringStore;
import com.ixmevio.eventflower.IEventFlower;

import java.util.Arrays;
import java.util.List;

/**
 * 基金详情: top banner, profit summary, return curve with its ranges, NAV history, buy notice
 * and fee, and the bottom buttons (favourite, buy, fixed investment ...) of an ordinary fund.
 * Template-driven products (708, 710, 711) open GxqFundJiZhiDetailsViewHelper instead.
 */
@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_DETAILS)
public class GxqFundDetailsViewHelper extends AbsGxqViewHelper implements View.OnClickListener {
    /**
     * Inflated in onInit; every find method looks up views under it, so it must exist before
     * onRequestRefreshView runs.
     */
    private View mRootView;
    /**
     * Read in requestDetails and the range listener, written in onReceivedSucceed.
     */
    private CachePrefreshUtils mCachePrefreshUtils;
    /**
     * Each param is reused for every request of its kind; onReceivedSucceed and onReceivedFailed
     * match replies by reference, so each must stay the same instance.
     */
    private GxqFundProductDetailParams mFundDetailParam = new GxqFundProductDetailParams();
    private GxqFundTrendParams mTrendParam = new GxqFundTrendParams();
    private GxqFundBottomButtonParams mBottomButtonParam = new GxqFundBottomButtonParams();

    private GxqScrollView mMainView;
    private Toolbar mToolbar;
    private View mTitleLine;
    private GunFundBottomLayout mBottomLayout;
    private View mTopLayout;
    private JfzImageView mTopImage;
    private TextView mTopText;
    /**
     * Set by setScrollDistanceAndToolbarColor; onDetailsScrolled divides the scroll y by it, so
     * half the threshold gives a half-white toolbar.
     */
    private int mScrollCriticalHight = -1;//滑动临界值，-1表示工具栏始终为白色
    /**
     * 收益
     */
    private TextView mProfitDescribeView;
    private TextView mProfitValueView;
    private TextView mAssetDescribeView;
    private TextView mAssetValueView;
    private TextView mTypeValueView;
    private TextView mMoneyValueView;
    private TextView mRiskValueView;
    /**
     * 收益曲线与历史净值
     */
    private RadioGroup mRateSwitch;
    private LinearLayout mTitle;
    /**
     * Holds curves already loaded by range type; the range listener asks it before the cache.
     */
    private GxqTrendViewLayout mTrendView;
    private LinearLayout mTateTitleLayout;
    private LinearLayout mRateListView;
    /**
     * 购买须知与费率
     */
    private TextView mBuyTitleView;
    private TextView mBuySubtitleView;
    private TextView mShareValueView;
    private TextView mRedeemValueView;
    private TextView mRateTitleView;
    private TextView mRateValueView;
    private TextView mDiscountFeeView;
    /**
     * Targets of the buy-notice and fee rows. They stay null until a detail arrives, and onClick
     * checks for that.
     */
    private AppJumpBean mBuyNoticeJump;
    private AppJumpBean mRateJump;

    /**
     * From the event param; it keys every request and cache entry. mProductType holds the int type
     * as a string so it can be matched against T_28.
     */
    private String mFundCode;
    private String mProfitKey;
    private String mProductType;

    /**
     * Built once with this helper and attached to mMainView in findTopView.
     */
    private final GxqScrollView.ScrollViewListener mScrollListener = GxqFundDetailsScrollListener.create(this);

    @Override
    protected void onInit() {
        // The bottom bar gets this helper before any detail is known; setBottomLayout fills it
        // later.
        mRootView = View.inflate(mActivity, R.layout.gxq_fund_details, null);
        mBottomLayout = (GunFundBottomLayout) mRootView.findViewById(R.id.fund_bottom_layout);
        mBottomLayout.setViewHelper(this);
        reportEventToUmeng("V3_fund_EVENT_03");
        mCachePrefreshUtils = new CachePrefreshUtils(mActivity);
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam eventParam) {
        // The cast expects the event to carry a FundDetailsEventParam; any other type throws
        // ClassCastException.
        FundDetailsEventParam param = (FundDetailsEventParam) eventParam;
        mFundCode = param.fundCode;
        mProfitKey = param.profitKey;
        // Concatenation gives the decimal string, e.g. a type of 5 becomes "5".
        mProductType = param.productType + "";
        // Without a fund code nothing can be requested, so the page closes.
        if (TextUtils.isEmpty(mFundCode)) {
            JLog.e("mFundCode is null");
            mActivity.finish();
            return;
        }
        // Views are bound before anything is set on them; the event's title shows until a detail
        // brings its own fund name.
        findTopView();
        findProfitView();
        findTrendView();
        findBuyInfoView();
        if (!TextUtils.isEmpty(param.title)) {
            mToolbar.setTitle(param.title);
        }
        // Until the detail says whether there is a banner, the toolbar is white and the bottom bar
        // holds the default buttons.
        setScrollDistanceAndToolbarColor(false);
        setBottomLayout(null);
        requestDetails();
    }

    /**
     * 请求基金详情接口: a cached detail that is still fresh and parses is shown at once.
     */
    private void requestDetails() {
        // get returns null when the kept detail belongs to another fund or has expired, which
        // sends this down the network branch.
        String cache = mCachePrefreshUtils.getDetailString(mFundCode);
        // An empty or unparseable cache falls back to a request with the fund code and profit key;
        // its reply arrives in onReceivedSucceed.
        if (TextUtils.isEmpty(cache) || !mFundDetailParam.parserData(cache)) {
            mFundDetailParam.setParams(mFundCode, mProfitKey);
            requestHttpParam(mFundDetailParam);
        } else {
            setDetailViews(mFundDetailParam.getStringBean());
        }
    }

    private void findTopView() {
        mMainView = (GxqScrollView) mRootView.findViewById(R.id.content_scroll);
        // Attached here so the toolbar colour follows scrolling from the first frame.
        mMainView.setScrollViewListener(mScrollListener);
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        mTitleLine = mRootView.findViewById(garvazo.glibrary.R.id.line);
        mTopLayout = mRootView.findViewById(R.id.top_layout);
        mTopImage = (JfzImageView) mRootView.findViewById(R.id.top_image);
        mTopText = (TextView) mRootView.findViewById(R.id.top_image_text);
        mToolbar.setNavigationOnClickListener(GxqFundDetailsClickListener.create(this));
    }

    private void findProfitView() {
        mProfitDescribeView = (TextView) mRootView.findViewById(R.id.fund_detail_profit_describe);
        mProfitValueView = (TextView) mRootView.findViewById(R.id.fund_detail_profit_value);
        mAssetDescribeView = (TextView) mRootView.findViewById(R.id.fund_detail_net_asset_describe);
        mAssetValueView = (TextView) mRootView.findViewById(R.id.fund_detail_net_asset_value);
        mTypeValueView = (TextView) mRootView.findViewById(R.id.fund_detail_type_value);
        mMoneyValueView = (TextView) mRootView.findViewById(R.id.fund_detail_money_value);
        mRiskValueView = (TextView) mRootView.findViewById(R.id.fund_detail_risk_value);
    }

    private void findTrendView() {
        ViewGroup trendRootView = (ViewGroup) mRootView.findViewById(R.id.trend_layout);
        // The trend and NAV sections are inflated separately and added in that order to the same
        // container, each filling its width.
        View trendItem = View.inflate(mActivity, R.layout.gxq_fund_trend_view_item, null);
        mRateSwitch = (RadioGroup) trendItem.findViewById(R.id.switch_layout);
        mTitle = (LinearLayout) trendItem.findViewById(R.id.line_title);
        mTrendView = (GxqTrendViewLayout) trendItem.findViewById(R.id.trend_view);
        trendRootView.addView(trendItem, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View rateItem = View.inflate(mActivity, R.layout.gxq_fund_rate_view, null);
        mTateTitleLayout = (LinearLayout) rateItem.findViewById(R.id.rate_title_layout);
        mRateListView = (LinearLayout) rateItem.findViewById(R.id.list);
        trendRootView.addView(rateItem, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void findBuyInfoView() {
        mBuyTitleView = (TextView) mRootView.findViewById(R.id.fund_detail_buy_notice_title);
        mBuySubtitleView = (TextView) mRootView.findViewById(R.id.fund_detail_buy_notice_subtitle);
        mShareValueView = (TextView) mRootView.findViewById(R.id.fund_detail_buy_notice_share_value);
        mRedeemValueView = (TextView) mRootView.findViewById(R.id.fund_detail_buy_notice_redeem_value);
        mRateTitleView = (TextView) mRootView.findViewById(R.id.fund_detail_rate_title_describe);
        mRateValueView = (TextView) mRootView.findViewById(R.id.fund_detail_rate_fee_value);
        mDiscountFeeView = (TextView) mRootView.findViewById(R.id.fund_detail_rate_discount_fee_value);
        // Both rows go to onClick, which switches on their ids.
        mRootView.findViewById(R.id.fund_detail_buy_notice_title_layout).setOnClickListener(this);
        mRootView.findViewById(R.id.fund_detail_rate_layout).setOnClickListener(this);
    }

    private void setDetailViews(GxqFundProductDetailParams.GxqFundProductDetailBean bean) {
        // An empty name leaves the title from the event or the layout.
        if (!TextUtils.isEmpty(bean.fundName)) {
            mToolbar.setTitle(bean.fundName);
        }
        // banner is dereferenced without a null check; only isEmpty decides whether the top image
        // is shown.
        if (bean.banner.isEmpty()) {
            // Without a banner the top area goes and the toolbar stays white.
            mTopLayout.setVisibility(View.GONE);
            setScrollDistanceAndToolbarColor(false);
        } else {
            setTopImageView(bean);
            setScrollDistanceAndToolbarColor(true);
        }
        setProfitView(bean);
        setBuyInfoView(bean);
        setTrendViewButton(bean.yieldCurve);
        setHistoryValue(bean.netValueHistory);
    }

    private void setTopImageView(GxqFundProductDetailParams.GxqFundProductDetailBean bean) {
        mTopLayout.setVisibility(View.VISIBLE);
        // The image shows a default placeholder while loading and is requested at 360 by 166.
        mTopImage.showImage(new ImageLoaderOptions.Builder().setPlaceHolder(R.drawable.fund_detail_top_default)
                .setLoadObj(bean.banner.image).setImageSize(360, 166).build());
        mTopText.setText(bean.banner.desc);
        // The banner text opens the banner's jump; without one it is not clickable.
        if (bean.banner.jump == null || bean.banner.jump.isEmpty()) {
            mTopText.setOnClickListener(null);
        } else {
            mTopText.setOnClickListener(GxqFundDetailsImageClickListener.create(bean));
        }
    }

    private void setProfitView(GxqFundProductDetailParams.GxqFundProductDetailBean bean) {
        // introduction and its descriptors are dereferenced without null checks, so the reply must
        // carry them.
        GxqFundProductDetailParams.IntroductionBean intro = bean.introduction;
        setText(mProfitDescribeView, intro.mainDescriptor.name);
        // Value and unit are joined as text, e.g. "3.21" and "%" show "3.21%".
        setText(mProfitValueView, intro.mainDescriptor.value + intro.mainDescriptor.unit);
        // As on GxqFundJiZhiDetailsViewHelper: a rise is red, none grey, a fall green; empty or "--" keeps the layout's colour.
        if (!TextUtils.isEmpty(intro.mainDescriptor.value) && !"--".equals(intro.mainDescriptor.value.trim().replace(" ", ""))) {
            float v = FormatUtil.getString2Float(intro.mainDescriptor.value);
            // Example: -1.5 is below zero, so the green 0xFF4EAE57 is used; exactly 0 gives grey
            // 0xFF606060.
            mProfitValueView.setTextColor(v > 0 ? 0xFFFF5E34 : v == 0 ? 0xFF606060 : 0xFF4EAE57);
        }
        setText(mAssetDescribeView, intro.subDescriptor.name);
        setText(mAssetValueView, intro.subDescriptor.value);
        setText(mTypeValueView, intro.descriptorInfo.type.value);
        setText(mMoneyValueView, intro.descriptorInfo.basicAmount.value);
        // Level 1 is low risk, 2 to 4 rise through the middle levels, anything else is high risk.
        String[] risks = {"高风险", "低风险", "中低风险", "中风险", "中高风险"};
        int level = intro.descriptorInfo.riskLevel.value;
        // Index 0 holds the high-risk label, so levels 1 to 4 pick their own label and 0, 5 or a
        // negative level fall back to it; e.g. level 3 gives 中风险.
        mRiskValueView.setText(risks[level >= 1 && level <= 4 ? level : 0]);
    }

    private void setBuyInfoView(GxqFundProductDetailParams.GxqFundProductDetailBean bean) {
        setText(mBuyTitleView, bean.buyInfo.title);
        setText(mBuySubtitleView, bean.buyInfo.subTitle);
        // confirmDesc goes through GxqUtils.createHtmlText instead of being set as plain text; an
        // empty value keeps the layout's text.
        if (!TextUtils.isEmpty(bean.buyInfo.confirmDesc)) {
            mShareValueView.setText(GxqUtils.createHtmlText(bean.buyInfo.confirmDesc));
        }
        setText(mRedeemValueView, bean.buyInfo.redeemDesc);
        // Kept for onClick; a null or empty jump makes the row do nothing.
        mBuyNoticeJump = bean.buyInfo.buyJump;
        setText(mRateTitleView, bean.feeInfo.title);
        setText(mRateValueView, bean.feeInfo.fee);
        setText(mDiscountFeeView, bean.feeInfo.discountFee);
        // A discount strikes the original fee through.
        if (!TextUtils.isEmpty(bean.feeInfo.fee) && !TextUtils.isEmpty(bean.feeInfo.discountFee)) {
            // The flag is OR-ed into the existing flags and never cleared in this class, so once
            // struck the fee stays struck for later details shown by this helper.
            mRateValueView.setPaintFlags(mRateValueView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        mRateJump = bean.feeInfo.feeJump;
    }

    private void setText(TextView view, String text) {
        // Null or empty text leaves whatever the view already showed, so a later detail that lacks
        // a field keeps the earlier value.
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        }
    }

    /**
     * One button per curve range; checking one shows that range's curve.
     */
    private void setTrendViewButton(GxqFundProductDetailParams.YieldCurveBean curve) {
        // Old buttons go first, so a second detail does not append a second row of ranges.
        mRateSwitch.removeAllViews();
        for (GxqFundProductDetailParams.TabListBean tab : curve.tabList) {
            RadioButton button = new RadioButton(mActivity);
            // The transparent drawable hides the radio circle and leaves the text as the tab.
            button.setButtonDrawable(android.R.color.transparent);
            button.setText(tab.name);
            button.setGravity(Gravity.CENTER);
            // The tag holds the curve type that mRateOnCheckedChangeListener loads.
            button.setTag(tab.type);
            button.setOnCheckedChangeListener(mRateOnCheckedChangeListener);
            // Width 0 with weight 1 shares the row equally among the tabs.
            mRateSwitch.addView(button, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Checking the first button fires mRateOnCheckedChangeListener, so the first range loads
        // at once.
        if (mRateSwitch.getChildCount() > 0) {
            ((RadioButton) mRateSwitch.getChildAt(0)).setChecked(true);
        }
    }

    private CompoundButton.OnCheckedChangeListener mRateOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking also fires when another button takes over; only the newly checked button
            // with a non-empty type goes on.
            if (!isChecked || buttonView.getTag() == null || TextUtils.isEmpty(buttonView.getTag().toString())) {
                return;
            }
            String type = buttonView.getTag().toString();
            // Data the trend view already holds is used first, then the cache, then the network.
            GxqFundTrendParams.FundTradeProfitBean bean = mTrendView.setPointData(type);
            if (mTrendView.containsData(type) && bean != null) {
                setTrendViewsTitle(bean);
                return;
            }
            String cache = mCachePrefreshUtils.getTrendStringByStyle(mFundCode, type);
            // A cache hit parses into mTrendParam and is drawn at once; otherwise the request goes
            // out and the trend view shows loading until onReceivedSucceed or onReceivedFailed.
            if (TextUtils.isEmpty(cache) || !mTrendParam.parserData(cache)) {
                mTrendParam.setParams(mFundCode, type, false, "");
                requestHttpParam(mTrendParam);
                mTrendView.showLoadding("Loading");
            } else {
                setTrendViewsTitle(mTrendParam.getStringBean());
            }
        }
    };

    private void setTrendViewsTitle(GxqFundTrendParams.FundTradeProfitBean bean) {
        // The legend row is rebuilt for each bean, so switching ranges never stacks old titles.
        mTitle.removeAllViews();
        addTrendTitle(bean.selfProfit, "本基金涨跌幅 --", "#ffff9125");
        addTrendTitle(bean.hsProfit, "沪深300 --", "#ff42cfc8");
        // With neither line present, the empty state is named after the checked tab's text, or
        // 近一个月 if no tab is checked.
        if ((bean.selfProfit == null || bean.selfProfit.isEmpty()) && (bean.hsProfit == null || bean.hsProfit.isEmpty())) {
            String type = "近一个月";
            for (int i = 0; i < mRateSwitch.getChildCount(); i++) {
                RadioButton r = (RadioButton) mRateSwitch.getChildAt(i);
                if (r.isChecked()) {
                    type = r.getText().toString();
                }
            }
            mTrendView.showEmptyView(type);
        } else {
            mTrendView.setPointData(bean);
        }
    }

    private void addTrendTitle(GxqFundTrendParams.Profit profit, String defaultTitle, String defaultColor) {
        // A null or empty profit adds no legend, so a bean with one line shows one title.
        if (profit == null || profit.isEmpty()) {
            return;
        }
        View frameLayout = View.inflate(mActivity, R.layout.gxq_fund_trend_title_layout, null);
        TextView title = (TextView) frameLayout.findViewById(garvazo.glibrary.R.id.title);
        View point = frameLayout.findViewById(R.id.point);
        // The server's title may carry HTML markup, so it goes through Html.fromHtml; the fallback
        // text is plain.
        title.setText(Html.fromHtml(TextUtils.isEmpty(profit.title) ? defaultTitle : profit.title));
        // lineColor must be a string Color.parseColor accepts, e.g. "#ff42cfc8"; one it cannot
        // parse throws IllegalArgumentException.
        point.setBackgroundDrawable(new CircleDrawable(mActivity, Color.parseColor(TextUtils.isEmpty(profit.lineColor) ? defaultColor : profit.lineColor)));
        // Each legend takes an equal share of the row width.
        mTitle.addView(frameLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * 历史净值: the header and at most 4 rows, then "查看更多" opening the full history.
     */
    private void setHistoryValue(final GxqFundProductDetailParams.NetValueHistoryBean net) {
        // Both containers are emptied first, so a new detail replaces the rows; an empty history
        // leaves the section blank.
        mTateTitleLayout.removeAllViews();
        mRateListView.removeAllViews();
        if (net.isEmpty()) {
            return;
        }
        mTateTitleLayout.addView(getHistoryRow(net.header), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A list of 10 shows its first four rows; a list of 2 shows both.
        for (int i = 0; i < net.list.size() && i < 4; i++) {
            mRateListView.addView(getHistoryRow(net.list.get(i)));
        }
        TextView viewMore = new TextView(mActivity);
        viewMore.setText("查看更多");
        viewMore.setGravity(Gravity.CENTER);
        viewMore.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.jfz_999999));
        viewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the net captured when the row was built; an empty jump does nothing.
                if (!net.netValueHistoryjump.isEmpty()) {
                    net.netValueHistoryjump.doAppJumpAction();
                }
            }
        });
        // Added after the rows, so the link sits last.
        mRateListView.addView(viewMore);
    }

    private View getHistoryRow(List<String> cells) {
        LinearLayout row = new LinearLayout(mActivity);
        // Every cell gets equal weight, so a row with as many cells as the header lines up under
        // it.
        for (int j = 0; j < cells.size(); j++) {
            TextView textView = new TextView(mActivity);
            textView.setText(cells.get(j));
            // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
            // scaled again.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimension(R.dimen.gxq_text_size_38));
            // First cell left, last right, the rest centred.
            textView.setGravity(j == 0 ? Gravity.LEFT : j == cells.size() - 1 ? Gravity.RIGHT : Gravity.CENTER);
            row.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    /**
     * 根据操作设置底部按钮: the server's buttons, else the customer-service button (and for
     * T_28 types a buy button).
     */
    private void setBottomLayout(GxqFundBottomButtonParams.FundTradeProfitBean bean) {
        // Cleared first. onRequestRefreshView passes null to show the defaults before the button
        // request answers.
        mBottomLayout.removeAllViews();
        if (bean != null && bean.buttons != null && bean.buttons.size() >= 1) {
            // The server's buttons replace the defaults whole, passed with false where the
            // defaults below pass true.
            mBottomLayout.addButtongByStatus(mFundCode, false, bean.buttons.toArray(new GxqFundPropertyDetailParam.ButtonStatus[bean.buttons.size()]));
            return;
        }
        GxqFundPropertyDetailParam.ButtonStatus customer = new GxqFundPropertyDetailParam.ButtonStatus();
        customer.type = 11;
        customer.jump = new AppJumpBean();
        // The jump is parsed from a literal on each call, so every default bar gets its own
        // AppJumpBean.
        customer.jump.parserString("{\"viewId\":\"10044\",\"viewProperty\":[]}");
        // mProductType is the string form of the event's int, so contains compares strings.
        if (FundDetailsEventParam.T_28.contains(mProductType)) {
            GxqFundPropertyDetailParam.ButtonStatus buyButton = new GxqFundPropertyDetailParam.ButtonStatus();
            buyButton.type = 3;
            buyButton.text = "申购";
            mBottomLayout.addButtongByStatus(mFundCode, true, customer, buyButton);
        } else {
            mBottomLayout.addButtongByStatus(mFundCode, true, customer);
        }
    }

    /**
     * 设置状态栏背景色: over a top image the toolbar starts transparent and turns white while
     * scrolling; without one it is white.
     */
    private void setScrollDistanceAndToolbarColor(boolean fromTop) {
        // With a banner the threshold is the gxq_ui_size_188 dimension in pixels; without one it
        // is -1, which onDetailsScrolled reads as leave the toolbar alone.
        mScrollCriticalHight = fromTop ? mActivity.getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_188) : -1;
        if (mScrollCriticalHight >= 0) {
            // A transparent background with alpha 0 gives a white title and a white back arrow
            // over the banner.
            setStatusColor(0, 0);
        } else {
            setStatusColor(Color.WHITE, 1);
        }
    }

    private void setStatusColor(int color, float alpha) {
        mToolbar.setBackgroundColor(color);
        mTitleLine.setAlpha(alpha);
        // The cut is at 0.5: up to it the title and arrow are white for a dark backdrop, above it
        // dark on white; e.g. alpha 0.6 picks the black back icon.
        mToolbar.setTitleTextColor(alpha <= 0.5 ? Color.WHITE : mActivity.getResources().getColor(R.color.gxq_color_ff323232));
        mToolbar.setNavigationIcon(alpha <= 0.5 ? R.drawable.gxq_main_md_white_back : R.drawable.gxq_main_md_black_back);
    }

    /**
     * The scroll listener: the toolbar's white grows with the scroll until the threshold.
     */
    static void onDetailsScrolled(GxqFundDetailsViewHelper helper, ScrollView view, int x, int y, int oldX, int oldY) {
        // A negative threshold means no banner, so scrolling leaves the white toolbar as it is.
        if (helper.mScrollCriticalHight < 0) {
            return;
        }
        // Example: a threshold of 400 px and y of 100 give alpha 0.25 and background
        // argb(63,255,255,255) with a white title; y of 800 clamps to 1 and a negative y clamps to
        // 0.
        float alpha = Math.max(0, Math.min(1, (float) y / helper.mScrollCriticalHight));
        helper.setStatusColor(Color.argb((int) (255 * alpha), 255, 255, 255), alpha);
    }

    /**
     * The toolbar's back arrow.
     */
    static void onToolbarBackClicked(GxqFundDetailsViewHelper helper, View view) {
        helper.mActivity.finish();
    }

    /**
     * The top banner's text.
     */
    static void onTopTextClicked(GxqFundProductDetailParams.GxqFundProductDetailBean bean, View view) {
        bean.banner.jump.doAppJumpAction();
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam param) {
        // Replies are matched by identity with the reused params, so each branch handles only its
        // own request.
        if (param == mFundDetailParam) {
            GxqFundProductDetailParams.GxqFundProductDetailBean bean = mFundDetailParam.getStringBean();
            // Keeping the detail under this fund also makes this fund the cache's owner;
            // putTimeLong then restarts the expiry window from now.
            mCachePrefreshUtils.putDetailString(mFundCode, bean.packString());
            // expireTime is in seconds, e.g. 300 keeps the detail and its curves for five minutes.
            mCachePrefreshUtils.putTimeLong(bean.expireTime);
            setDetailViews(bean);
        } else if (param == mTrendParam) {
            GxqFundTrendParams.FundTradeProfitBean bean = mTrendParam.getStringBean();
            // A curve without a type is shown but not cached, because its key could not be built.
            if (!TextUtils.isEmpty(bean.type)) {
                mCachePrefreshUtils.putTrendStringByStyle(mFundCode, bean.type, bean.packString());
            }
            setTrendViewsTitle(bean);
        } else if (param == mBottomButtonParam) {
            GxqFundBottomButtonParams.FundTradeProfitBean bean = mBottomButtonParam.getStringBean();
            mCachePrefreshUtils.putButtonString(mFundCode, bean.packString());
            setBottomLayout(bean);
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam param, int errorCode, String errorMsg) {
        if (param == mTrendParam) {
            // A null message or one starting with java.net shows 拉取失败; any other message shows as
            // it came.
            mTrendView.faileLoadding(errorMsg == null || errorMsg.startsWith("java.net") ? "拉取失败" : errorMsg);
        }
        // The base handler still runs for every failure, trend ones included.
        return super.onReceivedFailed(param, errorCode, errorMsg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The buttons are asked for on every resume, so they show a trade done on another page.
        mBottomButtonParam.setParams(mFundCode);
        requestHttpParam(mBottomButtonParam);
    }

    @Override
    protected void onRecycle() {
        mBottomLayout.destory();
    }

    @Override
    public View getMainView() {
        return mRootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fund_detail_buy_notice_title_layout:
                reportEventToUmeng("V3_fund_EVENT_03_003");
                // The event is reported before the check, so a tap counts even when there is no
                // jump; doAppJumpAction runs the jump from this helper.
                if (mBuyNoticeJump != null && !mBuyNoticeJump.isEmpty()) {
                    mBuyNoticeJump.doAppJumpAction(this);
                }
                break;
            case R.id.fund_detail_rate_layout:
                reportEventToUmeng("V3_fund_EVENT_03_004");
                if (mRateJump != null && !mRateJump.isEmpty()) {
                    mRateJump.doAppJumpAction(this);
                }
                break;
        }
    }

    /**
     * Opens a fund's details (EVENT_NROMAL_FUND_DETAILS, or EVENT_JIZHI_FUND_DETAILS for the
     * template-driven types).
     */
    public static class FundDetailsEventParam extends IEventFlower.AbsEventParam {
        /**
         * 二八轮动 product types, as strings: for these the default bottom bar has a buy button.
         */
        public static final List<String> T_28 = Arrays.asList(String.valueOf(GxqPrdType.FundType.FUND_28));

        /**
         * Filled by the caller; onRequestRefreshView reads fundCode, title, profitKey and
         * productType.
         */
        public String fundCode;
        public String title;
        public String profitKey;
        public String templateId;
        public int productType;

        public FundDetailsEventParam(String fundCode, String title, String profitKey, String templateId, int productType) {
            this.fundCode = fundCode;
            this.title = title;
            this.profitKey = profitKey;
            this.templateId = templateId;
            this.productType = productType;
        }
    }

    /**
     * Keeps a fund's detail, curves and buttons as the server sent them, for the time the detail
     * names (its expireTime, in seconds); past it, or once another fund's detail is kept, every read
     * gives null, so the page asks again.
     */
    public static class CachePrefreshUtils {
        /**
         * Detail and button keys are the prefix plus the fund code; trend keys add an underscore
         * and the type. EXPIRE holds a deadline in epoch milliseconds, and EXPIRE_FUND holds the
         * fund that owns the cache.
         */
        private static final String DETAIL = "detail_", TREND = "trend_", BUTTON = "button_", EXPIRE = "expire", EXPIRE_FUND = "expire_fund";
        private final SharedPerferenceStringStore mStore;

        public CachePrefreshUtils(Activity activity) {
            // Every instance uses the same store name, so all of them see the same entries.
            mStore = new SharedPerferenceStringStore(activity, "gxq_fund_details_cache");
        }

        private String get(String key) {
            // A read passes only when a deadline and an owner exist, the key is the owner's detail
            // or one of its trends, and the deadline has not passed; e.g. owner F1 allows
            // detail_F1 and trend_F1_x but not detail_F2.
            String expire = mStore.get(EXPIRE);
            String owner = mStore.get(EXPIRE_FUND);
            if (expire == null || owner == null || !(key.equals(DETAIL + owner) || key.startsWith(TREND + owner + "_"))
                    || Long.parseLong(expire) < System.currentTimeMillis()) {
                return null;
            }
            return mStore.get(key);
        }

        public String getDetailString(String fundCode) {
            return get(DETAIL + fundCode);
        }

        public void putDetailString(String fundCode, String detail) {
            // Writing a detail moves ownership to this fund, which hides every other fund's
            // entries without deleting them.
            mStore.store(DETAIL + fundCode, detail);
            mStore.store(EXPIRE_FUND, fundCode);
        }

        /**
         * Starts the countdown: what is kept stays valid for the given seconds from now.
         */
        public void putTimeLong(long expireSeconds) {
            // Example: with the clock at T ms and 60 seconds given, the deadline is T + 60000.
            mStore.store(EXPIRE, String.valueOf(System.currentTimeMillis() + expireSeconds * 1000));
        }

        public String getTrendStringByStyle(String fundCode, String type) {
            return get(TREND + fundCode + "_" + type);
        }

        public void putTrendStringByStyle(String fundCode, String type, String trend) {
            // Trend entries leave the owner and the deadline alone, so they expire along with the
            // detail of the same fund.
            mStore.store(TREND + fundCode + "_" + type, trend);
        }

        public void putButtonString(String fundCode, String buttons) {
            mStore.store(BUTTON + fundCode, buttons);
        }
    }
}
