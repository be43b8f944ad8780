/*
 * Pairs a cause code with a message; ImageLoader raises BAD_URL, and UbkImageLoader.download
 * raises the other two.
 */
package com.evnotor.ubk.sdk.base.net.ubk;

/**
 * Why an image did not load.
 */
public class ImageError extends Exception {

	public static final int BAD_URL = 1;
	public static final int NETWORK = 2;
	public static final int DECODE = 3;

	private final int code;

	public ImageError(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
