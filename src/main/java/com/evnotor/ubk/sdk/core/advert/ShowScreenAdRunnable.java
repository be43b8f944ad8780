/*
 * Binds a request and its ad to one later startScreenAdActivity call, so the call can be handed to
 * whatever thread this runnable is posted to.
 */
package com.evnotor.ubk.sdk.core.advert;

import com.evnotor.ubk.sdk.api.AdRequest;
import com.evnotor.ubk.sdk.core.bean.AdInfo;

/**
 * Opens the screen ad from the UI thread.
 */
class ShowScreenAdRunnable implements Runnable {

	final AdvertManager owner;
	final AdRequest request;
	final AdInfo adInfo;

	ShowScreenAdRunnable(AdvertManager owner, AdRequest request, AdInfo adInfo) {
		this.owner = owner;
		this.request = request;
		this.adInfo = adInfo;
	}

	@Override
	public void run() {
		owner.startScreenAdActivity(request, adInfo);
	}
}
