/*
 * Checks that failed ad loads reach onNoAD with a code: first for a type the server has no ads of,
 * then for any request once the server is stopped. Codes go into a copy-on-write list, which the
 * test thread reads while the callbacks add to it.
 */
package com.evnotor.ubk.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.evnotor.ubk.sdk.api.AdListener;
import com.evnotor.ubk.sdk.api.AdRequest;
import com.evnotor.ubk.sdk.ui.NativeADView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdFailTest extends AdTestBase {

	final List<Integer> noAd = new CopyOnWriteArrayList<>();

	@Test
	public void failedRequestsCallBack() {
		startSdk();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// a type the server has no ads of
		load(activity, 9);
		waitFor("no ad", () -> noAd.size() == 1);
		assertEquals(-4102, (int) noAd.get(0));

		// Stopping the server makes the next load fail to connect, which reports a different code
		// than the empty answer above.
		server.stop();
		load(activity, 1);
		waitFor("failed request", () -> noAd.size() == 2);
		assertEquals(-6005, (int) noAd.get(1));
	}

	private void load(Activity activity, int type) {
		new NativeADView(new AdRequest(activity, type), new AdListener() {
			public void onADShowed(AdRequest request, int width, int height) {
			}

			public void onADClosed(AdRequest request, int width, int height) {
			}

			public void onNoAD(int code) {
				noAd.add(code);
			}
		}).loadAD();
	}
}
