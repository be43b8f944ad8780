/*
 * Pager adapter with exactly two pages, each a ListView inflated from the same list layout, that
 * also serves as the pager's page-change listener. Every page event is forwarded to an optional
 * outer listener, and scrolling records which list is current so isAtTop can tell whether that
 * list is scrolled to its very top.
 */
package com.garvazo.utils.views;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;

import com.garvazo.activity.R;

public class GxqAssetTotolAssetBottomPagerAdapter extends PagerAdapter implements OnPageChangeListener
{
	private Activity mActivity;
	private OnPageChangeListener mPageChangeListener;
	private ListView mLeftListView;
	private ListView mRightListView;
	private ListView mCurrentView;

	/**
	 * Each list comes from its own inflation, so the two pages are separate ListView instances;
	 * the left one starts as current.
	 */
	public GxqAssetTotolAssetBottomPagerAdapter(Activity activity)
	{
		mActivity = activity;
		View v = View.inflate(mActivity, R.layout.gxq_asset_total_asset_detail_listview,null);
		mLeftListView = (ListView) v.findViewById(R.id.gxq_asset_total_asset_detail_listview);
		mCurrentView = mLeftListView;
		v = View.inflate(mActivity, R.layout.gxq_asset_total_asset_detail_listview,null);
		mRightListView = (ListView) v.findViewById(R.id.gxq_asset_total_asset_detail_listview);
	}

	public ListView getLeftListView()
	{
	    return mLeftListView;
	}

	public ListView getRightListView()
	{
	    return mRightListView;
	}

	public ListView getCurrentView()
	{
	    return mCurrentView;
	}

	@Override
	public int getCount()
	{
		return 2;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// Position 0 maps to the left list and any other position to the right one, the same
		// mapping instantiateItem uses.
		container.removeView(position == 0 ? mLeftListView : mRightListView);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		ListView view = position == 0 ? mLeftListView : mRightListView;
		container.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return view == object;
	}

	public void setOnPageChangeListener(OnPageChangeListener l)
	{
		mPageChangeListener = l;
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		if (mPageChangeListener != null)
		{
			mPageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// position is the leftmost visible page, so while dragging from page 0 toward page 1 this
		// stays on the left list until page 1 fully settles.
		mCurrentView = position == 0 ? mLeftListView : mRightListView;
		if (mPageChangeListener != null)
		{
			mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int pos)
	{
		if (mPageChangeListener != null)
		{
			mPageChangeListener.onPageSelected(pos);
		}
	}

    /**
     * An empty current list counts as at top. When the first row is visible, the list is at top
     * only if that row's top edge is not above the list: a top of -12 px gives false and 0 gives
     * true. When the first row has scrolled out of view, the result is false.
     */
    public boolean isAtTop()
    {
        boolean ret = true;
        if (mCurrentView.getCount() > 0 && mCurrentView.getFirstVisiblePosition() == 0)
        {
            ret = mCurrentView.getChildAt(0).getTop() < 0 ? false:true;
        } else if(mCurrentView.getCount() != 0)
        {
          ret = false;
        }
        return ret;
    }
}
