/*
 * Holds a map from ad type to report state and turns it into JSON text, with the type as a string
 * key, and back again.
 */
package com.evnotor.ubk.sdk.core.bean;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Per ad type, whether its user type was reported: 0 not yet, 1 to report, 2 reported.
 */
public class ActiveStatus {

	private Map<Integer, Integer> status = new HashMap<Integer, Integer>();

	/** A fresh list: every ad type not yet reported. */
	public void init(Context ctx) {
		// Replaces the map, so any state held before is dropped; types 1 to 5 each start at 0.
		status = new HashMap<Integer, Integer>();
		for (int type = 1; type <= 5; type++) {
			status.put(type, 0);
		}
	}

	public boolean parse(String text) {
		if (text == null) {
			return false;
		}
		try {
			JSONObject json = new JSONObject(text);
			// Built aside and swapped in only at the end, so a bad key or value leaves the old map
			// as it was; for example, {"3":2} maps type 3 to 2.
			Map<Integer, Integer> map = new HashMap<Integer, Integer>();
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(Integer.valueOf(key), json.getInt(key));
			}
			status = map;
			return true;
		} catch (JSONException e) {
			return false;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			for (Map.Entry<Integer, Integer> entry : status.entrySet()) {
				json.put(String.valueOf(entry.getKey()), entry.getValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public Map<Integer, Integer> getStatus() {
		return status;
	}
}
