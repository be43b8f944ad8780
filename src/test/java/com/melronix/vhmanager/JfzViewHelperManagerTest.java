/*
 * Tests how JfzViewHelperManager registers screens from a class list in the assets. A small
 * subclass exposes the protected setup: it sets Activity as the default host, then loads the names
 * in classes/classes.txt for the given package. The test reads the same list, skips names that do
 * not load, and expects each loaded class to be found under its JfzViewHelperKeyTag eventId. It
 * then starts the first such screen and checks the started intent's component and its event-id
 * extra.
 */
package com.melronix.vhmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.melronix.vhmanager.activity.JfzViewHelperManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The host has no dex to scan, so the screens come from the class list that the build writes to
 * the assets, as the app's manager reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JfzViewHelperManagerTest {

	private static final String CLASSES_PATH = "classes/classes.txt";
	private static final String SCREENS_PACKAGE = "com.garvazo.viewhelpers";

	/**
	 * Subclass only to reach the protected setup and lookup methods from the test.
	 */
	private static class Manager extends JfzViewHelperManager {
		boolean load(Application app) {
			// Host activity for screens without a JfzViewHelperActivityTag. The component check
			// near the end falls back to this same class.
			setDefaultActivityCls(Activity.class);
			return setAutoAddingViewHelperWidthResPath(app, CLASSES_PATH, SCREENS_PACKAGE);
		}

		Class<?> registered(int eventId) {
			return getViewHelperCls(eventId);
		}
	}

	@Test
	public void registersTaggedClassesOfTheAssetListAndStartsOne() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Manager manager = new Manager();
		assertTrue(manager.load(app));

		Class<?> first = null;
		BufferedReader reader = new BufferedReader(new InputStreamReader(app.getAssets().open(CLASSES_PATH)));
		for (String name = reader.readLine(); name != null; name = reader.readLine()) {
			Class<?> cls;
			try {
				cls = Class.forName(name);
			} catch (ClassNotFoundException e) {
				// A listed name missing from the test classpath is skipped instead of failing the
				// test.
				continue;
			}
			// The class name is the message, so a failure names the screen whose tag id maps to
			// another class or to none.
			assertEquals(name, cls, manager.registered(cls.getAnnotation(JfzViewHelperKeyTag.class).eventId()));
			if (first == null) {
				first = cls;
			}
		}
		reader.close();
		assertNotNull("no listed screen loaded", first);

		int eventId = first.getAnnotation(JfzViewHelperKeyTag.class).eventId();
		assertTrue(manager.startViewHelper(eventId, app, new Intent()));
		Intent started = shadowOf(app).getNextStartedActivity();
		JfzViewHelperActivityTag tag = first.getAnnotation(JfzViewHelperActivityTag.class);
		// Same choice as the manager is expected to make: the tag's activity if present, otherwise
		// the default set in load.
		Class<?> activity = tag != null ? tag.activityCls() : Activity.class;
		assertEquals(activity.getName(), started.getComponent().getClassName());
		// The event id travels to the host activity in the "ap_event_id_key" extra. -1 is only the
		// read default, so a missing extra fails the assert.
		assertEquals(eventId, started.getIntExtra("ap_event_id_key", -1));
	}

	/** An intent without an event id asks for screen 0, which no class is registered for. */
	@Test
	public void anIdWithoutAScreenGivesNoViewHelper() {
		Manager manager = new Manager();
		assertTrue(manager.load(RuntimeEnvironment.getApplication()));
		// Neither the class lookup nor getViewHelper finds anything for id 0.
		assertNull(manager.registered(0));
		assertNull(manager.getViewHelper(0));
	}
}
