/*
 * Shows the detail screen for one fund. onInit inflates the layout, and onRequestRefreshView reads
 * the fund code, profit key, product type and template id from the event parameter, binds every
 * section's views and then loads the detail bean from a local cache or, failing that, from a
 * network request. The bean fills the toolbar title, the profit summary, the buy and fee notice,
 * the strategy and comment block, the optional top banner and a two-page trend pager, whose period
 * buttons load chart data through the same cache-then-network path. Three request parameter
 * objects are kept as fields and reused, so onReceivedSucceed tells responses apart by reference.
 * The toolbar fades with scrolling when a banner is shown, the bottom buttons are requested again
 * on every resume, and a login prompt appears when a logged-out user gets a detail response
 * carrying login tips.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.garvazo.utils.requestparam.fundpurchase.product.GxqFundBottomButtonParams;
import com.garvazo.utils.requestparam.fundpurchase.product.GxqFundProductDetailParams;
import com.garvazo.utils.requestparam.fundpurchase.product.GxqFundTrendParams;
import com.garvazo.utils.requestparam.user.property.GxqFundPropertyDetailParam;
import com.garvazo.utils.views.CircleDrawable;
import com.garvazo.utils.views.CustomTextView;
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
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The annotation carries the event id EVENT_JIZHI_FUND_DETAILS; onRequestRefreshView casts the
 * incoming parameter to GxqFundDetailsViewHelper.FundDetailsEventParam, so the event must deliver
 * that type.
 */
@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.EVENT_JIZHI_FUND_DETAILS)
public class GxqFundJiZhiDetailsViewHelper extends AbsGxqViewHelper implements View.OnClickListener {
    /**
     * Length in milliseconds of both collapse animations, the banner removal in
     * setViewsByTemplateId and the trend removal in animatorHideViews.
     */
    private final int mDuration = 300;//动画持续时间
    /**
     * 根布局视图
     */
    private View mRootView;
    /**
     * 缓存工具
     */
    private GxqFundDetailsViewHelper.CachePrefreshUtils mCachePrefreshUtils;
    /**
     * 资源图片缓存
     */
    private Map<String, Bitmap> mHeadMap = new HashMap<>();
    /**
     * Reused for every detail request; onReceivedSucceed matches responses to it by reference, and
     * requestDetails also parses cached JSON into it so that getStringBean serves both the cache
     * and the network path.
     */
    private GxqFundProductDetailParams mFundDetailParam = new GxqFundProductDetailParams();
    /**
     * Reused for every period request of the trend chart; mRateOnCheckedChangeListener also parses
     * cached text into it, and responses are matched to it by reference.
     */
    private GxqFundTrendParams mTrendParam = new GxqFundTrendParams();
    /**
     * Sent on each onResume to fetch the bottom bar buttons for mFundCode; the response is cached
     * per fund and passed to setBottomLayout.
     */
    private GxqFundBottomButtonParams mBottomButtonParam = new GxqFundBottomButtonParams();
    /**
     * ScrollView
     */
    private GxqScrollView mMainView;
    /**
     * Container inside the scroll view from which the spacer, the banner, the banner text row and
     * the trend section are removed when their data is absent.
     */
    private ViewGroup mMainContent;
    /**
     * Toolbar
     */
    private Toolbar mToolbar;
    /**
     * 底部按钮
     */
    private GunFundBottomLayout mBottomLayout;
    /**
     * 顶图控件
     */
    private JfzImageView mTopImage;
    /**
     * Banner block holding mTopImage and mTopText; its height is the slide distance when an empty
     * banner is collapsed in setViewsByTemplateId.
     */
    private View mTopLayout;
    private TextView mTopText;
    /**
     * Half the bounds-only height of the default banner drawable when a banner is shown;
     * onScrollChanged maps scroll y from 0 up to this value onto toolbar opacity from 0 to 1.
     */
    private int mScrollCriticalHight = -1;//滑动临界值，-1表示工具栏始终为白色
    /**
     * True while the layout still holds the top banner; hideTopImageView and the end of the banner
     * collapse clear it, and it picks the toolbar colour scheme.
     */
    private boolean mHasTopImage = true;
    /**
     * Created on the first logged-out response that carries login tips and then reused;
     * onUserLogin reloads only while it is showing.
     */
    private LeadLoginDialog mLeadLoginDialog;
    /**
     * 收益
     * <p/>
     * ##
     * 3.持有收益
     * <p/>
     * ##
     */
    private ViewGroup mProfitLayout;
    private TextView mProfitDescribeView;
    private TextView mProfitValueView;
    private TextView mAssetDescribeView;
    private TextView mAssetValueView;
    /**
     * Row around the net asset value; setHistoryValue gives it a click listener that runs the net
     * value history jump.
     */
    private LinearLayout AssetDescribeLy;
    private TextView mTypeValueView;
    private TextView mMoneyValueView;
    private TextView mRiskValueView;
    private View mRiskIcoView;
    /**
     * These two jumps are captured in setBuyInfoView and run by onClick for the buy notice title
     * row and the fee row.
     */
    private AppJumpBean mBuyNoticeJump;
    private AppJumpBean mRateJump;
    /**
     * 收益曲线
     */
    private ViewGroup mTrendRootView;
    /**
     * Built in code by findTrendView rather than inflated; page 0 holds the chart and page 1 the
     * net value table.
     */
    private ViewPager mViewPager;
    private RadioButton mTab1;
    private RadioButton mTab2;
    /**
     * Underline indicator below mTab1 and mTab2; findTrendView sets its starting translationX and
     * mPageListener moves it as the pager scrolls.
     */
    private View mSlidView;
    private LinearLayout mTitle;
    private GxqTrendViewLayout mTrendView;
    /**
     * Filled by setTrendViewButton with one RadioButton per period; each button's tag holds the
     * period type that mRateOnCheckedChangeListener loads.
     */
    private RadioGroup mRateSwitch;
    /**
     * Header row and body of the net value table on the second pager page, both rebuilt by
     * setHistoryValue.
     */
    private LinearLayout mTateTitleLayout;
    private LinearLayout mRateListView;
    /**
     * 购买提示
     */
    private LinearLayout mBuyNoticeTitleLayout;
    private TextView mBuySubtitleView;
    private TextView mBuyTitleView;
    private TextView mShareValueView;
    private TextView mRedeemValueView;
    /**
     * Receives one TextView per extra description line through addExtraDesc, and is hidden when
     * that list is empty.
     */
    private LinearLayout mContentListView;
    private RelativeLayout mBuyNoticeRateLayout;
    private TextView mRateTitleView;
    private TextView mRateValueView;
    private TextView mRateSubTitleView;
    /**
     * Shown beside mRateValueView; when both a fee and a discount fee exist the regular fee is
     * struck through.
     */
    private TextView mDiscountFeeView;
    private View mIcoView;//申购费率查看更多 箭头标志
    /**
     * 策略
     */
    private RelativeLayout mStrategyTitleLayout;
    private TextView mStrategyTitle;
    private TextView mStrategySummary;
    private TextView mStrategyExplain;
    private TextView mStrategyFund;
    /**
     * Rebuilt by set28Strategy with one clickable row per usable fund entry.
     */
    private LinearLayout mStrategyFundExplain;
    private TextView mStrategyOperate;
    private TextView mStrategyOperateExplain;
    private LinearLayout mTradeFreeLayout;
    private TextView mTradeFreeOperate;
    private TextView mTradeFreeOperateExplain;
    private TextView mCommentTitle;
    private RelativeLayout mCommentGoodLike;
    /**
     * Rebuilt by set28Strategy with comment rows, or with a single closed-state view when there
     * are no comments.
     */
    private LinearLayout mCommentList;
    /**
     * Divider under the toolbar; setStatusColor gives it the same alpha as the scroll progress.
     */
    private View mTitleLine;


    /**
     * Inflates the whole screen once but binds only the bottom bar; the other views are bound in
     * onRequestRefreshView, so code touching them must run after that call. The cache utility
     * created here backs the detail, trend and button requests.
     */
    @Override
    protected void onInit() {
        mRootView = View.inflate(mActivity, R.layout.gxq_jizhi_fund_details, null);
        JLog.d("基智详情页面");
        mBottomLayout = (GunFundBottomLayout) mRootView.findViewById(R.id.fund_bottom_layout);
        mBottomLayout.setViewHelper(this);
        reportEventToUmeng("V3_fund_EVENT_03");
        mCachePrefreshUtils = new GxqFundDetailsViewHelper.CachePrefreshUtils(mActivity);
    }

    /**
     * Applies one progress value to the toolbar: color becomes the background, allappha becomes
     * the divider alpha, and at 0.5 or below the title, subtitle and back arrow are white while
     * above it they turn dark. Example: progress 0.3 keeps white text over the banner, 0.8 gives
     * dark text on the almost opaque white bar. Title and subtitle colours are set only when that
     * text is non-empty.
     */
    private void setStatusColor(int color, float allappha) {
        mToolbar.setBackgroundColor(color);
        mTitleLine.setAlpha(allappha);
        if (!TextUtils.isEmpty(mToolbar.getTitle())) {
            mToolbar.setTitleTextColor(allappha <= 0.5 ? Color.WHITE : mActivity.getResources().getColor(R.color.gxq_color_ff323232));
        }
        if (!TextUtils.isEmpty(mToolbar.getSubtitle())) {
            mToolbar.setSubtitleTextColor(allappha <= 0.5 ? Color.WHITE : mActivity.getResources().getColor(R.color.gxq_color_ff323232));
        }
        setBackImage(allappha <= 0.5 ? true : false);
    }

    /**
     * Chooses the white or black back arrow, using a separate pair of drawables from API 21
     * upward.
     */
    private void setBackImage(boolean isWhite) {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            mToolbar.setNavigationIcon(isWhite ? R.drawable.gxq_main_md_white_back : R.drawable.gxq_main_md_black_back);
        } else {
            mToolbar.setNavigationIcon(isWhite ? R.drawable.gxq_main_white : R.drawable.gxq_main_black);
        }
    }

    /**
     * Entry point for each open event. An empty fund code finishes the activity; otherwise the
     * find methods run first because initViewsByTemplateId, setBottomLayout, initDiffBetType and
     * requestDetails all read the fields they bind. The event title stays until the detail bean
     * supplies the fund name.
     */
    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam eventParam) {
        GxqFundDetailsViewHelper.FundDetailsEventParam param = (GxqFundDetailsViewHelper.FundDetailsEventParam) eventParam;
        mFundCode = param.fundCode;
        mProfitKey = param.profitKey;
        // Kept as text so that addDefaultBottomButton can test it with T_28.contains.
        mProductType = param.productType + "";
        if (TextUtils.isEmpty(mFundCode)) {
            JLog.e("mFundCode is null");
            mActivity.finish();
        } else {
            findTopView();//获取头部视图和隐藏或显示
            findProfitView();
            findBuyInfoView();//购买ui显示
            findTrendView();//曲线ui显示
            JLog.d("mFundCode: " + mFundCode + "， mTemplateId: " + param.templateId + ", Type: " + mProductType);
            setTitleText(param.title, null);
            // The arrow starts black; setStatusColor later picks it from the scroll progress once
            // the detail is rendered.
            setBackImage(false);
            initViewsByTemplateId(param.templateId);
            setBottomLayout(null);
            // Runs before requestDetails, so on a cache hit the tab titles set from the data
            // replace these defaults.
            initDiffBetType(param.templateId);
            requestDetails();
        }

    }

    /**
     * Set in onRequestRefreshView; it is the key for every cache read and write and the parameter
     * of every request.
     */
    private String mFundCode;
    private String mProfitKey;
    private String mProductType;

    /**
     * 请求基金详情接口
     */
    private void requestDetails() {
        // Tries the cached detail JSON for this fund first. When it is missing or fails to parse,
        // the request is sent and rendering waits for onReceivedSucceed; otherwise the bean parsed
        // into mFundDetailParam is rendered at once with no network call.
        String cache = mCachePrefreshUtils.getDetailString(mFundCode);
        if (TextUtils.isEmpty(cache) || !mFundDetailParam.parserData(cache)) {
            mFundDetailParam.setParams(mFundCode, mProfitKey);
            requestHttpParam(mFundDetailParam);
        } else {
            JLog.d("Cache info : " + cache);
            setViewsByTemplateId(mFundDetailParam.getStringBean());
        }
    }

    /**
     * Default labels for the two trend tabs: templates 707 and 708 get one pair, any other id,
     * null included since equals is called on the literal, gets the other. setTrendViewButton and
     * setHistoryValue overwrite them with non-empty titles from the data.
     */
    public void initDiffBetType(String id) {
        if ("707".equals(id) || "708".equals(id)) {
            mTab1.setText("七日年化");
            mTab2.setText("万份收益");
        } else {
            mTab1.setText("收益率走势");
            mTab2.setText("历史净值");
        }
    }

    /**
     * Each part is set only when non-empty, so an empty value keeps whatever the toolbar already
     * shows.
     */
    private void setTitleText(String title, String subTtile) {
        if (!TextUtils.isEmpty(title)) {
            mToolbar.setTitle(title);
        }
        if (!TextUtils.isEmpty(subTtile)) {
            mToolbar.setSubtitle(subTtile);
        }
    }

    /**
     * 根据模板ID设置起始布局，顶部，曲线模块等
     *
     * @param id
     */
    private void initViewsByTemplateId(String id) {
        // An empty id or templates 701, 703, 705 and 707 remove the banner at once; any other id
        // shows the placeholder and keeps the banner until the bean shows whether one exists.
        // Example: "708" keeps the banner, "707" removes it.
        if (TextUtils.isEmpty(id) || "701".equals(id) || "703".equals(id) || "705".equals(id) || "707".equals(id)) {
            mHasTopImage = false;
            hideTopImageView();
        } else {
            mTopImage.showImage(new ImageLoaderOptions.Builder().setPlaceHolder(R.drawable.fund_detail_top_default).build());
            mHasTopImage = true;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.fund_detail_top_default, options);
        }
        // Runs for both outcomes, binding the strategy and comment views that set28Strategy fills.
        apply28Strategy();

    }

    /**
     * Renders a detail bean from cache or network. The text sections are filled first; then, if a
     * banner was expected but the bean's banner is empty, the banner is removed with a slide
     * animation, otherwise the banner is filled and the trend section is handled directly.
     */
    private void setViewsByTemplateId(final GxqFundProductDetailParams.GxqFundProductDetailBean bean) {
        setTitleText(bean.fundName, null);
        setProfitView(bean);
        setBuyInfoView(bean);
        set28Strategy(bean);
        if (mHasTopImage && bean.banner.isEmpty()) {//是否有顶图但是数据为空，则进行隐藏
            // Anchors the scroll view below the title bar so content no longer starts under the
            // toolbar once the banner is gone.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMainView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.addRule(RelativeLayout.BELOW, R.id.title_layout);
                mMainView.setLayoutParams(layoutParams);
            }
            AnimatorSet set = new AnimatorSet();
            // Each view starts at the banner height minus its current translation and ends at 0.
            // Example: a 500px banner with views at translation 0 makes them start 500px lower as
            // the banner is removed, then ease back to 0 over mDuration, which smooths the sudden
            // jump in layout.
            int moveDownHeight = -mTopLayout.getHeight();
            set.playTogether(ObjectAnimator.ofFloat(mProfitLayout, "translationY", -(mProfitLayout.getTranslationY() + moveDownHeight), 0),
                    ObjectAnimator.ofFloat(mTrendRootView, "translationY", -(mTrendRootView.getTranslationY() + moveDownHeight), 0),
                    ObjectAnimator.ofFloat(mBuyNoticeTitleLayout, "translationY", -(mBuyNoticeTitleLayout.getTranslationY() + moveDownHeight), 0));
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(mDuration);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The spacer and the banner leave the layout when the animation starts, the
                    // same moment the views are offset by the banner height.
                    mMainContent.removeView(mRootView.findViewById(R.id.bland1));
                    mMainContent.removeView(mTopLayout);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The trend section is handled only after the banner collapse ends, so its own
                    // collapse reads the trend height once the banner is gone; the flag is cleared
                    // first, so the opaque white toolbar is applied here.
                    mHasTopImage = false;
                    animatorHideViews(bean);
                    if (mHasTopImage) {
                        setScrollDistanceAndToolbarColor(true);
                    } else {
                        setScrollDistanceAndToolbarColor(false);
                    }
                }
            });
            set.start();
        } else {
            setTopImageView(bean);
            animatorHideViews(bean);
        }
        // In the collapse path this runs at once while mHasTopImage is still true, giving the
        // transparent scheme until onAnimationEnd applies the white one; in the other path it sets
        // the final scheme.
        if (mHasTopImage) {
            setScrollDistanceAndToolbarColor(true);
        } else {
            setScrollDistanceAndToolbarColor(false);
        }

    }

    /**
     * 隐藏或展示收益曲线布局
     *
     * @param bean
     */
    private void animatorHideViews(GxqFundProductDetailParams.GxqFundProductDetailBean bean) {
        // When the bean has neither a yield curve nor net value history, the trend section is
        // removed and the buy notice slides up from where that section began; otherwise the period
        // buttons and the history table are filled.
        AnimatorSet animatorSet = null;
        if (bean.yieldCurve.isEmpty() && bean.netValueHistory.isEmpty()) {
            // Example: a 600px trend section makes the buy notice start 600px lower and ease to
            // its current translation as the section is removed at animation start.
            int moveUpHeight = -mTrendRootView.getHeight();
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(mBuyNoticeTitleLayout, "translationY", -moveUpHeight, mBuyNoticeTitleLayout.getTranslationY()));
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.setDuration(mDuration);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mMainContent.removeView(mTrendRootView);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }
            });
            animatorSet.start();
        } else {
            setTrendViewButton(bean);
            setHistoryValue(bean);
        }
        if (animatorSet != null && !animatorSet.isRunning()) {

        }
    }

    /**
     * 初始化控件
     */
    private void findTopView() {
        // Binds the toolbar and banner views and hooks mScrollListener, which drives the toolbar
        // fade; the back arrow finishes the activity.
        mMainView = (GxqScrollView) mRootView.findViewById(R.id.content_scroll);
        mMainView.setScrollViewListener(mScrollListener);
        mMainContent = (ViewGroup) mRootView.findViewById(R.id.content_layout);
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        mTopLayout = mRootView.findViewById(R.id.top_layout);
        AssetDescribeLy = (LinearLayout) mRootView.findViewById(R.id.fund_detail_net_asset_describe_ly);
        mTopImage = (JfzImageView) mRootView.findViewById(R.id.top_image);
        mTopText = (TextView) mRootView.findViewById(R.id.top_image_text);
        // The divider id comes from the library module's R class, not this app's.
        mTitleLine = mRootView.findViewById(garvazo.glibrary.R.id.line);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    /**
     * Binds the profit summary views that setProfitView fills.
     */
    private void findProfitView() {
        mProfitLayout = (ViewGroup) mRootView.findViewById(R.id.profit_layout);
        mProfitDescribeView = (TextView) mRootView.findViewById(R.id.fund_detail_profit_describe);
        mProfitValueView = (TextView) mRootView.findViewById(R.id.fund_detail_profit_value);
        mAssetDescribeView = (TextView) mRootView.findViewById(R.id.fund_detail_net_asset_describe);
        mAssetValueView = (TextView) mRootView.findViewById(R.id.fund_detail_net_asset_value);
        mTypeValueView = (TextView) mRootView.findViewById(R.id.fund_detail_type_value);
        mMoneyValueView = (TextView) mRootView.findViewById(R.id.fund_detail_money_value);
        mRiskValueView = (TextView) mRootView.findViewById(R.id.fund_detail_risk_value);
        mRiskIcoView = mRootView.findViewById(R.id.fund_detail_risk_ico);
    }

    /**
     * 初始化控件
     */
    private void findTrendView() {
        // Builds the trend section: a ViewPager added in code, page 0 with the period switch and
        // chart, page 1 with the net value table. The tabs move the pager through
        // mTabCheckedListener, and the pager checks the tabs back through mPageListener.
        mTrendRootView = (ViewGroup) mRootView.findViewById(R.id.trend_layout);
        mViewPager = new ViewPager(mActivity);
        mViewPager.addOnPageChangeListener(mPageListener);
        List<View> views = new ArrayList<View>();
        mTab1 = (RadioButton) mTrendRootView.findViewById(R.id.tab1);
        mTab2 = (RadioButton) mTrendRootView.findViewById(R.id.tab2);
        mTab1.setOnCheckedChangeListener(mTabCheckedListener);
        mTab2.setOnCheckedChangeListener(mTabCheckedListener);
        mSlidView = mTrendRootView.findViewById(R.id.slid_view);
        mTrendRootView.addView(mViewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        {
            View itemView = View.inflate(mActivity, R.layout.gxq_fund_trend_view_item, null);
            mRateSwitch = (RadioGroup) itemView.findViewById(R.id.switch_layout);
            mTitle = (LinearLayout) itemView.findViewById(R.id.line_title);
            mTrendView = (GxqTrendViewLayout) itemView.findViewById(R.id.trend_view);
            views.add(itemView);
        }
        {
            View itemView = View.inflate(mActivity, R.layout.gxq_fund_rate_view, null);
            mTateTitleLayout = (LinearLayout) itemView.findViewById(R.id.rate_title_layout);
            mRateListView = (LinearLayout) itemView.findViewById(R.id.list);
            views.add(itemView);
        }
        MyAdapter adapter = new MyAdapter(views);
        mViewPager.setAdapter(adapter);
        // Centres the indicator in the left half: (screen width / 2 - indicator width) / 2.
        // Example: a 1080px screen and a 100px indicator give 220; if the indicator has not been
        // laid out yet its width reads 0 and the offset is 270.
        mSlidView.setTranslationX((mActivity.getResources().getDisplayMetrics().widthPixels / 2 - mSlidView.getWidth()) / 2);
    }

    /**
     * 初始化控件
     */
    private void findBuyInfoView() {
        // 购买须知
        mBuyNoticeTitleLayout = (LinearLayout) mRootView.findViewById(R.id.fund_detail_buy_notice_layout);
        mBuySubtitleView = (TextView) mRootView.findViewById(R.id.fund_detail_buy_notice_subtitle);
        mBuyTitleView = (TextView) mRootView.findViewById(R.id.fund_detail_buy_notice_title);
        mShareValueView = (TextView) mRootView.findViewById(R.id.fund_detail_buy_notice_share_value);
        mRedeemValueView = (TextView) mRootView.findViewById(R.id.fund_detail_buy_notice_redeem_value);
        mContentListView = (LinearLayout) mRootView.findViewById(R.id.fund_detail_buy_notice_content_listview);
        mBuyNoticeRateLayout = (RelativeLayout) mRootView.findViewById(R.id.fund_detail_rate_layout);
        mIcoView = mRootView.findViewById(R.id.fund_detail_rate_subtitle_ico);
        mRateTitleView = (TextView) mRootView.findViewById(R.id.fund_detail_rate_title_describe);
        mRateValueView = (TextView) mRootView.findViewById(R.id.fund_detail_rate_fee_value);
        mRateSubTitleView = (TextView) mRootView.findViewById(R.id.fund_detail_rate_subtitle_value);
        mDiscountFeeView = (TextView) mRootView.findViewById(R.id.fund_detail_rate_discount_fee_value);
        // Only the buy notice title row is wired here; the fee row is wired in setBuyInfoView
        // depending on whether a fee jump exists.
        mRootView.findViewById(R.id.fund_detail_buy_notice_title_layout).setOnClickListener(this);
    }

    /**
     * Removes the banner with no animation, for templates that never show one, re-anchors the
     * scroll view below the title bar and clears mHasTopImage.
     */
    private void hideTopImageView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMainView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.title_layout);
            mMainView.setLayoutParams(layoutParams);
        }
        mMainContent.removeView(mRootView.findViewById(R.id.bland1));
        mMainContent.removeView(mTopLayout);
        mHasTopImage = false;
    }

    /**
     * Fills the banner from bean.banner: the image loads at 360x166 over the default placeholder,
     * the description gets an arrow and a click action only when its jump is non-empty, and the
     * text row is removed when there is no description.
     */
    private void setTopImageView(final GxqFundProductDetailParams.GxqFundProductDetailBean bean) {
        setTitleText(bean.fundName, null);
        if (!TextUtils.isEmpty(bean.banner.image)) {
            mTopImage.showImage(new ImageLoaderOptions.Builder().setPlaceHolder(R.drawable.fund_detail_top_default).
                    setLoadObj(bean.banner.image).setImageSize(360, 166).build());

        }
        if (!TextUtils.isEmpty(bean.banner.desc)) {
            mTopText.setText(bean.banner.desc);
            if (bean.banner.jump == null || bean.banner.jump.isEmpty()) {
                mTopText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                mTopText.setOnClickListener(null);
            } else {
                mTopText.setCompoundDrawablesWithIntrinsicBounds(null, null, mActivity.getResources().getDrawable(R.drawable.gxq_alarm_arrow_pre), null);
                mTopText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.banner.jump.doAppJumpAction();
                    }
                });
            }
        } else {
            View textLayout = mRootView.findViewById(R.id.top_image_text_layout);
            if (textLayout != null) {
                textLayout.setVisibility(View.GONE);
                mMainContent.removeView(textLayout);
            }
        }
    }

    /**
     * 初始化控件
     */
    private void apply28Strategy() {
        mStrategyTitleLayout = (RelativeLayout) mRootView.findViewById(R.id.strategy_title_layout);
        mStrategyTitle = (TextView) mRootView.findViewById(R.id.strategy_title);
        mStrategySummary = (TextView) mRootView.findViewById(R.id.strategy_summary);
        mStrategyExplain = (TextView) mRootView.findViewById(R.id.strategy_explain);
        mStrategyFund = (TextView) mRootView.findViewById(R.id.strategy_fund);
        mStrategyFundExplain = (LinearLayout) mRootView.findViewById(R.id.strategy_fund_explain);
        mStrategyOperate = (TextView) mRootView.findViewById(R.id.strategy_operate);
        mStrategyOperateExplain = (TextView) mRootView.findViewById(R.id.strategy_operate_explain);
        mTradeFreeLayout = (LinearLayout) mRootView.findViewById(R.id.tradeFree_layout);
        mTradeFreeOperate = (TextView) mRootView.findViewById(R.id.tradeFree_operate);
        mTradeFreeOperateExplain = (TextView) mRootView.findViewById(R.id.tradeFree_operate_explain);
        mCommentTitle = (TextView) mRootView.findViewById(R.id.comment_title);
        mCommentGoodLike = (RelativeLayout) mRootView.findViewById(R.id.comment_good_like_layout);
        mCommentList = (LinearLayout) mRootView.findViewById(R.id.comment_list);
    }

    /**
     * 设置状态栏背景色渐变处理
     */
    private void setScrollDistanceAndToolbarColor(boolean fromTop) {
        // With a banner the fade distance is half the bounds-only height of the default banner
        // drawable, for example 250 for an outHeight of 500; without one it is -1. A distance of 0
        // or more starts a transparent toolbar with white controls, while -1 sets an opaque white
        // toolbar with dark controls that the scroll listener then leaves alone.
        if (fromTop) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds fills only outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.fund_detail_top_default, options);
            mScrollCriticalHight = options.outHeight / 2;
        } else {
            mScrollCriticalHight = -1;
        }
        if (mScrollCriticalHight >= 0) {
            setStatusColor(0, 0);
        } else {
            setStatusColor(Color.WHITE, 1);
        }
    }

    @SuppressWarnings("deprecation")
    private GxqScrollView.ScrollViewListener mScrollListener = new GxqScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
            // Nothing happens without a banner, or once y is 200px past the fade distance, so
            // scrolling far down the page stops reapplying full opacity.
            if (mScrollCriticalHight < 0 || y >= mScrollCriticalHight + 200) return;
            float yGress = y;
            // Progress is y divided by the fade distance, clamped to the range 0 to 1.
            float allGress = yGress / mScrollCriticalHight;
            if (allGress < 0) {
                allGress = 0;
            }
            if (allGress > 1) {
                allGress = 1;
            }
            // Example: distance 250 and y 125 give 0.5, 255 * 0.5 = 127.5 truncated to 127, hex
            // "7f", colour #7fffffff. A zero result is padded to "00"; other single-digit hex
            // results, such as y 5 giving 5.1 truncated to 5, fail the length check and skip the
            // update.
            String hexColor = Integer.toHexString((int) (255 * allGress));
            if ("0".equals(hexColor)) {
                hexColor = "00";
            }
            if (hexColor.length() != 2) return;
            int iColor = Color.parseColor("#" + hexColor + "ffffff");
            setStatusColor(iColor, allGress);

        }
    };

    private View getChildView(final AbsGxqViewHelper viewHelper, final GxqFundProductDetailParams.DataList data) {
        View itemView = View.inflate(viewHelper.getActivity(), R.layout.gxq_find_fund_like_item_layout, null);
        CustomTextView title = (CustomTextView) itemView.findViewById(R.id.product_name);
        TextView rate = (TextView) itemView.findViewById(R.id.income_rate);
        TextView subTitle = (TextView) itemView.findViewById(R.id.income_title);
        TextView symbolRate = (TextView) itemView.findViewById(R.id.income_rate_symbol);
        title.setText(data.productName);
        rate.setText(data.incomeRateSymbol());
        rate.setTextColor(data.setRateColor());
        symbolRate.setTextColor(data.setRateColor());
        subTitle.setText(data.incomeTitle);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.likeump.doAppJumpAction(viewHelper);
            }
        });
        return itemView;
    }

    /**
     * 收益设置
     *
     * @param bean
     */
    private void setProfitView(final GxqFundProductDetailParams.GxqFundProductDetailBean bean) {
        // Labels are replaced only when non-empty, so the layout's own text stays otherwise.
        if (!TextUtils.isEmpty(bean.introduction.mainDescriptor.name)) {
            mProfitDescribeView.setText(bean.introduction.mainDescriptor.name);
        }
        String desValue = bean.introduction.mainDescriptor.value;
        // An empty value, or one reading "--" once spaces are removed, keeps the current text and
        // only switches to the gxq_text_size_60 size.
        if (TextUtils.isEmpty(desValue) || "--".equals(desValue.trim().replace(" ", ""))) {
            mProfitValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimension(R.dimen.gxq_text_size_60));
        } else {
            try {
                // The sign picks prefix and colour: positive values get "+" and orange-red, zero
                // gets gray, negatives get green. An AbsoluteSizeSpan sizes just the unit; example
                // value "3.25" with unit "%" gives "+3.25%" with the span over indexes 5 to 6. A
                // parse failure reaches the catch, which shows the raw text at that size.
                float v = FormatUtil.getString2Float(desValue);
                if (v > 0) {
                    String s = "+" + bean.introduction.mainDescriptor.value + bean.introduction.mainDescriptor.unit;
                    SpannableString spannableString = new SpannableString(s);
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) (mActivity.getResources().getDimension(R.dimen.gxq_text_size_60)));
                    // The +1 skips the "+" added in front, so the span starts right after the
                    // number.
                    spannableString.setSpan(sizeSpan, bean.introduction.mainDescriptor.value.length() + 1, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mProfitValueView.setText(spannableString);
                    mProfitValueView.setTextColor(0xFFFF5E34);
                } else if (v == 0) {
                    String ss = bean.introduction.mainDescriptor.value + bean.introduction.mainDescriptor.unit;
                    SpannableString spannableString = new SpannableString(ss);
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) (mActivity.getResources().getDimension(R.dimen.gxq_text_size_60)));
                    spannableString.setSpan(sizeSpan, bean.introduction.mainDescriptor.value.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mProfitValueView.setText(spannableString);
                    mProfitValueView.setTextColor(0xFF606060);
                } else {
                    String ss = bean.introduction.mainDescriptor.value + bean.introduction.mainDescriptor.unit;
                    SpannableString spannableString = new SpannableString(ss);
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) (mActivity.getResources().getDimension(R.dimen.gxq_text_size_60)));
                    spannableString.setSpan(sizeSpan, bean.introduction.mainDescriptor.value.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mProfitValueView.setText(spannableString);
                    mProfitValueView.setTextColor(0xFF4EAE57);
                }
            } catch (Exception e) {
                mProfitValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimension(R.dimen.gxq_text_size_60));
                mProfitValueView.setText(desValue);
            }
        }

        if (!TextUtils.isEmpty(bean.introduction.subDescriptor.name)) {
            mAssetDescribeView.setText(bean.introduction.subDescriptor.name);
        }
        String sunDesValue = bean.introduction.subDescriptor.value;
        // The sub value is shown as given unless it is empty or "--".
        if (!TextUtils.isEmpty(sunDesValue) && !"--".equals(sunDesValue.trim().replace(" ", ""))) {
            Float value = FormatUtil.getString2Float(sunDesValue);
            if (value > 0) {
                mAssetValueView.setText(sunDesValue);
            } else {
                mAssetValueView.setText(sunDesValue);
            }
        }
        if (!TextUtils.isEmpty(bean.introduction.descriptorInfo.type.value)) {
            mTypeValueView.setText(bean.introduction.descriptorInfo.type.value);
            mTypeValueView.setTextColor(0xff333333);
        }
        if (!TextUtils.isEmpty(bean.introduction.descriptorInfo.basicAmount.value)) {
            mMoneyValueView.setText(bean.introduction.descriptorInfo.basicAmount.value);
            mMoneyValueView.setTextColor(0xff333333);
        }
        String settingValue;
        int settingColor;
        int backRes;
        // Level 1 is low risk; levels 2 to 4 share the ico3 icon and amber colour with three
        // different labels; any other value, 0 and 5 included, falls to the high risk label with
        // ico2.
        switch (bean.introduction.descriptorInfo.riskLevel.value) {
            case 1:
                settingColor = 0xFF42CFC8;
                backRes = R.drawable.gxq_fund_detail_risk_ico;
                settingValue = "低风险";
                break;
            case 2:
                settingValue = "中低风险";
                backRes = R.drawable.gxq_fund_detail_risk_ico3;
                settingColor = 0xFFFFB330;
                break;
            case 3:
                settingValue = "中风险";
                backRes = R.drawable.gxq_fund_detail_risk_ico3;
                settingColor = 0xFFFFB330;
                break;
            case 4:
                settingValue = "中高风险";
                backRes = R.drawable.gxq_fund_detail_risk_ico3;
                settingColor = 0xFFFFB330;
                break;
            default:
                settingValue = "高风险";
                backRes = R.drawable.gxq_fund_detail_risk_ico2;
                settingColor = 0xFFFF7450;
                break;
        }
        mRiskValueView.setText(settingValue);
        mRiskValueView.setTextColor(settingColor);
        mRiskIcoView.setVisibility(View.VISIBLE);
        mRiskIcoView.setBackgroundResource(backRes);
    }

    /**
     * 购买设置
     *
     * @param bean
     */
    private void setBuyInfoView(final GxqFundProductDetailParams.GxqFundProductDetailBean bean) {
        // Text fields overwrite the layout only when non-empty; confirmDesc is passed through
        // GxqUtils.createHtmlText first.
        if (!TextUtils.isEmpty(bean.buyInfo.title)) {
            mBuyTitleView.setText(bean.buyInfo.title);
        }
        if (!TextUtils.isEmpty(bean.buyInfo.subTitle)) {
            mBuySubtitleView.setText(bean.buyInfo.subTitle);
        }
        if (!TextUtils.isEmpty(bean.buyInfo.confirmDesc)) {
            mShareValueView.setText(GxqUtils.createHtmlText(bean.buyInfo.confirmDesc));
            mShareValueView.setTextColor(0xFF606060);
        }
        if (!TextUtils.isEmpty(bean.buyInfo.redeemDesc)) {
            mRedeemValueView.setText(bean.buyInfo.redeemDesc);
            mRedeemValueView.setTextColor(0xFF606060);
        }
        if (bean.buyInfo.extraDescList.size() > 0) {
            mContentListView.setVisibility(View.VISIBLE);
            // Adds one TextView per string with zero padding.
            addExtraDesc(mContentListView, bean.buyInfo.extraDescList, 0, 0, 0, 0);
        } else {
            mContentListView.setVisibility(View.GONE);
        }

        mBuyNoticeJump = bean.buyInfo.buyJump;

        if (!TextUtils.isEmpty(bean.feeInfo.title)) {
            mRateTitleView.setText(bean.feeInfo.title);
        }
        if (!TextUtils.isEmpty(bean.feeInfo.subTitle)) {
            mRateSubTitleView.setText(bean.feeInfo.subTitle);
        }
        // Fee display by case: neither fee hides both views, only a discount shows the discount
        // alone, only a fee shows the fee, and both show the fee struck through beside the
        // discount.
        if (TextUtils.isEmpty(bean.feeInfo.fee)) {
            if (!TextUtils.isEmpty(bean.feeInfo.discountFee)) {
                mDiscountFeeView.setVisibility(View.VISIBLE);
                mDiscountFeeView.setText(bean.feeInfo.discountFee);
                mRateValueView.setVisibility(View.GONE);
            } else {
                mRateValueView.setVisibility(View.GONE);
                mDiscountFeeView.setVisibility(View.GONE);
            }
        } else {
            if (TextUtils.isEmpty(bean.feeInfo.discountFee)) {
                mRateValueView.setVisibility(View.VISIBLE);
                mRateValueView.setText(bean.feeInfo.fee);
                mDiscountFeeView.setVisibility(View.GONE);
            } else {
                mRateValueView.setVisibility(View.VISIBLE);
                mDiscountFeeView.setVisibility(View.VISIBLE);
                mRateValueView.setPaintFlags(mRateValueView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mRateValueView.setText(bean.feeInfo.fee);
                mDiscountFeeView.setText(bean.feeInfo.discountFee);
            }
        }
        mRateJump = bean.feeInfo.feeJump;
        // An empty fee jump hides the arrow and removes the row's click; otherwise the row routes
        // to onClick, which runs mRateJump.
        if (mRateJump.isEmpty()) {
            mIcoView.setVisibility(View.GONE);
            mBuyNoticeRateLayout.setOnClickListener(null);
        } else {
            mBuyNoticeRateLayout.setOnClickListener(this);
            mIcoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据操作设置底部按钮
     */
    private void setBottomLayout(GxqFundBottomButtonParams.FundTradeProfitBean fundTradeProfitBean) {
        // Clears the bar, then adds the server buttons when the bean has at least one, else falls
        // back to addDefaultBottomButton. onRequestRefreshView calls this with null to show the
        // fallback before the button response arrives.
        if (mBottomLayout != null) {
            mBottomLayout.removeAllViews();
        }
        if (fundTradeProfitBean != null && fundTradeProfitBean.buttons != null && fundTradeProfitBean.buttons.size() >= 1) {
            mBottomLayout.addButtongByStatus(mFundCode, false, fundTradeProfitBean.buttons.toArray(new GxqFundPropertyDetailParam.ButtonStatus[fundTradeProfitBean.buttons.size()]));
        } else {
            addDefaultBottomButton();
        }
    }

    /**
     * add默认底部按钮 客服按钮
     */
    private void addDefaultBottomButton() {
        // The fallback buttons are added only for product types listed in T_28: a type 11 button
        // whose jump is parsed from a fixed JSON with viewId 10044, and a type 3 button labelled
        // 申购. For other types the bar stays empty after setBottomLayout cleared it.
        GxqFundPropertyDetailParam.ButtonStatus customer = new GxqFundPropertyDetailParam.ButtonStatus();
        customer.type = 11;
        customer.jump = new AppJumpBean();
        customer.jump.parserString("{\"viewId\":\"10044\",\"viewProperty\":[]}");
        if (GxqFundDetailsViewHelper.FundDetailsEventParam.T_28.contains(mProductType)) {
            GxqFundPropertyDetailParam.ButtonStatus buyButton = new GxqFundPropertyDetailParam.ButtonStatus();
            buyButton.type = 3;
            buyButton.text = "申购";
            mBottomLayout.addButtongByStatus(mFundCode, true, customer, buyButton);
        }
    }

    /**
     * 累计净值历史
     */
    private void setHistoryValue(final GxqFundProductDetailParams.GxqFundProductDetailBean bean) {
        // Builds the net value table: header cells share the width equally, the first aligned
        // left, the last right and any others centred; at most four body rows follow, each with a
        // divider below and one more above the first, then a "查看更多" cell. Example: 7 rows show 4,
        // 2 rows show 2.
        final GxqFundProductDetailParams.NetValueHistoryBean net = bean.netValueHistory;
        if (net != null) {
            if (!TextUtils.isEmpty(net.title)) {
                mTab2.setText(net.title);
            }
            mTateTitleLayout.removeAllViews();
            mRateListView.removeAllViews();
            for (int i = 0; i < net.header.size(); i++) {
                TextView textView = new TextView(mActivity);
                textView.setText(net.header.get(i));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimension(R.dimen.gxq_text_size_38));
                textView.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.jfz_999999));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;
                if (i == 0) {
                    textView.setGravity(Gravity.LEFT);
                } else if (i == net.header.size() - 1) {
                    textView.setGravity(Gravity.RIGHT);
                } else {
                    textView.setGravity(Gravity.CENTER);
                }
                mTateTitleLayout.addView(textView, layoutParams);
            }
            /**
             * 最多显示4行
             */
            int showLines = 4;
            // Caps the row count at the list size, so fewer than four rows never index past the
            // list.
            if (net.list.size() < 4) {
                showLines = net.list.size();
            }
            for (int i = 0; i < showLines; i++) {
                List<String> list = net.list.get(i);
                LinearLayout linearLayout = (LinearLayout) View.inflate(mActivity, R.layout.gxq_fund_rate_item_view, null);
                int eachLineCount = list.size();
                // weightSum equals the cell count so each weight-1 cell gets an equal share, for
                // example a third each for 3 cells.
                linearLayout.setWeightSum(eachLineCount);
                for (int j = 0; j < list.size(); j++) {
                    int gravity = Gravity.CENTER;
                    if (j == 0) {
                        gravity = Gravity.LEFT;
                    } else if (j == list.size() - 1) {
                        gravity = Gravity.RIGHT;
                    }
                    linearLayout.addView(getNetValueHistory(list.get(j), gravity));
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                // Rows and the trailing "查看更多" cell have height 0 with weight 1, so they split the
                // page height that the dividers leave.
                layoutParams.weight = 1;

                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mActivity.getResources().getDimensionPixelOffset(garvazo.glibrary.R.dimen.jfz_ui_px_2));
                TextView line = new TextView(mActivity);
                line.setBackgroundColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.jfz_f2f2f2));

                if (i == 0) {
                    TextView firstLine = new TextView(mActivity);
                    firstLine.setBackgroundColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.jfz_f2f2f2));
                    mRateListView.addView(firstLine, layoutParams2);
                }
                mRateListView.addView(linearLayout, layoutParams);
                mRateListView.addView(line, layoutParams2);
            }

            TextView viewMore = new TextView(mActivity);
            viewMore.setText("查看更多");
            viewMore.setGravity(Gravity.CENTER);
            viewMore.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.jfz_999999));
            viewMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimension(R.dimen.gxq_text_size_38));
            viewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The jump is checked for emptiness at click time, so an empty jump makes the
                    // cell do nothing.
                    if (!net.netValueHistoryjump.isEmpty()) {//历史净值查看更多跳转

                        net.netValueHistoryjump.doAppJumpAction();
                    }
                }
            });
            // Installed only here, so the net asset row becomes clickable once history data is
            // rendered.
            AssetDescribeLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!net.netValueHistoryjump.isEmpty()) {//累计净值单位净值跳到历史净值
                        net.netValueHistoryjump.doAppJumpAction();
                    }
                }
            });

            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            layoutParams2.weight = 1;
            mRateListView.addView(viewMore, layoutParams2);
        }

    }

    /**
     * Builds one weight-1 cell of a table row. Colour follows the text: "--" is checked first
     * because it also starts with "-", then a leading "-" is green, a leading "+" orange-red, and
     * anything else gray.
     */
    private View getNetValueHistory(String str, int gravity) {
        TextView textView = new TextView(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        textView.setText(str);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(gravity);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        if (str.equals("--")) {
            textView.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.jfz_999999));
        } else if (str.startsWith("-")) {
            textView.setTextColor(mActivity.getResources().getColor(R.color.gxq_color_ff4eae57));
        } else if (str.startsWith("+")) {
            textView.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ffff5e34));
        } else {
            textView.setTextColor(mActivity.getResources().getColor(R.color.gxq_color_606060));
        }
        return textView;
    }

    /**
     * 曲线详情切换按钮
     *
     * @param bean
     */
    private void setTrendViewButton(final GxqFundProductDetailParams.GxqFundProductDetailBean bean) {
        // Adds one period button per tab entry, each with the same width and spacing spread across
        // the switch's inner width.
        GxqFundProductDetailParams.YieldCurveBean curv = bean.yieldCurve;
        if (curv != null) {
            if (!TextUtils.isEmpty(curv.title)) {
                mTab1.setText(curv.title);
            }
            List<GxqFundProductDetailParams.TabListBean> tabListBeens = curv.tabList;
            final int size = tabListBeens.size();
            int width = mActivity.getResources().getDisplayMetrics().widthPixels - mRateSwitch.getPaddingLeft() - mRateSwitch.getPaddingRight();
            int itemSwidth = mActivity.getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_188);
            // Spacing splits the leftover width between the gaps. Example: inner width 1000,
            // button width 188 and 3 tabs give (1000 - 564) / 2 = 218; a single tab uses 0, which
            // avoids dividing by zero, and an empty list adds no buttons.
            int maginRight = size == 1 ? 0 : (width - size * itemSwidth) / (size - 1);
            for (int i = 0; i < tabListBeens.size(); i++) {
                final GxqFundProductDetailParams.TabListBean b = tabListBeens.get(i);
                RadioButton button = new RadioButton(mActivity);
                button.setButtonDrawable(android.R.color.transparent);
                button.setText(b.name);
                button.setGravity(Gravity.CENTER);
                // The period type stored as the tag is what mRateOnCheckedChangeListener reads to
                // load that period.
                button.setTag(b.type);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimension(R.dimen.gxq_text_size_34));
                button.setBackgroundResource(R.drawable.gxq_fund_trend_rate_check_bg);
                button.setTextColor(mActivity.getResources().getColorStateList(R.color.gxq_fund_trend_rate_check_bt_color));
                button.setOnCheckedChangeListener(mRateOnCheckedChangeListener);
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(itemSwidth, mActivity.getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_72));
                if (i != size - 1) {
                    layoutParams.rightMargin = maginRight;
                }
                mRateSwitch.addView(button, layoutParams);

            }
            // The first period is checked 500ms later through mHandler, so
            // mRateOnCheckedChangeListener loads its data; nothing happens when no buttons were
            // added.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRateSwitch.getChildCount() > 0) {
                        ((RadioButton) mRateSwitch.getChildAt(0)).setChecked(true);
                    }
                }
            }, 500);
        }
    }

    /**
     * Rebuilds the chart legend with one entry for the fund line and one for the index line, each
     * shown only when that profit is non-empty; blank titles and colours are filled with defaults
     * written back into the bean.
     */
    private void setTrendViewsTitle(GxqFundTrendParams.FundTradeProfitBean bean) {
        mTitle.removeAllViews();
        GxqFundTrendParams.Profit selfProfit = bean.selfProfit;
        if (selfProfit != null && !selfProfit.isEmpty()) {
            View frameLayout = View.inflate(mActivity, R.layout.gxq_fund_trend_title_layout, null);
            TextView title = (TextView) frameLayout.findViewById(garvazo.glibrary.R.id.title);
            View point = frameLayout.findViewById(R.id.point);
            if (TextUtils.isEmpty(selfProfit.title)) {
                selfProfit.title = "本基金涨跌幅 --";
            }
            if (TextUtils.isEmpty(selfProfit.lineColor)) {
                selfProfit.lineColor = "#ffff9125";
            }
            title.setText(Html.fromHtml(selfProfit.title));
            point.setBackgroundDrawable(new CircleDrawable(mActivity, Color.parseColor(selfProfit.lineColor)));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            mTitle.addView(frameLayout, layoutParams);
        }
        GxqFundTrendParams.Profit hsProfit = bean.hsProfit;
        if (hsProfit != null && !hsProfit.isEmpty()) {
            View frameLayout = View.inflate(mActivity, R.layout.gxq_fund_trend_title_layout, null);
            TextView title = (TextView) frameLayout.findViewById(garvazo.glibrary.R.id.title);
            View point = frameLayout.findViewById(R.id.point);
            if (TextUtils.isEmpty(hsProfit.title)) {
                hsProfit.title = "沪深300 --";
            }
            if (TextUtils.isEmpty(hsProfit.lineColor)) {
                hsProfit.lineColor = "#ff42cfc8";
            }
            title.setText(Html.fromHtml(hsProfit.title));
            point.setBackgroundDrawable(new CircleDrawable(mActivity, Color.parseColor(hsProfit.lineColor)));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            mTitle.addView(frameLayout, layoutParams);
        }
        // With neither line present the chart shows its empty view labelled with the checked
        // period button's text, or "近一个月" when none is checked; otherwise the whole bean goes to
        // the chart.
        if ((selfProfit == null || selfProfit.isEmpty()) && (hsProfit == null || hsProfit.isEmpty())) {
            String type = "近一个月";
            for (int i = 0; i < mRateSwitch.getChildCount(); i++) {
                View v = mRateSwitch.getChildAt(i);
                if (v instanceof RadioButton) {
                    RadioButton r = (RadioButton) v;
                    if (r.isChecked()) {
                        type = r.getText().toString();
                        break;
                    }
                }
            }
            mTrendView.showEmptyView(type);
        } else {
            mTrendView.setPointData(bean);
        }
    }

    /**
     * 策略及评论设置
     *
     * @param bean
     */
    private void set28Strategy(final GxqFundProductDetailParams.GxqFundProductDetailBean bean) {
        // The head jump is read at click time, so an empty jump makes the title row do nothing.
        mStrategyTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bean.strategy.head.jump.isEmpty()) {
                    bean.strategy.head.jump.doAppJumpAction();
                }
            }
        });
        if (!TextUtils.isEmpty(bean.strategy.head.title)) {
            mStrategyTitle.setText(bean.strategy.head.title);
        }
        if (!TextUtils.isEmpty(bean.strategy.body.intro.title)) {
            mStrategySummary.setText(bean.strategy.body.intro.title);
        }
        if (!TextUtils.isEmpty(bean.strategy.body.intro.content)) {
            mStrategyExplain.setText(bean.strategy.body.intro.content);
        }
        if (!TextUtils.isEmpty(bean.strategy.body.fund.title)) {
            mStrategyFund.setText(bean.strategy.body.fund.title);
        }
        // Cleared before refilling so a repeated render does not stack fund rows.
        mStrategyFundExplain.removeAllViews();
        int fundCount = bean.strategy.body.fund.fundDesc.size();
        if (fundCount > 0) {
            for (int i = 0; i < fundCount; i++) {
                final GxqFundProductDetailParams.StrategyBodyItemFunBean fundItem = bean.strategy.body.fund.fundDesc.get(i);
                // Fund entries need both a name and a non-empty jump; others are skipped.
                if (!TextUtils.isEmpty(fundItem.fundName) && !fundItem.jump.isEmpty()) {
                    ViewGroup itemView = (ViewGroup) View.inflate(mActivity, R.layout.gxq_fund_item_list_content, null);
                    TextView name = (TextView) itemView.findViewById(R.id.name);
                    name.setText(fundItem.fundName);
                    name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fundItem.jump.doAppJumpAction();
                        }
                    });
                    mStrategyFundExplain.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
        if (!TextUtils.isEmpty(bean.strategy.body.operate.title)) {
            mStrategyOperate.setText(bean.strategy.body.operate.title);
        }
        if (!TextUtils.isEmpty(bean.strategy.body.operate.content)) {
            mStrategyOperateExplain.setText(bean.strategy.body.operate.content);
        }
        // The trade-free block is shown only when both title and content exist; its content gets a
        // click only when its jump is non-empty.
        if (!TextUtils.isEmpty(bean.strategy.body.tradeFree.title) && !TextUtils.isEmpty(bean.strategy.body.tradeFree.content)) {
            mTradeFreeLayout.setVisibility(View.VISIBLE);
            mTradeFreeOperate.setText(bean.strategy.body.tradeFree.title);
            mTradeFreeOperateExplain.setText(bean.strategy.body.tradeFree.content);
            if (!bean.strategy.body.tradeFree.jump.isEmpty()) {
                mTradeFreeOperateExplain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.strategy.body.tradeFree.jump.doAppJumpAction();
                    }
                });
            }
        } else {
            mTradeFreeLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.comment.head.title)) {
            mCommentTitle.setText(bean.comment.head.title);
        }
        if (!bean.comment.head.jump.isEmpty()) {
            mCommentGoodLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.comment.head.jump.doAppJumpAction();
                }
            });
        }
        int commentCount = bean.comment.body.itemList.size();
        mCommentList.removeAllViews();
        if (bean.comment.body.itemList.size() > 0) {
            for (int i = 0; i < commentCount; i++) {
                GxqFundProductDetailParams.CommentBodyItemBean commentItem = bean.comment.body.itemList.get(i);
                View commentView = View.inflate(mActivity, R.layout.gxq_fund_details_28_comment_item, null);
                // A null item still adds an inflated row, showing the layout's own defaults.
                if (commentItem != null) {
                    TextView nickName = (TextView) commentView.findViewById(R.id.comment_nickName);
                    TextView commentTime = (TextView) commentView.findViewById(R.id.comment_time);
                    TextView commentValue = (TextView) commentView.findViewById(R.id.comment_value);
                    JfzImageView avatarImg = (JfzImageView) commentView.findViewById(R.id.comment_avatar_img);
                    nickName.setText(commentItem.nickName);
                    commentTime.setText(commentItem.commentTime);
                    commentValue.setText(commentItem.commentDetail);
                    avatarImg.showImage(new ImageLoaderOptions.Builder().setLoadObj(commentItem.avatar).setImageType(1)
                            .setPlaceHolder(R.drawable.gxq_fund_details_comment_ico).build());
                    // The last row hides its divider.
                    if (i == commentCount - 1) {
                        commentView.findViewById(garvazo.glibrary.R.id.line).setVisibility(View.GONE);
                    }
                }
                mCommentList.addView(commentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else {
            // An empty comment list shows a single closed-state layout instead.
            View closeView = View.inflate(mActivity, R.layout.gxq_fund_details_28_comment_close, null);
            mCommentList.addView(closeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Modal prompt that onReceivedSucceed shows to logged-out users when the detail carries login
     * tips. Touches outside do not cancel it; cancel dismisses it and finishes the activity, and
     * confirm raises event 20001 through doEvent.
     */
    class LeadLoginDialog extends Dialog {

        private final String mMessage;

        public LeadLoginDialog(Context context, String message) {
            super(context, R.style.fingerprint_dialog);
            this.mMessage = message;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setCanceledOnTouchOutside(false);
            this.setContentView(R.layout.gxq_fund_details_dialog_layout);
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            // Width is the screen width minus twice gxq_ui_size_70; if that dimension resolves to
            // 60px, a 1080px screen gives 960px.
            lp.width = getContext().getResources().getDisplayMetrics().widthPixels - getContext().getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_70) * 2;
            this.getWindow().setAttributes(lp);
            TextView message = (TextView) this.findViewById(R.id.message);
            message.setText(mMessage);
            this.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LeadLoginDialog.this.dismiss();
                    GxqFundJiZhiDetailsViewHelper.this.mActivity.finish();
                }
            });
            this.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doEvent(20001);
                }
            });
            this.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
    }

    /**
     * Moves the indicator from the left tab to the right as pages scroll, using the starting
     * offset from findTrendView plus half the screen width times the progress. Example: 1080px
     * screen, 100px indicator, position 0 at offset 0.5 gives 220 + 270 = 490; position 1 uses 1 -
     * offset. Each scroll callback also reports the analytics event for that position.
     */
    @SuppressWarnings("deprecation")
    private ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, final int positionOffsetPixels) {
            int width = mActivity.getResources().getDisplayMetrics().widthPixels;
            if (position == 0) {
                reportEventToUmeng("V3_fund_EVENT_03_001");
                mSlidView.setTranslationX((width / 2 - mSlidView.getWidth()) / 2 + width / 2 * positionOffset);
            } else if (position == 1) {
                reportEventToUmeng("V3_fund_EVENT_03_002");
                mSlidView.setTranslationX((width / 2 - mSlidView.getWidth()) / 2 + width / 2 * (1 - positionOffset));
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the tabs in step when a page is reached by swiping.
            if (position == 0) {
                mTab1.setChecked(true);
            } else if (position == 1) {
                mTab2.setChecked(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * A newly checked tab smoothly scrolls the pager to its page and reports the matching event.
     * Tab and pager do not loop, because setChecked on an already checked button fires no change.
     */
    private CompoundButton.OnCheckedChangeListener mTabCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                if (buttonView.getId() == R.id.tab1) {
                    reportEventToUmeng("V3_fund_EVENT_03_001");
                    mViewPager.setCurrentItem(0, true);
                } else if (buttonView.getId() == R.id.tab2) {
                    reportEventToUmeng("V3_fund_EVENT_03_002");
                    mViewPager.setCurrentItem(1, true);
                }
            }
        }
    };
    /**
     * Loads chart data for the checked period through three stages: data the chart already holds
     * is shown directly, then the local cache for this fund and type, and only then a network
     * request with a loading state, whose result arrives in onReceivedSucceed.
     */
    private CompoundButton.OnCheckedChangeListener mRateOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                Object tag = buttonView.getTag();
                if (tag != null) {
                    String type = tag.toString();
                    if (!TextUtils.isEmpty(type)) {
                        GxqFundTrendParams.FundTradeProfitBean bean = mTrendView.setPointData(type);
                        if (!mTrendView.containsData(type) || bean == null) {
                            String cache = mCachePrefreshUtils.getTrendStringByStyle(mFundCode, type);
                            if (TextUtils.isEmpty(cache) || !mTrendParam.parserData(cache)) {
                                mTrendParam.setParams(mFundCode, type, false, "");
                                requestHttpParam(mTrendParam);
                                mTrendView.showLoadding("Loading");
                            } else {
                                setTrendViewsTitle(mTrendParam.getStringBean());
                            }
                        } else {
                            setTrendViewsTitle(bean);
                        }
                    }
                }
            }
        }
    };

    /**
     * Appends one gray TextView per string with the given padding and extra line spacing from
     * gxq_ui_size_10.
     */
    private void addExtraDesc(LinearLayout layout, List<String> strings, int left, int top, int right, int buttom) {
        for (String str : strings) {
            TextView descText = new TextView(mActivity);
            descText.setTextColor(0xFF606060);
            descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimension(R.dimen.gxq_text_size_40));
            descText.setText(str);
            descText.setPadding(left, top, right, buttom);
            descText.setLineSpacing(mActivity.getResources().getDimension(R.dimen.gxq_ui_size_10), 1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.addView(descText, params);
        }
    }

    private void setTextViewText(View view, int id, String text, int color) {
        TextView textView = (TextView) view.findViewById(id);
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        if (color != -1) {
            textView.setTextColor(color);
        }
    }

    /**
     * After a successful login the detail reloads only if the login prompt is still showing; the
     * prompt is dismissed first, and requestDetails then tries the cache before the network.
     */
    @Override
    public void onUserLogin(boolean success) {
        super.onUserLogin(success);
        if (success) {
            if (mLeadLoginDialog != null && mLeadLoginDialog.isShowing()) {
                mLeadLoginDialog.dismiss();
                requestDetails();
            }
        }

    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam param) {
        // Responses are matched by reference to the three reused parameter objects.
        if (param == mFundDetailParam) {
            final GxqFundProductDetailParams.GxqFundProductDetailBean bean = mFundDetailParam.getStringBean();
            // For a logged-out user with login tips the bean is neither cached nor rendered; the
            // prompt is shown instead.
            if (!mApplication.getUserInfo().isLogin() && !TextUtils.isEmpty(bean.loginRequiredTips)) {
                if (mLeadLoginDialog == null) {
                    mLeadLoginDialog = new LeadLoginDialog(mActivity, bean.loginRequiredTips);
                }
                mLeadLoginDialog.show();
            } else {
                // Stores the packed bean and its expiry so the next requestDetails for this fund
                // can skip the network.
                mCachePrefreshUtils.putDetailString(mFundCode, bean.packString());
                mCachePrefreshUtils.putTimeLong(bean.expireTime);
                setViewsByTemplateId(bean);
            }
        } else if (param == mTrendParam) {
            final GxqFundTrendParams.FundTradeProfitBean bean = mTrendParam.getStringBean();
            // Trend data is cached under bean.type only when that type is non-empty, but rendered
            // either way.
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
        // Only trend failures show a message, inside the chart; a null message or one starting
        // with "java.net" is replaced by "拉取失败". The base handler still runs and its result is
        // returned.
        if (param == mTrendParam) {
            if (errorMsg == null || errorMsg.startsWith("java.net")) {
                errorMsg = "拉取失败";
            }
            mTrendView.faileLoadding(errorMsg);
        }
        return super.onReceivedFailed(param, errorCode, errorMsg);
    }

    @Override
    protected void onRecycle() {
        // Recycles any bitmaps still held in mHeadMap, empties the map and releases the bottom
        // bar.
        for (String key : mHeadMap.keySet()) {
            Bitmap target = mHeadMap.get(key);
            if (target != null && !target.isRecycled()) {
                target.recycle();
            }
        }
        mHeadMap.clear();
        mBottomLayout.destory();
    }

    @Override
    protected void onResume() {
        // Requests the bottom buttons on each resume; the response replaces the bar through
        // setBottomLayout.
        super.onResume();
        mBottomButtonParam.setParams(mFundCode);
        requestHttpParam(mBottomButtonParam);
    }

    @Override
    public View getMainView() {
        return mRootView;
    }

    @Override
    public void onClick(View v) {
        // Handles the two rows registered with this helper: the buy notice title row and the fee
        // row. Each reports its event and runs its stored jump when it is not null.
        switch (v.getId()) {
            case R.id.fund_detail_buy_notice_title_layout:
                reportEventToUmeng("V3_fund_EVENT_03_003");
                if (mBuyNoticeJump != null) {
                    mBuyNoticeJump.doAppJumpAction(this);
                }
                break;
            case R.id.fund_detail_rate_layout:
                reportEventToUmeng("V3_fund_EVENT_03_004");
                if (mRateJump != null) {
                    mRateJump.doAppJumpAction(this);
                }
                break;
        }
    }

    /**
     * Serves the two pages built in findTrendView. instantiateItem adds the stored view and
     * returns it as the page key, which is why isViewFromObject compares by identity.
     */
    private class MyAdapter extends PagerAdapter {

        private List<View> list;

        public MyAdapter(List<View> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = list.get(position);
            container.addView(view);

            return view;
        }
    }
}
