package com.evnotor.ubk.sdk.ui;

/**
 * Told by AdBannerLayout whether its image came (false: it did not).
 */
public interface AdBannerListener {

	void onImageDownFinish(boolean isFinish);
}
