/*
 * Serves as the base for a main-screen tab that shows a pull-to-refresh product list over a
 * floating loading or error panel. onInit inflates and wires the views, shows the loading panel,
 * then calls the subclass's afterInit. Refresh events, pull-downs and retries all call the
 * subclass's request. Success goes to dealResult, failure swaps in the error panel, and
 * setAdapterData hides the panel and fills the list. Scrolling toggles a pinned search header at a
 * computed offset of 400.
 */
package com.garvazo.viewhelpers.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.android5.view.pullrefresh.SwipyRefreshLayout2;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.garvazo.utils.views.GxqListView;
import com.garvazo.utils.views.GxqMarketLayoutAdapter;
import com.garvazo.utils.views.OnTimerClickListener;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;

abstract class AbsGxqPrdMainVH extends AbsGxqSubMainViewHelper
{
	protected ViewGroup mMainView;
	private SwipyRefreshLayout2 mRefreshLayout;
	private GxqMarketLayoutAdapter mAdapter;
	// 显示加载中/失败/无网络
	private RelativeLayout mFloatLayout;
	private GxqListView mListView;
	private RelativeLayout mFundHeader;
	private LinearLayout mFundHeaderLayout;
	private RelativeLayout mFundHeader2;
	/**
	 * Holds the last value from getScrollY and starts at -1 until the list first scrolls.
	 */
	private int mScrollCriticalHight = -1;// 滚动的临界距离
	private GxqListView.OnScrollChangedListener mScrollListener = new GxqListView.OnScrollChangedListener()
	{
		@Override
		public void onScrollChanged(ListView who, int l, int t, int oldl, int oldt)
		{
			mScrollCriticalHight = getScrollY();
			// getScrollY adds 400 once the first row has left the top, so the header appears as
			// soon as row 1 or later is first visible, or earlier if row 0 has moved 400 px up.
			if (mScrollCriticalHight >= 0 && 400 <= mScrollCriticalHight)
				mFundHeader.setVisibility(View.VISIBLE);
			else
				mFundHeader.setVisibility(View.GONE);
		}
	};

	AbsGxqPrdMainVH(GxqMainViewHelper mvh, View tabView)
	{
		super(mvh, tabView);
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param)
	{
		super.onRequestRefreshView(param);
		// A refresh event starts a new request after the base handling.
		request();
	}

	@Override
	protected void onInit()
	{
		super.onInit();
		// afterInit runs after initView has assigned every view, so subclasses can use them there.
		initView();
		afterInit();
	}

	@Override
	public View getMainView()
	{
		return mMainView;
	}

	@Override
	public void setTitle(String title)
	{
	}

	protected void initView()
	{
		mMainView = (ViewGroup) inflate(R.layout.gxq_main_fund_layout, null);
		mFloatLayout = (RelativeLayout) findViewById(R.id.gxq_fund_error_or_loading);
		mFundHeader = (RelativeLayout) findViewById(R.id.gxq_main_fund_header);
		mFundHeader2 = (RelativeLayout) findViewById(R.id.gxq_main_fund_header2);
		mFundHeaderLayout = (LinearLayout) findViewById(R.id.gxq_main_fund_head_layout);
		mListView = (GxqListView) mMainView.findViewById(R.id.gxq_main_fund_list_view);
		mListView.setOnScrollChangedListener(mScrollListener);
		mRefreshLayout = (SwipyRefreshLayout2) mMainView.findViewById(R.id.gxq_main_fund_refresh_layout);
		mAdapter = new GxqMarketLayoutAdapter(this);
		mListView.setAdapter(mAdapter);
		// The list starts hidden behind the loading panel until setAdapterData or showError
		// replaces it.
		showLoading();
		/**
		 * 配置下拉刷新，没有上拉加载
		 */
		mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
		mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction)
			{
				// The layout only allows TOP, and this check keeps any other direction from
				// requesting.
				if (direction == SwipyRefreshLayoutDirection.TOP)
				{
					request();
				}
			}
		});
		// Both headers post GXQ_FUND_SEARCH_MODEL_VH and report the same event id.
		mFundHeaderLayout.setOnClickListener(new OnTimerClickListener()
		{
			@Override
			protected void onClicked(View v)
			{
				doEvent(GxqEventFundPurchaseModel.GXQ_FUND_SEARCH_MODEL_VH);
				reportEventToUmeng("V5_T3_EVENT_01");
			}
		});
		mFundHeader2.setOnClickListener(new OnTimerClickListener()
		{
			@Override
			protected void onClicked(View v)
			{
				doEvent(GxqEventFundPurchaseModel.GXQ_FUND_SEARCH_MODEL_VH);
				reportEventToUmeng("V5_T3_EVENT_01");
			}
		});
	}

	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg)
	{
		// The error panel is shown before the base failure handling, whose result is returned
		// unchanged.
		showError();
		return super.onReceivedFailed(params, errorCode, errorMsg);
	}

	/**
	 * ListView距离顶部的距离
	 * 
	 * @return 滚动距离
	 */
	public int getScrollY()
	{
		// Estimates the scroll distance as the first child's offset above the top plus its height
		// times the rows before it, treating every row as that height. For example, first visible
		// 2, top -30 and height 200 give 30 + 400 = 430, then 430 + 400 = 830. An empty list
		// yields 0.
		int top = 0;
		View c = mListView.getChildAt(0);
		if (c != null)
		{
			int firstVisiblePosition = mListView.getFirstVisiblePosition();
			top = c.getTop();
			if (1 <= firstVisiblePosition)
			{
				top = Math.abs(top) + 400;
			}
			top = Math.abs(top) + c.getHeight() * firstVisiblePosition;
		}
		return top;
	}

	private void showLoading()
	{
		// Clearing first leaves the cached loading view detached, so getLoadingView inflates a
		// fresh one for this panel.
		mFloatLayout.removeAllViews();// 移除已经存在的mFloatLayout
		View loaddingView = getLoadingView(mFloatLayout);
		mFloatLayout.addView(loaddingView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		if (mListView.getVisibility() == View.VISIBLE)
			mListView.setVisibility(View.GONE);
		mFundHeader2.setVisibility(View.VISIBLE);
		mFloatLayout.setVisibility(View.VISIBLE);
	}

	private void showError()
	{
		// Stops the pull-down spinner so a failed pull refresh doesn't leave it running.
		if (mRefreshLayout.isRefreshing())
			mRefreshLayout.setRefreshing(false);
		mFloatLayout.removeAllViews();
		// The retry handler shows loading before requesting again, so the error view is replaced
		// while the new request runs.
		View errorView = getErrorView(mFloatLayout, new OnTimerClickListener()
		{
			@Override
			protected void onClicked(View v)
			{
				// 显示loading
				showLoading();
				// 重新请求refresh
				request();
			}
		});
		if (mListView.getVisibility() == View.VISIBLE)
			mListView.setVisibility(View.GONE);
		mFloatLayout.addView(errorView);
		mFundHeader2.setVisibility(View.VISIBLE);
		mFloatLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 发起数据请求
	 */
	protected abstract void request();

	/**
	 * 请求成功后处理结果
	 * 
	 * @param param 请求参数
	 */
	protected abstract void dealResult(AbsHttpRequestParam param);

	/**
	 * 初始化界面之后的操作
	 */
	protected abstract void afterInit();

	void setAdapterData(ArrayList<GxqProductListParam3_3.ProductItemBean> dataList)
	{
		if (mRefreshLayout.isRefreshing())
			mRefreshLayout.setRefreshing(false);
		// Checks this view's own flag, independent of ancestor visibility.
		if (mFloatLayout.getVisibility() == View.VISIBLE)
		{
			mFundHeader2.setVisibility(View.GONE);
			mFloatLayout.setVisibility(View.GONE);
		}
		// isShown also checks ancestors, so this may set VISIBLE on a list whose own flag already
		// is VISIBLE.
		if (!mListView.isShown())
			mListView.setVisibility(View.VISIBLE);
		mAdapter.setItemDatas(dataList);
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params)
	{
		// Base success handling runs before dealResult hands the result to the subclass.
		super.onReceivedSucceed(params);
		dealResult(params);
	}
}
