/*
 * Runs the smart fund tab: a pull-to-refresh list of product items fed by GxqMainSmartTabParams
 * requests, plus a container for loading and error views and two header bars. onInit finds the
 * views, sets the adapter and starts in the loading state. Requests are sent by pull-to-refresh,
 * by onRequestRefreshView and by the error view's retry, each through doRequest. Responses arrive
 * in onReceivedSucceed, which hands the parsed items to showData, or in onReceivedFailed, which
 * shows the error view. The list's scroll estimate decides whether mFundHeader is shown.
 */
package com.garvazo.viewhelpers.main;

import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.android5.view.pullrefresh.SwipyRefreshLayout2;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.decoration.DividerItemDecoration;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.garvazo.utils.requestparam.GxqMainSmartTabParams;
import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.garvazo.utils.views.GxqListView;
import com.garvazo.utils.views.GxqMarketLayoutAdapter;
import com.garvazo.utils.views.OnTimerClickListener;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;

public class GxqMainSmartFundVH extends AbsGxqSubMainViewHelper {
    private View mMainView;
    private View mLineView;
    private GxqListView mRecycleView;
    private SwipyRefreshLayout2 mSwipyRefreshLayout;
    /**
     * 加载或者网络错误界面
     */
    private ViewGroup mLoadingOrErrorView;
    /**
     * One request object is reused for every fetch, and its parsed result is read back in
     * onReceivedSucceed.
     */
    private GxqMainSmartTabParams mRequestParams = new GxqMainSmartTabParams();
    private GxqMarketLayoutAdapter mAdapter;
    /**
     * mFundHeader appears once the scroll estimate passes 400. mFundHeader2 is shown together with
     * the loading or error view and hidden when data arrives, and clicking it opens fund search.
     */
    private RelativeLayout mFundHeader;
    private RelativeLayout mFundHeader2;
    private View mSearchView;
    private TextView mFundTitle;
    /**
     * Click target for the search icon from API 21 on; below that, mSearchView takes the clicks
     * itself.
     */
    private View mPressView;

    GxqMainSmartFundVH(GxqMainViewHelper mainVh, View tab) {
        super(mainVh, tab);
    }

    @Override
    void setTabSelected(final boolean isLogined) {

        // The flag is treated as the selected state, and an analytics event is reported on each
        // selection.
        if (isLogined) {
            reportEventToUmeng("V5_T3_JIZHI_01");
        }
        JfzImageView logo = (JfzImageView) mTabView.findViewById(R.id.main_activity_market_btn);
        TextView title = (TextView) mTabView.findViewById(R.id.main_tv_market_name);
        title.setTextColor(isLogined ? 0xff13c0b8 : 0xff999999);
        GxqCommonSyncAppData.FestivalLogo festivalLogoBean = mApplication.getAppData().festivalLogo;
        // Same festival handling as the ranking tab: while the skin is open, the selected state
        // shows the shared main_v_smart image and the unselected state loads the festival image
        // into the regular logo, so festivalLogoBean must then be non-null.
        if (!mApplication.getAppData().isOpenFestivalSkin()) {
            logo.setVisibility(View.VISIBLE);
            logo.setBackgroundResource(isLogined ? R.drawable.gxq_main_smart_btn_bg_selected : R.drawable.gxq_main_smart_btn_bg_unselected);
        } else {//春节图标
            logo.setVisibility(isLogined ? View.INVISIBLE : View.VISIBLE);
            final JfzImageView spring = (JfzImageView) mMainVh.findViewById(R.id.main_v_smart);
            spring.setVisibility(isLogined ? View.VISIBLE : View.INVISIBLE);
            if (isLogined) {

                spring.showImage(new ImageLoaderOptions.Builder().setLoadObj(festivalLogoBean.mainTabLogo.product.getItemUrl(true)).build());
            } else {
                logo.showImage(new ImageLoaderOptions.Builder().setLoadObj(festivalLogoBean.mainTabLogo.product.getItemUrl(false)).build());
            }
        }
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Inflation comes first because the lookups through mMainView below read from this layout.
        mMainView = inflate(R.layout.gxq_main_smart_fund_tab_layout, null);
        mRecycleView = (GxqListView) findViewById(R.id.gxq_main_smart_fund_list_view);
        mRecycleView.setOnScrollChangedListener(mScrollListener);
        mSwipyRefreshLayout = (SwipyRefreshLayout2) findViewById(R.id.gxq_main_smart_fund_refresh_layout);
        // A pull in either direction refetches; showData or showError stops the spinner.
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final SwipyRefreshLayoutDirection direction) {
                doRequest();
            }
        });
        mLoadingOrErrorView = (ViewGroup) findViewById(R.id.gxq_smart_fund_error_or_loading);
        mFundHeader = (RelativeLayout) findViewById(R.id.gxq_main_fund_header);
        mFundHeader2 = (RelativeLayout) findViewById(R.id.gxq_main_fund_header2);
        mPressView = mMainView.findViewById(R.id.gxq_main_fund_md_search);
        mSearchView = mMainView.findViewById(R.id.gxq_main_fund_search);
        mLineView = mMainView.findViewById(R.id.gxq_main_fund_title_line);
        mFundTitle = (TextView) mMainView.findViewById(R.id.gxq_main_smart_fund_title);
        mAdapter = new GxqMarketLayoutAdapter(this);
        mRecycleView.setAdapter(mAdapter);
        final DividerItemDecoration dec = new DividerItemDecoration(mActivity, 1);
        dec.setDrawable(ContextCompat.getDrawable(mActivity, R.drawable.gxq_smart_item_space));
        // Starts with the list hidden behind the loading view. No request is sent here, so data
        // appears only after one of the triggers calls doRequest.
        showLoading();
        // The toolbar search icon and mFundHeader2 share one action: fire the fund search event
        // and report the same analytics event.
        setRightIcon(R.drawable.gxq_big_search, new OnTimerClickListener() {
            @Override
            protected void onClicked(final View v) {
                doEvent(GxqEventFundPurchaseModel.GXQ_FUND_SEARCH_MODEL_VH);
                reportEventToUmeng("V5_T3_EVENT_01");
            }
        });
        mFundHeader2.setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(final View v) {
                doEvent(GxqEventFundPurchaseModel.GXQ_FUND_SEARCH_MODEL_VH);
                reportEventToUmeng("V5_T3_EVENT_01");
            }
        });
    }

    /**
     * From API 21 the click listener goes on mPressView, which also gets the theme's borderless
     * selectable background (the typed array is recycled after use). mSearchView then only draws
     * the icon and is forced unpressed. If resolving the background fails, the error is logged,
     * and the listener and icon are still set. Below API 21, mSearchView shows the icon and takes
     * the click.
     */
    void setRightIcon(@DrawableRes int drawableRes, View.OnClickListener onClickListener) {
        if (Build.VERSION.SDK_INT >= 21) {
            mPressView.setOnClickListener(onClickListener);
            try {
                TypedValue outValue = new TypedValue();
                mActivity.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
                int[] attr = new int[]{android.R.attr.selectableItemBackgroundBorderless};

                TypedArray typedArray = mActivity.getTheme()
                        .obtainStyledAttributes(outValue.resourceId, attr);
                mPressView.setBackgroundDrawable(typedArray.getDrawable(0));
                mPressView.setVisibility(View.VISIBLE);
                typedArray.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mSearchView.setBackgroundResource(drawableRes);
            mSearchView.setPressed(false);
        } else {
            mSearchView.setVisibility(View.VISIBLE);
            mSearchView.setBackgroundResource(drawableRes);
            mSearchView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Estimates the scroll offset from the first visible child: how far it sits above the top,
     * plus the rows scrolled past times that child's height, which treats all rows as one height.
     * Once the first row has left the screen, 400 is added. E.g. position 0 with top -150 gives
     * 150 (header hidden); position 1 with top -20 and height 300 gives 20+400+300 = 720 (header
     * shown). With no children it returns 0.
     */
    public int getScrollY() {
        View c = mRecycleView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = mRecycleView.getFirstVisiblePosition();
        int top = c.getTop();
        if (firstVisiblePosition >= 1) {
            top = Math.abs(top) + 400;
        }
        return Math.abs(top) + firstVisiblePosition * c.getHeight();
    }

    /**
     * Latest estimate, rewritten on every scroll change; it holds -1 until the first one.
     */
    private int mScrollCriticalHight = -1;
    private GxqListView.OnScrollChangedListener mScrollListener = new GxqListView.OnScrollChangedListener() {
        @Override
        public void onScrollChanged(ListView who, int l, int t, int oldl, int oldt) {
            mScrollCriticalHight = getScrollY();
            // Only a value above 400 shows the header; 400 or less hides it.
            if (mScrollCriticalHight > 400) {
                mFundHeader.setVisibility(View.VISIBLE);
            } else {
                mFundHeader.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onRequestRefreshView(final IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        doRequest();
    }

    /**
     * Replaces the container's content with a full-size loading view and hides the list, so the
     * container and mFundHeader2 are what stays visible.
     */
    private void showLoading() {
        mLoadingOrErrorView.removeAllViews();
        mLoadingOrErrorView.addView(getLoadingView(mLoadingOrErrorView), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (mRecycleView.getVisibility() == View.VISIBLE) {
            mRecycleView.setVisibility(View.GONE);
        }
        mFundHeader2.setVisibility(View.VISIBLE);
        mLoadingOrErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Calls doRequest on the shared params object and then passes it to requestHttpParam; the
     * result comes back in onReceivedSucceed or onReceivedFailed.
     */
    private void doRequest() {
        mRequestParams.doRequest();
        requestHttpParam(mRequestParams);
    }

    private void showError() {
        // Stops any pull-to-refresh spinner so that a failed refresh does not leave it running.
        if (mSwipyRefreshLayout.isRefreshing()) {
            mSwipyRefreshLayout.setRefreshing(false);
        }
        mLoadingOrErrorView.removeAllViews();
        // Retry shows the loading view first, then refetches.
        View errorView = getErrorView(mLoadingOrErrorView, new OnTimerClickListener() {
            @Override
            protected void onClicked(final View v) {
                showLoading();
                doRequest();
            }
        });
        // The list is hidden even if it holds items from an earlier load, so a failed refresh
        // covers them with the error view.
        if (mRecycleView.getVisibility() == View.VISIBLE) {
            mRecycleView.setVisibility(View.GONE);
        }
        mLoadingOrErrorView.addView(errorView);
        mFundHeader2.setVisibility(View.VISIBLE);
        mLoadingOrErrorView.setVisibility(View.VISIBLE);
    }

    private void showData(ArrayList<GxqProductListParam3_3.ProductItemBean> data) {
        if (mSwipyRefreshLayout.isRefreshing()) {
            mSwipyRefreshLayout.setRefreshing(false);
        }
        // The view and header are hidden whenever the view is set visible, even if the tab is
        // not on screen.
        if (mLoadingOrErrorView.getVisibility() == View.VISIBLE) {
            mFundHeader2.setVisibility(View.GONE);
            mLoadingOrErrorView.setVisibility(View.GONE);
        }
        if (!mRecycleView.isShown()) {
            mRecycleView.setVisibility(View.VISIBLE);
        }
        // The adapter gets the new items only after the list has been made visible.
        mAdapter.setItemDatas(data);
    }

    @Override
    protected void onReceivedSucceed(final AbsHttpRequestParam requestParam) {
        // The items come from mRequestParams rather than from the requestParam argument.
        super.onReceivedSucceed(requestParam);
        // This assumes the parsed bean is a MarketBean. Any other type throws
        // ClassCastException here.
        showData(mRequestParams.getStringBean().getAllProductItemBean());
    }

    @Override
    protected boolean onReceivedFailed(final AbsHttpRequestParam requestParam, final int errorCode, final String errorMsg) {
        // The error view is shown before the superclass handles the failure, and the superclass's
        // return value is passed on unchanged.
        showError();
        return super.onReceivedFailed(requestParam, errorCode, errorMsg);
    }

    @Override
    public View getMainView() {
        return mMainView;
    }
}
