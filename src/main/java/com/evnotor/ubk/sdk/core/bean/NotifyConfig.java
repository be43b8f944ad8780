/*
 * Holds a reminder schedule read from server JSON and writes it back under the same keys, so a
 * stored copy can be read again with parse. The getters serve the code that decides when reminders
 * go out.
 */
package com.evnotor.ubk.sdk.core.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * When download reminders go out: {"id":..,"enabled":..,"days":[1,3,7],"time":"HH:mm"}, days
 * counted from the download request.
 */
public class NotifyConfig {

	private int configId;
	private boolean enabled;
	private List<Integer> days = new ArrayList<Integer>();
	private String notifyTime = "20:00";

	public boolean parse(String text) {
		try {
			JSONObject json = new JSONObject(text);
			// A missing or non-numeric "id" throws, and parse returns false before any field has
			// changed.
			configId = json.getInt("id");
			enabled = json.optBoolean("enabled");
			// Without "time" the current value stays, so a fresh object keeps "20:00".
			notifyTime = json.optString("time", notifyTime);
			List<Integer> list = new ArrayList<Integer>();
			JSONArray array = json.optJSONArray("days");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					list.add(array.getInt(i));
				}
			}
			// The days list is swapped in only after the whole array is read. A non-integer
			// element makes parse return false and keeps the old days, though id, enabled and time
			// are already overwritten.
			days = list;
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", configId).put("enabled", enabled).put("time", notifyTime).put("days", new JSONArray(days));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public int getConfigId() {
		return configId;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public List<Integer> getDays() {
		return days;
	}

	public String getNotifyTime() {
		return notifyTime;
	}
}
