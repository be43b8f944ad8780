/*
 * Sends the app JPush broadcasts as the push library delivers them and checks the results against
 * the test API server. broadcast tags each intent with the app's package as category and a fixed
 * notification id, then settles the app's work. pushAndOpen sends a received and then an opened
 * broadcast carrying the same msgId extra. The tests cover reporting the registration id before
 * and after login, a pushed message opening its page, and an expired one opening nothing.
 */
package com.garvazo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.garvazo.utils.webtools.RecordingWebView.page;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.webtools.RecordingWebView;
import com.garvazo.viewhelpers.fundpurchase.FundScreenTest;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.apiserver.Pushes;

/**
 * Pushes reach the app as the JPush broadcasts its manifest receiver takes: the registration id
 * goes to the server, and a notification carries a msgId whose message (fetched from the server)
 * names the screen that opening the notification jumps to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class GxqJPushServerTest extends FundScreenTest {
    private static final int NOTIFICATION = 7;

    private void broadcast(String action, String extra, String value) {
        Intent push = new Intent(action).addCategory(app.getPackageName()).putExtra(extra, value)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, NOTIFICATION);
        app.sendBroadcast(push);
        settle();
    }

    private void pushAndOpen(String msgId) {
        String extra = "{\"msgId\":\"" + msgId + "\"}";
        broadcast(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, extra);
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, extra);
    }

    @Test
    public void registrationIdReachesTheServerAndAgainAtLogin() {
        broadcast(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970a8b2c3d");
        // Before login the server records this id with an empty uid; waitFor polls until that
        // report arrives.
        waitFor(() -> "".equals(Pushes.reportedUid("1a0018970a8b2c3d")));

        app.appStarted(); // as the launcher does: JPush starts and gives this device its id
        logIn();
        String own = JPushInterface.getRegistrationID(app);
        assertTrue(own.length() > 0);
        // After login the device's own registration id is reported again, now with the logged-in
        // user's uid.
        waitFor(() -> app.getUserInfo().getUid().equals(Pushes.reportedUid(own)));
    }

    @Test
    public void openedPushOpensItsScreen() {
        // Pushes.message stores a message with a title, a target view as JSON and a lifetime in
        // seconds, and returns its msgId. The {root} in the url is expected to become the
        // gxq.server address.
        pushAndOpen(Pushes.message("新基金上线", "{\"viewId\":10021,\"viewProperty\":{\"url\":\"{root}h5/fund/000001.html\"}}", 3600));
        Activity page = screen(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER);
        WebView web = view(page, R.id.gxq_activity_center_webview);
        assertTrue(page(web), page(web).startsWith(System.getProperty("gxq.server") + "h5/fund/000001.html?"));
    }

    @Test
    public void anExpiredPushOpensNothing() {
        // A negative lifetime means the message has already expired when it is opened.
        pushAndOpen(Pushes.message("活动已结束", "{\"viewId\":10021,\"viewProperty\":{\"url\":\"{root}h5/activity.html\"}}", -60));
        settle();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
