package com.evnotor.ubk.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evnotor.ubk.sdk.core.AdContext;

/**
 * The reminder alarm (NotifyManager.setRepeatAlarm): polls the downloads for reminders due (400).
 */
public class AdReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AdContext.getInstance(context.getApplicationContext()).sendEmptyMessage(400);
	}
}
