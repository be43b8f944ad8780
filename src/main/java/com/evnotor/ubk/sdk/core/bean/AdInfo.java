/*
 * Holds one ad parsed from the server's JSON and writes it back under the same keys, so toJson
 * output parses into an equal ad; getValue is that text, cached under the app id. It is
 * Serializable so it can travel as an Intent extra.
 */
package com.evnotor.ubk.sdk.core.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One ad of the recommend list. Types: 1 banner, 2 popup, 3 notification, 4 H5 page, 5 full
 * screen. The target url is the advertised app's apk. Its JSON keys are all lower case.
 */
public class AdInfo implements Serializable {

	/**
	 * Fixed version for Java serialization; changing it makes copies written under the old value
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int type;
	private int placeId;
	private String title = "";
	private String content = "";
	private String description = "";
	private String imgUrl = "";
	private int imgWidth;
	private int imgHeight;
	private String iconUrl = "";
	private String bannerUrl = "";
	private String targetUrl = "";
	private String clickUrl = "";
	private String packageName = "";
	private int appId;
	private int campaignId;
	private int minVersion;
	private String apkType = "";

	public boolean parse(String text) {
		try {
			// Text that is not JSON gives false and leaves every field as it was.
			return parse(new JSONObject(text));
		} catch (JSONException e) {
			return false;
		}
	}

	boolean parse(JSONObject json) {
		// Only id and type are required; every other key falls back to 0 or an empty string when
		// absent.
		if (!json.has("id") || !json.has("type")) {
			return false;
		}
		id = json.optInt("id");
		type = json.optInt("type");
		placeId = json.optInt("placeid");
		title = json.optString("title");
		content = json.optString("content");
		description = json.optString("desc");
		imgUrl = json.optString("imgurl");
		imgWidth = json.optInt("imgw");
		imgHeight = json.optInt("imgh");
		iconUrl = json.optString("iconurl");
		bannerUrl = json.optString("bannerurl");
		targetUrl = json.optString("targeturl");
		clickUrl = json.optString("clickurl");
		// Package and app id default to what setApp put there, so an ad's own pkg or appid
		// overrides its group's; with neither set, packageName stays empty and appId stays 0.
		packageName = json.optString("pkg", packageName);
		appId = json.optInt("appid", appId);
		campaignId = json.optInt("campaignid");
		minVersion = json.optInt("minver");
		apkType = json.optString("apktype");
		return true;
	}

	/** The group's app, for ads that do not name it themselves. */
	void setApp(int appId, String packageName) {
		this.appId = appId;
		this.packageName = packageName;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		// Writes the same keys that parse reads, so a round trip keeps every field.
		try {
			json.put("id", id).put("type", type).put("placeid", placeId).put("title", title)
					.put("content", content).put("desc", description).put("imgurl", imgUrl)
					.put("imgw", imgWidth).put("imgh", imgHeight).put("iconurl", iconUrl)
					.put("bannerurl", bannerUrl).put("targeturl", targetUrl).put("clickurl", clickUrl)
					.put("pkg", packageName).put("appid", appId).put("campaignid", campaignId)
					.put("minver", minVersion).put("apktype", apkType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/** Key of this ad's cached copy: its app id. */
	public int getKey() {
		// Two ads of one app share this key, so a cache keyed this way holds one ad per app.
		return appId;
	}

	/** The cached copy: this ad as JSON. */
	public String getValue() {
		return toJson().toString();
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public int getPlaceId() {
		return placeId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getDescription() {
		return description;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getImgWidth() {
		return imgWidth;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getAppId() {
		return appId;
	}

	public int getCampaignId() {
		return campaignId;
	}

	public int getMinVersion() {
		return minVersion;
	}

	public String getApkType() {
		return apkType;
	}
}
