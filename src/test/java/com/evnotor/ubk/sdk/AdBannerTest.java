/*
 * Runs the ad SDK end to end against the test server from AdTestBase, waiting on asynchronous
 * results with waitFor. The banner test requests ad type 1 and checks that showing is reported. It
 * then checks that a tap opens AdDownActivity for ad 1 and sends a click event to the server, and
 * that the close button hides the banner without opening anything. The H5 test requests type 4,
 * builds the page activity from the started Intent, and checks that its pager turns by itself and
 * that its title opens the ad and finishes the page.
 */
package com.evnotor.ubk.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotor.ubk.sdk.api.AdListener;
import com.evnotor.ubk.sdk.api.AdRequest;
import com.evnotor.ubk.sdk.core.AdContext;
import com.evnotor.ubk.sdk.core.bean.AdInfo;
import com.evnotor.ubk.sdk.ui.AdBannerLayout;
import com.evnotor.ubk.sdk.ui.AdDownActivity;
import com.evnotor.ubk.sdk.ui.BaseH5Activity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class AdBannerTest extends AdTestBase {

	/**
	 * Listener calls recorded as short strings for the waits and assertions.
	 */
	final List<String> heard = new ArrayList<>();

	@Test
	public void bannerShowsAndItsClickReports() {
		AdContext context = startSdk();
		context.setAdListener(new AdListener() {
			public void onADShowed(AdRequest request, int width, int height) { heard.add("showed " + request.getType()); }
			public void onADClosed(AdRequest request, int width, int height) { heard.add("closed"); }
			public void onNoAD(int code) { heard.add("none " + code); }
		});
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		context.getRequestManager().requestAd(new AdRequest(activity, 1));
		// Showing happens asynchronously, so the test waits for the listener rather than asserting
		// at once.
		waitFor("banner shown", () -> heard.contains("showed 1"));

		AdBannerLayout banner = TestViews.find(activity.getWindow().getDecorView(), AdBannerLayout.class);
		banner.getmBanner().performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(AdDownActivity.class.getName(), opened.getComponent().getClassName());
		// The ad travels to the page as a serializable AdInfo extra under the key AdInfo.
		assertEquals(1, ((AdInfo) opened.getSerializableExtra("AdInfo")).getId());
		assertFalse("a tap on the image keeps the banner", heard.contains("closed"));
		// Only the first event with kind ad and action 2 is judged: the wait passes if its adid is
		// 1, and later events are not looked at.
		waitFor("click report", () -> {
			for (JsonObject e : server.events()) {
				if (e.get("kind").getAsString().equals("ad") && e.get("action").getAsInt() == 2) {
					return e.get("adid").getAsInt() == 1;
				}
			}
			return false;
		});

		// the close button takes the banner away and opens nothing
		banner.findViewById(11).performClick();
		assertEquals(View.GONE, banner.getVisibility());
		assertTrue(heard.contains("closed"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void h5PagesSwitchAndOpenTheirAd() {
		AdContext context = startSdk();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		context.getRequestManager().requestAd(new AdRequest(activity, 4));
		Intent[] started = new Intent[1];
		// getNextStartedActivity takes the Intent off the queue, so the assignment keeps it the
		// first time it appears.
		waitFor("H5 page", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		// The page is built from that Intent so it gets the same extras.
		BaseH5Activity h5 = Robolectric.buildActivity(BaseH5Activity.class, started[0]).setup().get();
		ViewPager pager = TestViews.find(h5.getWindow().getDecorView(), ViewPager.class);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		// Moving the main looper's clock on three seconds is expected to turn the pager to page 1
		// by itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, pager.getCurrentItem());

		// The view with id 9 in the pager's first child serves as the title; clicking it should
		// open the ad and finish the page.
		TextView title = (TextView) ((ViewGroup) pager.getChildAt(0)).findViewById(9);
		title.performClick();
		Intent opened = shadowOf(h5).getNextStartedActivity();
		assertEquals(AdDownActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(h5.isFinishing());
	}
}
