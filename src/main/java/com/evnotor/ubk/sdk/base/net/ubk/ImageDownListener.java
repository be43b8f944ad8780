package com.evnotor.ubk.sdk.base.net.ubk;

/**
 * Told when a CornerRadiusImageView's image has come, or failed.
 */
public interface ImageDownListener {

	void onImageDownFinish(Boolean isFinish);

	void onImageLoadFailed(ImageError error);
}
