/*
 * Two-page pager adapter like the bottom one, but its pages can be any views: by default an empty
 * plain View on the left and an empty ListView on the right, both replaceable through the setters.
 * It also forwards page events to an optional outer listener and tracks the current page view from
 * onPageScrolled.
 */
package com.garvazo.utils.views;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class GxqAssetTotolAssetTopPagerAdapter extends PagerAdapter implements OnPageChangeListener
{
	private Activity mActivity;
	private OnPageChangeListener mPageChangeListener;
	private View mLeftView;
	private View mRightView;
	private View mCurrentView;

	/**
	 * The setters only change which view later instantiateItem and destroyItem calls use;
	 * mCurrentView keeps pointing at the old left view until the next onPageScrolled.
	 */
	public void setLeftView(View v)
	{
	    mLeftView = v;
	}
	
	public void setRightView(View v)
	{
	    mRightView = v;
	}
	
	public GxqAssetTotolAssetTopPagerAdapter(Activity activity)
	{
		mActivity = activity;
		mLeftView = new View(activity);
		mRightView = new ListView(mActivity);
		mCurrentView = mLeftView;

	}

	public View getLeftView()
	{
	    return mLeftView;
	}

	public View getRightView()
	{
	    return mRightView;
	}

	public View getCurrentView()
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
		container.removeView(position == 0 ? mLeftView : mRightView);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View v = position == 0 ? mLeftView : mRightView;
		// Added with the container's default layout params, unlike the bottom adapter, which
		// passes MATCH_PARENT in both directions.
		container.addView(v);
		return v;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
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
	    // position stays 0 while the left page is shown or being dragged away from, so the right
	    // view becomes current only once position reaches 1.
	    mCurrentView = position == 0 ? mLeftView : mRightView;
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
}
