package com.evnotor.ubk.sdk.ui;

import com.evnotor.ubk.sdk.base.net.ImageLoadCallback;
import com.evnotor.ubk.sdk.base.net.ImageResult;
import com.evnotor.ubk.sdk.base.net.ubk.ImageError;

/**
 * A page of a BannerPage by its index: takes the page's icon as it loads.
 */
class ItemHolder implements ImageLoadCallback {

	final BannerPage owner;
	final int index;

	ItemHolder(BannerPage owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onImageLoaded(ImageResult imageResult, boolean isCached) {
		owner.context.runOnUiThread(new LoadImageRunnable(this, imageResult));
	}

	@Override
	public void onImageFailed(ImageError error) {
	}
}
