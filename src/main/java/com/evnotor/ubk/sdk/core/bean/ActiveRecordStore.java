/*
 * Moves the active file's JSON to and from fields through the Gson-mapped Content holder, and
 * builds the map its sign covers. load leaves the fields untouched when the text is null, is not
 * JSON, or is JSON null.
 */
package com.evnotor.ubk.sdk.core.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The records of the shared active file, with the time they were written and a sign over them.
 */
public class ActiveRecordStore {

	private static final Gson gson = new Gson();

	private long time;
	private String sign;
	private List records;

	/**
	 * Its field names are the JSON keys, so renaming one changes the file format.
	 */
	private static class Content {
		long time;
		String sign;
		List<ActiveRecord> records;
	}

	public boolean load(String json) {
		if (json == null) {
			return false;
		}
		try {
			Content content = gson.fromJson(json, Content.class);
			if (content == null) {
				return false;
			}
			time = content.time;
			sign = content.sign;
			records = content.records;
			return true;
		} catch (JsonSyntaxException e) {
			return false;
		}
	}

	public String toJson() {
		Content content = new Content();
		content.time = time;
		content.sign = sign;
		content.records = records;
		return gson.toJson(content);
	}

	/** What the sign is made over. */
	public Map getParams() {
		// The records go in as their own JSON text and the time as decimal text; the sign itself
		// is left out.
		Map map = new HashMap();
		map.put("time", String.valueOf(time));
		map.put("records", gson.toJson(records));
		return map;
	}

	public List getRecords() {
		return records;
	}

	public void setRecords(List records) {
		this.records = records;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
