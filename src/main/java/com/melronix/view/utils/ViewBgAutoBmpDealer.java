/*
 * Shows loaded bitmaps as a view's background rather than its image, falling back to a transparent
 * drawable or a non-zero default resource on null, recycled or cleared bitmaps. Loading and
 * clearing tolerate a null view. equals and hashCode identify a dealer by the view's tag when it
 * has one, otherwise by the view itself, together with the default resource id.
 */
package com.melronix.view.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ixmevio.bmploadder.auto.AbsAutoBmpDealer;
import com.ixmevio.utils.AndroidUtils;

public class ViewBgAutoBmpDealer extends AbsAutoBmpDealer {

	private static final String TAG = "ViewBgAutoBmpDealer";

	private View mView;
	private Drawable mDefaultDrawable;

	private int mDefaultResId;

	public ViewBgAutoBmpDealer(View view) {
		this(view, 0);
	}

	public ViewBgAutoBmpDealer(View view, int resId) {
		mView = view;
		setDefaultImageRes(resId);
		mDefaultDrawable = new ColorDrawable(Color.TRANSPARENT);
	}

	public View getView() {
		return mView;
	}

	public void setDefaultImageRes(int resId) {
		this.mDefaultResId = resId;
	}

	@Override
	public void loadedBmp(Bitmap bm) {
		if (null == bm || bm.isRecycled()) {
			clearedBmp();
			return;
		}
		AndroidUtils.DEBUG(TAG, "loadedBmp");
		if (null != mView) {
			mView.setBackgroundDrawable(new BitmapDrawable(bm));
		}
	}

	@Override
	public void clearedBmp() {
		AndroidUtils.DEBUG(TAG, "clearedBmp");
		if (null != mView) {
			// The transparent background is set first and then replaced by the resource when one
			// is configured.
			mView.setBackgroundDrawable(mDefaultDrawable);
		}
		if (mDefaultResId != 0 && null != mView) {
			mView.setBackgroundResource(mDefaultResId);
		}
	}

	@Override
	public int hashCode() {
		// mView is dereferenced without a check, so equality and hashing need a non-null view.
		// Dealers that are equal share both the key object and the resource id, so the ANDed
		// hashes also match.
		return (mView.getTag() != null ? mView.getTag() : mView).hashCode()
				& Integer.valueOf(mDefaultResId).hashCode();
	}

	@Override
	public boolean equals(Object o) {
		// Example: dealers on two different views both tagged "a" with resource 0 are equal. When
		// this view has no tag, only the same view instance with the same resource matches.
		return mView.getTag() != null ? (o instanceof ViewBgAutoBmpDealer
				&& mView.getTag().equals(
						((ViewBgAutoBmpDealer) o).mView.getTag()) && ((ViewBgAutoBmpDealer) o).mDefaultResId == mDefaultResId)
				: (o instanceof ViewBgAutoBmpDealer
						&& mView == ((ViewBgAutoBmpDealer) o).mView && ((ViewBgAutoBmpDealer) o).mDefaultResId == mDefaultResId);
	}
}
