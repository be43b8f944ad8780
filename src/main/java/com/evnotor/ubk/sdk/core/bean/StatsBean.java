/*
 * Gathers, through setters, the device's system version, model, network, user agent, app version
 * and screen size, and writes them as one JSON object. AdLoader.getBaseInfo nests that object
 * under "stats".
 */
package com.evnotor.ubk.sdk.core.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's system, network and screen, sent with the registration and reports.
 */
public class StatsBean {

	/**
	 * Strings default to empty and numbers to 0, so every key appears in toJson even when its
	 * setter was never called.
	 */
	private String osVersion = "";
	private String model = "";
	private long timestamp;
	private String netType = "";
	private String netOperator = "";
	private String userAgent = "";
	private int versionCode;
	private int screenWidth;
	private int screenHeight;

	/**
	 * Returns a new object on each call, so callers may add keys to it without touching this bean.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// The keys are short names read by the server: a rename here changes the report
			// format.
			json.put("os", osVersion).put("model", model).put("ts", timestamp).put("net", netType)
					.put("operator", netOperator).put("ua", userAgent).put("vercode", versionCode)
					.put("sw", screenWidth).put("sh", screenHeight);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setNetType(String netType) {
		this.netType = netType;
	}

	public void setNetOperator(String netOperator) {
		this.netOperator = netOperator;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}
}
