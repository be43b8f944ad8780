package com.garvazo.viewhelpers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqFundApplyOpenAccount;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqFundOpenAccountParam;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqFundVerifyOpenAccount;
import com.garvazo.utils.views.GxqLocusPassWordView;
import com.garvazo.viewhelpers.fundpurchase.FundScreenTest;
import com.ixmevio.eventflower.IEventFlower;

import org.robolectric.Robolectric;

import stubs.apiserver.ApiServer;

/** Screens of the account part: waits for the screen an event started, as the user sees it next. */
public abstract class AccountScreenTest extends FundScreenTest {

    /** Logs in as the phone entry screen leaves it: the phone kept as the user name. */
    @Override
    protected String logIn() {
        String phone = super.logIn();
        app.setUserName(phone);
        return phone;
    }

    @Override
    protected Activity open(int eventId, IEventFlower.IEventParam param) {
        app.doEvent(eventId, param);
        return screen(eventId);
    }

    /** Starts the activity of the latest request for the event, waiting for it to be asked for. */
    protected Activity screen(int eventId) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (i.getIntExtra("ap_event_id_key", -1) == eventId) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found[0].getComponent().getClassName());
            Activity a = Robolectric.buildActivity(cls, found[0]).setup().get();
            settle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the next toast screen (event 201). */
    protected String toast() {
        return ((TextView) view(screen(GxqEventNormalModel.EVENT_TOAST), R.id.gxq_toast_message)).getText().toString();
    }

    protected static void type(Activity a, int id, String text) {
        TextView field = view(a, id);
        field.setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** Draws a stroke through the gesture pad's points (0 to 8, row by row), as a finger does. */
    protected static void draw(GxqLocusPassWordView pad, int... points) {
        float w = pad.getWidth() - pad.getPaddingLeft() - pad.getPaddingRight();
        float h = pad.getHeight() - pad.getPaddingTop() - pad.getPaddingBottom();
        float cell = Math.min(w, h) / 3;
        float left = pad.getPaddingLeft() + (w - cell * 3) / 2, top = pad.getPaddingTop() + (h - cell * 3) / 2;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= points.length; i++) {
            int p = points[Math.min(i, points.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, left + cell * (p % 3 + 0.5f), top + cell * (p / 3 + 0.5f), 0));
        }
    }

    protected static final String CARD = "6222020200001234567";
    protected static final String TRADE_PASSWORD = "123456";

    /** Opens the fund account with a card, as the account opening screens send it; gives the phone. */
    protected String logInWithFundAccount() {
        String phone = logIn();
        GxqFundApplyOpenAccount apply = new GxqFundApplyOpenAccount();
        apply.setParams("110101199001011234", "张三", "ICBC", CARD, phone, "北京市北京市", "张三", "张三");
        assertTrue(apply.getErrorMsg(), send(apply));
        GxqFundVerifyOpenAccount verify = new GxqFundVerifyOpenAccount();
        verify.setParams(apply.getStringBean().orderId, ApiServer.lastSmsCode(phone), "ICBC", CARD, phone);
        assertTrue(verify.getErrorMsg(), send(verify));
        GxqFundOpenAccountParam open = new GxqFundOpenAccountParam();
        open.setParams(apply.getStringBean().orderId, TRADE_PASSWORD, "ICBC", CARD, phone);
        assertTrue(open.getErrorMsg(), send(open));
        app.getUserManager().checkUserLogin();
        waitFor(() -> app.getUserInfo().getOpenAccountStatus() == 1);
        return phone;
    }
}
