/*
 * Sends request params through the Volley requester to an HttpServer on a free loopback port and
 * checks both ends: the server records the path, method, content type, body and decoded form of
 * each request, and the param's listener records whether the request succeeded or failed. Each
 * test sets the status and answer the server will send, calls request(), and then pumps the main
 * looper until a listener callback sets mDone. FundListParam signs its params with KEY, and
 * serverSign recomputes that signature from the received form. UnreadableFileParam rejects every
 * stream it is given.
 */
package com.selvavio.http.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixmevio.utils.JavaUtils;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.http.IHttpRequester;
import com.selvavio.http.StringBeanHttpRequestParam;
import com.selvavio.http.utils.EntryPart;
import com.selvavio.stringbean.JSONBean;
import com.selvavio.stringbean.JSONBeanField;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A request param goes through the Volley requester to a server on loopback: the server sees its
 * url, method, parameters and signature, and the answer is parsed into the param's bean; an HTTP
 * error or an answer that is not the bean's JSON reaches the param's failure handler; files to
 * upload go as a multipart body.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VolleyHttpRequesterTest {

    /**
     * The same key signs in FundListParam.setParams and verifies in serverSign; the sign check
     * fails if the two ever differ.
     */
    private static final String KEY = "test-key";

    @AbsHttpRequestParam.HttpRequestParamTag(actionUri = "fund/List", requestType = IHttpRequester.REQUEST_TYPE_POST)
    public static class FundListParam extends StringBeanHttpRequestParam<FundListParam.Bean> {
        /**
         * Static, so setUp must set it once the server knows its port and before any param builds
         * its URL; UnreadableFileParam reads it too.
         */
        static String sRootUrl;

        void setParams(String type) {
            resetParams();
            addParam("type", type);
            addParam("nonce", 1700000000L);
            // The app's rule: md5 of md5 of the sorted "k=v&..." plus the key.
            TreeMap<String, String> sorted = new TreeMap<>(getParams());
            // The sign is added only after the sorted copy is taken, so it never signs itself;
            // serverSign matches this by skipping the "sign" key.
            addParam("sign", JavaUtils.getStringMD5(JavaUtils.getStringMD5(JavaUtils.createUrlGetParams(sorted) + KEY)));
        }

        @Override
        protected String onGetRequestUrl() {
            // The root ends in "/", so the actionUri "fund/List" must arrive as the path
            // "/fund/List", as the signed-post test expects.
            return sRootUrl + getRequestUrlFromTag();
        }

        public static class Bean extends JSONBean {
            @JSONBeanField(name = "total")
            public int total;
            @JSONBeanField(name = "funds")
            public List<Fund> funds;
        }

        public static class Fund extends JSONBean {
            @JSONBeanField(name = "code")
            public String code;
            @JSONBeanField(name = "nav")
            public Double nav;
        }
    }

    /** Takes the answer as a stream, the way a file download does, and finds it unreadable. */
    @AbsHttpRequestParam.HttpRequestParamTag(actionUri = "file/icon.png")
    public static class UnreadableFileParam extends AbsHttpRequestParam {
        @Override
        protected String onGetRequestUrl() {
            return FundListParam.sRootUrl + getRequestUrlFromTag();
        }

        @Override
        public int parserStream(InputStream input) {
            // A failed stream must reach onDealingFailed with the same error code as an unparsable
            // text answer; failedStreamIsReportedOnlyAsAFailure checks this.
            return PARSER_STREAM_FAILED;
        }

        @Override
        public boolean parserData(String data) {
            return false;
        }
    }

    /**
     * The server's handler thread writes the request fields; the test thread reads them only after
     * a listener callback sets mDone.
     */
    private HttpServer mServer;
    private String mPath;
    private String mMethod;
    private Map<String, String> mForm;
    private String mContentType;
    private String mBody;
    /**
     * The test thread sets the status and answer before each request, and the handler thread
     * replies with them.
     */
    private int mStatus;
    private String mAnswer;
    private VolleyHttpRequester mRequester;

    /**
     * The listener callbacks set these fields, and request() polls mDone to know when the request
     * has finished.
     */
    private boolean mDone;
    private boolean mSucceeded;
    private int mErrorCode;
    private String mErrorMsg;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, so tests never collide on a fixed one.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context at "/" receives every path, so any URL the param builds is captured in
        // mPath.
        mServer.createContext("/", exchange -> {
            mPath = exchange.getRequestURI().getPath();
            mMethod = exchange.getRequestMethod();
            mContentType = exchange.getRequestHeaders().getFirst("Content-Type");
            mBody = readAll(exchange.getRequestBody());
            mForm = parseForm(mBody);
            byte[] body = mAnswer.getBytes("UTF-8");
            // The length is the byte count of the UTF-8 answer, not its character count, so
            // non-ASCII answers are not cut short.
            exchange.sendResponseHeaders(mStatus, body.length);
            // Closing the response body completes the exchange; without it the client keeps
            // waiting for the rest of the answer.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
        FundListParam.sRootUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
        mRequester = new VolleyHttpRequester(RuntimeEnvironment.getApplication());
        // init() runs before any request() call, and recycle() in tearDown releases the requester.
        mRequester.init();
    }

    @After
    public void tearDown() {
        mRequester.recycle();
        mServer.stop(0);
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads until read() returns -1, which happens when the client has sent the whole body.
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        // The body is decoded as UTF-8 so that the value "货币" compares equal after the round trip.
        return bytes.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws java.io.IOException {
        Map<String, String> form = new TreeMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs with no '=' or an empty key, so an empty body gives an empty map.
            // A TreeMap keeps keys sorted, and for a repeated key the last value wins.
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /**
     * What the server computes on its side: md5(md5(sorted params without sign + key)) in hex.
     */
    private static String serverSign(Map<String, String> form) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(form).entrySet()) {
            if (!e.getKey().equals("sign")) {
                // Keys are joined in sorted order with no leading '&'; for example, nonce and type
                // give "nonce=1700000000&type=货币".
                text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return md5(md5(text + KEY));
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        // Signum 1 keeps the digest positive, and %032x restores leading zeros that BigInteger
        // drops, so the hex is always 32 digits.
        return String.format("%032x", new BigInteger(1, d));
    }

    private FundListParam request(int status, String answer) {
        FundListParam param = new FundListParam();
        // A non-ASCII value checks that encoding on the client and decoding on the server agree.
        param.setParams("货币");
        return request(param, status, answer);
    }

    private <T extends AbsHttpRequestParam> T request(T param, int status, String answer) {
        mStatus = status;
        mAnswer = answer;
        param.setOnHttpRequestParamListener(new IHttpRequester.OnHttpRequestParamListener() {
            @Override
            public void onReceivedData(IHttpRequester.IHttpRequestParam params) {
                mDone = true;
                mSucceeded = true;
            }

            @Override
            public boolean onDealingFailed(IHttpRequester.IHttpRequestParam params, int errorCode, String errMsg) {
                mDone = true;
                mErrorCode = errorCode;
                mErrorMsg = errMsg;
                return true;
            }
        });
        // Reset on every call, because a test may send several requests in a row; mSucceeded is
        // not reset here.
        mDone = false;
        // The request must be accepted, or no callback will ever arrive to end the loop below.
        assertTrue(mRequester.request(param));
        long end = System.currentTimeMillis() + 10000;
        while (!mDone && System.currentTimeMillis() < end) {
            // Under Robolectric the main looper runs only when idled, so this runs any posted
            // callbacks; yield lets the network and server threads make progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // If neither callback arrives within 10 seconds, the test fails here instead of hanging.
        assertTrue("no answer", mDone);
        return param;
    }

    @Test
    public void signedPostIsParsedIntoTheBean() throws Exception {
        FundListParam param = request(200,
                "{\"total\":\"2\",\"funds\":[{\"code\":\"000001\",\"nav\":1.2345},{\"code\":\"000002\",\"nav\":\"0.98\"}]}");

        assertTrue(mSucceeded);
        assertEquals("/fund/List", mPath);
        assertEquals("POST", mMethod);
        assertEquals("货币", mForm.get("type"));
        assertEquals("1700000000", mForm.get("nonce"));
        // The server side recomputes the signature from what it actually received, so this checks
        // key order, separators and KEY together.
        assertEquals(serverSign(mForm), mForm.get("sign"));

        FundListParam.Bean bean = param.getStringBean();
        assertNotNull(bean);
        assertEquals(2, bean.total);
        assertEquals(2, bean.funds.size());
        assertEquals("000002", bean.funds.get(1).code);
        assertEquals(0.98, bean.funds.get(1).nav, 1e-9);
    }

    @Test
    public void httpErrorAndUnparsableAnswerReachTheFailureHandler() {
        request(500, "{}");
        assertEquals(VolleyRequestAdapter.ERROR_CODE_VOLLEY_SERVER_ERROR, mErrorCode);

        // A 200 answer that is not JSON fails at parsing rather than at HTTP; the raw answer is
        // reported as the error message.
        request(200, "<html>busy</html>");
        assertEquals(300006, mErrorCode);
        assertEquals("<html>busy</html>", mErrorMsg);
    }

    @Test
    public void filesAreUploadedAsMultipartWithTheParams() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "avatar.png");
        Files.write(file.toPath(), "PNGDATA".getBytes("UTF-8"));
        FundListParam param = new FundListParam();
        param.setParams("user");
        // The file is written first because adding an upload file returns true here only for a
        // file that exists.
        assertTrue(param.addUPloadFile("file", file.getPath()));

        request(param, 200, "{\"total\":1}");

        assertTrue(mSucceeded);
        assertEquals("multipart/form-data; boundary=" + EntryPart.BOUNDARY, mContentType);
        // Each part has its headers, a blank line, its content and a CRLF; a param goes as UTF-8
        // text, and the file keeps its name and image/png type.
        assertTrue(mBody.contains("name=\"type\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\nuser\r\n"));
        assertTrue(mBody.contains("name=\"file\"; filename=\"avatar.png\"\r\nContent-Type: image/png\r\n\r\nPNGDATA\r\n"));
        // A closing boundary with a trailing "--" must end the body.
        assertTrue(mBody.endsWith("--" + EntryPart.BOUNDARY + "--\r\n"));
    }

    @Test
    public void failedStreamIsReportedOnlyAsAFailure() {
        mSucceeded = false;
        request(new UnreadableFileParam(), 200, "PNGDATA");
        assertEquals(300006, mErrorCode);
        // After the failure, the looper is pumped for up to one more second, so a late success
        // callback for the same request would still be seen.
        long end = System.currentTimeMillis() + 1000;
        while (!mSucceeded && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertFalse(mSucceeded);
    }
}
