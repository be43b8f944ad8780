package com.evnotor.ubk.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.evnotor.ubk.sdk.core.AdContext;
import com.evnotor.ubk.sdk.core.request.AdLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queues report events for the ad server; AdLoader sends the queue (message 206).
 */
public class AdStatReporter {

	/** Actions of ad events. */
	public static final int ACTION_REQUEST = 0;
	public static final int ACTION_SHOW = 1;
	public static final int ACTION_CLICK = 2;

	/**
	 * An ad event: requested, shown or clicked.
	 */
	public static void report(Context ctx, String pkgName, int placeId, int count, int action, int adId,
			int adType, String tag) {
		JSONObject event = new JSONObject();
		try {
			event.put("kind", "ad");
			event.put("pkg", pkgName);
			event.put("placeid", placeId);
			event.put("count", count);
			event.put("action", action);
			event.put("adid", adId);
			event.put("adtype", adType);
			event.put("tag", tag);
		} catch (JSONException e) {
			return;
		}
		queue(ctx, event);
	}

	/**
	 * A download event of the app toAppId advertised in fromAppId: 2 requested, 3 started,
	 * 4 finished, 5 installed, 6 activated.
	 */
	public static void reportDownload(Context ctx, int fromAppId, int toAppId, int count, int status,
			int campaignId, int duration, String tag) {
		JSONObject event = new JSONObject();
		try {
			event.put("kind", "down");
			event.put("from", fromAppId);
			event.put("to", toAppId);
			event.put("count", count);
			event.put("status", status);
			event.put("campaign", campaignId);
			event.put("duration", duration);
			event.put("tag", tag);
		} catch (JSONException e) {
			return;
		}
		queue(ctx, event);
	}

	private static void queue(Context ctx, JSONObject event) {
		synchronized (AdStatReporter.class) {
			try {
				event.put("ts", System.currentTimeMillis() / 1000L);
				String text = (String) PrefsUtil.get(ctx, "appubk_report", "events", "");
				JSONArray events = TextUtils.isEmpty(text) ? new JSONArray() : new JSONArray(text);
				events.put(event);
				PrefsUtil.put(ctx, "appubk_report", "events", events.toString());
			} catch (JSONException e) {
				PrefsUtil.put(ctx, "appubk_report", "events", new JSONArray().put(event).toString());
			}
		}
		if (AdLoader.instance != null) {
			AdContext.getInstance(ctx).sendEmptyMessage(206);
		}
	}

	/** Hands out the queued events, as a JSON array, and empties the queue. */
	public static String takeEvents(Context ctx) {
		synchronized (AdStatReporter.class) {
			String text = (String) PrefsUtil.get(ctx, "appubk_report", "events", "");
			PrefsUtil.put(ctx, "appubk_report", "events", "");
			return text;
		}
	}
}
