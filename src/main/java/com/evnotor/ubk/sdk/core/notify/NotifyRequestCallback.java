package com.evnotor.ubk.sdk.core.notify;

import com.evnotor.ubk.sdk.base.net.HttpCallback2;
import com.evnotor.ubk.sdk.util.Logger;

/**
 * Outcome of the report of a shown reminder; nothing depends on it.
 */
class NotifyRequestCallback implements HttpCallback2 {

	final NotifyManager owner;

	NotifyRequestCallback(NotifyManager owner) {
		this.owner = owner;
	}

	@Override
	public void onFail(int errorCode) {
		Logger.w("NotifyManager", "notify report failed: " + errorCode);
	}

	@Override
	public void onSuccess(String response) {
		Logger.debug("NotifyManager", "notify report sent");
	}
}
