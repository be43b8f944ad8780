package com.evnotor.ubk.sdk.core.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The recommend list, the data of the server's answer: {"ver":..,"groups":[..]}.
 */
public class AdListResponse {

	private int version = 0;
	private List<AdGroup> adGroups = new ArrayList<AdGroup>();

	/** Replaces the list with the one in data; false, list kept, where data is no list. */
	public boolean parse(String data) {
		try {
			setData(data);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public void setData(String data) throws IOException {
		if (data == null) {
			throw new IOException("no recommend list");
		}
		try {
			JSONObject json = new JSONObject(data);
			JSONArray groups = json.getJSONArray("groups");
			List<AdGroup> list = new ArrayList<AdGroup>();
			for (int i = 0; i < groups.length(); i++) {
				AdGroup group = new AdGroup();
				group.parse(groups.getJSONObject(i));
				list.add(group);
			}
			version = json.optInt("ver");
			adGroups = list;
		} catch (JSONException e) {
			throw new IOException("not a recommend list: " + e.getMessage());
		}
	}

	public List<AdGroup> getAdGroups() {
		return adGroups;
	}

	/** What the next recommend request sends: the version of the list held. */
	public String getRequestData() {
		return "{\"ver\":" + version + "}";
	}
}
