/*
 * Runs a whole account flow against a local ApiServer: register with an SMS code, log in through
 * the application, then log out, checking both the in-memory user info and the copy saved through
 * readStringBean. Requests and the login run asynchronously, so each step polls through await.
 * await drives the main looper and the application's async handler looper between short real
 * sleeps. After login, the test also waits for the message and activity tips kept by
 * GxqDatabaseManager.
 */
package com.garvazo.utils.infos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.database.GxqDatabaseManager;
import com.garvazo.utils.requestparam.GxqGetCommonSendSmsParam;
import com.garvazo.utils.requestparam.passport.GxqServiceSigninParam;
import com.melronix.infos.IJfzUserInfoManager;
import com.selvavio.http.IHttpRequester;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.apiserver.ApiServer;

/**
 * A login is saved for the next start of the app, with the red dots it syncs; a logout clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class GxqUserInfoManagerTest {
    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "abc12345";

    @BeforeClass
    public static void server() throws Exception {
        // Port 0 lets ApiServer pick a free port, which start returns. The property is set once,
        // before any test calls init.
        System.setProperty("gxq.server", "http://127.0.0.1:" + ApiServer.start(0) + "/");
    }

    private static GxqBaseApplication app() {
        return GxqBaseApplication.getInstance();
    }

    /**
     * Runs up to 500 rounds. Each round moves the main looper 100 ms of fake time, runs what the
     * async handler has queued, and sleeps 20 ms so network threads can answer. On timeout it
     * returns quietly and leaves the failure to the caller's assertions.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shadowOf(app().getAsyncThreadHandler().getLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void send(IHttpRequester.IHttpRequestParam param) throws InterruptedException {
        // A one-slot array lets the anonymous listener write the outcome: null means no answer
        // yet, "ok" means success, and anything else holds the error code and message.
        final String[] answer = new String[1];
        param.setOnHttpRequestParamListener(new IHttpRequester.OnHttpRequestParamListener() {
            @Override
            public void onReceivedData(IHttpRequester.IHttpRequestParam params) {
                answer[0] = "ok";
            }

            @Override
            public boolean onDealingFailed(IHttpRequester.IHttpRequestParam params, int errorCode, String errorMsg) {
                answer[0] = errorCode + " " + errorMsg;
                return true;
            }
        });
        app().getHttpRequester().request(param);
        await(() -> answer[0] != null);
        // A failed request stops the test with the server's error code and message.
        if (!"ok".equals(answer[0])) {
            throw new AssertionError(answer[0]);
        }
    }

    private static boolean savedLogin() {
        // null means no user info has been saved.
        GxqUserInfo saved = app().readStringBean(GxqUserInfo.class);
        return saved != null && saved.isLogin();
    }

    @Test
    public void loginIsKeptForTheNextStartAndLogoutClearsIt() throws Exception {
        app().init();
        GxqGetCommonSendSmsParam sms = new GxqGetCommonSendSmsParam();
        sms.setParam(PHONE, GxqGetCommonSendSmsParam.BIZ_TYPE_REGIST);
        send(sms);
        GxqServiceSigninParam signin = new GxqServiceSigninParam();
        // The code is the one ApiServer recorded for this phone when the SMS request above was
        // sent.
        signin.setParam(PHONE, PASSWORD, ApiServer.lastSmsCode(PHONE));
        send(signin);

        IJfzUserInfoManager.UserKey key = new IJfzUserInfoManager.UserKey();
        key.setUserName(PHONE);
        key.setPsw(PASSWORD);
        app().userLogin(key);
        // userLogin returns before the login is done, so the test waits until a logged-in user
        // info has been saved.
        await(GxqUserInfoManagerTest::savedLogin);
        assertTrue(app().getUserInfo().isLogin());
        assertTrue(savedLogin());
        // the red dots the login syncs: the unread welcome message and the activities on
        GxqDatabaseManager db = GxqDatabaseManager.getInstance(app());
        // The tips arrive after the login itself, so they get their own wait.
        await(() -> db.getTipsByKey("message") != null);
        assertEquals("您有1条未读消息", db.getTipsByKey("message").getTip());
        assertEquals("定投季", db.getTipsByKey("activity1").getTip());

        app().userLogout();
        // Logout is awaited the same way, until the saved copy no longer shows a login.
        await(() -> !savedLogin());
        assertFalse(app().getUserInfo().isLogin());
        assertFalse(savedLogin());
    }
}
