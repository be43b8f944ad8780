/*
 * Builds the form parameters of the active report: the device info as one JSON string and every
 * queued install as a JSON array string.
 */
package com.evnotor.ubk.sdk.core.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Body of the active report: the device's base info and the installs to report.
 */
public class ReportPayload {

	private JSONObject baseInfo;
	private List actives;

	public void setBaseInfo(JSONObject baseInfo) {
		this.baseInfo = baseInfo;
	}

	public List getActives() {
		return actives;
	}

	public void setActives(List actives) {
		this.actives = actives;
	}

	public Map getParams() {
		JSONArray array = new JSONArray();
		if (actives != null) {
			for (Object payload : actives) {
				// Every element must be an ActivePayload or the cast throws. A null list yields
				// "[]".
				array.put(((ActivePayload) payload).toJson());
			}
		}
		Map map = new HashMap();
		// String.valueOf gives "null" when no base info was set.
		map.put("base", String.valueOf(baseInfo));
		map.put("actives", array.toString());
		return map;
	}
}
