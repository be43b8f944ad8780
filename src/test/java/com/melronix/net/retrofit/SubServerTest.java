/*
 * Runs a SubServer-built Retrofit API against a JDK HttpServer on a free loopback port. The
 * server's handler stores the request URI and replies with the JSON the test put in mAnswer, so
 * each test sets mAnswer before calling. DefaultMapFunction unwraps the HttpResponse envelope: ret
 * true yields res.data, and ret false ends in a ResponseException carrying res.errorMsg. The first
 * test also rebuilds the sent query to check its c_nonce and its sign. It checks that a nonce in
 * the answer sets TimeDiff to the gap between the server's clock and the local one.
 */
package com.melronix.net.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melronix.context.BaseApp;
import com.melronix.net.base.HttpResponse;
import com.melronix.net.retrofit.rx.DefaultMapFunction;
import com.melronix.utils.TokenUtils;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.converter.gson.ResponseException;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * A SubServer against a server on loopback: the request goes out signed over exactly the
 * parameters it carries, and the answer is mapped to its data or to its error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubServerTest {

    /**
     * One GET with one query parameter, so the signed parameter set is small and easy to rebuild.
     */
    interface FundApi {
        @GET("fund/info")
        Observable<HttpResponse<String>> info(@Query("code") String code);
    }

    private HttpServer mServer;
    /**
     * Written on the server's thread and read only after awaitTerminalEvent, by which point the
     * response has been received.
     */
    private URI mRequest;
    private String mAnswer;
    private FundApi mApi;

    @Before
    public void setUp() throws Exception {
        BaseApp.instance = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, and the base URL reads the real port back from
        // getAddress.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            mRequest = exchange.getRequestURI();
            byte[] body = mAnswer.getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
        String baseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
        // The empty body makes an anonymous subclass, which keeps FundApi in the generic
        // superclass where reflection can read it.
        mApi = new SubServer<FundApi>(baseUrl) {}.getApi(false);
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    @Test
    public void signedRequestIsAnsweredWithItsData() throws Exception {
        // The answer's nonce is 100 s ahead of the local clock, so TimeDiff should come out at
        // 100. The tolerance of 1 covers a second boundary crossed between the two clock reads.
        long serverTime = System.currentTimeMillis() / 1000 + 100;
        mAnswer = "{\"ret\":true,\"res\":{\"data\":\"ok\",\"nonce\":\"" + serverTime + "\"}}";
        TestObserver<String> result = mApi.info("001").map(new DefaultMapFunction<String>()).test();
        result.awaitTerminalEvent();
        result.assertValue("ok");
        assertTrue(Math.abs(TimeDiff.getDiff() - 100) <= 1);

        Map<String, String> params = new HashMap<>();
        // Splits the raw query on '&' and URL-decodes each name and value, so the sign can be
        // recomputed from exactly what was sent. A pair without '=' is stored with a null value.
        for (String pair : mRequest.getRawQuery().split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        // The sign is taken out before recomputing, because it is computed over the other
        // parameters and not over itself.
        String sign = params.remove("sign");
        assertEquals("001", params.get("code"));
        assertTrue(params.containsKey("c_nonce"));
        // The expected sign uses the host without the port, the path, the method and every
        // remaining parameter, c_nonce included.
        assertEquals(TokenUtils.generateSign("http://127.0.0.1" + mRequest.getPath(), "GET", params), sign);
    }

    @Test
    public void queryValueWithPercentAndPlusIsSentAsGiven() throws Exception {
        mAnswer = "{\"ret\":true,\"res\":{\"data\":\"ok\"}}";
        TestObserver<String> result = mApi.info("5%+a").map(new DefaultMapFunction<String>()).test();
        result.awaitTerminalEvent();
        result.assertValue("ok");
        // '%' and '+' must each be percent-encoded exactly once, as %25 and %2B. A bare '+' would
        // decode as a space, and double encoding would change the value the server sees. The raw
        // query is the failure message.
        assertTrue(mRequest.getRawQuery(), mRequest.getRawQuery().contains("code=5%25%2Ba"));
    }

    @Test
    public void failedAnswerEndsInItsError() {
        // A failed answer with a code and a message. The message must become the error's message
        // and not a generic one.
        mAnswer = "{\"ret\":false,\"res\":{\"errorCode\":\"3005\",\"errorMsg\":\"session expired\"}}";
        TestObserver<String> result = mApi.info("001").map(new DefaultMapFunction<String>()).test();
        result.awaitTerminalEvent();
        result.assertError(ResponseException.class);
        result.assertErrorMessage("session expired");
    }
}
