/*
 * Parses one group's JSON into its app id, package and ads, and hands each ad the group's app
 * before that ad parses.
 */
package com.evnotor.ubk.sdk.core.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads of one advertised app: {"id":appid,"pkg":..,"ads":[..]}.
 */
public class AdGroup {

	private int id;
	private String packageName = "";
	private List<AdInfo> adInfos = new ArrayList<AdInfo>();

	boolean parse(JSONObject json) throws JSONException {
		id = json.getInt("id");
		packageName = json.optString("pkg");
		// A fresh list for each parse; an ad that lacks id or type is skipped, and a missing ads
		// array leaves the group empty.
		adInfos = new ArrayList<AdInfo>();
		JSONArray ads = json.optJSONArray("ads");
		if (ads != null) {
			for (int i = 0; i < ads.length(); i++) {
				AdInfo info = new AdInfo();
				info.setApp(id, packageName);
				if (info.parse(ads.getJSONObject(i))) {
					adInfos.add(info);
				}
			}
		}
		return true;
	}

	public int getId() {
		return id;
	}

	public String getPackageName() {
		return packageName;
	}

	public List<AdInfo> getAdInfos() {
		return adInfos;
	}
}
