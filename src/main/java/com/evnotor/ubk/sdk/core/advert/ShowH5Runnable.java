package com.evnotor.ubk.sdk.core.advert;

import com.evnotor.ubk.sdk.api.AdRequest;

/**
 * Opens the H5 page from the UI thread.
 */
class ShowH5Runnable implements Runnable {

	final AdvertManager owner;
	final AdRequest request;

	ShowH5Runnable(AdvertManager owner, AdRequest request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public void run() {
		owner.startH5Activity(request);
	}
}
