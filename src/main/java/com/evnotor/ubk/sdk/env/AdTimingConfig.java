package com.evnotor.ubk.sdk.env;

/**
 * Intervals and modes of showing ads; the schedule from the server overwrites most of them.
 */
public class AdTimingConfig {

	/** 0: real mode, the list is fetched before showing; else a cached ad shows first. */
	public static int mode = 0;
	/** 0: H5 ads are enabled. */
	public static int ENABLED = 0;

	public static int SCHEDULE_MODE = 0;
	public static long SCHEDULE_TIME = 0L;
	public static long ACTIVE_DELAY = 10000L;
	public static long MAX_HALF_SCREEN_DELAY = 30 * 60 * 1000L;

	/** Age after which the recommend list is fetched again, ms. */
	public static long timeoutInterval = 30 * 60 * 1000L;
	/** Least time between two shown ads (H5 excepted), ms. */
	public static long showInterval = 30 * 1000L;
	/** Least time between two notification ads, ms. */
	public static long pushInterval = 60 * 60 * 1000L;
}
