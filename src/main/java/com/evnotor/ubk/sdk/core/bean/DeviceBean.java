package com.evnotor.ubk.sdk.core.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host app and device, as registered with the server. The app key signs requests and is not
 * sent.
 */
public class DeviceBean {

	private String packageName = "";
	private String appKey = "";
	private int appId;
	private String sdkVersion = "";
	private String channel = "";
	private String imei = "";
	private String androidId = "";

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("pkg", packageName).put("appid", appId).put("sdkver", sdkVersion).put("channel", channel)
					.put("imei", imei).put("androidid", androidId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/** The device's id as text: IMEI and Android id. */
	public String getDeviceIdText() {
		return imei + androidId;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}
}
