package com.evnotor.ubk.sdk.util;

import android.content.Context;

import com.evnotor.ubk.sdk.env.AdConstants;


/**
 * What the SDK keeps between runs: the device id the server gave (in the shared device file, so
 * every app with the SDK on this device uses the same), the server's on/off switch, and a batch of
 * reports that could not be sent.
 */
public class SdkStore {

	public static long loadDevId(Context ctx) {
		try {
			if (FileUtil.exists(AdConstants.DEVICE_FILE)) {
				return Long.parseLong(FileUtil.readText(AdConstants.DEVICE_FILE).trim());
			}
		} catch (Exception e) {
			Logger.w("SdkStore", "device file unreadable: " + e);
		}
		return 0L;
	}

	public static void saveDevId(Context ctx, long devId) {
		try {
			FileUtil.writeText(AdConstants.DEVICE_FILE, String.valueOf(devId));
		} catch (Exception e) {
			Logger.e("SdkStore", "device file not written: " + e);
		}
	}

	public static boolean isSdkOn(Context ctx) {
		return (Boolean) PrefsUtil.get(ctx, "appubk_config", "sdk_on", Boolean.TRUE);
	}

	public static void saveSdkOn(Context ctx, boolean on) {
		PrefsUtil.put(ctx, "appubk_config", "sdk_on", on);
	}

	public static String loadPendingNotice(Context ctx) {
		return (String) PrefsUtil.get(ctx, "appubk_config", "pending_notice", "");
	}

	public static void savePendingNotice(Context ctx, String text) {
		PrefsUtil.put(ctx, "appubk_config", "pending_notice", text);
	}
}
