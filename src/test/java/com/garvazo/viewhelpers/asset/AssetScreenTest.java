package com.garvazo.viewhelpers.asset;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqEnvironment;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.garvazo.utils.requestparam.GxqGetCommonSendSmsParam;
import com.garvazo.utils.requestparam.fundpurchase.trade.GxqFundTradeOrderVerify;
import com.garvazo.utils.requestparam.fundpurchase.trade.GxqTradeOrderParam;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqFundApplyOpenAccount;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqFundOpenAccountParam;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqFundVerifyOpenAccount;
import com.garvazo.utils.requestparam.passport.GxqServiceSigninParam;
import com.ixmevio.eventflower.IEventFlower;
import com.melronix.activity.JfzViewHelperActivity;
import com.melronix.infos.IJfzUserInfoManager;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.http.IHttpRequester;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.apiserver.ApiServer;

/** The app started against the API server stand-in, as the launcher starts it; screens opened with doEvent. */
public abstract class AssetScreenTest {
    protected static final String CARD = "6222020200001234567";
    protected static final String TRADE_PASSWORD = "123456";
    private static int sPhone;
    protected GxqApplication app;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty(GxqEnvironment.SERVER_PROPERTY, "http://127.0.0.1:" + ApiServer.start(0) + "/");
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Before
    public void startApp() {
        app = (GxqApplication) RuntimeEnvironment.getApplication();
        app.init();
        app.appStarted();
        waitFor(() -> app.getUserInfo().hasClientId() && app.readStringBean(GxqCommonSyncAppData.GxqAppData.class) != null);
    }

    /** Runs the main looper with its clock moved on a little (screens post their answers late). */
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

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets pending requests come back and the main looper run them. */
    protected void settle() {
        for (int i = 0; i < 10; i++) {
            idle();
            sleep(60);
        }
        idle();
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

    /** Registers a new user with the SMS code the server sent and logs in; gives the phone. */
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
        waitFor(() -> app.getUserInfo().isLogin());
        return phone;
    }

    /** Logs a new user in and opens the fund account with an ICBC card, as the account screens' requests do. */
    protected void logInWithAccount() {
        String phone = logIn();
        GxqFundApplyOpenAccount apply = new GxqFundApplyOpenAccount();
        apply.setParams("110101199001011234", "张三", "ICBC", CARD, phone, "北京市北京市", "张三", "张三");
        assertTrue(apply.getErrorMsg(), send(apply));
        String orderId = apply.getStringBean().orderId;
        GxqFundVerifyOpenAccount verify = new GxqFundVerifyOpenAccount();
        verify.setParams(orderId, ApiServer.lastSmsCode(phone), "ICBC", CARD, phone);
        assertTrue(verify.getErrorMsg(), send(verify));
        GxqFundOpenAccountParam open = new GxqFundOpenAccountParam();
        open.setParams(orderId, TRADE_PASSWORD, "ICBC", CARD, phone);
        assertTrue(open.getErrorMsg(), send(open));
    }

    /** Buys with the requests the order screen sends: the order, then its payment with the trade password. */
    protected void buy(String fundCode, String amount) {
        GxqTradeOrderParam order = new GxqTradeOrderParam();
        order.setParams("ICBC", CARD, fundCode, amount, "", "");
        assertTrue(order.getErrorMsg(), send(order));
        GxqFundTradeOrderVerify pay = new GxqFundTradeOrderVerify();
        pay.setParams(order.getStringBean().orderId, TRADE_PASSWORD, fundCode, "");
        assertTrue(pay.getErrorMsg(), send(pay));
    }

    /** doEvent as the app calls it, then the screen it opens. */
    protected Activity open(int eventId, IEventFlower.IEventParam param) {
        return open(eventId, param, eventId);
    }

    /** doEvent as the app calls it, then the screen of event screenId that it leads to. */
    protected Activity open(int eventId, IEventFlower.IEventParam param, int screenId) {
        app.doEvent(eventId, param);
        return screen(screenId);
    }

    /** Waits for the app to start the screen of the given event and starts its activity. */
    protected Activity screen(int screenId) {
        Intent intent = started(screenId);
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

    /** Waits for the app to ask for the screen of the given event; gives the intent. */
    protected Intent started(int screenId) {
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            idle();
            for (Intent s = shadowOf(app).getNextStartedActivity(); s != null && intent == null; s = shadowOf(app).getNextStartedActivity()) {
                if (s.getIntExtra(JfzViewHelperActivity.EVENT_ID_KEY, -1) == screenId) {
                    intent = s;
                }
            }
            if (intent == null) {
                sleep(50);
            }
        }
        assertNotNull("screen " + screenId + " was not started", intent);
        return intent;
    }

    protected static <V extends View> V view(Activity a, int id) {
        V v = a.findViewById(id);
        assertNotNull("no view " + id, v);
        return v;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** The first visible text view whose text contains the given text, or null. */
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
        return findText(a.getWindow().getDecorView(), text);
    }
}
