/*
 * Binds a request and its ad to one later showNotification call, so the call can be handed to
 * whatever thread this runnable is posted to.
 */
package com.evnotor.ubk.sdk.core.advert;

import com.evnotor.ubk.sdk.api.AdRequest;
import com.evnotor.ubk.sdk.core.bean.AdInfo;

/**
 * Posts a notification ad from the UI thread.
 */
class ShowNotificationRunnable implements Runnable {

	final AdvertManager owner;
	final AdRequest request;
	final AdInfo adInfo;

	ShowNotificationRunnable(AdvertManager owner, AdRequest request, AdInfo adInfo) {
		this.owner = owner;
		this.request = request;
		this.adInfo = adInfo;
	}

	@Override
	public void run() {
		owner.showNotification(request, adInfo);
	}
}
