package com.evnotor.ubk.sdk.util;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.evnotor.ubk.sdk.core.bean.DownloadRequest;
import com.evnotor.ubk.sdk.core.bean.NotifyConfig;
import com.evnotor.ubk.sdk.core.bean.NotifyRecord;
import com.evnotor.ubk.sdk.core.bean.TaskQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether and when this app was activated, and the stored state of download reminders.
 */
public class ActiveStatus {

	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	public static int getActive(Context ctx) {
		return (Integer) PrefsUtil.get(ctx, "appubk_active", "active", Integer.valueOf(0));
	}

	/** The first activation also stamps the activation time. */
	public static void setActive(Context ctx, int active) {
		PrefsUtil.put(ctx, "appubk_active", "active", active);
		if (active != 0 && getActiveTime(ctx) == 0L) {
			PrefsUtil.put(ctx, "appubk_active", "active_time", System.currentTimeMillis());
		}
	}

	public static long getActiveTime(Context ctx) {
		return (Long) PrefsUtil.get(ctx, "appubk_active", "active_time", Long.valueOf(0L));
	}

	/** The downloads still pending and those finished but not yet installed. */
	public static List<DownloadRequest> getDownloadRequests(Context ctx) {
		List<DownloadRequest> list = new ArrayList<DownloadRequest>();
		for (String key : new String[] { "pkg_pending_list", "pkg_downfin_list" }) {
			TaskQueue queue = new TaskQueue();
			queue.setJson((String) PrefsUtil.get(ctx, "appubk_pack_down", key, ""));
			list.addAll(queue.getList());
		}
		return list;
	}

	public static NotifyConfig getNotifyConfig(Context ctx) {
		NotifyConfig config = new NotifyConfig();
		String text = (String) PrefsUtil.get(ctx, "appubk_notify", "config", "");
		if (!TextUtils.isEmpty(text)) {
			config.parse(text);
		}
		return config;
	}

	public static void saveNotifyConfig(Context ctx, NotifyConfig config) {
		PrefsUtil.put(ctx, "appubk_notify", "config", config.toJson());
	}

	/** The reminder state of one ad, by its click url; a fresh one where none was kept. */
	public static NotifyRecord getNotifyRecord(Context ctx, String clickUrl) {
		NotifyRecord record = new NotifyRecord();
		String text = (String) PrefsUtil.get(ctx, "appubk_notify", "record_" + CryptoUtil.md5Hex(String.valueOf(clickUrl)), "");
		if (!TextUtils.isEmpty(text)) {
			record.parse(text);
		}
		return record;
	}

	public static void saveNotifyRecord(Context ctx, String clickUrl, NotifyRecord record) {
		PrefsUtil.put(ctx, "appubk_notify", "record_" + CryptoUtil.md5Hex(String.valueOf(clickUrl)), record.toJson());
	}
}
