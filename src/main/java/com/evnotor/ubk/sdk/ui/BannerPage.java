/*
 * Builds and drives the screen of H5 ads. loadAds picks the type 4 ads out of the cached recommend
 * answer. The constructor then lays out a pager a quarter of the screen high and a dot indicator
 * below it, and, when the first ad has a click url, a web view filling the rest. prepareView,
 * bindItem and loadPageContent build, fill and load a page by its index, and pageViews maps
 * indexes to page views for showImage. A main-thread handler moves to the next page after
 * SWITCH_DELAY; setState and showItem keep that chain and the dots in step, and destroy stops it.
 */
package com.evnotor.ubk.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotor.ubk.sdk.api.AdRequest;
import com.evnotor.ubk.sdk.base.net.ImageLoader;
import com.evnotor.ubk.sdk.base.net.ImageResult;
import com.evnotor.ubk.sdk.base.net.ubk.UbkImageLoader;
import com.evnotor.ubk.sdk.core.AdContext;
import com.evnotor.ubk.sdk.core.bean.AdGroup;
import com.evnotor.ubk.sdk.core.bean.AdInfo;
import com.evnotor.ubk.sdk.core.bean.AdListResponse;
import com.evnotor.ubk.sdk.core.bean.AdResponse;
import com.evnotor.ubk.sdk.util.AdStatReporter;
import com.evnotor.ubk.sdk.util.AdTimeUtil;
import com.evnotor.ubk.sdk.util.PackageUtil;
import com.evnotor.ubk.sdk.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The H5 page of BaseH5Activity: the H5 ads (type 4) of the last recommend list as banner pages
 * that switch by themselves, over the background image of the first, and that ad's landing page
 * (its click url) in a web view below. A page's banner, icon or title opens its ad.
 */
class BannerPage {

	/** State that restarts the switching of pages; other states are page indexes. */
	static final int STATE_RESUME = -1;
	/** Time a page shows before the next, ms. */
	static final long SWITCH_DELAY = 3000L;

	/**
	 * The activity that hosts the page: it gets the content view, starts AdDownActivity on a click
	 * and is finished by goBack.
	 */
	final Activity context;
	final AdContext adContext;
	final AdRequest request;
	final ImageLoader imageLoader;
	/**
	 * Filled once by loadAds before any view is built; a page index is an index into this list, so
	 * every method taking a position expects 0 to size - 1.
	 */
	final List<AdInfo> adInfos = new ArrayList<AdInfo>();
	/**
	 * Page views by index; showImage drops an icon whose index has no view here.
	 */
	final SparseArray<View> pageViews = new SparseArray<View>();
	final LinearLayout background;
	final ViewPager pager;
	final LinearLayout indicator;
	/**
	 * Null when there are no ads or the first one has no click url; goBack and destroy check for
	 * that.
	 */
	WebView webView = null;
	/**
	 * The page last built by prepareView; bindItem finds the title and icon in it by id, so
	 * bindItem must run after prepareView.
	 */
	View currentView = null;
	CornerRadiusImageView bannerImage = null;
	/**
	 * Bound to the main looper, so the switching runnables run on the UI thread whatever thread
	 * posts them.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	BannerPage(Activity activity, AdContext adContext, AdRequest request) {
		this.context = activity;
		this.adContext = adContext;
		this.request = request;
		this.imageLoader = new ImageLoader(UbkImageLoader.getInstance(activity));
		// Runs before the views are built because the first ad decides the background image and
		// the web view, and the dots count the ads.
		loadAds();

		background = new LinearLayout(activity);
		background.setOrientation(LinearLayout.VERTICAL);
		background.setBackgroundColor(Color.WHITE);

		pager = new ViewPager(activity);
		pager.setId(6);
		pager.setAdapter(new BannerPagerAdapter(this));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// A page reached by swipe or by code only recolours the dots here.
				setState(position);
			}
		});
		// A quarter of the screen's height: on a 1920 px screen the pager is 480 px high.
		background.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ScreenUtil.getScreenHeight(activity) / 4));

		indicator = new LinearLayout(activity);
		indicator.setGravity(Gravity.CENTER);
		background.addView(indicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ScreenUtil.dpToPx(activity, 16)));

		// With no ads, only the empty pager and indicator show, with no background image and no
		// web view.
		if (!adInfos.isEmpty()) {
			AdInfo first = adInfos.get(0);
			imageLoader.load(first.getImgUrl(), new ImageLoadListener(this));
			if (!TextUtils.isEmpty(first.getClickUrl())) {
				webView = new WebView(activity);
				webView.setWebViewClient(new WebViewClient());
				// Height 0 with weight 1 makes the web view take whatever height the pager and
				// indicator leave.
				background.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
				webView.loadUrl(first.getClickUrl());
			}
		}
		activity.setContentView(background);
		setupIndicator();
		// Starts the first delayed switch; scheduleNext posts nothing with fewer than two ads.
		setState(STATE_RESUME);
	}

	/** The H5 ads of the recommend list the SDK holds. */
	private void loadAds() {
		AdResponse response = new AdResponse();
		AdListResponse list = new AdListResponse();
		// Both the stored answer and its data must parse; otherwise the list stays empty.
		if (response.parse(AdTimeUtil.getCachedResponse(context)) && list.parse(response.getData())) {
			for (AdGroup group : list.getAdGroups()) {
				for (AdInfo info : group.getAdInfos()) {
					// Only type 4 ads are kept, in the order of their groups and of the ads within
					// each group.
					if (info.getType() == 4) {
						adInfos.add(info);
					}
				}
			}
		}
	}

	/** Builds a page: banner (id 8), icon (7) and title (9); it becomes currentView. */
	void prepareView() {
		FrameLayout page = new FrameLayout(context);
		// Replaced on each call, so bannerImage holds the banner of the page built last.
		bannerImage = new CornerRadiusImageView(context);
		bannerImage.setId(8);
		bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
		page.addView(bannerImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		// Half-transparent black strip along the page's bottom, behind the icon and the white
		// title.
		bar.setBackgroundColor(0x80000000);
		int size = ScreenUtil.dpToPx(context, 40);
		ImageView icon = new ImageView(context);
		icon.setId(7);
		bar.addView(icon, new LinearLayout.LayoutParams(size, size));
		TextView title = new TextView(context);
		title.setId(9);
		title.setTextColor(Color.WHITE);
		// A quarter of the 40 dp icon size, so there is a 10 dp gap between icon and title.
		title.setPadding(size / 4, 0, 0, 0);
		bar.addView(title);
		page.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		currentView = page;
	}

	void bindItem(int position) {
		TextView title = (TextView) currentView.findViewById(9);
		title.setText(adInfos.get(position).getTitle());
		// Title and icon each get their own listener for the same position; nothing here sets one
		// on the banner.
		title.setOnClickListener(new ItemClickListener(this, position));
		currentView.findViewById(7).setOnClickListener(new ItemClickListener(this, position));
	}

	/** Loads the icon of page position. */
	void loadPageContent(int position) {
		// ItemHolder carries the index so the loaded icon can be matched to its page.
		imageLoader.load(adInfos.get(position).getIconUrl(), new ItemHolder(this, position));
	}

	void showImage(int index, ImageResult image) {
		View page = pageViews.get(index);
		if (page != null) {
			((ImageView) page.findViewById(7)).setImageBitmap(image.getBitmap());
		}
	}

	/** One dot a page. */
	void setupIndicator() {
		// The dots are rebuilt only when their count differs from the ad count, so repeated calls
		// keep the existing ones.
		if (indicator.getChildCount() == adInfos.size()) {
			return;
		}
		indicator.removeAllViews();
		int size = ScreenUtil.dpToPx(context, 6);
		for (int i = 0; i < adInfos.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			// Half a dot on each side: with 12 px dots each one takes 24 px of the row.
			params.leftMargin = params.rightMargin = size / 2;
			indicator.addView(new View(context), params);
		}
		refreshIndicator();
	}

	private void refreshIndicator() {
		for (int i = 0; i < indicator.getChildCount(); i++) {
			// The dot of the pager's current item is dark gray, the rest light gray.
			indicator.getChildAt(i).setBackgroundColor(i == pager.getCurrentItem() ? Color.DKGRAY : Color.LTGRAY);
		}
	}

	/** STATE_RESUME restarts the switching; a page index marks the page the user is at. */
	void setState(int state) {
		if (state == STATE_RESUME) {
			// Drops every pending switch first, so a restart does not leave two chains running.
			handler.removeCallbacksAndMessages(null);
			scheduleNext();
		} else {
			refreshIndicator();
		}
	}

	private void scheduleNext() {
		// With 0 or 1 ad there is no other page to switch to.
		if (adInfos.size() > 1) {
			// Wraps to the first page: with 3 ads and page 2 shown, next is (2 + 1) % 3 = 0.
			int next = (pager.getCurrentItem() + 1) % adInfos.size();
			handler.postDelayed(new ShowItemRunnable(new ItemHolder(this, next)), SWITCH_DELAY);
		}
	}

	void showItem(int index) {
		// Smooth scroll; when the index changes, the pager's listener passes it to setState.
		pager.setCurrentItem(index, true);
		// Schedules the next switch from the page just set, so the cycle continues.
		scheduleNext();
	}

	void refreshPage() {
		refreshIndicator();
		background.invalidate();
	}

	/** Reports the click and opens the ad's download page. */
	void onItemClick(AdInfo adInfo) {
		// One click event with count 1; the tag is "" when there is no request or it has no tag.
		AdStatReporter.report(context, PackageUtil.getPackageName(context), adInfo.getPlaceId(), 1,
				AdStatReporter.ACTION_CLICK, adInfo.getId(), adInfo.getType(),
				request != null && request.getAdTag() != null ? request.getAdTag() : "");
		Intent intent = new Intent(context, AdDownActivity.class);
		intent.putExtra("AdInfo", adInfo);
		// The request extra is left out when there is none.
		if (request != null) {
			intent.putExtra("AdReq", request);
		}
		context.startActivity(intent);
	}

	/** Back in the web view's history, or out of the page where it has none. */
	void goBack() {
		// Back stays inside the web view while it has pages to return to; otherwise the activity
		// finishes.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			context.finish();
		}
	}

	void destroy() {
		// Pending switches are removed so none runs after the page is gone.
		handler.removeCallbacksAndMessages(null);
		if (webView != null) {
			webView.destroy();
		}
	}
}
