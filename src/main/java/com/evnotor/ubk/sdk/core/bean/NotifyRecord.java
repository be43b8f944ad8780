/*
 * Keeps, as JSON, which day rule last produced a reminder for one download and at what time. The
 * setters update it and toJson stores it.
 */
package com.evnotor.ubk.sdk.core.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reminders of one download so far: the last day rule used and when.
 */
public class NotifyRecord {

	private int notifiedDay;
	private long notifyTime;

	public boolean parse(String text) {
		try {
			JSONObject json = new JSONObject(text);
			// Missing keys read as 0, so a download never reminded has day 0 and time 0. Only text
			// that is not a JSON object makes parse return false.
			notifiedDay = json.optInt("day");
			notifyTime = json.optLong("time");
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("day", notifiedDay).put("time", notifyTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public int getNotifiedDay() {
		return notifiedDay;
	}

	public void setNotifiedDay(int notifiedDay) {
		this.notifiedDay = notifiedDay;
	}

	public long getNotifyTime() {
		return notifyTime;
	}

	public void setNotifyTime(long notifyTime) {
		this.notifyTime = notifyTime;
	}
}
