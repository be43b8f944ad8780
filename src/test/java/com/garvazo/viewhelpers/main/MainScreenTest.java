package com.garvazo.viewhelpers.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvazo.activity.GxqAppLoginActivity;
import com.garvazo.activity.GxqMainActivity;
import com.garvazo.activity.GxqToastActivity;
import com.garvazo.activity.GxqViewHelperActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqEnvironment;
import com.garvazo.utils.requestparam.GxqGetCommonSendSmsParam;
import com.garvazo.utils.requestparam.GxqPostCheckUpgradeParam;
import com.garvazo.utils.requestparam.passport.GxqServiceSigninParam;
import com.melronix.infos.IJfzUserInfoManager;
import com.nineoldandroids.animation.ValueAnimator;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.http.IHttpRequester;

import com.android.volley.RequestQueue;
import com.selvavio.http.volley.VolleyHttpRequester;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.apiserver.ApiServer;

/** Starts the app from its launcher against the API server stand-in and walks to the screens. */
public abstract class MainScreenTest {
    protected GxqApplication app;
    /** The phone of the user startMain(true) logged in. */
    protected String phone;
    private ActivityController<? extends Activity> main;
    private static int sPhone;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty(GxqEnvironment.SERVER_PROPERTY, "http://127.0.0.1:" + ApiServer.start(0) + "/");
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Before
    public void setUpApp() {
        app = (GxqApplication) RuntimeEnvironment.getApplication();
        // nineoldandroids keeps its running animations per thread and Robolectric drops their frame messages
        // between tests, so one left running by an earlier test would stop every animation of this one
        ValueAnimator.clearAllAnimations();
        // a new process: no upgrade dialog left open by an earlier test (it holds back the newcomer's popup)
        GxqPostCheckUpgradeParam.UpdateInfo.isShowUpdateDialog = false;
    }

    @After
    public void cancelRequests() {
        cancelRequests(app);
    }

    /**
     * Cancels the requests still on their way, so that no answer of this test is delivered to the
     * next one's main looper, before that test's application exists.
     */
    public static void cancelRequests(GxqApplication app) {
        try {
            Field queue = VolleyHttpRequester.class.getDeclaredField("mRequestQueue");
            queue.setAccessible(true);
            ((RequestQueue) queue.get(app.getHttpRequester())).cancelAll(request -> true);
        } catch (ReflectiveOperationException | ClassCastException | NullPointerException e) {
            // no Volley requester: nothing in flight
        }
    }

    /** Runs the main looper with its clock moved on by a tenth of a second. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Lets pending requests come back and the main looper run them. */
    protected void settle() {
        for (int i = 0; i < 12; i++) {
            idle();
            sleep(60);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the launcher as the phone does and gives the screen it goes on to after its splash. */
    protected Activity launch() {
        // The user grants what the launcher asks for.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // The app's own task is the one on top, as on a phone.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, GxqAppLoginActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Robolectric.buildActivity(GxqAppLoginActivity.class).setup();
        return next();
    }

    /** From the launcher through the first-run guide to the main screen. */
    protected Activity startMain() {
        return startMain(false);
    }

    /** As startMain, with a user logged in (as a session the app keeps) before the main screen opens. */
    protected Activity startMain(boolean loggedIn) {
        Activity guide = launch();
        if (loggedIn) {
            phone = logIn();
        }
        ViewPager pager = guide.findViewById(R.id.view_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertTrue(guide.findViewById(R.id.new_start_bt).performClick());
        return next();
    }

    /**
     * Waits for the activity the app asks for next, and starts it. The main activity is single-task:
     * once it runs, it is paused, gets the intent through onNewIntent and resumes, as on a phone.
     */
    protected Activity next() {
        return next(null);
    }

    /** Waits for the app to ask for the given activity (any, for null), skipping others, and starts it. */
    protected Activity next(Class<? extends Activity> wanted) {
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            for (Intent it = shadowOf(app).getNextStartedActivity(); it != null && intent == null; it = shadowOf(app).getNextStartedActivity()) {
                // intents for other apps (album, camera) have no component here
                if (it.getComponent() != null && (wanted == null || wanted.getName().equals(it.getComponent().getClassName()))) {
                    intent = it;
                }
            }
            if (intent == null) {
                idle();
                sleep(50);
            }
        }
        assertNotNull("no screen was started", intent);
        String name = intent.getComponent().getClassName();
        if (main != null && name.equals(GxqMainActivity.class.getName()) && !main.get().isFinishing()) {
            main.pause().newIntent(intent).resume();
            settle();
            return main.get();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            if (cls == GxqMainActivity.class) {
                main = c;
            }
            settle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks a tab of the main screen (after the second the main screen blocks tabs for) and gives the screen. */
    protected Activity tab(Activity mainScreen, int tabId) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(mainScreen.findViewById(tabId).performClick());
        return next(GxqMainActivity.class);
    }

    /** The address the last web page opened with page() loaded first. */
    protected String loaded;

    /**
     * Creates the page the app asked for and keeps the address its web view loads first (once it
     * runs, the page's own scripts are called through the same web view), then shows it.
     */
    protected Activity page() {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(app).getNextStartedActivity()) {
                if (i.getComponent().getClassName().equals(GxqViewHelperActivity.class.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        Intent intent = found[0];
        ActivityController<GxqViewHelperActivity> c = Robolectric.buildActivity(GxqViewHelperActivity.class, intent).create();
        idle();
        WebView web = c.get().findViewById(R.id.gxq_activity_center_webview);
        loaded = web == null ? null : shadowOf(web).getLastLoadedUrl();
        return c.start().resume().visible().get();
    }

    /** Registers a new user (password secret1) with the SMS code the server sent; gives the phone. */
    protected String register() {
        String phone = "1360000" + String.format("%04d", ++sPhone % 10000);
        GxqGetCommonSendSmsParam sms = new GxqGetCommonSendSmsParam();
        sms.setParam(phone, GxqGetCommonSendSmsParam.BIZ_TYPE_REGIST);
        assertTrue(send(sms));
        GxqServiceSigninParam signin = new GxqServiceSigninParam();
        signin.setParam(phone, "secret1", ApiServer.lastSmsCode(phone));
        assertTrue(signin.getErrorMsg(), send(signin));
        return phone;
    }

    /** Registers a new user and logs in; gives the phone. */
    protected String logIn() {
        String phone = register();
        IJfzUserInfoManager.UserKey key = new IJfzUserInfoManager.UserKey();
        key.setUserName(phone);
        key.setPsw("secret1");
        final boolean[] told = new boolean[1];
        app.registOnUserInfoChangedListener(new IJfzUserInfoManager.DefaultUserInfoChangedListener() {
            @Override
            public void onUserLogin(boolean isSucceed) {
                told[0] = isSucceed;
            }
        });
        app.userLogin(key);
        waitFor(() -> told[0]);
        settle();
        return phone;
    }

    /** Sends a request through the app's requester; tells whether it succeeded. */
    protected boolean send(AbsHttpRequestParam param) {
        final Boolean[] ok = new Boolean[1];
        param.setOnHttpRequestParamListener(new IHttpRequester.OnHttpRequestParamListener() {
            @Override
            public void onReceivedData(IHttpRequester.IHttpRequestParam p) {
                ok[0] = true;
            }

            @Override
            public boolean onDealingFailed(IHttpRequester.IHttpRequestParam p, int code, String msg) {
                ok[0] = false;
                return true;
            }
        });
        app.getHttpRequester().request(param);
        waitFor(() -> ok[0] != null);
        return ok[0];
    }

    /** Drags the view down by the given distance with the finger, as a pull to refresh does. */
    protected void pullDown(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, 10, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, v.getWidth() / 2f, 10 + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, v.getWidth() / 2f, 10 + dy, 0));
    }

    /** Taps the view at its centre through the window's decor view, as a finger does. */
    protected static void tapCentre(Activity a, View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens the toast screen (event 201) the app asked for and gives its message. */
    protected String toast() {
        Activity t = next(GxqToastActivity.class);
        return ((TextView) t.findViewById(R.id.gxq_toast_message)).getText().toString();
    }

    /** The first visible text view whose text contains the given text. */
    protected static TextView findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    protected static TextView findText(Activity a, String text) {
        TextView t = findText(a.getWindow().getDecorView(), text);
        assertNotNull("no text " + text, t);
        return t;
    }
}
