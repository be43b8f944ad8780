/*
 * Drives one pass through the SDK on Robolectric and prints each stage instead of asserting. It
 * waits for device registration, then requests ad types 1, 5 and 3 from the same blank activity.
 * Each request is followed to its visible result: a banner layout in the decor view, a started
 * screen-ad activity, or a posted notification. The notification's page is opened and its button
 * clicked to start a download. The test then installs the package in the shadow package manager
 * and broadcasts its arrival. SDK work posted to the main looper only advances while the test
 * idles it, through waitFor or idleFor.
 */
package com.evnotor.ubk.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;

import com.evnotor.ubk.sdk.api.AdListener;
import com.evnotor.ubk.sdk.api.AdRequest;
import com.evnotor.ubk.sdk.core.AdContext;
import com.evnotor.ubk.sdk.ui.AdDownActivity;
import com.evnotor.ubk.sdk.ui.AdScreenActivity;
import com.evnotor.ubk.sdk.util.AdTimeUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The ad SDK in a host app, against the stand-in ad server: a banner, a screen ad, a notification
 * ad, and the download and install it leads to, reported and verified. The host app names its app
 * id, key and (encrypted) server address in its manifest meta-data; AdTestBase.configure sets them
 * here. Run: mvn test -Dtest=AdExample
 */
public class AdExample extends AdTestBase {

	@Test
	public void run() {
		AdContext ads = AdContext.getInstance(app);
		// The listener only prints, so a missing ad never fails the run here; it shows up as a
		// waitFor timeout instead.
		ads.setAdListener(new AdListener() {
			public void onADShowed(AdRequest request, int width, int height) {
				System.out.println("ad of type " + request.getType() + " shown, " + width + "x" + height);
			}

			public void onADClosed(AdRequest request, int width, int height) {
				System.out.println("ad of type " + request.getType() + " closed");
			}

			public void onNoAD(int code) {
				System.out.println("no ad: " + code);
			}
		});
		// Polls until getDevId is non-zero, which the test takes to mean registration is done
		// before any ad is requested.
		waitFor("registration", () -> ads.getDevId() != 0);
		System.out.println("registered with " + server.getUrl() + " as device " + ads.getDevId());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		ads.getRequestManager().requestAd(new AdRequest(activity, 1));
		waitFor("banner", () -> TestViews.find(activity.getWindow().getDecorView(),
				com.evnotor.ubk.sdk.ui.AdBannerLayout.class) != null);
		// Half a second of looper time lets the banner's posted main-thread work run before the
		// next request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		// ads keep AdTimingConfig.showInterval apart; the example does not wait that long
		AdTimeUtil.setShowTime(app, 0L);
		ads.getRequestManager().requestAd(new AdRequest(activity, 5));
		Intent[] started = new Intent[1];
		// The array slot carries the intent out of the lambda, because getNextStartedActivity
		// hands each started intent out once.
		waitFor("screen ad", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		AdScreenActivity screen = Robolectric.buildActivity(AdScreenActivity.class, started[0]).setup().get();
		System.out.println("screen ad open, counting down");
		// Six seconds of looper time outlast the screen ad's countdown, so isFinishing below is
		// expected to print true.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		System.out.println("screen ad closed itself: " + screen.isFinishing());

		AdTimeUtil.setShowTime(app, 0L);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ads.getRequestManager().requestAd(new AdRequest(activity, 3));
		waitFor("notification", () -> shadowOf(manager).size() == 1);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		System.out.println("notification ad posted");
		// Unwraps the notification's PendingIntent to the intent it saved, which names the page
		// activity built below.
		Intent page = shadowOf(notification.contentIntent).getSavedIntent();
		AdDownActivity down = Robolectric.buildActivity(AdDownActivity.class, page).setup().get();
		TestViews.find(down.getWindow().getDecorView(), Button.class).performClick();
		System.out.println("its page opened, download asked for");

		// The installer is started on the application context, not the activity, so it is read
		// from shadowOf(app).
		waitFor("installer", () -> shadowOf(app).getNextStartedActivity() != null);
		System.out.println("apk downloaded, installer opened");
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.adgame";
		shadowOf(app.getPackageManager()).installPackage(game);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.adgame")));
		// Eleven seconds of looper time let the SDK's delayed work after the broadcast come due
		// before the server is polled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		waitFor("verification", () -> !server.verified().isEmpty());
		System.out.println("install reported and verified: " + server.verified());
		waitFor("reports", () -> server.events().size() >= 8);
		System.out.println("events the server got: " + server.events());
	}
}
