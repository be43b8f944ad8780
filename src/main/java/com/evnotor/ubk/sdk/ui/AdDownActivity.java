/*
 * Builds a download page in code from the AdInfo extra: an icon with rounded corners, title, text,
 * a wide image and a download button. The images are loaded through UbkImageLoader after the view
 * is set. A click hands the ad and its tag to AdContext.requestDownload and closes the page.
 */
package com.evnotor.ubk.sdk.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotor.ubk.sdk.api.AdRequest;
import com.evnotor.ubk.sdk.base.net.ImageLoader;
import com.evnotor.ubk.sdk.base.net.ubk.UbkImageLoader;
import com.evnotor.ubk.sdk.core.AdContext;
import com.evnotor.ubk.sdk.core.bean.AdInfo;
import com.evnotor.ubk.sdk.util.ScreenUtil;

/**
 * The page an ad opens ("AdInfo", "AdReq" extras): the advertised app with a button that downloads
 * it.
 */
public class AdDownActivity extends Activity implements View.OnClickListener {

	private AdInfo mAdInfo = null;
	private AdRequest mAdRequest = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// AdInfo is required and the page closes at once without it. AdReq may be missing; only
		// onClick reads it.
		mAdInfo = (AdInfo) getIntent().getSerializableExtra("AdInfo");
		mAdRequest = getIntent().getParcelableExtra("AdReq");
		if (mAdInfo == null) {
			finish();
			return;
		}
		// One 16 dp padding value sizes the page margin, half of it the text spacing and the
		// icon's corner radius.
		int pad = ScreenUtil.dpToPx(this, 16);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(pad, pad, pad, pad);
		root.setBackgroundColor(Color.WHITE);

		int iconSize = ScreenUtil.dpToPx(this, 72);
		CornerRadiusImageView icon = new CornerRadiusImageView(this);
		// Each corner gets pad/2, 8 dp, so the 72 dp icon has rounded corners.
		icon.setRadiusTopLeft(pad / 2f);
		icon.setRadiusTopRight(pad / 2f);
		icon.setRadiusBottomLeft(pad / 2f);
		icon.setRadiusBottomRight(pad / 2f);
		root.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

		TextView title = new TextView(this);
		title.setText(mAdInfo.getTitle());
		title.setTextSize(20);
		title.setTextColor(Color.BLACK);
		root.addView(title);

		TextView content = new TextView(this);
		content.setText(mAdInfo.getContent());
		content.setTextColor(Color.DKGRAY);
		content.setPadding(0, pad / 2, 0, pad / 2);
		root.addView(content);

		CornerRadiusImageView image = new CornerRadiusImageView(this);
		image.setAdjustViewBounds(true);
		// Full width with adjustViewBounds, so the image keeps its aspect ratio and the height
		// follows the width.
		root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Button download = new Button(this);
		download.setText("立即下载");
		download.setOnClickListener(this);
		root.addView(download, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(root);
		// Images load only after setContentView, so the views are already attached when the loader
		// fills them.
		ImageLoader loader = new ImageLoader(UbkImageLoader.getInstance(this));
		icon.setImageUrl(mAdInfo.getIconUrl(), loader);
		image.setImageUrl(mAdInfo.getImgUrl(), loader);
	}

	@Override
	public void onClick(View v) {
		// An empty tag is sent when there is no request or it has no tag, so requestDownload never
		// gets null here.
		String tag = mAdRequest != null && mAdRequest.getAdTag() != null ? mAdRequest.getAdTag() : "";
		// Uses the application context, so the download request does not depend on this activity,
		// which finishes right after.
		AdContext.getInstance(getApplicationContext()).requestDownload(mAdInfo, tag);
		finish();
	}
}
