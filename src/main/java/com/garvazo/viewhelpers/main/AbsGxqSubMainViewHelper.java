/*
 * Serves as the base for the main screen's tab helpers. It keeps the owning main helper and tab
 * view and builds the loading, error and no-network views that tabs place into their panels. Each
 * view getter reuses its cached view only while that view is still a child of the passed group;
 * otherwise it inflates a new one. It then resets full-size layout params before returning the
 * view. The lifecycle hooks and close here do nothing.
 */
package com.garvazo.viewhelpers.main;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.views.GxqGifView;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.viewhelper.BmpLoaderTool;
import com.ixmevio.eventflower.IEventFlower;

public abstract class AbsGxqSubMainViewHelper extends AbsGxqViewHelper implements GxqUtils.CloseDialog
{
	/** 加载中 */
	private View mLoadingView;
	/** 请求错误 */
	private View mErrorView;
	/** 没有网络 */
	private View mNoNetworkView;
	View mTabView;

	GxqMainViewHelper mMainVh;

	AbsGxqSubMainViewHelper(GxqMainViewHelper mvh, View tabView)
	{
		mMainVh = mvh;
		mTabView = tabView;
	}

	public BmpLoaderTool getBmpLoaderTool()
	{
		// Delegates to the main helper, so every tab gets the loader the main helper returns.
		return mMainVh.getBmpLoadderTools();
	}

	@Override
	protected void onInit()
	{

	}

	abstract void setTabSelected(boolean isSelected);

	@Override
	protected void onRecycle()
	{
	}

	@Override
	protected boolean hasEvent()
	{
		return true;
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param)
	{
	}

	@Override
	protected View getErrorView(ViewGroup vg)
	{
		// A cached view whose parent is not vg, including one just detached, is dropped; after
		// removeAllViews on vg, the next call inflates a new view.
		if (mErrorView != null && mErrorView.getParent() != vg)
		{
			mErrorView = null;
		}
		if (mErrorView == null)
		{
			mErrorView = View.inflate(mActivity, R.layout.gxq_network_err_layout, null);
			// A tap anywhere on this view re-runs the refresh, whereas the two-argument form wires
			// the inner buttons instead.
			mErrorView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					reRequestRefreshView();
				}
			});
		}
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mErrorView.setLayoutParams(params);
		return mErrorView;
	}

	@Override
	protected View getErrorView(ViewGroup vg, View.OnClickListener leftClick)
	{
		// A connected device gets the request-error view and an offline one gets the no-network
		// view, each with leftClick on its refresh button.
		if (GxqUtils.isNetworkConnected(vg.getContext()))
		{
			return getNetworkErrorView(vg, leftClick);
		}
		else
		{
			return getNoNetworkErrorView(vg, leftClick);
		}
	}

	private View getNetworkErrorView(ViewGroup vg, View.OnClickListener leftClick)
	{
		// mErrorView is shared with the one-argument getErrorView, so a view cached there and
		// still inside vg comes back with that form's click handling.
		if (mErrorView != null && mErrorView.getParent() != vg)
		{
			mErrorView = null;
		}
		if (mErrorView == null)
		{
			mErrorView = View.inflate(mActivity, R.layout.gxq_network_err_layout, null);
			mErrorView.findViewById(R.id.refresh_view).setOnClickListener(leftClick);
			// check_network opens the system Wi-Fi settings screen.
			mErrorView.findViewById(R.id.check_network).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
					mActivity.startActivity(intent);
				}
			});
		}
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mErrorView.setLayoutParams(params);
		return mErrorView;
	}

	private View getNoNetworkErrorView(ViewGroup vg, View.OnClickListener leftClick)
	{
		// Cached separately from mErrorView and reused under the same parent rule.
		if (mNoNetworkView != null && mNoNetworkView.getParent() != vg)
		{
			mNoNetworkView = null;
		}
		if (mNoNetworkView == null)
		{
			mNoNetworkView = View.inflate(mActivity, R.layout.gxq_no_network_layout, null);
			mNoNetworkView.findViewById(R.id.refresh_view).setOnClickListener(leftClick);
			mNoNetworkView.findViewById(R.id.check_network).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
					mActivity.startActivity(intent);
				}
			});
		}
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mNoNetworkView.setLayoutParams(params);
		return mNoNetworkView;
	}

	@Override
	protected View getLoadingView(ViewGroup vg)
	{
		if (mLoadingView != null && mLoadingView.getParent() != vg)
		{
			mLoadingView = null;
		}
		if (mLoadingView == null)
		{
			mLoadingView = View.inflate(mActivity, R.layout.gxq_loadding_layout, null);
		}
		((GxqGifView) mLoadingView.findViewById(R.id.gxq_activity_loadding_gif)).setMovieResource("gif/loading.gif");
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mLoadingView.setLayoutParams(params);
		return mLoadingView;
	}

	/************************** CloseDialog ********************************************/
	@Override
	public void close()
	{

	}
}
