/*
 * Shows one ad in a frame the host places. loadAD asks the recommend endpoint for the request's
 * type on a request thread. onAdInfoLoaded, on the main thread, replaces the children with one
 * rounded image view that loads the ad's image. That image view reports back through the
 * ImageDownListener methods: a loaded image becomes onADShowed and a failed one onNoAD(-6005). Its
 * clicks report a click event and open AdDownActivity with the ad and the request.
 */
package com.evnotor.ubk.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evnotor.ubk.sdk.api.AdListener;
import com.evnotor.ubk.sdk.api.AdRequest;
import com.evnotor.ubk.sdk.base.net.ImageLoader;
import com.evnotor.ubk.sdk.base.net.ubk.ImageDownListener;
import com.evnotor.ubk.sdk.base.net.ubk.ImageError;
import com.evnotor.ubk.sdk.base.net.ubk.UbkImageLoader;
import com.evnotor.ubk.sdk.core.bean.AdInfo;
import com.evnotor.ubk.sdk.util.AdRequester;
import com.evnotor.ubk.sdk.util.AdStatReporter;
import com.evnotor.ubk.sdk.util.PackageUtil;

/**
 * A view the host app places itself, showing one ad of the request's type fetched for it alone.
 * The listener hears onADShowed once the image is in (main thread), or onNoAD (request thread):
 * -6005 the request failed, -4102 no ad, 99 an answer it could not read, else the server's code.
 */
public class NativeADView extends FrameLayout implements View.OnClickListener, ImageDownListener {

	final Context mCtx;
	final int mAdType;
	final AdListener mListener;
	private final AdRequest mRequest;
	/**
	 * Set in the same main-thread runnable that creates the clickable image, before the image
	 * exists, so onClick finds it set.
	 */
	private AdInfo mAdInfo = null;
	private CornerRadiusImageView mImage = null;

	public NativeADView(AdRequest request, AdListener listener) {
		super(request.getContext());
		mCtx = request.getContext();
		mAdType = request.getType();
		mRequest = request;
		mListener = listener;
	}

	public void loadAD() {
		// Sends empty request data; the answer goes to a NativeAdCallback holding this view.
		AdRequester.requestRecommendList(mCtx, mAdType, "", new NativeAdCallback(this));
	}

	void onAdInfoLoaded(final AdInfo info) {
		// Posted to the main looper because the view hierarchy is changed here, and the caller may
		// be on a request thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mAdInfo = info;
				// A later load replaces the earlier image instead of stacking a second one.
				removeAllViews();
				mImage = new CornerRadiusImageView(mCtx);
				mImage.setScaleType(ImageView.ScaleType.FIT_XY);
				mImage.setOnClickListener(NativeADView.this);
				mImage.setmImageDownFinish(NativeADView.this);
				addView(mImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				mImage.setImageUrl(info.getImgUrl(), new ImageLoader(UbkImageLoader.getInstance(mCtx)));
			}
		});
	}

	@Override
	public void onImageDownFinish(Boolean isFinish) {
		if (mListener != null) {
			// The size the view has at that moment, 0 by 0 if it has not been laid out yet.
			mListener.onADShowed(mRequest, getWidth(), getHeight());
		}
	}

	@Override
	public void onImageLoadFailed(ImageError error) {
		if (mListener != null) {
			mListener.onNoAD(-6005);
		}
	}

	@Override
	public void onClick(View v) {
		AdStatReporter.report(mCtx, PackageUtil.getPackageName(mCtx), mAdInfo.getPlaceId(), 1,
				AdStatReporter.ACTION_CLICK, mAdInfo.getId(), mAdInfo.getType(),
				mRequest.getAdTag() != null ? mRequest.getAdTag() : "");
		Intent intent = new Intent(mCtx, AdDownActivity.class);
		intent.putExtra("AdInfo", mAdInfo);
		intent.putExtra("AdReq", mRequest);
		mCtx.startActivity(intent);
	}
}
