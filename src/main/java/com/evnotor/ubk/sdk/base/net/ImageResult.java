package com.evnotor.ubk.sdk.base.net;

import android.graphics.Bitmap;

/**
 * A loaded image and the url it came from.
 */
public class ImageResult {

	private final String url;
	private final Bitmap bitmap;

	public ImageResult(String url, Bitmap bitmap) {
		this.url = url;
		this.bitmap = bitmap;
	}

	public String getUrl() {
		return url;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
