package com.evnotor.ubk.sdk.env;

import java.io.File;

/**
 * Server address, storage paths and switches of the SDK. The paths are filled in by
 * AdContext.initRootDir, the server address by AdContext.initialize from the app's config.
 */
public class AdConstants {

	/** Ad server address; AdContext.initialize replaces it with the one the app's config names. */
	public static String BASE_URL = "http://ubk.invalid";

	/** Shared appubk dir, the per-app dir below it, and the files kept there. */
	public static String ROOT_DIR = "";
	public static String APP_DIR = "";
	public static String DEVICE_FILE = "";
	public static String ACTIVE_FILE_PATH = "";

	/** Switched by the server's schedule. */
	public static boolean SDK_ON = true;
	/** Interval of the ad list poll, ms. */
	public static long POLL_INTERVAL = 2 * 60 * 60 * 1000L;

	/** Nonzero: ads of apps already installed are shown too. */
	public static int SHOW_INSTALLED = 0;
	/** Nonzero: installed apps are not filtered out of the recommend list. */
	public static int debugMode = 0;

	public static String getBaseDir() {
		return APP_DIR;
	}

	public static String getActiveDir() {
		return new File(ACTIVE_FILE_PATH).getParent();
	}

	public static String getDownloadDir() {
		return APP_DIR + "/download";
	}
}
