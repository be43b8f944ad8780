package com.evnotor.ubk.sdk.env;

/**
 * Images of the SDK's own, on the ad server; a path is taken relative to AdConstants.BASE_URL.
 */
public class Constants {

	/** Shown while a banner's own image loads. */
	public static final String MAIN_IMAGE_URL = "/ubk/res/main_100x100.png";
	/** Close button of banners and side bars. */
	public static final String SIDE_IMAGE_URL = "/ubk/res/side_36x36.png";
	/** Close button and strip of the popup. */
	public static final String TOP_IMAGE_URL = "/ubk/res/top_36x36.png";
	public static final String BOTTOM_IMAGE_URL = "/ubk/res/bottom_640x132.png";

	public static final String PRELOAD_URL_1 = MAIN_IMAGE_URL;
	public static final String PRELOAD_URL_2 = SIDE_IMAGE_URL;
	public static final String PRELOAD_URL_3 = TOP_IMAGE_URL;
	public static final String PRELOAD_URL_4 = BOTTOM_IMAGE_URL;
	public static final String PRELOAD_URL_5 = "/ubk/res/pre_5.png";
	public static final String PRELOAD_URL_6 = "/ubk/res/pre_6.png";
	public static final String PRELOAD_URL_7 = "/ubk/res/pre_7.png";
	public static final String PRELOAD_URL_8 = "/ubk/res/pre_8.png";
	public static final String PRELOAD_URL_9 = "/ubk/res/pre_9.png";
	public static final String PRELOAD_URL_10 = "/ubk/res/pre_10.png";
	public static final String PRELOAD_URL_11 = "/ubk/res/pre_11.png";
	public static final String PRELOAD_URL_12 = "/ubk/res/pre_12.png";
	public static final String PRELOAD_URL_13 = "/ubk/res/pre_13.png";
	public static final String PRELOAD_URL_14 = "/ubk/res/pre_14.png";
	public static final String PRELOAD_URL_15 = "/ubk/res/pre_15.png";
}
