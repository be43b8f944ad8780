/*
 * Holds the server schedule, starting from the values that AdConstants, AdTimingConfig, AppMode
 * and RuntimeFlags hold when the object is built. parse overlays only the keys present. This code
 * writes nothing back to those static fields; callers read the merged values through the getters.
 */
package com.evnotor.ubk.sdk.core.bean;

import com.evnotor.ubk.sdk.env.AdConstants;
import com.evnotor.ubk.sdk.env.AdTimingConfig;
import com.evnotor.ubk.sdk.env.AppMode;
import com.evnotor.ubk.sdk.env.RuntimeFlags;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's schedule; a value it leaves out keeps the one in force.
 */
public class ScheduleBean {

	/**
	 * Has no static default, so it stays 0 until the server sends "refresh".
	 */
	private int refresh;
	private boolean sdkOn = AdConstants.SDK_ON;
	private int scheduleMode = AdTimingConfig.SCHEDULE_MODE;
	private long scheduleTime = AdTimingConfig.SCHEDULE_TIME;
	private int trackMode = AppMode.TRACK_MODE;
	private int h5Mode = AppMode.H5_MODE;
	private int screenMode = AppMode.SCREEN_MODE;
	private int adFlag = RuntimeFlags.AD_FLAG;
	private long activeDelay = AdTimingConfig.ACTIVE_DELAY;
	private int schedulerMode = AppMode.SCHEDULER;
	private long schedulerTime = AppMode.SCHEDULER_TIME;
	private long schedulerDelay = AppMode.SCHEDULER_DELAY;
	private long halfScreenDelay = AdTimingConfig.MAX_HALF_SCREEN_DELAY;
	private long pollInterval = AdConstants.POLL_INTERVAL;
	private int flag;

	/**
	 * Each key falls back to the field's current value, so repeated calls accumulate. For example,
	 * after parse("{\"sdkon\":false}") and then parse("{\"pollinterval\":60000}"), sdkOn is still
	 * false and pollInterval is 60000. Null input or text that is not a JSON object returns false
	 * and changes nothing.
	 */
	public boolean parse(String text) {
		if (text == null) {
			return false;
		}
		try {
			JSONObject json = new JSONObject(text);
			refresh = json.optInt("refresh", refresh);
			sdkOn = json.optBoolean("sdkon", sdkOn);
			scheduleMode = json.optInt("schedulemode", scheduleMode);
			scheduleTime = json.optLong("scheduletime", scheduleTime);
			trackMode = json.optInt("trackmode", trackMode);
			h5Mode = json.optInt("h5mode", h5Mode);
			screenMode = json.optInt("screenmode", screenMode);
			adFlag = json.optInt("adflag", adFlag);
			activeDelay = json.optLong("activedelay", activeDelay);
			schedulerMode = json.optInt("scheduler", schedulerMode);
			schedulerTime = json.optLong("schedulertime", schedulerTime);
			schedulerDelay = json.optLong("schedulerdelay", schedulerDelay);
			halfScreenDelay = json.optLong("halfscreendelay", halfScreenDelay);
			pollInterval = json.optLong("pollinterval", pollInterval);
			flag = json.optInt("flag", flag);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	public int getRefresh() {
		return refresh;
	}

	public boolean getSdkOn() {
		return sdkOn;
	}

	public int getScheduleMode() {
		return scheduleMode;
	}

	public long getScheduleTime() {
		return scheduleTime;
	}

	public int getTrackMode() {
		return trackMode;
	}

	public int getH5Mode() {
		return h5Mode;
	}

	public int getScreenMode() {
		return screenMode;
	}

	public int getAdFlag() {
		return adFlag;
	}

	public long getActiveDelay() {
		return activeDelay;
	}

	public int getSchedulerMode() {
		return schedulerMode;
	}

	public long getSchedulerTime() {
		return schedulerTime;
	}

	public long getSchedulerDelay() {
		return schedulerDelay;
	}

	public long getHalfScreenDelay() {
		return halfScreenDelay;
	}

	public long getPollInterval() {
		return pollInterval;
	}

	public int getFlag() {
		return flag;
	}
}
