/*
 * Requests a type 5 ad and checks that it starts AdScreenActivity carrying the AdInfo with id 4. A
 * request straight after must start nothing. The screen then counts down from 5s in whole seconds
 * and finishes itself once the count has run out.
 */
package com.evnotor.ubk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evnotor.ubk.sdk.api.AdRequest;
import com.evnotor.ubk.sdk.core.AdContext;
import com.evnotor.ubk.sdk.core.bean.AdInfo;
import com.evnotor.ubk.sdk.ui.AdScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class AdScreenTest extends AdTestBase {

	@Test
	public void screenAdCountsDownAndCloses() {
		AdContext context = startSdk();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		context.getRequestManager().requestAd(new AdRequest(activity, 5));
		Intent[] started = new Intent[1];
		waitFor("screen ad", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(AdScreenActivity.class.getName(), started[0].getComponent().getClassName());
		assertEquals(4, ((AdInfo) started[0].getSerializableExtra("AdInfo")).getId());

		// a second ad right after the first is refused
		context.getRequestManager().requestAd(new AdRequest(activity, 5));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Each started intent is handed out once, so null here means the second request started no
		// activity.
		assertNull(shadowOf(activity).getNextStartedActivity());

		ActivityController<AdScreenActivity> screen = Robolectric.buildActivity(AdScreenActivity.class, started[0]).setup();
		TextView count = TestViews.find(screen.get().getWindow().getDecorView(), TextView.class);
		assertEquals("5s", count.getText().toString());
		// Two seconds of looper time take the label from 5s to 3s; four more take it past zero, by
		// which point the activity is finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("3s", count.getText().toString());
		assertFalse(screen.get().isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(screen.get().isFinishing());
	}
}
