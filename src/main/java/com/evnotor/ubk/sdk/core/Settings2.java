/*
 * Reads the host app's manifest meta-data into a shared Bundle; getMetaData loads it on first use
 * if init was not called. A missing package, or a manifest without meta-data, leaves an empty
 * Bundle, so getMetaData never returns null.
 */
package com.evnotor.ubk.sdk.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The SDK's settings from the host app's manifest meta-data (UBK_APPID, UBK_APPKEY, UBK_CHANNEL,
 * UBK_CONFIG), read once.
 */
public class Settings2 {

	private static Settings2 instance = null;

	private Bundle metaData = null;

	public static synchronized Settings2 getInstance() {
		if (instance == null) {
			instance = new Settings2();
		}
		return instance;
	}

	public synchronized void init(Context ctx) {
		Bundle data = null;
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			data = info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		metaData = data != null ? data : new Bundle();
	}

	public synchronized Bundle getMetaData(Context ctx) {
		if (metaData == null) {
			init(ctx);
		}
		return metaData;
	}
}
