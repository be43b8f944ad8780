/*
 * Builds the guide's page views: three full-stretch ImageViews for a new user and two for a
 * returning one, each made from a drawable on the helper's activity. The leader helper's pager
 * adapter reads the live list through getViewList, and onRecycle frees the pages' bitmaps when
 * that helper is recycled.
 */
package com.garvazo.viewhelpers.leaderviews;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.garvazo.activity.R;
import com.garvazo.viewhelpers.AbsGxqViewHelper;

import java.util.ArrayList;
import java.util.List;

public final class GxqViewPagerItem
{
	private List<ImageView> mViewList = new ArrayList<ImageView>();
	private AbsGxqViewHelper mContext;
	private final boolean isNewUser;

	public GxqViewPagerItem(AbsGxqViewHelper context, boolean isNew)
	{
		mContext = context;
		isNewUser = isNew;
		// 添加新手界面
		if (isNewUser)
		{
			mViewList.add(getImageView(R.drawable.gxq_leader_new_bg_1));
			mViewList.add(getImageView(R.drawable.gxq_leader_new_bg_2));
			mViewList.add(getImageView(R.drawable.gxq_leader_new_bg_4));
		}
		// 添加老用户界面
		else
		{
			mViewList.add(getImageView(R.drawable.gxq_leader_old_bg_1));
			mViewList.add(getImageView(R.drawable.gxq_leader_old_bg_2));
		}
	}

	private ImageView getImageView(@DrawableRes int res)
	{

		ImageView imageView = new ImageView(mContext.getActivity());
		// FIT_XY stretches each image to the page bounds, ignoring its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(res);
		return imageView;
	}

	public List<ImageView> getViewList()
	{
		return mViewList;
	}

	public void onRecycle()
	{
		Drawable d;
		BitmapDrawable bd;
		Bitmap bm;
		// Stops at the first null entry and skips drawables that aren't bitmaps or whose bitmap is
		// already recycled. A recycled bitmap can't be drawn, so the pages must not be shown
		// afterwards.
		for (ImageView imageView : mViewList)
		{
			if (imageView == null)
			{
				break;
			}
			d = imageView.getDrawable();
			if (d == null || !(d instanceof BitmapDrawable))
			{
				continue;
			}
			bd = (BitmapDrawable) d;
			bm = bd.getBitmap();
			if (bm == null || bm.isRecycled())
			{
				continue;
			}
			bm.recycle();
		}
	}
}
