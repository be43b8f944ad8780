/*
 * Checks the server's account rules through the app's own request classes: registration with an
 * SMS code, login, a wrong password, a wrong SMS code, and an outdated session id. A local
 * ApiServer runs for the whole class, and the app's server property points at it. Before each test
 * the app is initialised and waited on until its user info has a client id. send turns the
 * asynchronous answer into a boolean, and waitFor polls the main looper until a condition holds.
 * Each test uses its own phone numbers, so accounts left on the shared server by one test cannot
 * affect another, whatever order JUnit runs them in.
 */
package com.garvazo.utils.requestparam.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqEnvironment;
import com.garvazo.utils.requestparam.GxqAssetPropertySummaryParam;
import com.garvazo.utils.requestparam.GxqGetCommonSendSmsParam;
import com.melronix.infos.IJfzUserInfoManager;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.http.IHttpRequester;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.apiserver.ApiServer;

/** The account rules as the app's own requests meet them on the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    /**
     * Robolectric's application cast to GxqApplication; it is set again before each test.
     */
    private GxqApplication app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 asks ApiServer for a free port, which start returns.
        System.setProperty(GxqEnvironment.SERVER_PROPERTY, "http://127.0.0.1:" + ApiServer.start(0) + "/");
    }

    @AfterClass
    public static void stopServer() {
        // Stops the server started once for the whole class.
        ApiServer.stop();
    }

    @Before
    public void startApp() {
        app = (GxqApplication) RuntimeEnvironment.getApplication();
        app.init();
        // Waiting for the client id means no test sends a request before the app has one.
        waitFor(() -> app.getUserInfo().hasClientId());
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 50 ms between checks, about 10 s
     * in all. If the condition still fails, it fails with "timed out".
     */
    private void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Sends through the app's requester and tells whether the answer was a success. */
    private boolean send(AbsHttpRequestParam param) {
        // A Boolean[] so the listener can set it. It stays null until an answer arrives, and
        // waitFor's final assertion keeps the unboxing on return from ever seeing null.
        final Boolean[] ok = new Boolean[1];
        param.setOnHttpRequestParamListener(new IHttpRequester.OnHttpRequestParamListener() {
            @Override
            public void onReceivedData(IHttpRequester.IHttpRequestParam p) {
                ok[0] = true;
            }

            @Override
            public boolean onDealingFailed(IHttpRequester.IHttpRequestParam p, int code, String msg) {
                // A failure is recorded as false; the error code stays on the param for the caller
                // to read.
                ok[0] = false;
                return true;
            }
        });
        app.getHttpRequester().request(param);
        waitFor(() -> ok[0] != null);
        return ok[0];
    }

    private String register(String phone, String password) {
        GxqGetCommonSendSmsParam sms = new GxqGetCommonSendSmsParam();
        sms.setParam(phone, GxqGetCommonSendSmsParam.BIZ_TYPE_REGIST);
        assertTrue(send(sms));
        GxqServiceSigninParam signin = new GxqServiceSigninParam();
        signin.setParam(phone, password, ApiServer.lastSmsCode(phone));
        // If sign-in fails, the param's error message becomes the assertion message.
        assertTrue(signin.getErrorMsg(), send(signin));
        // The uid comes from the sign-in answer, for comparing with the one the login stores.
        return signin.getStringBean().uid;
    }

    private void login(String phone, String password) {
        IJfzUserInfoManager.UserKey key = new IJfzUserInfoManager.UserKey();
        key.setUserName(phone);
        key.setPsw(password);
        app.userLogin(key);
        // userLogin is asynchronous, so login returns only once the user info reports a login.
        waitFor(() -> app.getUserInfo().isLogin());
    }

    @Test
    public void registerThenLogIn() {
        String uid = register("13900000001", "secret1");
        login("13900000001", "secret1");
        assertEquals(uid, app.getUserInfo().getUid());
    }

    @Test
    public void wrongPasswordAndWrongSmsCodeFail() {
        register("13900000002", "secret2");
        GxqServiceLoginParam wrong = new GxqServiceLoginParam();
        wrong.setParam("13900000002", "secret3");
        assertFalse(send(wrong));
        // 1011 is the code the server gives for this wrong password.
        assertEquals(1011, wrong.getErrorCode());

        GxqServiceSigninParam again = new GxqServiceSigninParam();
        // No code was ever sent to this number, so "000000" cannot match; the test requires only a
        // non-zero error code.
        again.setParam("13900000003", "secret3", "000000");
        assertFalse(send(again));
        assertNotEquals(0, again.getErrorCode());
    }

    @Test
    public void staleSidGives3005AndLogsOut() {
        register("13900000004", "secret4");
        login("13900000004", "secret4");
        // Replacing the session id makes the next signed request carry one the server does not
        // know.
        app.getUserInfo().setSid("stale");
        GxqAssetPropertySummaryParam summary = new GxqAssetPropertySummaryParam();
        summary.setParams();
        assertFalse(send(summary));
        assertEquals(3005, summary.getErrorCode());
        // The app logs itself out after the 3005 answer, asynchronously, so the test waits for it.
        waitFor(() -> !app.getUserInfo().isLogin());
    }
}
