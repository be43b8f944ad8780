/*
 * Shows a paged ranking list of funds for one fund type, with a profit-type picker that opens as
 * an overlay over the list. An incoming event sets the fund and profit types, shows the loading
 * view and requests page 1. A successful answer builds the colored list header once, binds both
 * adapters, replaces the fund rows, fills the profit-type options and applies the server default
 * when no profit type is set. Pull-down reloads from page 1, and pull-up calls loadMore, whose
 * answer arrives in onReceivedData and is appended. The scroll listener shows a pinned copy of the
 * picker row once the header's copy scrolls away, and both copies of the label and arrow are kept
 * in step. Both request paths reuse the single mParams object.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.database.GxqDatabaseManager;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.garvazo.utils.requestparam.fundpurchase.product.GxqGetHotPrdListParams;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.CommonAdapter;
import com.melronix.view.utils.DataCoverUiController;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.http.IHttpRequester;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜 ViewHelper
 */
@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.GXQ_FUND_HOT_LIST_VH)
public class GxqFundRankListViewHelper extends AbsGxqViewHelper implements View.OnClickListener, IHttpRequester.OnHttpRequestParamListener {
    private ViewGroup mMainView;
    /**
     * One container serves as both the loading view and the error view through replaceView. It is
     * hidden once a hot-list answer succeeds.
     */
    private RelativeLayout mErrorOrLoadingView;

    /**
     * The "Ststus" views belong to the pinned picker row in the main layout. The "Move" views come
     * from the list header built in setFundTypeHeader, so they stay null until the first
     * successful answer.
     */
    private TextView mChooseProfitViewStstus;
    private TextView mChooseProfitViewMove;
    private View mChooseProfitArrowViewStstus;
    private View mChooseProfitArrowViewMove;

    private RelativeLayout mSuspensionLayoutStstus;
    private RelativeLayout mSuspensionLayoutMove;
    private RelativeLayout mTopLayout;

    private ListView mHotListView;
    private FrameLayout mFundTypeLayout;

    private ListView mProfitListView;
    private RelativeLayout mFloatLayout;
    private SwipyRefreshLayout mSwipyRefreshLayout;

    /**
     * A single params object is reused for full reloads and for load-more pages.
     */
    private GxqGetHotPrdListParams mParams = new GxqGetHotPrdListParams();
    /**
     * Holds the last page loaded. defaultRequest and a profit-type tap reset it to 1, and it grows
     * only when a load-more answer arrives.
     */
    private int mPage = 1;
    /**
     * Integer.MAX_VALUE means "not chosen". For the profit type, it makes onReceivedSucceed take
     * the server's default. For the fund type, it falls to the default case of the header color
     * switch.
     */
    private int mFundType = Integer.MAX_VALUE;
    private int mProfitType = Integer.MAX_VALUE;
    private static final int PAGER_SIZE = 20;
    /**
     * Holds the fund codes from the user's local optional list. It is reloaded in onInit and on
     * every onResume, and read by hasExitsLocalOptional.
     */
    private List<String> mLocalOptional;
    /**
     * Set to the full list on each successful reload. onReceivedData appends load-more rows to
     * this same list in place.
     */
    private ArrayList<GxqGetHotPrdListParams.FundData> datas;

    /**
     * Stays -1 until onScroll first reads a positive header height, and is cached from then on.
     */
    private int mHeadTopHight = -1;
    /**
     * True from request() until its success or failure callback. It blocks overlapping pull-down
     * reloads. loadMore neither checks nor sets it.
     */
    private boolean isRequesting;
    /**
     * Each fund row shows the name, the code and the profit, with the profit tinted by
     * GxqUtils.getProfitColor. Tapping a row runs the fund's jump bean.
     */
    private CommonAdapter<GxqGetHotPrdListParams.FundData> mFundAdapter = new CommonAdapter<GxqGetHotPrdListParams.FundData>() {
        @Override
        protected CommonHolder<GxqGetHotPrdListParams.FundData> createNewHolder(int viewType, int position) {
            return new CommonAdapter.CommonHolder<GxqGetHotPrdListParams.FundData>(R.layout.gxq_fund_hot_list_item) {

                @Override
                protected void convertHolder(DataCoverUiController<GxqGetHotPrdListParams.FundData> ctr, GxqGetHotPrdListParams.FundData fundData) {
                    ctr.setTextToTextView(R.id.fund_name, fundData.fundName);
                    ctr.setTextToTextView(R.id.fund_income, fundData.profit);
                    TextView view = (TextView) ctr.findView(R.id.fund_income);
                    String profit = fundData.profit;
                    setProfitTextViewColor(view, profit);
                    ctr.setTextToTextView(R.id.fund_code, fundData.fundCode);
                }

                @Override
                protected void onClick(DataCoverUiController<GxqGetHotPrdListParams.FundData> ctr, GxqGetHotPrdListParams.FundData fundData, int poistion) {
                    super.onClick(ctr, fundData, poistion);
                    jumpToDetails(fundData.jump);
                }
            };
        }

        private void addLable(ViewGroup vg, String lable) {
            TextView tv = (TextView) inflate(R.layout.gxq_fund_lable_item, null);
            tv.setText(lable);
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            vg.addView(tv);
        }

        private void setProfitTextViewColor(TextView tv, String profit) {
            int color = GxqUtils.getProfitColor(profit);
            tv.setTextColor(color);
        }
    };

    /**
     * Lists the profit types. The entry whose value equals mProfitType is highlighted, and tapping
     * an entry closes the overlay, stores the choice and reloads from page 1.
     */
    private CommonAdapter mInComeAdapter = new CommonAdapter<GxqGetHotPrdListParams.KV>() {
        @Override
        protected CommonHolder<GxqGetHotPrdListParams.KV> createNewHolder(int viewType, int position) {
            return new CommonAdapter.CommonHolder<GxqGetHotPrdListParams.KV>(R.layout.gxq_message_center_model) {

                @Override
                protected void convertHolder(DataCoverUiController<GxqGetHotPrdListParams.KV> ctr, GxqGetHotPrdListParams.KV inComeTypeBean) {
                    ctr.setTextToTextView(R.id.gxq_message_messagetype, inComeTypeBean.name);
                    TextView tv = (TextView) ctr.findView(R.id.gxq_message_messagetype);
                    tv.setTextSize(13.4f);
                    if (inComeTypeBean.value == mProfitType) {
                        tv.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff42cfc8));
                    } else {
                        tv.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff999999));
                    }
                }

                @Override
                protected void onClick(DataCoverUiController<GxqGetHotPrdListParams.KV> ctr, GxqGetHotPrdListParams.KV kv, int poistion) {
                    super.onClick(ctr, kv, poistion);
                    showProfitListView(false);
                    setCurrentProfitType(kv);
                    reportEventToUmeng("V3_T2_EVENT_10_02_002");
                    // Changing the profit type reorders the whole ranking, so paging starts over.
                    mPage = 1;
                    request(mFundType, mProfitType, mPage, PAGER_SIZE);
                }
            };
        }
    };

    @Override
    protected void onInit() {
        // 初始化 view
        initView();
        // 初始化自选本地缓存数据
        initLoadLocalOptional();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The optional list is re-read each time the screen resumes, and the fund rows are redrawn
        // afterwards.
        initLoadLocalOptional();
        mFundAdapter.notifyDataSetChanged();
    }

    private void initLoadLocalOptional() {
        // The cached list is keyed by the current user's uid.
        mLocalOptional = GxqDatabaseManager.getInstance(mActivity).getLocalOptionalFund(mApplication.getUserInfo().getUid());
    }

    private void defaultRequest() {
        mPage = 1;
        request(mFundType, mProfitType, mPage, PAGER_SIZE);
    }

    private void initView() {
        mMainView = (ViewGroup) inflate(R.layout.gxq_fund_hot_list, null);
        mTopLayout = (RelativeLayout) findViewById(R.id.header);
        // 收益ListView
        mProfitListView = (ListView) findViewById(R.id.fund_income_list_content);
        // 收益 ListView 的父布局
        mFloatLayout = (RelativeLayout) findViewById(R.id.fund_income_list_content_layout);
        // 基金 ListView
        mHotListView = (ListView) findViewById(R.id.fund_hot_list_content);
        // 下拉刷新 控件
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.gxq_hot_fund_list_refresh);

        mErrorOrLoadingView = (RelativeLayout) findViewById(R.id.loading_or_error);

        // 滑动列表监听
        mHotListView.setOnScrollListener(mOnScrollListener);

        mChooseProfitViewStstus = (TextView) findViewById(R.id.choose_income);
        mChooseProfitArrowViewStstus = findViewById(R.id.fund_up_and_down);

        mSuspensionLayoutStstus = (RelativeLayout) findViewById(R.id.suspension);
        // The pinned row starts hidden. onScroll shows it once the header's picker scrolls past.
        mSuspensionLayoutStstus.setVisibility(View.INVISIBLE);

        findViewById(R.id.btn_back).setOnClickListener(this);

        initOnClickListener();
        initRefreshListener();
    }

    /**
     * Passing true allows only the TOP direction and shows the spinner, so pull-up cannot start
     * while a reload runs. Passing false re-enables both directions and stops the spinner.
     */
    private void hiddenRefresh(boolean isRefresh) {
        if (isRefresh) {
            mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        } else {
            mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        }
        mSwipyRefreshLayout.setRefreshing(isRefresh);
    }

    private void initRefreshListener() {
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull is ignored while a request is pending. It reloads from page 1 with as
                // many rows as are currently shown, or PAGER_SIZE when the list is empty. For
                // example, after two pages 40 rows are shown, so this sends page 1 with size 40.
                // mPage stays 2, so the next load-more asks for page 3.
                if (!isRequesting && direction == SwipyRefreshLayoutDirection.TOP) {
                    request(mFundType, mProfitType, 1, mFundAdapter.getCount() == 0 ? PAGER_SIZE : mFundAdapter.getCount());
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    loadMore();
                }
            }
        });
    }

    /**
     * Uses the three-argument setParams with no page size and sends through the HTTP requester
     * with this as listener. The answer therefore reaches onReceivedData or onDealingFailed rather
     * than onReceivedSucceed. mPage is not advanced here.
     */
    private void loadMore() {
        mParams.setOnHttpRequestParamListener(this);
        mParams.setParams(mFundType, mProfitType, mPage + 1);
        mApplication.getHttpRequester().request(mParams);
    }

    /**
     * Runs on every successful reload, re-setting each list's adapter and its item click listener.
     */
    private void bindAdapter() {
        mHotListView.setAdapter(mFundAdapter);
        mProfitListView.setAdapter(mInComeAdapter);

        mHotListView.setOnItemClickListener(mFundAdapter);
        mProfitListView.setOnItemClickListener(mInComeAdapter);
    }

    /**
     * Builds the header only once: if the list already has a header view it returns at once, so
     * later answers do not change the title or the colors. The background drawable and color are
     * picked from mFundType and also applied to the top bar and, on API 21 and later, to the
     * status bar.
     */
    private void setFundTypeHeader(GxqGetHotPrdListParams.FundTypeInfo fundTypeInfo) {
        if (mHotListView.getHeaderViewsCount() == 1) {
            return;
        }
        View headRoot = View.inflate(mActivity, R.layout.gxq_fund_hot_head_layout, null);
        mFundTypeLayout = (FrameLayout) headRoot.findViewById(garvazo.glibrary.R.id.top);
        if (!TextUtils.isEmpty(fundTypeInfo.fundTypeName)) {
            ((TextView) headRoot.findViewById(R.id.title1)).setText(fundTypeInfo.fundTypeName);
        }

        if (!TextUtils.isEmpty(fundTypeInfo.fundTypeDesc)) {
            ((TextView) headRoot.findViewById(R.id.title2)).setText(fundTypeInfo.fundTypeDesc);
        }
        mSuspensionLayoutMove = (RelativeLayout) headRoot.findViewById(R.id.move);
        mChooseProfitViewMove = (TextView) headRoot.findViewById(R.id.choose_income);
        mChooseProfitArrowViewMove = headRoot.findViewById(R.id.fund_up_and_down);
        mHotListView.addHeaderView(headRoot);

        int resId = 0;
        int color = 0;
        switch (mFundType) {
            case 0:
                resId = R.drawable.gxq_rank_list_head_bg_0;
                color = Color.parseColor("#ffff704c");
                break;
            case 3:
                resId = R.drawable.gxq_rank_list_head_bg_3;
                color = Color.parseColor("#ff3bc6bf");
                break;
            case 1:
                resId = R.drawable.gxq_rank_list_head_bg_1;
                color = Color.parseColor("#fffcb73b");
                break;
            case 2:
            // Types 2 and 4 keep resId 0 and color 0. With resId 0, setBackgroundResource removes
            // the background, and color 0 is fully transparent.
            case 4:
                break;
            case 5:
                resId = R.drawable.gxq_rank_list_head_bg_5;
                color = Color.parseColor("#ff58c0fb");
                break;
            case 6:
                resId = R.drawable.gxq_rank_list_head_bg_6;
                color = Color.parseColor("#ff6aacf8");
                break;
            default:
                resId = R.drawable.gxq_rank_list_head_bg_0;
                color = Color.parseColor("#ffff704c");
                break;
        }

        mFundTypeLayout.findViewById(R.id.gxq_fund_type_bg).setBackgroundResource(resId);
        mFundTypeLayout.findViewById(R.id.gxq_fund_type_bg_normal).setBackgroundColor(color);
        mTopLayout.setBackgroundColor(color);

        // Window.setStatusBarColor exists only from API 21, and it takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (Build.VERSION.SDK_INT >= 21) {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            mActivity.getWindow().setStatusBarColor(color);
        }

        mMainView.removeView(findViewById(R.id.top_line));

        // The header's copy of the picker button routes to the same choose_income case in onClick
        // as the pinned copy.
        headRoot.findViewById(R.id.choose_income).setOnClickListener(this);
    }

    private void setProfitTypeList(ArrayList<GxqGetHotPrdListParams.KV> profitTypeList) {
        mInComeAdapter.setItemDatas(profitTypeList);
    }

    private void initOnClickListener() {
        findViewById(R.id.gxq_fund_search_layout).setOnClickListener(this);
        findViewById(R.id.choose_income).setOnClickListener(this);
        findViewById(R.id.fund_income_list_content_layout).setOnClickListener(this);
    }

    /**
     * Marks a request as pending, shows the spinner and sends through requestHttpParam. The result
     * comes back in onReceivedSucceed or onReceivedFailed.
     */
    private void request(int fundType, int profitType, int currentPage, int pagerSize) {
        isRequesting = true;
        hiddenRefresh(true);
        mParams.setParams(fundType, profitType, currentPage, pagerSize, 0);
        requestHttpParam(mParams);
    }

    @Override
    protected void onRecycle() {
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        // Only hot-list answers are handled here. super is called for every answer.
        if (params instanceof GxqGetHotPrdListParams) {
            isRequesting = false;
            hiddenLoadingOrError();
            hiddenRefresh(false);
            GxqGetHotPrdListParams.FundHotResult r = ((GxqGetHotPrdListParams) params).getStringBean();
            if (r != null) {
                setFundTypeHeader(r.fundTypeInfo);
                bindAdapter();

                // Replaces all rows. Because datas is shared with onReceivedData, load-more pages
                // extend this same list.
                datas = r.dataList;
                mFundAdapter.setItemDatas(datas);
                // 将焦点移到顶端
                mHotListView.requestFocusFromTouch();
                // After a reload the list jumps back to the first row.
                mHotListView.setSelection(0);
                setProfitTypeList(r.profitType);
                // When no profit type is set, the first entry of defaultProfitType becomes
                // current. This only updates the labels and the highlight; it sends no new
                // request.
                if (mProfitType == Integer.MAX_VALUE) {
                    setCurrentProfitType(r.defaultProfitType.get(0));
                }
            }
        }
        super.onReceivedSucceed(params);
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        // On failure an error view covers the content, and its retry click reloads from page 1.
        showErrorView();
        hiddenRefresh(false);
        isRequesting = false;
        return super.onReceivedFailed(params, errorCode, errorMsg);
    }

    /**
     * Entry point for the screen. A FundRankListParams supplies both types; any other param keeps
     * the previous types. Either way, the loading view is shown and page 1 is requested.
     */
    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam eventParam) {
        showLoadingView();
        if (eventParam instanceof FundRankListParams) {
            mFundType = ((FundRankListParams) eventParam).fundType;
            mProfitType = ((FundRankListParams) eventParam).profitType;
        }
        defaultRequest();
    }

    private void showLoadingView() {

        replaceView(getLoadingView(mErrorOrLoadingView));
    }

    private void showErrorView() {
        View errorView = getErrorView(mErrorOrLoadingView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultRequest();
                showLoadingView();
            }
        });

        replaceView(errorView);
    }

    private void hiddenLoadingOrError() {
        mErrorOrLoadingView.setVisibility(View.GONE);
    }

    /**
     * Makes the container visible, clears it and adds v at full size, so only one loading or error
     * view is present at a time.
     */
    private void replaceView(View v) {
        mErrorOrLoadingView.setVisibility(View.VISIBLE);
        mErrorOrLoadingView.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(params);
        mErrorOrLoadingView.addView(v);
    }

    @Override
    public View getMainView() {
        return mMainView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.gxq_fund_search_layout:
                reportEventToUmeng("V3_fund_EVENT_01_003");
                jumpToFundSearchViewHelper();
                break;
            case R.id.fund_income_list_content_layout:
                showProfitListView(false);
                break;
            case R.id.choose_income:
                reportEventToUmeng("V3_fund_EVENT_01_004");
                View view;
                // Uses whichever copy of the picker is on screen: the pinned one if visible,
                // otherwise the header one.
                if (mSuspensionLayoutStstus.getVisibility() == View.VISIBLE) {
                    view = mChooseProfitViewStstus;
                } else {
                    view = mChooseProfitViewMove;
                }
                int[] t = new int[2];
                view.getLocationInWindow(t);
                // 收益列表浮层对齐到当前可见的选择按钮下方
                int tY = (t[1] - mTopLayout.getHeight()) + view.getPaddingBottom() + view.getHeight() / 2;

                // When the button has scrolled up under the top bar the offset would be negative,
                // so the overlay is pinned to the top.
                if (tY < 0) {
                    tY = 0;
                }
                mFloatLayout.setTranslationY(tY);
                // Acts as a toggle: it closes the overlay if it is shown and opens it otherwise.
                showProfitListView(mFloatLayout.isShown() ? false : true);
                break;
        }
    }

    /**
     * Both arrow copies always switch together. While the overlay is open, any touch on the fund
     * list closes it and is consumed, so the list neither scrolls nor handles clicks.
     */
    private void showProfitListView(boolean show) {
        if (show) {
            mChooseProfitArrowViewStstus.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.fund_profit_up));
            mChooseProfitArrowViewMove.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.fund_profit_up));
        } else {
            mChooseProfitArrowViewStstus.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.fund_profit_down));
            mChooseProfitArrowViewMove.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.fund_profit_down));
        }
        mFloatLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            mHotListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    showProfitListView(false);
                    return true;
                }
            });
        } else {
            mHotListView.setOnTouchListener(null);
        }
    }

    private ListView.OnScrollListener mOnScrollListener = new ListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // An empty list has no first child, so there is nothing to measure.
            View c = view.getChildAt(0);
            if (c == null) {
                return;
            } else {
                if (mHeadTopHight <= 0) {
                    mHeadTopHight = mFundTypeLayout.getHeight();
                }
                // Item 0 is the header. The pinned row stays hidden until the header has scrolled
                // up by more than the height of its top part. For example, with a 200 px top part,
                // a child top of -150 keeps it hidden and -250 shows it. Any later first item
                // always shows it.
                if (firstVisibleItem == 0) {
                    if (Math.abs(c.getTop()) <= mHeadTopHight) {
                        mSuspensionLayoutStstus.setVisibility(View.INVISIBLE);
                    } else {
                        mSuspensionLayoutStstus.setVisibility(View.VISIBLE);
                    }
                } else {
                    mSuspensionLayoutStstus.setVisibility(View.VISIBLE);
                }
            }
        }

    };

    /**
     * Sets the current type, updates both label copies and redraws the option list so the
     * highlight moves. It sends no request itself.
     */
    private void setCurrentProfitType(GxqGetHotPrdListParams.KV kv) {
        mProfitType = kv.value;
        mChooseProfitViewStstus.setText(kv.name);
        mChooseProfitViewMove.setText(kv.name);
        mInComeAdapter.notifyDataSetChanged();
    }

    private void jumpToFundSearchViewHelper() {
        reportEventToUmeng("V3_T2_EVENT_10_02_001");
        doEvent(GxqEventFundPurchaseModel.GXQ_FUND_SEARCH_MODEL_VH);
    }

    /**
     * Scans linearly. TextUtils.equals also treats two null values as equal.
     */
    private boolean hasExitsLocalOptional(String fundCode) {
        for (String s : mLocalOptional) {
            if (TextUtils.equals(fundCode, s)) {
                return true;
            }
        }
        return false;
    }

    private void addOptional(String fundCode, boolean isChecked) {
    }

    private void jumpToDetails(AppJumpBean jumpBean) {
        jumpBean.doAppJumpAction(this);
    }

    /**
     * Event parameter for onRequestRefreshView. Fields left unset stay Integer.MAX_VALUE. With the
     * one-argument constructor, the profit type comes from the server default.
     */
    public static class FundRankListParams implements IEventFlower.IEventParam {
        public FundRankListParams(int fundType) {
            this.fundType = fundType;
        }

        public FundRankListParams(int fundType, int profitType) {
            this.fundType = fundType;
            this.profitType = profitType;
        }

        public int fundType = Integer.MAX_VALUE;
        public int profitType = Integer.MAX_VALUE;
    }

    /**
     * Callback for load-more pages. mPage advances on any answer, even when the result bean is
     * null. The new rows are appended to datas, which is then set on the adapter again.
     */
    @Override
    public void onReceivedData(IHttpRequester.IHttpRequestParam iHttpRequestParam) {
        hiddenRefresh(false);
        mPage++;
        GxqGetHotPrdListParams.FundHotResult r = ((GxqGetHotPrdListParams) iHttpRequestParam).getStringBean();
        if (r != null) {
            datas.addAll(r.dataList);
            mFundAdapter.setItemDatas(datas);
        }
    }

    @Override
    public boolean onDealingFailed(IHttpRequester.IHttpRequestParam iHttpRequestParam, int i, String s) {
        hiddenRefresh(false);
        return false;
    }
}
