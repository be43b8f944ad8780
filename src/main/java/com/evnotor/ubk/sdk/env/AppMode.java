package com.evnotor.ubk.sdk.env;

/**
 * Modes set by the server's schedule.
 */
public class AppMode {

	/** 0: active reports are sent. */
	public static int mode = 0;

	public static int TRACK_MODE = 0;
	public static int H5_MODE = 0;
	public static int SCREEN_MODE = 0;

	public static int SCHEDULER = 1;
	public static long SCHEDULER_TIME = 0L;
	public static long SCHEDULER_DELAY = 0L;
}
