/*
 * Keeps the last ad show time and the last recommend list answer in the appubk_config preferences;
 * each getter reads back what its setter stored.
 */
package com.evnotor.ubk.sdk.util;

import android.content.Context;

/**
 * When an ad was last shown, and the last recommend list answer.
 */
public class AdTimeUtil {

	public static void setShowTime(Context ctx, long time) {
		PrefsUtil.put(ctx, "appubk_config", "show_time", time);
	}

	public static long getShowTime(Context ctx) {
		return (Long) PrefsUtil.get(ctx, "appubk_config", "show_time", Long.valueOf(0L));
	}

	public static void saveResponse(Context ctx, String response) {
		PrefsUtil.put(ctx, "appubk_config", "recommend_response", response);
	}

	/**
	 * An empty string when no answer was saved.
	 */
	public static String getCachedResponse(Context ctx) {
		return (String) PrefsUtil.get(ctx, "appubk_config", "recommend_response", "");
	}
}
