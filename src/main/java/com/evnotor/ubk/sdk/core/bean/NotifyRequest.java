/*
 * Collects through setters the fields of one shown-reminder report and turns them into the JSON
 * object sent to the server.
 */
package com.evnotor.ubk.sdk.core.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Report of a download reminder shown.
 */
public class NotifyRequest {

	private int appId;
	private String deviceId;
	private int notifiedDay;
	private NotifyConfig config;
	/**
	 * Set on its own and not taken from config, so "configid" can be sent even when no config is
	 * attached.
	 */
	private int configId;
	private String versionName;

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("appid", appId).put("device", deviceId).put("day", notifiedDay).put("configid", configId)
					.put("vername", versionName);
			// "time" is present only when a config was set. Without one the report carries the id
			// but not the reminder time.
			if (config != null) {
				json.put("time", config.getNotifyTime());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setNotifiedDay(int notifiedDay) {
		this.notifiedDay = notifiedDay;
	}

	public void setConfig(NotifyConfig config) {
		this.config = config;
	}

	public void setConfigId(int configId) {
		this.configId = configId;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
