/*
 * Requests a type 3 ad and waits for the one notification it posts, then shows that a second
 * request is turned away even with the show time cleared. The notification's saved intent must
 * name AdDownActivity, and that page, once built, shows the ad's title as its first TextView.
 */
package com.evnotor.ubk.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evnotor.ubk.sdk.api.AdRequest;
import com.evnotor.ubk.sdk.core.AdContext;
import com.evnotor.ubk.sdk.ui.AdDownActivity;
import com.evnotor.ubk.sdk.util.AdTimeUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class AdNotifyTest extends AdTestBase {

	@Test
	public void notificationAdOpensItsPage() {
		AdContext context = startSdk();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		context.getRequestManager().requestAd(new AdRequest(activity, 3));
		waitFor("notification", () -> shadowOf(manager).size() == 1);

		// within the push interval a second one is refused, even past the show interval
		AdTimeUtil.setShowTime(app, 0L);
		context.getRequestManager().requestAd(new AdRequest(activity, 3));
		// Half a second of looper time gives a second notification the chance to appear. A passing
		// count therefore means the second one was refused, not just late.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(1, shadowOf(manager).size());

		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		Intent page = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(AdDownActivity.class.getName(), page.getComponent().getClassName());
		AdDownActivity down = Robolectric.buildActivity(AdDownActivity.class, page).setup().get();
		TextView title = TestViews.find(down.getWindow().getDecorView(), TextView.class);
		assertEquals("Tower Game", title.getText().toString());
	}
}
