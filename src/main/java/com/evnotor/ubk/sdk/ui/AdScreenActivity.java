/*
 * Shows one ad full screen as an AdBannerLayout, with a countdown label on top. mTick runs on the
 * main looper once a second until the count reaches 0 and the activity finishes. Clicks come from
 * the layout through onClick, and onDestroy removes the pending tick.
 */
package com.evnotor.ubk.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnotor.ubk.sdk.api.AdRequest;
import com.evnotor.ubk.sdk.base.net.ImageLoader;
import com.evnotor.ubk.sdk.base.net.ubk.UbkImageLoader;
import com.evnotor.ubk.sdk.core.bean.AdInfo;
import com.evnotor.ubk.sdk.util.AdStatReporter;
import com.evnotor.ubk.sdk.util.PackageUtil;
import com.evnotor.ubk.sdk.util.ScreenUtil;

/**
 * The screen ad ("AdInfo", "AdReq" extras): a popup (type 2) or the full screen (type 5), closing
 * itself when its countdown runs out. Its close button closes it early; a click on the ad reports
 * and opens the ad's download page.
 */
public class AdScreenActivity extends Activity implements View.OnClickListener {

	/** Seconds the ad stays. */
	static final int COUNTDOWN = 5;

	private AdInfo mAdInfo = null;
	private AdRequest mAdRequest = null;
	private TextView mCountView = null;
	/**
	 * Starts at COUNTDOWN and is only lowered by mTick, which also decides when the activity
	 * finishes.
	 */
	private int mSecondsLeft = COUNTDOWN;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Reposts itself while time is left. With COUNTDOWN 5, the label reads 5s, then 4s, 3s, 2s and
	 * 1s, and the fifth tick reaches 0 and finishes, about 5 s after onCreate.
	 */
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			mSecondsLeft--;
			if (mSecondsLeft <= 0) {
				finish();
			} else {
				mCountView.setText(mSecondsLeft + "s");
				mHandler.postDelayed(this, 1000L);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mAdInfo = (AdInfo) getIntent().getSerializableExtra("AdInfo");
		mAdRequest = getIntent().getParcelableExtra("AdReq");
		// Unlike AdDownActivity this page needs both extras, because the click report and the
		// download page use the request's tag.
		if (mAdInfo == null || mAdRequest == null) {
			finish();
			return;
		}

		FrameLayout root = new FrameLayout(this);
		AdBannerLayout layout = new AdBannerLayout(this);
		layout.setImageLoader(new ImageLoader(UbkImageLoader.getInstance(this)));
		layout.setAdInfoBean(mAdInfo);
		layout.setAdRequest(mAdRequest);
		// The layout is sized to the full screen in pixels before buildLayout, which must come
		// after every setter.
		layout.setLayoutParams(ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this));
		// This activity handles the layout's clicks, both on the ad and on its close button.
		layout.setListener(this);
		layout.buildLayout();
		root.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		mCountView = new TextView(this);
		mCountView.setText(mSecondsLeft + "s");
		mCountView.setTextColor(Color.WHITE);
		// 0x80000000 is black at about half opacity, so the ad stays visible behind the label.
		mCountView.setBackgroundColor(0x80000000);
		int pad = ScreenUtil.dpToPx(this, 6);
		mCountView.setPadding(pad * 2, pad, pad * 2, pad);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
		params.leftMargin = params.topMargin = pad * 2;
		root.addView(mCountView, params);

		setContentView(root);
		// The first tick comes one second after creation, so the initial "5s" stays for a full
		// second.
		mHandler.postDelayed(mTick, 1000L);
	}

	@Override
	public void onClick(View v) {
		// A view with id 11 is treated as the close button: no click is reported and no page
		// opens, only finish runs.
		if (v.getId() != 11) {
			AdStatReporter.report(this, PackageUtil.getPackageName(this), mAdInfo.getPlaceId(), 1,
					AdStatReporter.ACTION_CLICK, mAdInfo.getId(), mAdInfo.getType(),
					mAdRequest.getAdTag() != null ? mAdRequest.getAdTag() : "");
			Intent intent = new Intent(this, AdDownActivity.class);
			intent.putExtra("AdInfo", mAdInfo);
			intent.putExtra("AdReq", mAdRequest);
			startActivity(intent);
		}
		// Runs on every click, so the ad also closes when the download page opens.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Without this, a tick already posted could run after destroy and call finish or update
		// the label again.
		mHandler.removeCallbacks(mTick);
		super.onDestroy();
	}
}
