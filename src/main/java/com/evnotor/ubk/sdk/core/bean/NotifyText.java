/*
 * Holds the title and text of a reminder taken from server JSON. Both default to empty strings
 * until a parse succeeds.
 */
package com.evnotor.ubk.sdk.core.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title and text of a download reminder, from the server.
 */
public class NotifyText {

	private String title = "";
	private String content = "";

	public boolean parse(String text) {
		try {
			JSONObject json = new JSONObject(text);
			// A missing "title" throws before the assignment, so parse returns false and title
			// keeps its previous value. A missing "content" just gives an empty string.
			title = json.getString("title");
			content = json.optString("content");
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
