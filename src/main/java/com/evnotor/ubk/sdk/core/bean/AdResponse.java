package com.evnotor.ubk.sdk.core.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An answer of the ad server: {"code":0,"msg":"..","data":{..}}.
 */
public class AdResponse {

	private int code = -1;
	private String errMsg = "";
	private String data = null;

	public boolean parse(String text) {
		if (text == null) {
			return false;
		}
		try {
			JSONObject json = new JSONObject(text);
			if (!json.has("code")) {
				return false;
			}
			code = json.getInt("code");
			errMsg = json.optString("msg", "");
			data = json.isNull("data") ? null : String.valueOf(json.get("data"));
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	public int getCode() {
		return code;
	}

	public String getErrMsg() {
		return errMsg;
	}

	/** The data as JSON text, or null where the answer has none. */
	public String getData() {
		return data;
	}
}
