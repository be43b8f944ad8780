package com.evnotor.ubk.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.evnotor.ubk.sdk.base.net.ubk.UbkImageLoader;
import com.evnotor.ubk.sdk.core.AdContext;
import com.evnotor.ubk.sdk.core.Settings2;
import com.evnotor.ubk.sdk.core.advert.AdvertManager;
import com.evnotor.ubk.sdk.core.install.PackageInstallManager;
import com.evnotor.ubk.sdk.core.notify.NotifyManager;
import com.evnotor.ubk.sdk.core.request.AdLoader;
import com.evnotor.ubk.sdk.util.CryptoUtil;
import com.evnotor.ubk.sdk.util.PackageUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.adserver.AdServer;

/**
 * An app set up for the SDK (its meta-data naming the stand-in ad server) and the SDK's
 * process-wide singletons cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class AdTestBase {

	protected static final int APP_ID = 1001;
	protected static final String APP_KEY = "ubk-test-key";

	protected AdServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		server = new AdServer(0, APP_ID, APP_KEY);
		server.start();
		app = RuntimeEnvironment.getApplication();
		configure(app, server.getUrl());
	}

	@After
	public void stopAll() throws Exception {
		if (readStatic(AdContext.class, "instance") != null) {
			AdContext.getInstance(app).shutdown();
			Thread.sleep(100);
		}
		server.stop();
		for (Class<?> c : new Class<?>[] { AdContext.class, AdvertManager.class, PackageInstallManager.class,
				NotifyManager.class, AdLoader.class, UbkImageLoader.class, Settings2.class }) {
			setStatic(c, "instance", null);
		}
		setStatic(AdContext.class, "devId", 0L);
		// the provider keeps the storage roots it read; each test has its own storage dirs
		((Map<?, ?>) readStatic(FileProvider.class, "sCache")).clear();
	}

	/** The app's meta-data as a host app declares it: app id, key and the encrypted server address. */
	protected static void configure(Application app, String serverUrl) {
		Bundle meta = new Bundle();
		meta.putInt("UBK_APPID", APP_ID);
		meta.putString("UBK_APPKEY", APP_KEY);
		meta.putString("UBK_CHANNEL", "test");
		meta.putString(PackageUtil.CONFIG_KEY, CryptoUtil.encrypt(serverUrl, APP_KEY.getBytes()));
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
		// as a device does; Robolectric leaves it unset after an earlier test in the same sandbox
		app.getApplicationInfo().processName = app.getPackageName();
	}

	/** The SDK, once it has registered the device. */
	protected AdContext startSdk() {
		final AdContext context = AdContext.getInstance(app);
		waitFor("registration", () -> context.getDevId() != 0);
		return context;
	}

	/** Runs the main looper until cond holds, 10 s at most. */
	protected static void waitFor(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			shadowOf(Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static Object readStatic(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
