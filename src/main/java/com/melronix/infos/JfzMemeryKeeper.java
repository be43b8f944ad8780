/*
 * Polls this process's private dirty Dalvik memory on a Handler and reports it to a listener as a
 * percentage of the device memory class. init must run first: it resolves the ActivityManager, the
 * process id and the limit, then posts the first poll. Each poll reposts itself after the
 * interval, and recycle ends the loop by clearing the ActivityManager.
 */
package com.melronix.infos;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;

import com.ixmevio.objects.IObject;

import java.util.List;

class JfzMemeryKeeper implements IObject, Runnable{
	private static final int DEFAULT_INTERVAL_TIME = 1000*10;
	private Context mContext;
	private ActivityManager mActivityManager;
	private int mIntervalTime = DEFAULT_INTERVAL_TIME;
	/**
	 * Limit in KB; init replaces it with the memory class in MB shifted left by 10, so 128 MB
	 * becomes 131072 KB.
	 */
	private long mAppMemery = 80*1024;
	private int[] mPids = new int[1];
	private OnMemeryLevelListener mMemeryLevelListener;
	private Handler mHandler = new Handler();
	JfzMemeryKeeper(Context context, OnMemeryLevelListener l){
		mContext = context;
		mMemeryLevelListener = l;
	}

	private void initMemerySize(){
		mAppMemery = mActivityManager.getMemoryClass();
		mAppMemery <<= 10;
	}

	private void initPid(){
		List<ActivityManager.RunningAppProcessInfo> runningProcess = mActivityManager.getRunningAppProcesses();
		// If no process matches the package name the pid stays 0.
		for(ActivityManager.RunningAppProcessInfo pInfo : runningProcess){
			if(pInfo.processName.equals(mContext.getPackageName())){
				mPids[0] = pInfo.pid;
				break;
			}
		}
	}

	@Override
	public void init() {
		mActivityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		initPid();
		initMemerySize();
		startKeeper();
	}

	@Override
	public void recycle() {
		stopKeeper();
	}

	public void setIntervalTime(int timeMills) {
		this.mIntervalTime = timeMills;
	}

	private void startKeeper(){
		mHandler.post(this);
	}

	private void stopKeeper(){
		// Pending callbacks are not removed; the next run sees the null manager and stops
		// reposting.
		mActivityManager = null;
	}

	@Override
	public void run() {
		if(mActivityManager!=null){
			Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(mPids);
			// With no memory info the poll is not reposted, so monitoring stops.
			if(memoryInfo!=null && memoryInfo.length>0) {
				// dalvikPrivateDirty is in KB; 104858 KB against a 131072 KB limit gives 10485800
				// / 131072 = 80 percent.
				long size = (memoryInfo[0].dalvikPrivateDirty * 100L);
				mMemeryLevelListener.onLevelPercent((int) (size / mAppMemery));
				mHandler.postDelayed(this, mIntervalTime);
			}
		}
	}
}
