package com.evnotor.ubk.sdk.core.advert;

import com.evnotor.ubk.sdk.base.net.ImageLoadCallback;
import com.evnotor.ubk.sdk.base.net.ImageResult;
import com.evnotor.ubk.sdk.base.net.ubk.ImageError;
import com.evnotor.ubk.sdk.util.Logger;

/**
 * A preloaded image is in the cache once loaded; nothing more to do with it.
 */
class PreloadImageCallback implements ImageLoadCallback {

	final AdvertManager owner;

	PreloadImageCallback(AdvertManager owner) {
		this.owner = owner;
	}

	@Override
	public void onImageLoaded(ImageResult imageResult, boolean isCached) {
	}

	@Override
	public void onImageFailed(ImageError error) {
		Logger.w("AdvertManager", "preload failed: " + error.getMessage());
	}
}
