/*
 * Answers questions about the host app and the device: process name, package, app id, key and
 * channel from manifest meta-data, a device id, installed packages, version, OS, model, network
 * type and operator, and user agent. Meta-data reads all use the Settings2 bundle, and a missing
 * entry gives "" or 0 rather than null. savePendingPackage records an apk path in the
 * "appubk_pack_down" prefs through PrefsUtil, then hands the apk to the system installer.
 */
package com.evnotor.ubk.sdk.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;

import com.evnotor.ubk.sdk.core.Settings2;

import java.io.File;
import java.util.List;

/**
 * Facts about the host app and the device.
 */
public class PackageUtil {

	/** Meta-data holding the ad server's address, encrypted with the app key. */
	public static final String CONFIG_KEY = "UBK_CONFIG";

	public static String getProcessName(Context ctx) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Matches this process by pid among the running processes; the list may be null, and then
		// the fallbacks below are used.
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		if (list != null) {
			for (ActivityManager.RunningAppProcessInfo info : list) {
				if (info.pid == Process.myPid()) {
					return info.processName;
				}
			}
		}
		// From API 28 the process name is available directly; before that the package name is the
		// last answer, which matches only the main process.
		if (Build.VERSION.SDK_INT >= 28) {
			return Application.getProcessName();
		}
		return ctx.getPackageName();
	}

	public static String getPackageName(Context ctx) {
		return ctx.getPackageName();
	}

	public static int getAppId(Context ctx) {
		// The meta-data must be an integer; a missing key gives 0.
		return Settings2.getInstance().getMetaData(ctx).getInt("UBK_APPID", 0);
	}

	public static String getSecretKey(Context ctx) {
		return getConfig(ctx, "UBK_APPKEY");
	}

	public static String getChannel(Context ctx) {
		return getConfig(ctx, "UBK_CHANNEL");
	}

	/** A string meta-data of the host app, "" where it has none. */
	public static String getConfig(Context ctx, String key) {
		Bundle data = Settings2.getInstance().getMetaData(ctx);
		// get rather than getString, so a value the manifest stores as a number also comes back as
		// text, e.g. 12345 gives "12345".
		Object value = data.get(key);
		return value == null ? "" : String.valueOf(value);
	}

	/** The IMEI where the app may read it, else the Android id. */
	public static String getImei(Context ctx) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId throws SecurityException without the phone-state permission; only that
			// exception is caught here.
			id = tm.getDeviceId();
		} catch (SecurityException e) {
			Logger.w("PackageUtil", "no IMEI: " + e.getMessage());
		}
		if (id == null) {
			// ANDROID_ID is the fallback when no IMEI was read; if both are null the result is "".
			id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	public static List<PackageInfo> getInstalledPackages(Context ctx) {
		return ctx.getPackageManager().getInstalledPackages(0);
	}

	public static boolean isInstalled(Context ctx, String packageName) {
		if (packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			// The lookup is used only as an existence test: NameNotFoundException means the
			// package is not installed.
			ctx.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Keeps the downloaded apk as waiting for install and opens the system installer on it. */
	public static void savePendingPackage(Context ctx, String path) {
		// The path is stored before the installer is launched, so it is recorded even if
		// startActivity throws.
		PrefsUtil.put(ctx, "appubk_pack_down", "pkg_install_pending", path);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(new File(path));
		if (Build.VERSION.SDK_INT >= 24) {
			// From Android 7 a file:// uri may not leave the app; the installer reads the apk through the provider.
			uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".ubk.files", new File(path));
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK lets ctx be a non-activity context; GRANT_READ_URI_PERMISSION lets the
		// installer open the content uri.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		ctx.startActivity(intent);
	}

	public static String getVersionName(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getNetType(Context ctx) {
		if (!ConfigUtil.isNetworkAvailable(ctx)) {
			return "none";
		}
		// Any available network that isWifi rejects is reported as "mobile".
		return ConfigUtil.isWifi(ctx) ? "wifi" : "mobile";
	}

	public static String getNetOperator(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing telephony service or a null name gives "".
		String name = tm == null ? null : tm.getNetworkOperatorName();
		return name == null ? "" : name;
	}

	public static String getUserAgent(Context ctx) {
		// http.agent is the VM's default HTTP agent string; "" when it is unset.
		String agent = System.getProperty("http.agent");
		return agent == null ? "" : agent;
	}
}
