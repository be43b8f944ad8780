package com.garvazo.viewhelpers.fundpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqEnvironment;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.viewhelpers.main.MainScreenTest;
import com.garvazo.utils.requestparam.GxqCommitTaxTextData;
import com.garvazo.utils.requestparam.GxqGetCommonSendSmsParam;
import com.garvazo.utils.requestparam.GxqUserDataBean;
import com.garvazo.utils.requestparam.fundpurchase.trade.GxqFundTradeOrderVerify;
import com.garvazo.utils.requestparam.fundpurchase.trade.GxqTradeOrderParam;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqFundApplyOpenAccount;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqFundOpenAccountParam;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqFundVerifyOpenAccount;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqUpdateUserRiskLevelParam;
import com.garvazo.utils.requestparam.passport.GxqServiceSigninParam;
import com.ixmevio.eventflower.IEventFlower;
import com.melronix.infos.IJfzUserInfoManager;
import com.nineoldandroids.animation.ValueAnimator;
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
import org.robolectric.shadows.ShadowDialog;

import stubs.apiserver.ApiServer;

/** Starts the app against the API server stand-in and opens screens the way doEvent does. */
public abstract class FundScreenTest {
    protected GxqApplication app;
    private static int sPhone;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty(GxqEnvironment.SERVER_PROPERTY, "http://127.0.0.1:" + ApiServer.start(0) + "/");
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @After
    public void cancelRequests() {
        MainScreenTest.cancelRequests(app);
    }

    @Before
    public void clearAnimations() {
        // nineoldandroids keeps its running animations per thread and Robolectric drops their frame messages
        // between tests, so one left running by an earlier test would stop every animation of this one
        ValueAnimator.clearAllAnimations();
    }

    @Before
    public void startApp() {
        app = (GxqApplication) RuntimeEnvironment.getApplication();
        app.init();
        waitFor(() -> app.getUserInfo().hasClientId());
    }

    /** Runs the main looper, its clock moved on by a tenth of a second (screens get answers 300 ms late). */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Lets pending requests come back and the main looper run them. */
    protected void settle() {
        for (int i = 0; i < 10; i++) {
            idle();
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** Registers a new user with the SMS code the server sent and logs in; gives the phone. */
    protected String logIn() {
        String phone = "1370000" + String.format("%04d", ++sPhone % 10000);
        GxqGetCommonSendSmsParam sms = new GxqGetCommonSendSmsParam();
        sms.setParam(phone, GxqGetCommonSendSmsParam.BIZ_TYPE_REGIST);
        assertTrue(send(sms));
        GxqServiceSigninParam signin = new GxqServiceSigninParam();
        signin.setParam(phone, "secret1", ApiServer.lastSmsCode(phone));
        assertTrue(signin.getErrorMsg(), send(signin));
        // the phone number screen keeps the phone as the user name before logging in
        app.setUserName(phone);
        IJfzUserInfoManager.UserKey key = new IJfzUserInfoManager.UserKey();
        key.setUserName(phone);
        key.setPsw("secret1");
        app.userLogin(key);
        waitFor(() -> app.getUserInfo().isLogin());
        return phone;
    }

    protected static final String CARD = "6222020200112233445";
    protected static final String TRADE_PASSWORD = "147258";

    /** Opens the user's fund account with an ICBC card, as the open-account screen's requests do. */
    protected void openFundAccount(String phone) {
        GxqFundApplyOpenAccount apply = new GxqFundApplyOpenAccount();
        apply.setParams("110101199003071234", "张三", "ICBC", CARD, phone, "北京市北京市", "张三", "张三");
        assertTrue(apply.getErrorMsg(), send(apply));
        String orderId = apply.getStringBean().orderId;
        GxqFundVerifyOpenAccount verify = new GxqFundVerifyOpenAccount();
        verify.setParams(orderId, ApiServer.lastSmsCode(phone), "ICBC", CARD, phone);
        assertTrue(verify.getErrorMsg(), send(verify));
        GxqFundOpenAccountParam open = new GxqFundOpenAccountParam();
        open.setParams(orderId, TRADE_PASSWORD, "ICBC", CARD, phone);
        assertTrue(open.getErrorMsg(), send(open));
        // then the risk assessment the app asks for after opening (balanced, level 3)
        GxqUpdateUserRiskLevelParam risk = new GxqUpdateUserRiskLevelParam();
        risk.setParams(GxqUpdateUserRiskLevelParam.ACTION_RISK_THREE);
        assertTrue(send(risk));
        GxqUserDataBean opened = new GxqUserDataBean();
        opened.openAccountStatus = 1;
        opened.userRiskLevel = GxqUpdateUserRiskLevelParam.ACTION_RISK_THREE;
        app.setUserStringBeanInfo(opened);
        // and the tax residence statement the first purchase asks for, as GxqStatementViewHelper makes it
        GxqCommitTaxTextData tax = new GxqCommitTaxTextData();
        tax.setParams("1");
        assertTrue(send(tax));
        app.getUserInfo().setTaxResidentType(1);
        app.getUserInfo().setTaxResidentDesc("仅为中国税收居民");
    }

    /** Buys a fund with the account's card, as the order screen's two requests do; gives the order's id. */
    protected String buyFund(String fundCode, String amount) {
        GxqTradeOrderParam order = new GxqTradeOrderParam();
        order.setParams("ICBC", CARD, fundCode, amount, "", "");
        assertTrue(order.getErrorMsg(), send(order));
        String id = ((GxqTradeOrderParam.Bean) order.getStringBean()).orderId;
        GxqFundTradeOrderVerify verify = new GxqFundTradeOrderVerify();
        verify.setParams(id, TRADE_PASSWORD, fundCode, "");
        assertTrue(verify.getErrorMsg(), send(verify));
        return id;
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

    /** doEvent as the app calls it, then the screen it opens. */
    protected Activity open(int eventId, IEventFlower.IEventParam param) {
        return open(eventId, param, eventId);
    }

    /** doEvent as the app calls it, then the screen of event screenId that this leads to. */
    protected Activity open(int eventId, IEventFlower.IEventParam param, int screenId) {
        app.doEvent(eventId, param);
        return screen(screenId);
    }

    /** Waits for the app to start the screen of the given event and starts its activity. */
    protected Activity screen(int screenId) {
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            idle();
            for (Intent s = shadowOf(app).getNextStartedActivity(); s != null && intent == null; s = shadowOf(app).getNextStartedActivity()) {
                if (s.getIntExtra("ap_event_id_key", -1) == screenId) {
                    intent = s;
                }
            }
            if (intent == null) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        assertNotNull("screen " + screenId + " was not started", intent);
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

    protected static <V extends View> V view(Activity a, int id) {
        V v = a.findViewById(id);
        assertNotNull("no view " + id, v);
        return v;
    }

    /** The list of the given id that has items (a screen may hold several copies of a layout). */
    protected static ListView listWithItems(View v, int id) {
        if (v.getId() == id && v instanceof ListView && ((ListView) v).getCount() > 0) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = listWithItems(((ViewGroup) v).getChildAt(i), id);
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** The bind card screen's card number, area and protocol, then its phone dialog, up to the SMS dialog. */
    protected Activity cardUpToTheSms(Activity bind, String card, String phone) {
        ((TextView) view(bind, R.id.gxq_add_bank_id_edit)).setText(card);
        click(bind, R.id.gxq_add_addr);
        ListView areas = view(screen(GxqEventNormalModel.EVENT_NROMAL_AREA_PICK), R.id.gxq_area_pick_list);
        shadowOf(areas).performItemClick(0);
        settle();
        shadowOf(areas).performItemClick(0);
        settle();
        ((CheckBox) view(bind, R.id.gxq_fund_sure_protocol)).setChecked(true);
        click(bind, R.id.gxq_more_account_information_btn_add_bankcard);
        Dialog phoneDialog = ShadowDialog.getLatestDialog();
        // the dialog offers the user's own phone
        assertEquals(phone, ((TextView) phoneDialog.findViewById(R.id.gxq_input_phone)).getText().toString());
        phoneDialog.findViewById(R.id.gxq_input_button).performClick();
        settle();
        return bind;
    }

    /** Whether the view is shown and some of it is drawn within the screen. */
    protected static boolean onScreen(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    /** The shared header is a bar at the top, above the screen's content: the back word and the title the code set. */
    protected static void headerAbove(Activity a, int contentId, String title) {
        barAbove(a, view(a, R.id.gxq_activity_body_frame_title_layout), contentId);
        assertEquals("返回", text(a, R.id.back_click));
        assertEquals(title, text(a, R.id.header_title));
    }

    /** The bar lies at the top of the window, above the screen's content. */
    protected static void barAbove(Activity a, View bar, int contentId) {
        int[] barAt = new int[2];
        int[] contentAt = new int[2];
        bar.getLocationInWindow(barAt);
        view(a, contentId).getLocationInWindow(contentAt);
        assertTrue(bar.getHeight() > 0 && barAt[1] == 0 && barAt[1] + bar.getHeight() <= contentAt[1]);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        assertTrue(view(a, id).performClick());
    }

    /** The texts of all visible text views, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    protected static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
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
}
