package com.evnotor.ubk.sdk.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evnotor.ubk.sdk.util.Logger;

/**
 * The work thread's messages: AdContext's own steps (100 initialize, 101 schedule, 102 register,
 * 103/104 registered or not, 110 shut down, 111 refresh, 200 active payload, 204 user type); all
 * others go to the modules in turn.
 */
class WorkHandler extends Handler {

	private final AdContext context;

	WorkHandler(AdContext context, Looper looper) {
		super(looper);
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 100:
				context.initialize();
				break;
			case 101:
				context.syncSchedule();
				break;
			case 102:
				context.registerDevice();
				break;
			case 103:
				// registered: the activation can be reported now
				sendEmptyMessage(304);
				break;
			case 104:
				Logger.w(AdContext.TAG, "device not registered");
				break;
			case 110:
				context.stopModules();
				break;
			case 111:
				// the server has a new list
				sendEmptyMessage(400);
				break;
			case 200:
				dispatch(obtainMessage(211, msg.obj));
				break;
			case 204:
				context.checkUbitActive((Integer) msg.obj);
				break;
			default:
				dispatch(msg);
				break;
		}
	}

	private void dispatch(Message msg) {
		if (context.modules == null) {
			return;
		}
		for (Object module : context.modules) {
			if (((AdComponent) module).handleMessage(msg)) {
				break;
			}
		}
	}
}
