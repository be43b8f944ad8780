package com.garvazo.viewhelpers.p2p;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqEnvironment;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.viewhelpers.fundpurchase.FundScreenTest;
import com.garvazo.utils.requestparam.GxqGetCommonSendSmsParam;
import com.garvazo.utils.requestparam.passport.GxqServiceSigninParam;
import com.ixmevio.eventflower.IEventFlower;
import com.melronix.activity.JfzViewHelperActivity;
import com.melronix.infos.IJfzUserInfoManager;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.http.IHttpRequester;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.apiserver.ApiServer;

/**
 * The product screens' tests: the app started against the API server stand-in (as in
 * AccountRulesTest), a user registered and logged in, screens opened the way doEvent opens them.
 */
public abstract class ProductScreenTest extends FundScreenTest {
    private static int sPhone;
    /** Screens the app started that the test has not looked at yet. */
    private final List<Intent> started = new ArrayList<>();

    @Before
    public void startApp() {
        app = (GxqApplication) RuntimeEnvironment.getApplication();
        app.init();
        waitFor(() -> app.getUserInfo().hasClientId());
        app.appStarted();
    }

    /** Lets pending requests come back and the main looper run what they post. */
    protected void settle() {
        for (int i = 0; i < 8; i++) {
            idle();
            sleep(60);
        }
        idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a new user with the SMS code the server sent, logs in and waits for the app data. */
    protected String logIn() {
        String phone = "1360000" + String.format("%04d", ++sPhone % 10000);
        GxqGetCommonSendSmsParam sms = new GxqGetCommonSendSmsParam();
        sms.setParam(phone, GxqGetCommonSendSmsParam.BIZ_TYPE_REGIST);
        assertTrue(send(sms));
        GxqServiceSigninParam signin = new GxqServiceSigninParam();
        signin.setParam(phone, "secret1", ApiServer.lastSmsCode(phone));
        assertTrue(signin.getErrorMsg(), send(signin));
        IJfzUserInfoManager.UserKey key = new IJfzUserInfoManager.UserKey();
        key.setUserName(phone);
        key.setPsw("secret1");
        app.userLogin(key);
        waitFor(() -> app.getUserInfo().isLogin() && app.getGxqServerInfo() != null && "1".equals(app.getTaxTextData().versionId));
        settle();
        shadowOf(app).clearNextStartedActivities();
        started.clear();
        return phone;
    }

    /** doEvent as the app calls it, then the screen it opens. */
    protected Activity open(int eventId, IEventFlower.IEventParam param) {
        app.doEvent(eventId, param);
        return screen(eventId);
    }

    /** Waits for the app to start the screen of the given event and starts its activity. */
    protected Activity screen(int eventId) {
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            idle();
            for (Intent s = shadowOf(app).getNextStartedActivity(); s != null; s = shadowOf(app).getNextStartedActivity()) {
                started.add(s);
            }
            for (Intent s : started) {
                if (s.getIntExtra(JfzViewHelperActivity.EVENT_ID_KEY, -1) == eventId) {
                    intent = s;
                }
            }
            if (intent == null) {
                sleep(50);
            }
        }
        started.remove(intent);
        assertNotNull("screen " + eventId + " was not started", intent);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The toast (event 201) the app shows next, which must carry the given text. */
    protected void toast(String text) {
        shows(GxqEventNormalModel.EVENT_TOAST, text);
    }

    /** The screen of the given event, which must show the given text. */
    protected Activity shows(int eventId, String text) {
        Activity a = screen(eventId);
        assertNotNull("not shown: " + text + " in " + texts(a), findText(a.getWindow().getDecorView(), text));
        return a;
    }

    /** Clicks the view with the given id that listens for clicks (an id may sit on a container too). */
    protected static void click(Activity a, int id) {
        View v = listening(a.getWindow().getDecorView(), id);
        (v != null ? v : view(a, id)).performClick();
    }

    private static View listening(View v, int id) {
        if (v.getId() == id && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View l = listening(((ViewGroup) v).getChildAt(i), id);
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) view(a, id)).setText(text);
    }

    /** Taps a row of the list with the given id that has rows (generated layouts may repeat an id). */
    protected static void pickItem(Activity a, int listId, int position) {
        AdapterView<?> list = list(a.getWindow().getDecorView(), listId);
        assertNotNull("no list " + listId, list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static AdapterView<?> list(View v, int id) {
        if (v.getId() == id && v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null
                && ((AdapterView<?>) v).getAdapter().getCount() > 0) {
            return (AdapterView<?>) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> l = list(((ViewGroup) v).getChildAt(i), id);
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** Clicks the first visible view showing the given text. */
    protected static void clickText(Activity a, String text) {
        TextView v = findText(a.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in " + texts(a), v);
        assertTrue(v.performClick());
    }

    /** The texts of all visible text views, in layout order. */
    protected static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            // rows as the adapter makes them, laid out or not
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                collect(list.getAdapter().getView(i, null, list), out);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The first visible text view whose text contains the given text, list rows included. */
    protected static TextView findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        List<View> children = new ArrayList<>();
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                children.add(list.getAdapter().getView(i, null, list));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                children.add(((ViewGroup) v).getChildAt(i));
            }
        }
        for (View c : children) {
            TextView t = findText(c, text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
