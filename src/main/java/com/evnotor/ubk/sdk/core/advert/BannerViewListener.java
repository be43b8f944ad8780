package com.evnotor.ubk.sdk.core.advert;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evnotor.ubk.sdk.api.AdRequest;
import com.evnotor.ubk.sdk.core.bean.AdInfo;
import com.evnotor.ubk.sdk.ui.AdDownActivity;
import com.evnotor.ubk.sdk.util.AdStatReporter;
import com.evnotor.ubk.sdk.util.PackageUtil;

/**
 * Clicks on a shown banner: the close button (id 11) takes it away; the image (10) or the popup's
 * strip (12) reports the click and opens the ad's download page.
 */
class BannerViewListener implements View.OnClickListener {

	final AdvertManager owner;
	final AdInfo adInfo;
	final Activity context;
	final AdRequest request;

	BannerViewListener(AdvertManager owner, AdInfo adInfo, Activity context, AdRequest request) {
		this.owner = owner;
		this.adInfo = adInfo;
		this.context = context;
		this.request = request;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == 11) {
			owner.bannerLayout.remove();
			return;
		}
		AdStatReporter.report(context, PackageUtil.getPackageName(context), adInfo.getPlaceId(), 1,
				AdStatReporter.ACTION_CLICK, adInfo.getId(), adInfo.getType(),
				request.getAdTag() != null ? request.getAdTag() : "");
		Intent intent = new Intent(context, AdDownActivity.class);
		intent.putExtra("AdInfo", adInfo);
		intent.putExtra("AdReq", request);
		context.startActivity(intent);
	}
}
