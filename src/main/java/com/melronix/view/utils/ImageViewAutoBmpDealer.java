/*
 * Shows bitmaps from the base loader in an ImageView. A usable bitmap is displayed directly. A
 * null or recycled bitmap, or an explicit clear, shows the default resource when it is non-zero,
 * and otherwise a transparent drawable.
 */
package com.melronix.view.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.ixmevio.bmploadder.auto.AbsAutoBmpDealer;
import com.ixmevio.utils.AndroidUtils;

public class ImageViewAutoBmpDealer extends AbsAutoBmpDealer {

	private static final String TAG = "ImageViewAutoBmpDealer";

	private ImageView mView;
	private Drawable mDefaultDrawable;

	/**
	 * Zero means no default resource, which selects the transparent drawable in clearedBmp.
	 */
	private int mDefaultResId;

	public ImageViewAutoBmpDealer(ImageView view) {
		this(view, 0);
	}

	public ImageViewAutoBmpDealer(ImageView view, int resId) {
		mView = view;
		setDefaultImageRes(resId);
		mDefaultDrawable = new ColorDrawable(Color.TRANSPARENT);
	}

	public ImageView getImageView() {
		return mView;
	}

	public View getView() {
		return getImageView();
	}

	public void setDefaultImageRes(int resId) {
		this.mDefaultResId = resId;
	}

	@Override
	public void loadedBmp(Bitmap bm) {
		// A recycled bitmap cannot be drawn, so it is treated like a missing one.
		if (null == bm || bm.isRecycled()) {
			clearedBmp();
			return;
		}
		AndroidUtils.DEBUG(TAG, "loadedBmp");
		mView.setImageBitmap(bm);
	}

	@Override
	public void clearedBmp() {
		AndroidUtils.DEBUG(TAG, "clearedBmp");
		// Drops the previous bitmap before the placeholder is set.
		mView.setImageBitmap(null);
		if (mDefaultResId != 0) {
			mView.setImageResource(mDefaultResId);
		} else {
			mView.setImageDrawable(mDefaultDrawable);
		}
	}
}
