package com.evnotor.ubk.sdk.util;

import android.util.Log;

/**
 * Log of the SDK: every line names the host package and app id it comes from.
 */
public class Logger {

	private static String origin = "";

	public static void configure(String packageName, int appId) {
		origin = "[" + packageName + "/" + appId + "] ";
	}

	public static void i(String tag, String msg) {
		Log.i(tag, origin + msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, origin + msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, origin + msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, origin + msg);
	}
}
