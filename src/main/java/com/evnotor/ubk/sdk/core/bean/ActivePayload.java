/*
 * Copies a download request's installed app, package, campaign and tag, together with a time, and
 * renders them as the JSON of the active report.
 */
package com.evnotor.ubk.sdk.core.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An install this app brought, for the active report: the installed app and the ad's campaign.
 */
public class ActivePayload {

	private final int toAppId;
	private final String packageName;
	private final int campaignId;
	private final String tag;
	private final long time;

	public ActivePayload(DownloadRequest request, long time) {
		this.toAppId = request.getToAppId();
		this.packageName = request.getPackageName();
		this.campaignId = request.getCampaignId();
		this.tag = request.getTag();
		this.time = time;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// The time is given in milliseconds and sent in whole seconds, so 65500 becomes 65.
			json.put("to", toAppId).put("pkg", packageName).put("campaign", campaignId).put("tag", tag)
					.put("time", time / 1000L);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
