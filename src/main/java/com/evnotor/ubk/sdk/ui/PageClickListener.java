package com.evnotor.ubk.sdk.ui;

import android.view.View;

/**
 * A click on the banner image of the page shown opens that page's ad.
 */
class PageClickListener implements View.OnClickListener {

	final BannerPagerAdapter mAdapter;

	PageClickListener(BannerPagerAdapter adapter) {
		mAdapter = adapter;
	}

	@Override
	public void onClick(View v) {
		BannerPage page = mAdapter.mOwner;
		page.onItemClick(page.adInfos.get(page.pager.getCurrentItem()));
	}
}
