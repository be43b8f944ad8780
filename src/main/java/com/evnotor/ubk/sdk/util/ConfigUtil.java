/*
 * Answers from the system connectivity service and the package manager; the preload checks build
 * on the wifi check.
 */
package com.evnotor.ubk.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evnotor.ubk.sdk.env.AdTimingConfig;

/**
 * Network state and host app version.
 */
public class ConfigUtil {

	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service or no active network counts as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	static boolean isWifi(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// The network must be connected and of wifi type; mobile data gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static int getVersionCode(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Version 0 when the package is not found.
			return 0;
		}
	}

	/** Images are fetched ahead only over wifi. */
	public static boolean canPreloadImages(Context ctx) {
		return isWifi(ctx);
	}

	public static boolean canPreloadH5Images(Context ctx) {
		// Besides wifi, AdTimingConfig.ENABLED must be 0.
		return isWifi(ctx) && AdTimingConfig.ENABLED == 0;
	}
}
