package com.evnotor.ubk.sdk.core.advert;

import com.evnotor.ubk.sdk.ui.AdBannerListener;

/**
 * Takes a banner whose image did not load off the screen.
 */
class BannerLayoutListener implements AdBannerListener {

	final AdvertManager owner;

	BannerLayoutListener(AdvertManager owner) {
		this.owner = owner;
	}

	@Override
	public void onImageDownFinish(boolean isFinish) {
		if (!isFinish && owner.bannerLayout != null) {
			owner.bannerLayout.remove();
		}
	}
}
