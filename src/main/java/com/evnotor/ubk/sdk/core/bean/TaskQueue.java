package com.evnotor.ubk.sdk.core.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of download requests, stored as JSON.
 */
public class TaskQueue {

	private static final Gson gson = new Gson();

	private List list = new ArrayList();

	public List getList() {
		return list;
	}

	public String getJson() {
		return gson.toJson(list);
	}

	/** Replaces the list with the one in json; empty where json is empty. */
	public void setJson(String json) {
		List parsed = null;
		if (!TextUtils.isEmpty(json)) {
			parsed = gson.fromJson(json, new TypeToken<ArrayList<DownloadRequest>>() {
			}.getType());
		}
		list = parsed != null ? parsed : new ArrayList();
	}
}
