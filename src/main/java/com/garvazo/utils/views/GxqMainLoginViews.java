/*
 * Builds the logged-in "my assets" screen and keeps it in step with the server. init inflates the
 * layout, finds its views and wires the listeners, then paints the asset summary and the
 * recommendation card from JSON cached in the default SharedPreferences, so the screen shows the
 * last known data before any response arrives. Pull-to-refresh and onResume send the requests, and
 * onReceivedData routes each response to a renderer and writes it back to the cache. Three busy
 * flags stop duplicate asset, carousel and reward requests, and onDealingFailed clears them. The
 * eye checkbox, stored inverted under SEE_INFO, decides whether setPropertyDatas shows amounts or
 * "****".
 */
package com.garvazo.utils.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android5.view.pullrefresh.SwipyRefreshLayout2;
import com.garvazo.activity.R;
import com.garvazo.dialog.GxqXuebiAnimatorDialog;
import com.garvazo.dialog.NewUserLearnDialog;
import com.garvazo.utils.GxqAssetDataBean;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.adapter.GxqHomeCarouseAdapter;
import com.garvazo.utils.eventmodel.GxqEventAssetModel;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqAppUserUploadGestPasswordParam;
import com.garvazo.utils.requestparam.GxqAssetPropertySummaryParam;
import com.garvazo.utils.requestparam.GxqBaoXiangParam;
import com.garvazo.utils.requestparam.GxqGetAdImgParam;
import com.garvazo.utils.requestparam.GxqGetRecommendation;
import com.garvazo.utils.requestparam.GxqMainPageNextNoticeParam;
import com.garvazo.utils.requestparam.GxqMainPageNoticeParam;
import com.garvazo.utils.requestparam.GxqUnReadMsgCountParam;
import com.garvazo.utils.requestparam.more.GxqHomepagePopupParams;
import com.garvazo.viewhelpers.GxqGestureSettingViewHelper;
import com.garvazo.viewhelpers.asset.GxqAssetDailogViewHelper;
import com.garvazo.viewhelpers.dialog.GxqAnaysisDialog;
import com.garvazo.viewhelpers.dialog.GxqDialogCommonVH;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnViewHelper;
import com.garvazo.viewhelpers.main.GxqMainMoneyViewHelper;
import com.garvazo.viewhelpers.main.GxqMainViewHelper;
import com.melronix.app.util.JLog;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.utils.FormatUtil;
import com.selvavio.http.IHttpRequester;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.objects.IObject;
import com.ixmevio.utils.AndroidUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我页面登陆状态视图
 */
public class GxqMainLoginViews implements IObject, View.OnClickListener, IHttpRequester.OnHttpRequestParamListener, GxqUtils.CloseDialog {

    /**
     * The carousel adapter is kept between responses and reused while its page count matches the
     * new list size; dealCarousel builds a new one when the size changes.
     */
    private GxqHomeCarouseAdapter                  mCarouselAdapter;
    /**
     * This is the owning view helper, not an Android Context. It supplies the activity, the HTTP
     * requester, event dispatch (doEvent) and analytics reporting for everything in this class.
     */
    private GxqMainMoneyViewHelper                 mContext;
    private ViewGroup                              mRootView;
    private ImageView                              mHeadPoint;
    private JfzImageView                           mHeadView;
    private TextView mDealView;
    private TextView mTotleTitle;
    private CheckBox                               mEyeView;
    private TextView                               mMoneyView;

    private RelativeLayout mAnaysisLayout;


    private RelativeLayout                         mXianjinLayout;
    private TextView                               mXianjinTitle;
    private TextView                               mXianjinProfit;
    private TextView                               mXianjinMoney;

    private RelativeLayout                         mJijinLayout;
    private TextView                               mJijinTitle;
    private TextView                               mJijinProfit;
    private TextView                               mJijinMoney;

    private RelativeLayout                         mJizhiLayout;
    private TextView                               mJizhiTitle;
    private TextView                               mJizhiProfit;
    private TextView                               mJizhiMoney;
    private LinearLayout mYesterdayProfitLayout;
    private TextView                               mTotleProfitView;

    private RelativeLayout                         mDingqiLayout;
    private TextView                               mDingqiTitle;
    private TextView                               mDingqiProfit;
    private TextView                               mDingqiMoney;

    private RelativeLayout                         mTuijianLayout;
    private TextView mPorductName;
    private TextView                               mProductMark;
    private LinearLayout                           mProductNameLayout;

    private ImageView                              mProductBuyMark;
    private TextView                               mProductIncome;
    private TextView                               mProductLable;

    private TextView mTotleProfit;
    private ImageView                              mTotleProfitImg;
    private GxqCarouselFigureView                  mGxqCarouselFigureView;
    private GxqTouchMoveView                       mHongBaoView;

    private AnimatorSet                            mAnimatorSet;
    private SwipyRefreshLayout2                    mMainView;
    private ScrollBottomScrollView                 mScrollView;

    /**
     * Bound to the activity's main looper, so every delayed post below (notice display,
     * next-notice request, message count) runs on the UI thread and may touch views.
     */
    private Handler                                mHandler;
    /**
     * Created once, in the homepage-popup branch of onReceivedData, and kept afterwards, so that
     * branch never builds a second dialog for this instance; showGxqAnaysisDialog decides when it
     * is actually shown.
     */
    private GxqAnaysisDialog                       mGxqAnaysisDialog;

    /**
     * Preference flag that allows the analysis dialog. It reads as true until the dialog is
     * dismissed once, and the dismiss listener then writes false.
     */
    private final String                           FUND_ASSET_ANALYSIS_DIRECTIONAL_TIPS = "fund_asset_analysis_directional_tips";

    /**
     * Cache key for the packed asset summary. onReceivedData writes it, init reads it, and
     * onUserLogout removes it.
     */
    private final String                           BEAN_KEY            = "_login_data_bean";
    /**
     * Cache key for the packed recommendation bean, written on every recommendation response and
     * read back in init.
     */
    private final String                           RECOMMENDATION_KEY  = "_recommendation_data_bean";
    /**
     * True means amounts are visible. The eye checkbox is checked when amounts are hidden, so this
     * value is always stored as the inverse of the checkbox state.
     */
    private final String                           SEE_INFO            = "___see_info";
    /**
     * Controls the red dot on the avatar. It defaults to visible and is set to false the first
     * time the avatar is tapped.
     */
    private final String                           HEAD_POINT          = "__head_point";

    private LinearLayout                           mListLayout;
    private TextView                               mYesterdayTitle;
    private TextView                               mYesterdayProfitView;
    private TextView                               mTotleProfitTitle;

    /**
     * Length of both the show and the hide animation of the notice banner, passed straight to
     * AnimatorSet.setDuration.
     */
    private final int                              mDuration           = 500;         //动画过度时间
    private final String                           NULL                = "_null";
    private RelativeLayout                         mToastMessageLayout;
    private ImageView                              mToastMessageClose;
    private TextView                               mToastMessageText;
    /**
     * Id of the notice the user last closed or opened. onResume uses it to ask for the following
     * notice and then sets it to "", so each pending id is followed only once. Null or empty means
     * nothing is pending.
     */
    private String                                 mNoticeId;
    private LinearLayout mProductTagLayout;
    private TextView                               mBuyButton;
    private TextView                               mToastMessageType;
    private ImageView                              mMessagePoint;
    /**
     * Copied from each asset response before the homepage popup is requested, so the popup branch
     * can use it as one of the conditions for creating the analysis dialog.
     */
    private boolean                 mP2pCloseButton = false;
    /**
     * One request object reused for every asset request. onReceivedData and onDealingFailed
     * recognise its responses by reference, not by type.
     */
    private GxqAssetPropertySummaryParam mGxqVirtualPropertyParam = new GxqAssetPropertySummaryParam();
    /**
     * One reused request object, matched by reference in onReceivedData like the asset param.
     */
    private GxqGetRecommendation                   mGxqGetRecommendation = new GxqGetRecommendation();

    private TextView mTabTitle;
    /**
     * The asset summary currently on screen. It comes from the cache, the latest response, or an
     * empty object after logout, and setPropertyDatas re-renders from it when the eye toggles or
     * the view becomes visible.
     */
    private GxqAssetPropertySummaryParam.GxqAssetInfo mInfoBean = new GxqAssetPropertySummaryParam.GxqAssetInfo();

    /**
     * Busy flags for the asset, carousel and reward requests. Each is set just before its request
     * is sent and cleared only by that kind's success or failure callback.
     */
    private boolean                                mVirtualing = false ,mCarouseling = false,mBaoxianging = false;
    private SharedPreferences mSharedPreferences;

    /**
     * init runs inside the constructor, so every view field is populated once construction
     * returns. The helper must already have an activity, because the handler and preferences are
     * built from it.
     */
    public GxqMainLoginViews(GxqMainMoneyViewHelper context) {
        mContext = context;
        mHandler = new Handler(mContext.getActivity().getMainLooper());
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext.getActivity());
        init();
    }
    public ViewGroup getMainView() {
        return mRootView;
    }

    @Override
    public void recycle() {

    }

    @Override
    public void init() {
        // Inflated with a null parent, so the root has no layout params until the caller takes it
        // from getMainView and attaches it.
        mRootView = (ViewGroup) View.inflate(mContext.getActivity(), R.layout.gxq_main_money_login_layout, null);
        mMainView = (SwipyRefreshLayout2) mRootView.findViewById(R.id.refresh_layout);
        mHeadView = (JfzImageView) mRootView.findViewById(R.id.my_money_head);
        mHeadPoint = (ImageView) mRootView.findViewById(R.id.head_point);
        mMessagePoint = (ImageView) mRootView.findViewById(R.id.gxq_main_money_tred_message_point);

        mDealView = (TextView) mRootView.findViewById(R.id.gxq_main_money_deal);
        mToastMessageLayout = (RelativeLayout) mRootView.findViewById(R.id.gxq_main_money_toast_message_layout);
        mToastMessageType = (TextView) mRootView.findViewById(R.id.gxq_main_money_toast_type);
        mToastMessageClose = (ImageView) mRootView.findViewById(R.id.gxq_main_money_toast_close);
        mToastMessageText = (TextView) mRootView.findViewById(R.id.gxq_main_money_toast_message);
        mScrollView = (ScrollBottomScrollView) mRootView.findViewById(R.id.scroll_layout);
        mListLayout = (LinearLayout) mRootView.findViewById(R.id.list_content_layout);
        mTotleTitle = (TextView) mRootView.findViewById(R.id.gxq_main_money_top_text);
        mEyeView = (CheckBox) mRootView.findViewById(R.id.gxq_main_money_top_eye);
        mMoneyView = (TextView) mRootView.findViewById(R.id.gxq_main_money_number);

        mYesterdayTitle = (TextView) mRootView.findViewById(R.id.gxq_main_money_yesterday_text);
        mYesterdayProfitView = (TextView) mRootView.findViewById(R.id.gxq_main_money_yesterday_profit_value);
        mYesterdayProfitLayout = (LinearLayout) mRootView.findViewById(R.id.gxq_main_money_yesterday_layout);
        mTotleProfitTitle = (TextView) mRootView.findViewById(R.id.gxq_main_money_totle_profit_text);
        mTotleProfitView = (TextView) mRootView.findViewById(R.id.gxq_main_money_totle_profit_value);
        // This id is the same one used for mTotleProfitTitle, so both fields point to one
        // TextView. It receives the title text in setPropertyDatas and also acts as a click
        // target.
        mTotleProfit = (TextView) mRootView.findViewById(R.id.gxq_main_money_totle_profit_text);
        mTotleProfitImg = (ImageView) mRootView.findViewById(R.id.profit_icon);

        mAnaysisLayout = (RelativeLayout) mRootView.findViewById(R.id.gxq_anaysis_layout);
        // These five targets all go through onClick. setAnaysisClickable later decides which of
        // them are enabled, depending on the asset response.
        mYesterdayProfitLayout.setOnClickListener(this);
        mTotleProfitView.setOnClickListener(this);
        mTotleProfit.setOnClickListener(this);
        mTotleProfitImg.setOnClickListener(this);
        mAnaysisLayout.setOnClickListener(this);

        mXianjinLayout = (RelativeLayout) mRootView.findViewById(R.id.xianjin_layout);
        mXianjinTitle = (TextView) mRootView.findViewById(R.id.xianjin_title);
        mXianjinProfit = (TextView) mRootView.findViewById(R.id.xianjin_profit);
        mXianjinMoney = (TextView) mRootView.findViewById(R.id.xianjin_money);


        mJijinLayout = (RelativeLayout) mRootView.findViewById(R.id.jijin_layout);
        mJijinTitle = (TextView) mRootView.findViewById(R.id.jijin_title);
        mJijinProfit = (TextView) mRootView.findViewById(R.id.jijin_profit);
        mJijinMoney = (TextView) mRootView.findViewById(R.id.jijin_money);


        mJizhiLayout = (RelativeLayout) mRootView.findViewById(R.id.jizhi_layout);
        mJizhiTitle = (TextView) mRootView.findViewById(R.id.jizhi_title);
        mJizhiProfit = (TextView) mRootView.findViewById(R.id.jizhi_profit);
        mJizhiMoney = (TextView) mRootView.findViewById(R.id.jizhi_money);


        mDingqiLayout = (RelativeLayout) mRootView.findViewById(R.id.dingqi_layout);
        mDingqiTitle = (TextView) mRootView.findViewById(R.id.dingqi_title);

        mDingqiMoney  = (TextView) mRootView.findViewById(R.id.dingqi_money);
        mDingqiProfit = (TextView) mRootView.findViewById(R.id.dingqi_profit);


        mTuijianLayout = (RelativeLayout) mRootView.findViewById(R.id.tuijian_layout);
        mTabTitle = (TextView) mRootView.findViewById(R.id.tabTitle);
        mProductNameLayout = (LinearLayout) mRootView.findViewById(R.id.product_name_layout);
        //推荐
        mPorductName = (TextView) mRootView.findViewById(R.id.product_name);
        mProductMark = (TextView) mRootView.findViewById(R.id.product_tag_image);
        mProductIncome = (TextView) mRootView.findViewById(R.id.product_income);
        mProductLable = (TextView) mRootView.findViewById(R.id.product_lable);
        mProductBuyMark = (ImageView) mRootView.findViewById(R.id.product_buy);
        mProductTagLayout = (LinearLayout) mRootView.findViewById(R.id.product_tag_layout);
        mBuyButton = (TextView) mRootView.findViewById(R.id.start_buy);
        //轮播图
        mGxqCarouselFigureView = (GxqCarouselFigureView) mRootView.findViewById(R.id.gxq_main_money_view_pager);
        mHongBaoView = (GxqTouchMoveView) mRootView.findViewById(R.id.gxq_main_money_move);
        // The first time the floating reward view moves and has no positive bottom limit yet, the
        // limit is taken from the helper; after that, moves leave it alone.
        mHongBaoView.setMoveState(new GxqTouchMoveView.MoveState() {
            @Override
            public void move(float tX, float tY) {
                if (mHongBaoView.getBottomHeight() <= 0) {
                    mHongBaoView.setBottomHeight(mContext.getBottomHight());
                }
            }

            @Override
            public void end() {

            }
        });

        // Avatar, transaction entry and message entry share onClick, which tells them apart by
        // view id.
        setOnClickListener(mHeadView, mDealView, mRootView.findViewById(R.id.gxq_main_money_tred_message));

        // The dot is shown unless the stored flag is false, so a fresh install shows it until the
        // first avatar tap.
        mHeadPoint.setVisibility(mSharedPreferences.getBoolean(HEAD_POINT,true) ? View.VISIBLE : View.GONE);
        boolean isSee = mSharedPreferences.getBoolean(SEE_INFO, true);
        // The listener is attached only after the saved state is restored, so restoring the
        // checkbox does not report an analytics event or rewrite the preference. Default true
        // gives an unchecked box, and amounts are shown.
        mEyeView.setChecked(!isSee);
        mEyeView.setOnCheckedChangeListener(mCheckedListener);

        // The cached summary is rendered only when it is non-empty and parses successfully;
        // otherwise mInfoBean stays a blank object until the first response.
        String json = mSharedPreferences.getString(BEAN_KEY,null);
        if (!TextUtils.isEmpty(json) && mInfoBean.parserString(json)) {
            setPropertyDatas(mInfoBean);
        }
        // The cached recommendation is rendered whenever the string is non-empty; the result of
        // parserString is not checked here.
        String recommendationJson = mSharedPreferences.getString(RECOMMENDATION_KEY, null);
        if(!TextUtils.isEmpty(recommendationJson)) {
            GxqGetRecommendation.Bean bean = new GxqGetRecommendation.Bean();
            bean.parserString(recommendationJson);
            setRecommendationDatas(bean);
        }
        // The recommendation is requested on every construction whether or not the cache had data,
        // so the cached card is replaced once the response arrives.
        requestGxqGetRecommendation();

        // A pull in either direction sends five requests: asset, carousel, reward, message count
        // and notice. The recommendation is not among them. The spinner is stopped by the asset
        // response or by any request failure.
        mMainView.setOnRefreshListener((direction) -> {
            requestVirtual();
            requestCarousel();
            requestBaoxiang();
            requestMessage();
            requestNoticeMessage();
        });

        // Reaching the bottom of the scroll view only dispatches a fund event to the helper;
        // nothing more is loaded here.
        mScrollView.setScrollBottomListener(() -> mContext.doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_FUND));
        // On API levels below Lollipop the bottom info block is hidden for good, because nothing
        // here shows it again.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mRootView.findViewById(R.id.list_bottom_info).setVisibility(View.GONE);
        }
    }

    /**
     * Toggling the eye reports an analytics event, stores the inverted state, and re-renders from
     * the current mInfoBean, so amounts are masked or revealed at once without a new request.
     */
    private CompoundButton.OnCheckedChangeListener mCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mContext.reportEventToUmeng("V4_T1_MONEY_04");
            mSharedPreferences.edit().putBoolean(SEE_INFO, !isChecked).apply();
            //设置隐私模式数据
            setPropertyDatas(mInfoBean);
        }
    };

    /**
     * 请求虚拟产品--总资产
     */
    private void requestVirtual() {
        // If an asset request is already in flight, the call does nothing. The same param object
        // is reset and sent again, and the flag is cleared only in onReceivedData or
        // onDealingFailed for that object.
        if (!mVirtualing) {
            mVirtualing = true ;
            mGxqVirtualPropertyParam.setOnHttpRequestParamListener(this);
            mGxqVirtualPropertyParam.setParams();
            mContext.getHttpRequester().request(mGxqVirtualPropertyParam);
        }
    }

    /**
     * 首页轮播
     */
    private void requestCarousel() {
        // Each call builds a new carousel param, so onReceivedData matches the response by its
        // type. setHotAd selects what to request before the param is sent.
        if (!mCarouseling) {
            mCarouseling = true ;
            GxqGetAdImgParam param = new GxqGetAdImgParam();
            param.setHotAd();
            param.setOnHttpRequestParamListener(this);
            mContext.getHttpRequester().request(param);
        }
    }

    /**
     * 获取今日推荐产品
     */
    private void requestGxqGetRecommendation() {
        // There is no busy flag, so init and onResume can each send one. Both reuse the same param
        // instance, and every response lands in the reference-equality branch of onReceivedData.
        mGxqGetRecommendation.setParams();
        mGxqGetRecommendation.setOnHttpRequestParamListener(this);
        mContext.getHttpRequester().request(mGxqGetRecommendation);
    }


    /**
     * 处理轮播图回包
     */
    private void dealCarousel(GxqGetAdImgParam.CarouselList bean) {
        // An empty list leaves the current carousel and adapter untouched. With the same page
        // count, the adapter is only rebound to the helper, so the view keeps the same adapter
        // object.
        if (!bean.mData.isEmpty()) {
            //设置轮播
            if (mCarouselAdapter == null || mCarouselAdapter.getCount() != bean.mData.size()) {
                mCarouselAdapter = new GxqHomeCarouseAdapter(mContext, mContext.getBmpLoaderTool());
            }else {
                mCarouselAdapter.setVH(mContext);
            }

            mCarouselAdapter.setData(bean.mData);

            // Dot sizes are given in dp and converted to pixels for this activity: unselected dots
            // are 4x4 dp, and the selected dot is 13.3 dp wide by 4 dp high, 4.7 dp apart and 8 dp
            // above the bottom.
            GxqCarouselFigureView.Builder builder = GxqCarouselFigureView.Builder.getInstance()
                  .dotH(AndroidUtils.dip2px(mContext.getActivity(),4.f))
                  .dotW(AndroidUtils.dip2px(mContext.getActivity(), 4.f))
                  .dotSH(AndroidUtils.dip2px(mContext.getActivity(),4.f))
                  .dotSW(AndroidUtils.dip2px(mContext.getActivity(), 13.3f))
                  .dotMargin(AndroidUtils.dip2px(mContext.getActivity(), 4.7f))
                  .dotMarginBottom(AndroidUtils.dip2px(mContext.getActivity(), 8.f))
                  .selRes(R.drawable.gxq_main_carouse_course);
            // setAdapter is called only when the view holds no adapter or a different one, so a
            // reused adapter keeps its place in the view and only gets notifyDataSetChanged.
            if (mGxqCarouselFigureView.getAdapter() == null || mGxqCarouselFigureView.getAdapter() != mCarouselAdapter) {
                mGxqCarouselFigureView.setAdapter(mCarouselAdapter);
            }
            mGxqCarouselFigureView.setBuilder(builder);
            mGxqCarouselFigureView.startCarousel(4000);
            // The builder, timer and data refresh are applied after setData on every non-empty
            // response, so the dots match the new page count.
            mGxqCarouselFigureView.notifyDataSetChanged();
        }
    }

    /**
     * 请求新手奖励
     */
    private void requestBaoxiang() {
        // Same single-flight guard as the asset request; a new reward param is built each time and
        // matched by type in onReceivedData.
        if ( !mBaoxianging ) {
            mBaoxianging = true ;
            GxqBaoXiangParam baoxiangParams = new GxqBaoXiangParam();
            baoxiangParams.setParams();
            baoxiangParams.setOnHttpRequestParamListener(this);
            mContext.getHttpRequester().request(baoxiangParams);
        }
    }


    /**
     * 请求我消息数目的网络
     */
    private void requestMessage() {
        // There is no guard, so every call sends a request. The response only toggles the red dot
        // on the message entry.
        GxqUnReadMsgCountParam unReadMsgParam = new GxqUnReadMsgCountParam();
        unReadMsgParam.setParams();
        unReadMsgParam.setOnHttpRequestParamListener(this);
        mContext.getHttpRequester().request(unReadMsgParam);
    }

    //请求首页公共信息接口参数
    private void requestNoticeMessage() {
        // There is no guard. The response shows the first notice after a delay, or hides the
        // banner and clears mNoticeId when the list is empty.
        GxqMainPageNoticeParam getNoticeParams = new GxqMainPageNoticeParam();
        getNoticeParams.setParams();
        getNoticeParams.setOnHttpRequestParamListener(this);
        mContext.getHttpRequester().request(getNoticeParams);
    }

    /**
     * Asks for the notice that follows the given id. The reply goes through the
     * GxqMainPageNextNoticeParam branch, which passes it to setToastMessage with no delay.
     */
    private void requestNextNotic(final String id) {
        GxqMainPageNextNoticeParam next = new GxqMainPageNextNoticeParam();
        next.setParams(id);
        next.setOnHttpRequestParamListener(this);
        mContext.getHttpRequester().request(next);
    }

    /**
     * Reference checks for the two shared param instances come before the instanceof checks. Every
     * other request kind is created per call and is recognised by its class.
     */
    @Override
    public void onReceivedData(IHttpRequester.IHttpRequestParam params) {
         if (params == mGxqVirtualPropertyParam) {
             // Replaces the on-screen summary, caches its packed form under BEAN_KEY, and renders
             // it, in that order, so a later restart shows this response.
             mInfoBean = mGxqVirtualPropertyParam.getStringBean();
             mSharedPreferences.edit().putString(BEAN_KEY,mInfoBean.packString()).apply();
             setPropertyDatas(mInfoBean);
             // Stored before the popup request below, because that response's branch reads it when
             // deciding whether to create the analysis dialog.
             mP2pCloseButton = mInfoBean.p2pCloseButton;
             // toastGest returns true when the gesture prompt or the calendar prompt applies, and
             // then the homepage popup is not requested. So each asset response opens at most one
             // of these prompt chains.
             if (!toastGest(mInfoBean)) {
                 JLog.d("没有手势，开始请求广告弹窗");
                 GxqHomepagePopupParams homePop = new GxqHomepagePopupParams();
                 homePop.setHomePagerParams();
                 homePop.setOnHttpRequestParamListener(this);
                 mContext.getHttpRequester().request(homePop);
             }else {
                 JLog.d("有手势引导页");
             }
             // Only the asset response stops the pull-to-refresh spinner on success; the other
             // successful responses leave it running.
             if (mMainView.isRefreshing()) {
                 mMainView.setRefreshing(false);
             }
             mVirtualing = false ;
         }else if ( params == mGxqGetRecommendation ) {
             // The response is cached before it is rendered, and nothing else is done with it;
             // there is no busy flag to clear for this request.
             GxqGetRecommendation.Bean bean = mGxqGetRecommendation.getStringBean();
             mSharedPreferences.edit().putString(RECOMMENDATION_KEY, bean.packString()).apply();
             setRecommendationDatas(bean);
         }else if (params instanceof GxqGetAdImgParam) {
             // The busy flag is cleared after rendering, so a refresh that arrives during
             // dealCarousel on the UI thread cannot start a second request first.
             dealCarousel(((GxqGetAdImgParam)params).getStringBean());
             mCarouseling = false ;
         }else if(params instanceof GxqBaoXiangParam) {
             dealBaoXiang(((GxqBaoXiangParam)params).getStringBean());
             mBaoxianging = false ;
         }else if (params instanceof GxqUnReadMsgCountParam) {
             GxqUnReadMsgCountParam.UnreadMsgCount count = ((GxqUnReadMsgCountParam)params).getStringBean();
             // The dot is shown only when the count says there are unread user messages; otherwise
             // it is hidden. Tapping the message entry also hides it.
             mMessagePoint.setVisibility(count.hasUserMsgCounts() ? View.VISIBLE: View.GONE);
         }else if (params instanceof GxqMainPageNoticeParam) {
             final GxqMainPageNoticeParam.Info bean = ((GxqMainPageNoticeParam)params).getStringBean();
             // Only the first notice in the list is used. It is shown 2000 ms later on the main
             // handler, so the banner appears a moment after the screen settles.
             if (bean.bean.size() > 0) {
                 final GxqMainPageNoticeParam.NoticeBean data =  bean.bean.get(0);
                 //延迟两秒显示消息
                 mHandler.postDelayed(() -> setToastMessage(data), 2000);
             }else{
                 mNoticeId = null ;
                 animatorToastMessageViews(false);
             }
         } else if (params instanceof GxqHomepagePopupParams) {
             GxqHomepagePopupParams.HomepagePopupBean homePopup =  ((GxqHomepagePopupParams) params).getStringBean();
             // With no popup image, the analysis dialog is created only when the preference still
             // allows it, the asset response set mP2pCloseButton, no dialog exists yet and
             // mInfoBean is present. The dialog receives the visibility flag and the three summary
             // amounts.
             if (homePopup == null || homePopup.isNULL() || TextUtils.isEmpty(homePopup.img_url)){
                 //如果没有返回，就看有没有尽调
                 if(PreferenceManager.getDefaultSharedPreferences(mContext.getActivity()).getBoolean(FUND_ASSET_ANALYSIS_DIRECTIONAL_TIPS, true)
                       && mP2pCloseButton && mGxqAnaysisDialog == null && mInfoBean!= null ) {
                     mGxqAnaysisDialog = new GxqAnaysisDialog(mContext.getActivity(), mContext).dialogShow(mSharedPreferences.getBoolean(SEE_INFO, true),mInfoBean.positionProperty.totalAmount.value,
                           mInfoBean.positionProperty.totalIncome.value,mInfoBean.positionProperty.accumulativeIncome.value);
                     // showGxqAnaysisDialog applies further checks (logged in, not showing, this
                     // view current). If they fail now, the already created dialog is tried again
                     // on the next onResume.
                     showGxqAnaysisDialog();
                 }
             } else {
                 // A response with an image is handed to the helper, and the analysis dialog is
                 // not considered for this response.
                 mContext.showPopUpWindows(homePopup);
             }
         } else if (params instanceof GxqMainPageNextNoticeParam) {
             // A following notice is shown at once. An empty title in it hides the banner and
             // clears mNoticeId through setToastMessage.
             GxqMainPageNextNoticeParam.Next next =
                   ((GxqMainPageNextNoticeParam) params).getStringBean();
             setToastMessage(next.nextNotice);
         }
    }

    @Override
    public boolean onDealingFailed(IHttpRequester.IHttpRequestParam params, int errorCode, String errorMsg) {
        // Only the three guarded request kinds have a flag to clear. Failures of the other
        // requests pass straight to stopping the spinner.
        if (params == mGxqVirtualPropertyParam) {
            mVirtualing = false ;
        }else if(params instanceof GxqGetAdImgParam) {
            mCarouseling = false ;
        }else if (params instanceof GxqBaoXiangParam) {
            mBaoxianging = false ;
        }
        // Any failed request stops the spinner, including ones not sent by a refresh, so a failed
        // refresh does not spin forever.
        if (mMainView.isRefreshing()) {
            mMainView.setRefreshing(false);
        }
        return true;
    }

    //显示尽调弹窗
    private void showGxqAnaysisDialog() {
        // Shows the analysis dialog only when the user is logged in, the preference allows it, the
        // dialog exists and is not showing, and this view is the current one. Tab clicks are
        // disabled while it is up. Dismissing it re-enables them and stores false, so it never
        // shows again.
        GxqBaseApplication app = GxqBaseApplication.getInstance();
        boolean isLogin = app.getUserInfo().isLogin();
        if (isLogin && PreferenceManager.getDefaultSharedPreferences(mContext.getActivity()).getBoolean(FUND_ASSET_ANALYSIS_DIRECTIONAL_TIPS, true)
              && mGxqAnaysisDialog != null && !mGxqAnaysisDialog.isShowing() && mContext.isCurrentView()) {
            mContext.enableClickTab(false);
            mGxqAnaysisDialog.setOnDismissListener((di) -> {
                mContext.enableClickTab(true);
                PreferenceManager.getDefaultSharedPreferences(mContext.getActivity()).edit().putBoolean(FUND_ASSET_ANALYSIS_DIRECTIONAL_TIPS, false).apply();
            });
            mGxqAnaysisDialog.show();
        }
    }

    /**
     * 设置尽调锁的点击，是否可用
     */
    private void setAnaysisClickable(GxqAssetPropertySummaryParam.GxqAssetInfo info) {
        // The server flag chooses between two click modes. In one, the profit texts are disabled,
        // their info icons hidden and the analysis block is the click target. In the other, the
        // profit texts and icons are clickable and the analysis block is disabled.
        if (info.isOpenAssetAnalysisJump) {
            mTotleProfitView.setEnabled(false);
            mTotleProfitView.setClickable(false);
            mYesterdayProfitLayout.setEnabled(false);
            mYesterdayProfitLayout.setClickable(false);
            mTotleProfit.setEnabled(false);
            mTotleProfitView.setClickable(false);
            mTotleProfit.setEnabled(false);
            mAnaysisLayout.setEnabled(true);
            mAnaysisLayout.setClickable(true);
            mTotleProfitImg.setVisibility(View.GONE);
            mRootView.findViewById(R.id.yesterday_profit_icon).setVisibility(View.GONE);
        }else{
            mTotleProfitView.setEnabled(true);
            mTotleProfitView.setClickable(true);
            mYesterdayProfitLayout.setEnabled(true);
            mYesterdayProfitLayout.setClickable(true);
            mTotleProfit.setEnabled(true);
            mTotleProfit.setClickable(true);
            mTotleProfitImg.setEnabled(true);
            mTotleProfitImg.setClickable(true);
            mAnaysisLayout.setEnabled(false);
            mAnaysisLayout.setClickable(false);
            mTotleProfitImg.setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.yesterday_profit_icon).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes every given view to onClick; onClick then tells the views apart by id.
     */
    private void setOnClickListener(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    /**
     * 是否需要提示手势密码
     */
    private boolean toastGest(final GxqAssetPropertySummaryParam.GxqAssetInfo assetInfo) {
        // The test compares strings, so only the exact texts "" and "0.00" count as no assets.
        // Example: "0.00" makes the method return false, and the homepage popup is requested
        // instead.
        if (!"".equals(assetInfo.positionProperty.totalAmount.value) && !"0.00".equals(assetInfo.positionProperty.totalAmount.value)) {
            // When the user may be reminded about a gesture password, the reminder state is
            // uploaded, a two-button dialog is raised, and true is returned before the calendar
            // check.
            if (GxqBaseApplication.getInstance().getUserInfo().getGesturesInfo().canWarnSetGestPwd()) {
                //上传提醒设置手势密码状态
                GxqAppUserUploadGestPasswordParam gxqAppUserUploadGestPasswordParam = new GxqAppUserUploadGestPasswordParam();
                gxqAppUserUploadGestPasswordParam.setParams("1", "");
                mContext.getHttpRequester().request(gxqAppUserUploadGestPasswordParam);
                mContext.doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON, new GxqDialogTwoBtnViewHelper.GxqDialogTwoBtnParam("您是否设置手势密码", "取消", "确定"), new IEventFlower.OnEventCallback() {
                    @Override
                    public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
                        // State 0 from the two-button dialog opens the gesture-setting screen; any
                        // other state just closes the dialog.
                        if(state == 0) {
                            mContext.doEvent(20302, new GxqGestureSettingViewHelper.GxqGestureSettingParam());
                        }
                        return true;
                    }
                });
                return true;
            }
            // Once popDesc has data, true is returned whether or not the calendar dialog is shown.
            // So the homepage popup is skipped even when the message was already seen for this uid
            // and content.
            if (assetInfo.popDesc.hasData()) {
                //日历弹窗
                GxqAssetDataBean gxqAssetDataBean = GxqBaseApplication.getInstance().readStringBean(GxqAssetDataBean.class);
                // Checks the stored asset data bean for this user id and message content before
                // raising the dialog, so an entry already present there stops it from being raised
                // again.
                if (!gxqAssetDataBean.hasMessage(GxqBaseApplication.getInstance().getUserInfo().getUid(), assetInfo.popDesc.content)) {
                    mContext.doEvent(20108, new GxqAssetDailogViewHelper.GxqAssetDailogParam(assetInfo.popDesc.picUrl, assetInfo.popDesc.content, assetInfo.popDesc.btnTitle), new IEventFlower.OnEventCallback() {
                        @Override
                        public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
                            // Only a successful result is handled. State 1 reports one analytics
                            // event; any other state reports another and opens the share dialog
                            // when popDesc still has data.
                            if (isSucceed) {
                                if (1 == state) {
                                    mContext.reportEventToUmeng("V3_T3_EVENT_10_01");
                                } else {
                                    mContext.reportEventToUmeng("V3_T3_EVENT_10_02");
                                    if (assetInfo != null && assetInfo.popDesc.hasData()) {
                                        addShareView(assetInfo);
                                    }
                                }
                            }
                            return true;
                        }
                    });
                    // The asset data bean is saved and the display event reported right after the
                    // dialog event is dispatched, not when the user answers it.
                    GxqBaseApplication.getInstance().saveStringBean(gxqAssetDataBean);
                    mContext.reportEventToUmeng("V3_T3_EVENT_10");
                }
                return true;
            }
        }
        return false;

    }

    /**
     * 显示分享弹窗
     */
    private void addShareView(GxqAssetPropertySummaryParam.GxqAssetInfo assetInfo) {
        // Builds a full-screen styled dialog anchored to the bottom. Its width is the screen width
        // and its height is the screen height minus the gxq_ui_size_70 dimension, and a
        // transparent window background lets the share view draw its own backdrop.
        final Dialog dialog = new Dialog(mContext.getActivity(), R.style.Dialog_Full_Screen);
        GxqAssetShareView gxqAssetShareView = new GxqAssetShareView(mContext.getActivity(), mContext, assetInfo);
        /**init view**/
        gxqAssetShareView.init();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        Rect rect = new Rect();
        View view = dialog.getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        lp.width = mContext.getActivity().getResources().getDisplayMetrics().widthPixels;
        lp.height = mContext.getActivity().getResources().getDisplayMetrics().heightPixels - mContext.getActivity().getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_70);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);
        // The share view's cancel action dismisses this dialog, guarded by isShowing so a second
        // tap after dismissal does nothing.
        dialog.addContentView(gxqAssetShareView.setOnCancleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }).getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }


    /**
     * True only when the reward view exists and is VISIBLE; INVISIBLE or GONE both give false.
     */
    public boolean isShowHongBao() {
        return mHongBaoView != null && mHongBaoView.getVisibility() == View.VISIBLE;
    }
    /**
     * 处理新手任务
     */
    private void dealBaoXiang(GxqBaoXiangParam.BaoXiangBean bean) {
        // A null bean, or one that does not need showing, hides the reward view and removes its
        // click handler. Otherwise it is shown, the helper hides its good-fund entry, and a click
        // either jumps to the task centre for newer tasks or opens the reward via baoxiangClick.
        if (bean != null) {
            if (!bean.needShow()) {
                mHongBaoView.setOnClickListener(null);
                mHongBaoView.setVisibility(View.GONE);
            } else {
                mHongBaoView.setVisibility(View.VISIBLE);
                mContext.hideGoodFundEnter();
                mHongBaoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.isNewerTask()) {
                            //跳转任务中心
                            bean.jump.doAppJumpAction(mContext);
                            mContext.reportEventToUmeng("V4_T1_MONEY_09_014");
                        } else {
                            //点击开始
                            baoxiangClick(bean);
                        }
                    }
                });
            }


        } else {
            mHongBaoView.setOnClickListener(null);
            mHongBaoView.setVisibility(View.GONE);
        }
    }

    /**
     * 对宝箱的点击事件处理
     */
    private void baoxiangClick(GxqBaoXiangParam.BaoXiangBean bean) {
        // Only the first entry of beanList is used, and inside it a privilege takes priority over
        // a reward. Example: one privilege and two rewards opens the privilege dialog only. Empty
        // lists do nothing.
        List<GxqBaoXiangParam.BeanList> list = bean.beanList;
        if (list.size() > 0) {
            GxqBaoXiangParam.BeanList beanList = list.get(0);
            List<GxqBaoXiangParam.TeQuan> tequanList = beanList.tequanList;
            List<GxqBaoXiangParam.Baoxiang> baoxiangList = beanList.baoxiangList;
            if (tequanList.size() > 0) {
                //显示加息对话框
                GxqBaoXiangParam.TeQuan tequan = tequanList.get(0);
                // The dialog gets the privilege's title and description. Its click target comes
                // from redirectInfo, and both parts are null when redirectInfo is absent.
                GxqXuebiAnimatorDialog dialog = new GxqXuebiAnimatorDialog(mContext.getActivity(), 2).setMessage(tequan.title, tequan.desc);
                if (tequan.redirectInfo != null) {
                    dialog.setClickObject(tequan.redirectInfo.desc, tequan.redirectInfo.jump);
                }else{
                    dialog.setClickObject(null,null);
                }
                dialog.show();
            } else if (baoxiangList.size() > 0) {
                //奖励，去领取新手红包
                GxqBaoXiangParam.Baoxiang baoxiang = baoxiangList.get(0);
                // The first reward's task id, type id and more-task flag are handed to a prize
                // request bound to the helper, which claims the reward.
                GxqMainViewHelper.TaskPrize task = new GxqMainViewHelper.TaskPrize(mContext);
                task.requestPrize(baoxiang.params.taskId, baoxiang.params.typeId, baoxiang.params.isShowMoreTaskBtn);
            }
        }
    }

    /**
     * 设置公告提示
     */
    private void setToastMessage(final GxqMainPageNoticeParam.NoticeBean noticeBean) {
        // An empty title hides the banner and clears the pending id. Template "2" and "1" restyle
        // the type label; any other template keeps whatever style the label already had.
        if (TextUtils.isEmpty(noticeBean.title)) {
            mNoticeId = null;
            animatorToastMessageViews(false);
        } else {
            if ("2".equals(noticeBean.tplId)) {
                mToastMessageType.setBackgroundResource(R.drawable.gxq_main_money_toast_message_2);
                mToastMessageType.setText("公告");
                mToastMessageType.setTextColor(mContext.getActivity().getResources().getColor(garvazo.glibrary.R.color.jfz_42cfc8));
            } else if ("1".equals(noticeBean.tplId)) {
                mToastMessageType.setBackgroundResource(R.drawable.gxq_main_money_toast_message_1);
                mToastMessageType.setText("提示");
                mToastMessageType.setTextColor(mContext.getActivity().getResources().getColor(garvazo.glibrary.R.color.jfz_ff7450));
            }
            // Closing reports an analytics event, hides the banner, remembers this id, and 500 ms
            // later asks for the next notice, so the hide animation starts before new content can
            // arrive.
            mToastMessageClose.setOnClickListener((view) -> {
                mContext.reportEventToUmeng("V4_T1_MONEY_05");
                animatorToastMessageViews(false);
                mNoticeId = noticeBean.id;
                //请求下一条公告信息
                mHandler.postDelayed(() ->  requestNextNotic(noticeBean.id),500);
            });

            // With a jump target, tapping the text hides the banner unless the template is "2",
            // then performs the jump and records the id 500 ms later. Without one, any earlier tap
            // handler is removed.
            if (noticeBean.jump != null && !noticeBean.jump.isEmpty()) {
                mToastMessageText.setOnClickListener((view) -> {
                    if (!"2".equals(noticeBean.tplId)) {
                        animatorToastMessageViews(false);
                    }
                    mHandler.postDelayed(() -> {
                        noticeBean.jump.doAppJumpAction();
                        mNoticeId = noticeBean.id;
                    },500);
                });
            } else {
                mToastMessageText.setOnClickListener(null);
            }
            mToastMessageText.setText(noticeBean.title);
            // Shows the banner with the slide-in animation; if it is already visible, only its
            // text and handlers change.
            animatorToastMessageViews(true);
        }
    }

    /**
     * setRefreshing is called only when the requested state differs from the current one, so
     * repeated calls leave the spinner alone.
     */
    private void enableRefresh(boolean show) {
        if (show) {
            if (!mMainView.isRefreshing()) {
                mMainView.setRefreshing(true);
            }
        } else {
            if (mMainView.isRefreshing()) {
                mMainView.setRefreshing(false);
            }
        }
    }

    /**
     * 设置我的资产数据
     */
    private void setPropertyDatas(GxqAssetPropertySummaryParam.GxqAssetInfo info) {
        // A null info does nothing. isShow is true while the eye box is unchecked, and every
        // amount below shows either its value or "****" according to it.
        if (info != null) {
            setAnaysisClickable(info);
            boolean isShow = false;
            if (!mEyeView.isChecked()) {
                isShow = true;
            }
            String headUrl = GxqBaseApplication.getInstance().getUserInfo().getAvatar();
            // The avatar is reloaded from the user info on every render, with the small default
            // header as placeholder while it loads.
            mHeadView.showImage(new ImageLoaderOptions.Builder().setLoadObj(headUrl).setImageType(1).setPlaceHolder(R.drawable.gxq_user_default_header_small).build());
            GxqAssetPropertySummaryParam.GxqAssetInfoPositionProperty assetInfoPostion = info.positionProperty;
            // Titles are replaced only when the server sends a description; otherwise the layout's
            // or the previous text stays.
            if (!TextUtils.isEmpty(assetInfoPostion.totalAmount.desc)) {
                mTotleTitle.setText(assetInfoPostion.totalAmount.desc);
            }

            //计算（保留 小数点后两位）
            String moneyText = assetInfoPostion.totalAmount.value;
            // Empty totals become "0.0". Commas are stripped before parsing and the number is
            // reformatted with "#,##0.00". Example: "12,345.6" becomes 12345.6 and displays as
            // "12,345.60" at the largest text size.
            if (TextUtils.isEmpty(moneyText)) {
                moneyText = "0.0";
            }
            try {
                double money = FormatUtil.getString2Double(moneyText.toString().replaceAll(",", ""));
                DecimalFormat df = new DecimalFormat("#,##0.00");
                mMoneyView.setText(isShow ? df.format(money) : "****");
                mMoneyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getMainView().getResources().getDimension(R.dimen.gxq_text_size_124));
            } catch (Exception e) {
                e.printStackTrace();
                // If parsing or formatting throws, the raw text is shown instead, at a medium size
                // when it contains 万 or 亿 and a smaller size otherwise.
                if (moneyText.contains("万") || moneyText.contains("亿")) {
                    mMoneyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getMainView().getResources().getDimension(R.dimen.gxq_text_size_100));
                } else {
                    mMoneyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getMainView().getResources().getDimension(R.dimen.gxq_text_size_80));
                }
                mMoneyView.setText(isShow ? moneyText : "****");
            }

            String yesterdayProfitText = assetInfoPostion.totalIncome.value;
            if (!TextUtils.isEmpty(assetInfoPostion.totalIncome.desc)) {
                mYesterdayTitle.setText(assetInfoPostion.totalIncome.desc);
            }
            // Only a strictly positive value gets a "+" prefix. Example: "1.23" shows as "+1.23",
            // while "0.00" or "-0.5" show unchanged.
            if (FormatUtil.getString2Double(assetInfoPostion.totalIncome.value) > 0) {
                yesterdayProfitText = "+" + yesterdayProfitText;
            }
            // yesterdayProfitText can be empty only when the server value was empty, which shows as "0.0".
            if (TextUtils.isEmpty(yesterdayProfitText)) {
                mYesterdayProfitView.setText(isShow ? "0.0" : "****");
            } else {
                mYesterdayProfitView.setText(isShow ? yesterdayProfitText : "****");
            }
            String totalProfitText = assetInfoPostion.accumulativeIncome.value;
            if (!TextUtils.isEmpty(assetInfoPostion.accumulativeIncome.desc)) {
                mTotleProfitTitle.setText(assetInfoPostion.accumulativeIncome.desc);
            }
            // The cumulative profit follows the same rule: positive values get "+", empty values
            // become "0.0", and the visible value is then formatted by GxqUtils.
            if (FormatUtil.getString2Double(assetInfoPostion.accumulativeIncome.value) > 0) {
                totalProfitText = "+" + totalProfitText;
            }
            if (TextUtils.isEmpty(totalProfitText)) {
                totalProfitText = "0.0";
            }

            if(isShow ) {
                GxqUtils.formatTextViewNumber(mTotleProfitView,totalProfitText);
            }else{
                mTotleProfitView.setText("****");
            }


            // The asset rows are filled only when the list has 2, 3 or 4 entries; any other size
            // leaves all four rows as they were. Index 0 fills the cash row, 1 the fund row, 2 the
            // third row and 3 the fixed-term row.
            if (assetInfoPostion.list.size() == 3 || assetInfoPostion.list.size() == 4 ||assetInfoPostion.list.size() == 2 ) {
                    //现金
                    GxqAssetDataBean.HqbPropertyBean bean1 = assetInfoPostion.list.get(0);
                    if (!TextUtils.isEmpty(bean1.title)) {
                        mXianjinTitle.setText(bean1.title);
                    }
                // A lead tip takes the amount slot and clears the profit text. Otherwise the
                // profit view is set from income with the visibility flag, and when visible the
                // amount is set and both views are formatted.
                if (!TextUtils.isEmpty(bean1.newerLeadTip)) {
                    mXianjinMoney.setText(bean1.newerLeadTip);
                    mXianjinProfit.setText("");
                } else {
                    GxqUtils.setTextViewColorByString(mContext.getActivity(), mXianjinProfit, bean1.income, true, isShow);
                    if(isShow) {
                        mXianjinMoney.setText(bean1.amount);
                        GxqUtils.formatTextViewNumber(mXianjinMoney,mXianjinMoney.getText().toString());
                        GxqUtils.formatTextViewNumber(mXianjinProfit,mXianjinProfit.getText().toString());
                    }else{
                        mXianjinMoney.setText("****");
                    }
                }

                // A row's click handler is set only when its jump is non-empty; a handler from an
                // earlier response stays in place when a later jump is empty.
                if (!bean1.jump.isEmpty()) {
                    mXianjinLayout.setOnClickListener((view)-> bean1.jump.doAppJumpAction());
                }

                //基金
                GxqAssetDataBean.HqbPropertyBean bean2 = assetInfoPostion.list.get(1);
                if (!TextUtils.isEmpty(bean2.title)) {
                    mJijinTitle.setText(bean2.title);
                }
                if (!TextUtils.isEmpty(bean2.newerLeadTip)) {
                    mJijinMoney.setText(bean2.newerLeadTip);
                    mJijinProfit.setText("");
                } else {
                    GxqUtils.setTextViewColorByString(mContext.getActivity(), mJijinProfit, bean2.income, true, isShow);
                    if(isShow) {
                        mJijinMoney.setText(bean2.amount);
                        GxqUtils.formatTextViewNumber(mJijinMoney,mJijinMoney.getText().toString());
                        GxqUtils.formatTextViewNumber(mJijinProfit,mJijinProfit.getText().toString());
                    }else{
                        mJijinMoney.setText("****");
                    }
                }

                if (!bean2.jump.isEmpty()) {
                    mJijinLayout.setOnClickListener((view)-> bean2.jump.doAppJumpAction());
                }

                // A list of two entries stops here, so the third and fourth rows keep their
                // earlier content and visibility.
                if (assetInfoPostion.list.size() != 2 ) {
                    //集智计划
                    GxqAssetDataBean.HqbPropertyBean bean3 = assetInfoPostion.list.get(2);
                    if (!TextUtils.isEmpty(bean3.title)) {
                        mJizhiTitle.setText(bean3.title);
                    }
                    if (!TextUtils.isEmpty(bean3.newerLeadTip)) {
                        mJizhiMoney.setText(bean3.newerLeadTip);
                        mJizhiProfit.setText("");
                    } else {
                        GxqUtils.setTextViewColorByString(mContext.getActivity(), mJizhiProfit, bean3.income, true, isShow);
                        if(isShow) {
                            mJizhiMoney.setText(bean3.amount);
                            GxqUtils.formatTextViewNumber(mJizhiMoney,mJizhiMoney.getText().toString());
                            GxqUtils.formatTextViewNumber(mJizhiProfit,mJizhiProfit.getText().toString());
                        }else{
                            mJizhiMoney.setText("****");
                        }
                    }

                    if (!bean3.jump.isEmpty()) {
                        mJizhiLayout.setOnClickListener((view)-> bean3.jump.doAppJumpAction());
                    }

                    if (assetInfoPostion.list.size() == 4) {
                        //定期
                        GxqAssetDataBean.HqbPropertyBean bean4 = assetInfoPostion.list.get(3);
                        mDingqiLayout.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(bean4.title)) {
                            mDingqiTitle.setText(bean4.title);
                        }

                        if (!TextUtils.isEmpty(bean4.newerLeadTip)) {
                            mDingqiMoney.setText(bean4.newerLeadTip);
                            mDingqiProfit.setText("");
                        } else {
                            GxqUtils.setTextViewColorByString(mContext.getActivity(), mDingqiProfit, bean4.income, true, isShow);
                            if(isShow) {
                                mDingqiMoney.setText(bean4.amount);
                                GxqUtils.formatTextViewNumber(mDingqiMoney,mDingqiMoney.getText().toString());
                                GxqUtils.formatTextViewNumber(mDingqiProfit,mDingqiProfit.getText().toString());
                            }else{
                                mDingqiMoney.setText("****");
                            }
                        }

                        if (!bean4.jump.isEmpty()) {
                            mDingqiLayout.setOnClickListener((view) -> bean4.jump.doAppJumpAction());
                        }
                    }else{
                        // With 3 items the fourth row is made INVISIBLE, so it keeps its space.
                        // A later list of 4 items makes it visible again.
                        mDingqiLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    private void setRecommendationDatas(GxqGetRecommendation.Bean bean) {
        // A template id of zero or less shows the normal recommendation card, 1 shows the new-user
        // variant with its tips and learning dialog, and any other value hides the card. The
        // product fields below are filled in every case.
        if (bean.tplId.intValue() <= 0) {
            mTuijianLayout.setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.midd_line).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.tuijian_bg).setVisibility(View.VISIBLE);
            mTabTitle.setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.new_user).setVisibility(View.GONE);
            mRootView.findViewById(R.id.new_user_tips_layout).setVisibility(View.GONE);
            if(!TextUtils.isEmpty(bean.tabTitle)) {
                mTabTitle.setText(bean.tabTitle);
            }
        }else if ( bean.tplId.intValue() == 1) {
            mTuijianLayout.setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.new_user_tips_layout).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.new_user).setVisibility(View.VISIBLE);
            mTabTitle.setVisibility(View.GONE);
            mRootView.findViewById(R.id.midd_line).setVisibility(View.GONE);
            mRootView.findViewById(R.id.tuijian_bg).setVisibility(View.GONE);
            ((TextView)mRootView.findViewById(R.id.new_user_tips)).setText(bean.productInfo.showLabel);
            // Tapping the new-user image opens a learning dialog built from the product's
            // attribute jump and reports an analytics event.
            mRootView.findViewById(R.id.new_user_image).setOnClickListener((view)-> {
                new NewUserLearnDialog(mContext,bean.productInfo.attrJump).show();
                mContext.reportEventToUmeng("V5_NEWUSER_02");
            });
        } else {
            mTuijianLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.productInfo.productName)){
            mPorductName.setText(bean.productInfo.productName);
        }

        if (!TextUtils.isEmpty(bean.productInfo.productTag)){
            mProductMark.setVisibility(View.VISIBLE);
            mProductMark.setText(bean.productInfo.productTag);
        } else {
            mProductMark.setVisibility(View.GONE);
        }

        // When the buy status is shown, the buy mark replaces the name and yield block, and the
        // yield values below are not computed.
        if (bean.isShowBuyStatus) {
            mProductNameLayout.setVisibility(View.GONE);
            mProductBuyMark.setVisibility(View.VISIBLE);
        } else {
            mProductNameLayout.setVisibility(View.VISIBLE);
            mProductBuyMark.setVisibility(View.GONE);
            // The expected rate is added whenever present, and the extra rate only when above
            // zero. Example: "6.5" and "1.0" give [6.5, 1.0], while "6.5" and "0" give [6.5];
            // GxqUtils renders the array into the income view.
            List<Float> values = new ArrayList<>();
            if (!TextUtils.isEmpty(bean.productProfitInfo.expectYearProfitRate)) {
                values.add(FormatUtil.getString2Float(bean.productProfitInfo.expectYearProfitRate));
            }

            if (!TextUtils.isEmpty(bean.productProfitInfo.extraProfitRate)) {
                Float extraProfitRate = FormatUtil.getString2Float(bean.productProfitInfo.extraProfitRate);

                if(extraProfitRate > 0) {
                    values.add(extraProfitRate);
                }
            }
            GxqUtils.setTextViewText(getMainView().getContext(),mProductIncome,values.toArray(new Float[values.size()]));
            if (!TextUtils.isEmpty(bean.productProfitInfo.incomeTitle)) {
                mProductLable.setText(bean.productProfitInfo.incomeTitle);
            }
        }


        //标签
        mProductTagLayout.removeAllViews();
        int size = bean.productInfo.tagList.size();
        Context context = getMainView().getContext() ;
        for (int i = 0 ; i < size ; i ++ ) {
            String tag = bean.productInfo.tagList.get(i);

            TextView text = new TextView(context);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.gxq_text_size_44));
            text.setTextColor(context.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff999999));
            text.setText(tag);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL ;
            lp.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_24);
            lp.rightMargin = lp.leftMargin;
            mProductTagLayout.addView(text,lp);


            // A separator goes after every tag except the last. Example: three tags give tag,
            // line, tag, line, tag. Its height is two thirds of the tag row's current height, so
            // it depends on the row having been laid out before this call.
            if ( !(size == 1) && i < size - 1 ) {
                TextView line = new TextView(context);
                LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_2), mProductTagLayout.getHeight() * 2 / 3);
                lineLp.gravity = Gravity.CENTER_VERTICAL ;
                line.setBackgroundResource(garvazo.glibrary.R.color.gxq_color_ff999999);
                mProductTagLayout.addView(line,lineLp);
            }


        }
        if (!TextUtils.isEmpty(bean.btnTitle)) {
            mBuyButton.setText(bean.btnTitle);
        }
        // The button handler is set only for a non-empty jump, so an earlier handler stays when a
        // later response has none.
        if(!bean.btnJump.isEmpty()) {
            mBuyButton.setOnClickListener((view) -> {
                bean.btnJump.doAppJumpAction();
                mContext.reportEventToUmeng("V5_NEWUSER_01");
            });
        }
        // The middle block and the tag row share the same jump and report the same two analytics
        // events.
        if (!bean.jump.isEmpty()) {
            mRootView.findViewById(R.id.midd_layout).setOnClickListener((view) -> {
                mContext.reportEventToUmeng("V5_NEWUSER_03");
                mContext.reportEventToUmeng("V5_T1_EVENT_01");
                bean.jump.doAppJumpAction();
            });
            mProductTagLayout.setOnClickListener((view) -> {
                mContext.reportEventToUmeng("V5_NEWUSER_03");
                mContext.reportEventToUmeng("V5_T1_EVENT_01");
                bean.jump.doAppJumpAction();
            });
        }

    }

    /**
     * Only a successful logout resets the screen: a blank summary replaces mInfoBean, the cache
     * entry is removed, the avatar background becomes the default, and the blank data is rendered.
     * A failed logout changes nothing.
     */
    public void onUserLogout(boolean isSucceed) {
        if (isSucceed) {
            //退出登录要游客态
            mInfoBean = new GxqAssetPropertySummaryParam.GxqAssetInfo();
            mSharedPreferences.edit().remove(BEAN_KEY).apply();
            mHeadView.setBackgroundResource(R.drawable.gxq_user_default_header_small);
            setPropertyDatas(mInfoBean);
        }
    }

    public void onResume() {
        // Tried first, so an analysis dialog that was created while this view was not current gets
        // shown on return.
        showGxqAnaysisDialog();
        if (mMainView.isVisible()) {
            mMainView.setRefreshing(false);
        }
        // Requests are sent only for a logged-in user. The busy flags still keep the asset,
        // carousel and reward requests from duplicating any that are in flight.
        if (GxqBaseApplication.getInstance().getUserInfo().isLogin()) {
            requestVirtual();
            requestCarousel();
            requestBaoxiang();
            requestGxqGetRecommendation();
            // The unread-count request is delayed by 2000 ms on the main handler, after the other
            // requests have been sent.
            mHandler.postDelayed(() ->  requestMessage(),2000);
            // A notice closed or opened before leaving leads to a request for the one after it.
            // The id is then set to "", so the same id is not followed again on a later resume.
            if (!TextUtils.isEmpty(mNoticeId)) {
                requestNextNotic(mNoticeId);
                mNoticeId = "";
            }
        }
    }

    /**
     * Does nothing when the visibility is unchanged. Otherwise a running banner animation is ended
     * and cancelled and view animations are cleared before the change. Becoming visible re-renders
     * mInfoBean and, 1000 ms later, turns the refresh spinner on.
     */
    public void setVisibility(int visibility) {
        if (getMainView().getVisibility() != visibility) {
            if (mAnimatorSet != null) {
                if (mAnimatorSet.isRunning()) {
                    //如果在做动画，立即停止
                    mAnimatorSet.end();
                    mAnimatorSet.cancel();
                }
            }
            //清除掉动画
            if (mToastMessageLayout != null) {
                mToastMessageLayout.clearAnimation();
            }
            if (mListLayout != null) {
                mListLayout.clearAnimation();
            }

            getMainView().clearAnimation();
            getMainView().setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                setPropertyDatas(mInfoBean);
                mContext.getMainHandler().postDelayed(() -> enableRefresh(true),1000);
            }

        }
    }


    //消息动画
    private void animatorToastMessageViews(boolean isAnimator) {
        // A call made while a banner animation is running is ignored. The offset is the banner's
        // negative height. Example: for 120 px, showing moves the list from -120 to 0 as the
        // banner fades in, and hiding moves it from 0 to -120 as the banner fades out.
        if (mAnimatorSet == null || !mAnimatorSet.isRunning()) {
            final float messageToastLayoutHight = -mToastMessageLayout.getHeight();
            if (isAnimator) {
                // The show animation runs only when the banner is not already visible; the banner
                // is made VISIBLE when the animation starts.
                if (mToastMessageLayout.getVisibility() != View.VISIBLE) {
                    mAnimatorSet = new AnimatorSet();
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(mToastMessageLayout, "alpha", 0f, 1f);
                    ObjectAnimator translate = ObjectAnimator.ofFloat(mListLayout, "translationY", messageToastLayoutHight, 0f);
                    mAnimatorSet.setInterpolator(new DecelerateInterpolator());
                    mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            mToastMessageLayout.setVisibility(View.VISIBLE);
                        }
                    });
                    mAnimatorSet.setDuration(mDuration);
                    mAnimatorSet.play(alpha).with(translate);
                    mAnimatorSet.start();
                }
            } else {
                // The hide animation runs only when the banner is visible, so repeated hide calls
                // do nothing.
                if (mToastMessageLayout.getVisibility() == View.VISIBLE) {
                    mAnimatorSet = new AnimatorSet();
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(mToastMessageLayout, "alpha", 1f, 0f);
                    ObjectAnimator translate = ObjectAnimator.ofFloat(mListLayout, "translationY", 0, messageToastLayoutHight);
                    mAnimatorSet.setInterpolator(new DecelerateInterpolator());
                    mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            mToastMessageLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // At the end the banner is made GONE and the list's offset is moved
                            // back by the banner height. Example: -120 minus -120 gives 0, so the
                            // list stays put as the banner's space collapses.
                            mToastMessageLayout.setVisibility(View.GONE);
                            mListLayout.setTranslationY(mListLayout.getTranslationY() - messageToastLayoutHight);
                        }
                    });
                    mAnimatorSet.setDuration(mDuration);
                    mAnimatorSet.play(alpha).with(translate);
                    mAnimatorSet.start();
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Each case either raises a helper event, reports analytics, or
        // opens an info dialog.
        switch (v.getId()) {
            case R.id.my_money_head:
                // The avatar's red dot is turned off for good by storing false, then the avatar
                // event is raised.
                mSharedPreferences.edit().putBoolean(HEAD_POINT,false).apply();
                mHeadPoint.setVisibility(View.GONE);
                mContext.doEvent(20129);
                mContext.reportEventToUmeng("V4_T1_MONEY_01");
                break;
            case R.id.gxq_main_money_tred_message:
                mContext.reportEventToUmeng("V4_T1_MONEY_03");
                mContext.doEvent(20022);
                //点击时取消红点
                mMessagePoint.setVisibility(View.GONE);
                break;
            case R.id.gxq_main_money_deal:
                mContext.doEvent(20102);
                mContext.reportEventToUmeng("V4_T1_MONEY_02");
                break;
            case R.id.gxq_main_money_yesterday_layout:
                //昨日收益
                if (mGxqVirtualPropertyParam != null && mGxqVirtualPropertyParam.getStringBean() != null) {
                    mContext.reportEventToUmeng("V4_T1_MONEY_04_001");
                    GxqAssetPropertySummaryParam.GxqAssetInfoPositionProperty assetInfoPostion = mGxqVirtualPropertyParam.getStringBean().positionProperty;
                    String yesterday = "";
                    if (assetInfoPostion != null) {
                        if (!TextUtils.isEmpty(assetInfoPostion.totalIncome.tips)) {
                            yesterday = assetInfoPostion.totalIncome.tips;
                        }
                    }
                    mContext.doEvent(GxqEventNormalModel.EVENT_COMMON_DIALOG_WITH_ONE_BTN, new GxqDialogCommonVH.CommonDialogParams("昨日收益", yesterday, "我知道了"));
                }
                break;
            case R.id.profit_icon:
                //累计收益
                if (mGxqVirtualPropertyParam != null && mGxqVirtualPropertyParam.getStringBean() != null) {
                    GxqAssetPropertySummaryParam.GxqAssetInfoPositionProperty assetInfoPostion = mGxqVirtualPropertyParam.getStringBean().positionProperty;
                    String message = "";
                    if (assetInfoPostion != null) {
                        if (!TextUtils.isEmpty(assetInfoPostion.accumulativeIncome.tips)) {
                            message = assetInfoPostion.accumulativeIncome.tips;
                        }
                    }
                    mContext.doEvent(GxqEventNormalModel.EVENT_COMMON_DIALOG_WITH_ONE_BTN, new GxqDialogCommonVH.CommonDialogParams("累计收益", message, "我知道了"));
                }
                break;
            case R.id.gxq_main_money_totle_profit_text:
            case R.id.gxq_main_money_totle_profit_value:
                //累计收益
                mContext.reportEventToUmeng("V4_T1_MONEY_04_002");
                IEventFlower.DefaultEventParam param = new IEventFlower.DefaultEventParam();
                // A non-empty end date from the last response is passed with the event, and break
                // skips the plain event below; otherwise the event is raised with no parameter.
                if(mGxqVirtualPropertyParam != null && mGxqVirtualPropertyParam.getStringBean() != null) {
                    String endDate = mGxqVirtualPropertyParam.getStringBean().positionProperty.accumulativeIncome.endDate;
                    if(!TextUtils.isEmpty(endDate)) {
                        param.obj = endDate;
                        mContext.doEvent(GxqEventFundPurchaseModel.EVENT_USER_TOTAL_PROFIT,param);
                        break;
                    }
                }
                mContext.doEvent(GxqEventFundPurchaseModel.EVENT_USER_TOTAL_PROFIT);
                break;
            case R.id.gxq_anaysis_layout:
                // Reachable only while setAnaysisClickable has enabled this block, which it does
                // when the server sets the analysis flag.
                mContext.doEvent(GxqEventAssetModel.FUND_ASSET_ANALYSIS);
                break;
            default:break;
        }
    }

    @Override
    public void close() {
    }
}
