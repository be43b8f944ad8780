/*
 * Binds a request and its ad to one later showBanner call, so the call can be handed to whatever
 * thread this runnable is posted to.
 */
package com.evnotor.ubk.sdk.core.advert;

import com.evnotor.ubk.sdk.api.AdRequest;
import com.evnotor.ubk.sdk.core.bean.AdInfo;

/**
 * Shows a banner on the UI thread.
 */
class ShowBannerRunnable implements Runnable {

	final AdvertManager owner;
	final AdRequest request;
	final AdInfo adInfo;

	ShowBannerRunnable(AdvertManager owner, AdRequest request, AdInfo adInfo) {
		this.owner = owner;
		this.request = request;
		this.adInfo = adInfo;
	}

	@Override
	public void run() {
		owner.showBanner(request, adInfo);
	}
}
