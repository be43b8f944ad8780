/*
 * Follows one download to a verified install. An AdInfo parsed from JSON points at an apk on the
 * test server, and requestDownload fetches it into the download dir. The installer intent it
 * starts is checked for type, content uri and read grant. Two package-added broadcasts follow, an
 * unrelated package first; only the ad's package is expected to be verified and counted active.
 */
package com.evnotor.ubk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.evnotor.ubk.sdk.core.AdContext;
import com.evnotor.ubk.sdk.core.bean.AdInfo;
import com.evnotor.ubk.sdk.env.AdConstants;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.time.Duration;

public class AdInstallTest extends AdTestBase {

	@Test
	public void installIsReportedAndVerified() {
		AdContext context = startSdk();
		AdInfo game = new AdInfo();
		game.parse("{\"id\":1,\"type\":1,\"appid\":201,\"pkg\":\"com.example.adgame\",\"campaignid\":3001,"
				+ "\"targeturl\":\"" + server.getUrl() + "/ubk/apk/100000201.apk\"}");
		context.requestDownload(game, "banner");
		// Matches a down report with status 4 for app id 201, the appid in the parsed JSON; the
		// test treats it as the download's report.
		waitFor("download", () -> hasEvent(4, 201));
		assertTrue(new File(AdConstants.getDownloadDir(), "100000201.apk").exists());
		// the installer is opened from a message handled after the download's report
		Intent[] installer = new Intent[1];
		waitFor("installer", () -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		// a file:// uri would be refused on Android 7+; the installer gets a content uri it may read
		assertEquals("content", installer[0].getData().getScheme());
		assertTrue((installer[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

		installed("com.example.other");
		installed("com.example.adgame");
		// Eleven seconds of looper time let delayed work after the broadcasts come due before the
		// server is polled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		waitFor("verification", () -> server.verified().size() == 1);
		assertEquals("com.example.adgame", server.verified().get(0).get("pkg").getAsString());
		assertEquals(1, server.actives().size());
		waitFor("install report", () -> hasEvent(5, 201));
	}

	private void installed(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Scans every event the server recorded for a down report with the given status and target app
	 * id; one match is enough.
	 */
	private boolean hasEvent(int status, int toAppId) {
		for (JsonObject e : server.events()) {
			if (e.get("kind").getAsString().equals("down") && e.get("status").getAsInt() == status
					&& e.get("to").getAsInt() == toAppId) {
				return true;
			}
		}
		return false;
	}
}
