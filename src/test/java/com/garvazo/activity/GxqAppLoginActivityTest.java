/*
 * Tests the launcher activity by seeding the app's saved beans before it starts, then reading
 * which screen it opens after the splash. save initialises the app and idles its async-thread
 * looper, so the bean is stored before the activity reads it. afterSplash grants the permissions,
 * builds the activity and runs five seconds of looper time, one past the splash's four. The server
 * address points at a port nothing listens on, so only the saved beans decide the outcome. The
 * last test drives the app's uncaught-exception handler and reads the error log screen.
 */
package com.garvazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.GxqLeaderContentBean;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqMoreGetCoverParam;
import com.garvazo.utils.requestparam.GxqPostCheckUpgradeParam;
import com.garvazo.viewhelpers.main.MainScreenTest;
import com.melronix.activity.JfzViewHelperActivity;
import com.renvavel.act.otherAct.GxqErrorLogActivity;
import com.selvavio.stringbean.IStringBean;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The launcher: permissions, then init and appInitOverAction, then after the splash a forced
 * upgrade, the first-run guide (15) or the main screen (2).
 */
@RunWith(RobolectricTestRunner.class)
public class GxqAppLoginActivityTest {
    /**
     * These are the three permissions granted before the launcher is built; with all of them held,
     * the start goes on past the permission step.
     */
    private static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    @BeforeClass
    public static void noServer() {
        // nothing listens here, so no answer of a server changes what was saved
        System.setProperty("gxq.server", "http://127.0.0.1:9/");
    }

    private static GxqBaseApplication app() {
        return GxqBaseApplication.getInstance();
    }

    private static void save(IStringBean bean) {
        app().init();
        app().saveStringBean(bean);
        // Idles the app's async-thread looper so the saved bean is in place before the activity
        // built next reads it.
        shadowOf(app().getAsyncThreadHandler().getLooper()).idle();
    }

    /**
     * The screen the splash opens once its 4 s are over.
     */
    private static Intent afterSplash() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        GxqAppLoginActivity activity = Robolectric.buildActivity(GxqAppLoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void appInitsAndStartsTheSplashOnceThePermissionsAreGranted() {
        ActivityController<GxqAppLoginActivity> controller = Robolectric.buildActivity(GxqAppLoginActivity.class).setup();
        View gif = controller.get().findViewById(R.id.gxq_gif);
        // Before the permissions are granted the app is not initialised, so its event manager is
        // still null and the gif hidden.
        assertNull(app().getGxqEventManager());
        assertEquals(View.GONE, gif.getVisibility());

        shadowOf(app()).grantPermissions(PERMISSIONS);
        // Calls the permission callback directly with request code 4 and three granted results
        // (0), as the system would after the dialog.
        controller.get().onRequestPermissionsResult(4, PERMISSIONS, new int[]{0, 0, 0});

        assertNotNull(app().getGxqEventManager());
        assertEquals(View.VISIBLE, gif.getVisibility());
    }

    @Test
    public void theCoverShowsItsSkipCountdownOnceTheStartPictureHasPlayed() {
        GxqMoreGetCoverParam.GxqCover cover = new GxqMoreGetCoverParam.GxqCover();
        // The skip label counts down from showTime, so with 2.0 it reads 跳过 2 once shown.
        cover.showTime = 2.0;
        cover.expiredTime = 4102444800L;
        save(cover);
        shadowOf(app()).grantPermissions(PERMISSIONS);
        GxqAppLoginActivity activity = Robolectric.buildActivity(GxqAppLoginActivity.class).setup().get();
        TextView skip = activity.findViewById(R.id.app_jump_btn);
        // while the picture plays, neither the skip button nor the cover's caption shows
        assertFalse(skip.isShown());
        assertFalse(activity.findViewById(R.id.gxq_content_layout_text).isShown());

        // Four seconds of looper time let the start picture finish playing before the skip button
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(skip.isShown());
        assertEquals("跳过 2", skip.getText().toString());
    }

    @Test
    public void firstRunOpensTheGuide() {
        // With nothing saved this is a first run, so the splash opens the guide, whose event id
        // travels in the intent extra.
        assertEquals(GxqEventNormalModel.EVENT_NROMAL_VIEW_LEADER, afterSplash().getIntExtra(JfzViewHelperActivity.EVENT_ID_KEY, 0));
    }

    @Test
    public void guideSeenForThisVersionOpensTheMainScreen() {
        GxqLeaderContentBean leader = new GxqLeaderContentBean();
        leader.isAppLeader = true;
        // The guide counts as seen only for the version stored with it, so the current apk version
        // code is saved.
        leader.setVersioncode(app().getPhoneInfo().getApkVersionCode());
        save(leader);

        Intent next = afterSplash();
        assertEquals(GxqMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT, next.getIntExtra(JfzViewHelperActivity.EVENT_ID_KEY, 0));
    }

    @Test
    public void forcedUpgradeStopsTheStartAtTheUpgradeDialog() {
        assertForcedUpgradeStopsTheStart("1.0", "2.0");
    }

    @Test
    public void anUpgradeToATwoDigitPartIsNewerAndStopsTheStart() {
        // Passes only if version parts are compared as numbers; compared as strings, 1.10.0 would
        // sort before 1.9.0.
        assertForcedUpgradeStopsTheStart("1.9.0", "1.10.0");
    }

    /** With the given version installed and a forced upgrade to the server's, the start stops at the upgrade dialog. */
    private void assertForcedUpgradeStopsTheStart(String installed, String server) {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = installed;
        GxqPostCheckUpgradeParam.UpdateInfo update = new GxqPostCheckUpgradeParam.UpdateInfo();
        update.version = server;
        update.modify = "";
        update.url = "";
        // Listing the installed version in forceUpgrade is what makes this upgrade forced for the
        // installed build.
        update.forceUpgrade.add(installed);
        save(update);

        Intent next = afterSplash();
        // A forced upgrade opens the one-button dialog instead of the guide or the main screen.
        assertEquals(GxqDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(GxqEventNormalModel.EVENT_ONE_BUTTON, next.getIntExtra(JfzViewHelperActivity.EVENT_ID_KEY, 0));
    }

    @Test
    public void aCrashAfterTheStartIsWrittenToTheErrorLogScreen() throws Exception {
        // Runs the start first, so the crash handler the app installs during its start is in
        // place.
        afterSplash();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The handler's class must be declared inside GxqApplication, so the app's own handler is
        // exercised and not a default one.
        assertEquals(GxqApplication.class, handler.getClass().getEnclosingClass());
        // the handler ends the process after writing: the test JVM refuses the exit (NoExitSecurityManager)
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("broken fund list"));
        } catch (SecurityException expected) {
            // the process would end here
        } finally {
            // the crash report it sent ends the process too, once answered
            MainScreenTest.cancelRequests((GxqApplication) app());
        }

        TextView log = Robolectric.buildActivity(GxqErrorLogActivity.class).setup().get().findViewById(R.id.text_view);
        // The log text may arrive after the activity is built, so it is polled up to 100 times, 20
        // ms apart, with the looper idled each time.
        for (int i = 0; i < 100 && log.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(log.getText().toString(), log.getText().toString().contains("IllegalStateException: broken fund list"));
    }
}
