package com.evnotor.ubk.sdk.base.net;

import com.evnotor.ubk.sdk.base.net.ubk.ImageError;

/**
 * Outcome of ImageLoader.load, called on the main thread.
 */
public interface ImageLoadCallback {

	void onImageLoaded(ImageResult imageResult, boolean isCached);

	void onImageFailed(ImageError error);
}
