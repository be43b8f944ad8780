package com.evnotor.ubk.sdk.env;

/**
 * Flags of the download part.
 */
public class RuntimeFlags {

	public static int AD_FLAG = 0;
	/** 1: a downloaded apk is deleted once its app is installed. */
	public static int deleteInstalledApk = 1;
	/** Delay before waiting downloads are tried again, ms. */
	public static int waitDelay = 60 * 1000;
}
