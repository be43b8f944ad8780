/*
 * Drives each bridge action the way a page would. call wraps a type and JSON payload in a jockey
 * event URL, hands it to the view's client and waits for the callback that closes that call.
 * answer then pulls out the argument the app sent to a named page function, looking only at
 * scripts loaded since that call. Each test checks the app's side of the action: screens built
 * through screen, user info the app keeps, a recorded POST of the session, history cleared, or the
 * page finishing.
 */
package com.garvazo.utils.webtools;

import static com.garvazo.utils.webtools.RecordingWebView.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.database.GxqDatabaseManager;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each action of the bridge, called by a page, and the answer the page gets. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest extends WebPageTest {

    @Test
    public void jumpOpensTheScreenOfItsCodeAndAnUnknownCodeNone() {
        // btnName and urlList are paired by index. The assertions below expect the two names as
        // tabs and the first URL loaded in the view tagged 0.
        call("pushToViewWithId", "{\"viewId\":10038,\"viewProperty\":{\"btnName\":[\"活动\",\"规则\"],\"urlList\":[\""
                + root() + "h5/a.html\",\"" + root() + "h5/b.html\"],\"EVENT_ID\":[\"\",\"\"]}}");
        // screen waits for the start request carrying this event id and builds that activity, so
        // the tabs screen exists before its views are looked up.
        Activity tabs = screen(GxqEventNormalModel.EVENT_NROMAL_MULTI_WEB_VIEW);
        // the header bar at the top: back, and the tabs in its middle, above the pages
        View bar = (View) view(tabs, R.id.gxq_multi_web_view_head).getParent();
        barAbove(tabs, bar, R.id.gxq_multi_pager);
        // texts gives the bar's texts in this order: the two btnName entries, then the back label.
        assertEquals(Arrays.asList("活动", "规则", "返回"), texts(bar));
        // page skips javascript: loads and returns the first real URL the view loaded.
        WebView first = tabs.getWindow().getDecorView().findViewWithTag(0);
        assertEquals(root() + "h5/a.html", page(first));

        // An id with no screen still completes the bridge call, since call waits for its callback.
        // assertNoScreen then lets the app settle and checks that no activity start is pending.
        call("pushToViewWithId", "{\"viewId\":99999,\"viewProperty\":{}}");
        assertNoScreen();
    }

    @Test
    public void sessionAndEnvironmentAreTheApps() {
        logIn();
        call("getSession", "{}");
        // This is an exact comparison, so field order and spacing of the session JSON matter.
        assertEquals("{\"uid\":\"" + app.getUserInfo().getUid() + "\",\"sid\":\"" + app.getUserInfo().getSid() + "\"}",
                answer("afterGetSession"));
        call("getEnvironment", "{}");
        String env = answer("afterGetEnvironment");
        // Only fragments of the environment are checked, so extra fields don't break the test.
        // Platform 2 is the same value posted as platform=2 with the session.
        assertContains("\"c_platform\":\"2\"", env);
        assertContains("\"c_version\":\"" + app.getGxqEnvironment().getPhoneInfo().getApkVersion() + "\"", env);
    }

    @Test
    public void loginWithRedirectOpensTheLoginAndAfterItPostsTheSession() {
        call("loginWithRedirectUrl", "{\"sessionUrl\":\"" + root() + "h5/session.html\",\"url\":\"" + root() + "h5/next.html\"}");
        // The call starts the screen of event 20001. The session is only posted once the user has
        // logged in.
        screen(20001);
        logIn();
        // await scans from mSeen, which call set, so no earlier load can match. RecordingWebView
        // records a post as "POST", the URL, a space, then the body.
        String post = await("POST ");
        // The body starts with url set to the redirect target, then platform=2. The param value
        // after that is only checked for presence.
        assertTrue(post, post.startsWith("POST " + root() + "h5/session.html url=" + root() + "h5/next.html&platform=2&"));
        assertContains("&param=", post);
    }

    @Test
    public void logoutLogsTheUserOutAndTellsThePage() {
        logIn();
        call("logout", "{}");
        answer("logoutCallback");
        assertFalse(app.getUserInfo().isLogin());
    }

    @Test
    public void clearHistoryThenCloseTheView() {
        // clearHistory alone leaves the page open; only closeWebView finishes it.
        call("clearHistory", "{}");
        assertTrue(shadowOf(mWeb).wasClearHistoryCalled());
        assertFalse(mPage.isFinishing());
        call("closeWebView", "{}");
        assertTrue(mPage.isFinishing());
    }

    @Test
    public void clearHistoryWithABaseUrlPostsTheSessionToIt() {
        logIn();
        call("clearHistory", "{\"baseUrl\":\"" + root() + "h5/session.html\"}");
        String post = await("POST ");
        // With a baseUrl and no url, the posted body starts with an empty url= field.
        assertTrue(post, post.startsWith("POST " + root() + "h5/session.html url=&platform=2&"));
        assertContains("&param=", post);
        assertTrue(shadowOf(mWeb).wasClearHistoryCalled());
    }

    @Test
    public void finishedRiskAssessmentKeepsItsLevelButNotAMissingOne() {
        logIn();
        // Without a level field the stored level stays 0, even though levelName is given, and the
        // page still finishes.
        call("finishRiskAssessment", "{\"levelName\":\"进取型\"}");
        assertEquals(0, app.getUserInfo().getUserRiskLevel());
        assertTrue(mPage.isFinishing());
        // The page has finished, so a fresh one is opened to give the next call a live mWeb.
        openPage();
        call("finishRiskAssessment", "{\"level\":4,\"levelName\":\"进取型\"}");
        assertEquals(4, app.getUserInfo().getUserRiskLevel());
        assertTrue(mPage.isFinishing());
    }

    private static String get(String url) throws IOException {
        // The form is fetched directly from the server, because the view loads nothing itself.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** What the view loads when the page's form is sent with the given answers: the form's hidden fields go along. */
    private static String submit(String pageUrl, String page, String answers) throws IOException {
        // Answers come first, then done=1, then each hidden field. For example, answers q0=0&q1=1
        // with a hidden field token=ab give q0=0&q1=1&done=1&token=ab.
        StringBuilder query = new StringBuilder(answers + "&done=1");
        // This only matches hidden inputs whose attributes come in this exact order and whose
        // values are word characters.
        for (Matcher m = Pattern.compile("type=\"hidden\" name=\"(\\w+)\" value=\"(\\w+)\"").matcher(page); m.find(); ) {
            query.append('&').append(m.group(1)).append('=').append(m.group(2));
        }
        // The query is swapped for the new one after the page URL's '?', so the page URL needs a
        // query.
        return get(pageUrl.substring(0, pageUrl.indexOf('?') + 1) + query);
    }

    /** From the risk dialog's 去风险测评 to the test page, answered, whose level the app keeps and shows. */
    @Test
    public void theRiskTestPageHandsTheLevelOfTheAnswersOver() throws IOException {
        logIn();
        // the app data a started app fetches names the test page
        app.appStarted();
        // The dialog's button needs the test URL from the fetched app data, so the test waits
        // until that URL points at root().
        waitFor(() -> app.getJfzAppInfoManager().getRiskAssessmentUrl().startsWith(root()));
        click(open(GxqEventNormalModel.EVENT_RISK_DIALOG, null), R.id.gxq_dialog_btn_right);
        Activity test = screen(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER);
        WebView web = view(test, R.id.gxq_activity_center_webview);
        String form = get(page(web));
        assertContains("1. 您有多少年的投资经验？", form);
        // Answering two of three questions gives the prompt to answer them all.
        assertContains("请回答全部题目", submit(page(web), form, "q0=1&q1=1"));
        // All-zero answers give 安全型. The mixed answers below give 稳健型, which the app stores as
        // level 3.
        assertContains("您的风险承受能力：安全型", submit(page(web), form, "q0=0&q1=0&q2=0"));
        String result = submit(page(web), form, "q0=0&q1=1&q2=2");
        assertContains("您的风险承受能力：稳健型", result);

        // the page's script follows its link to the bridge
        Matcher link = Pattern.compile("href=\"(jockey:[^\"]*)\"").matcher(result);
        assertTrue(link.find());
        // True means the bridge took the link instead of letting the view load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        waitFor(test::isFinishing);
        assertEquals(3, app.getUserInfo().getUserRiskLevel());
        // Screen 20135 shows the stored level back by its name.
        Activity suitability = open(20135, null);
        assertEquals("稳健型", ((TextView) suitability.findViewById(R.id.gxq_user_info_risk).findViewById(R.id.gxq_user_info_value)).getText().toString());
    }

    @Test
    public void commandAddsAFavouriteOnTheServer() {
        logIn();
        // With module fund and action optionalHandle, type 1 and the fund code lead to the
        // database check below. The answer goes to the function named in callback.
        call("execActionWithCommand", "{\"module\":\"fund\",\"action\":\"optionalHandle\",\"params\":{\"type\":\"1\",\"fundCode\":\"110022\"},"
                + "\"callback\":\"afterFavourite\"}");
        // This answer is compared exactly and uses single quotes, unlike the other answers' JSON.
        assertEquals("{'success':'true','type':'1'}", answer("afterFavourite"));
        assertNotNull(GxqDatabaseManager.getInstance(app).hasFundEntityInOptional("110022"));
    }

    @Test
    public void fileIsWrittenAndReadBackAndAnUnknownActionSaidSo() {
        // actWrite stores the values object and actRead returns the requested keys, so the write
        // must come first.
        call("web2AppFileAccesseCommand", "{\"action\":\"actWrite\",\"values\":{\"step\":\"2\"},\"actCallback\":\"written\"}");
        assertContains("\"state\":\"execute succeed\"", answer("written"));
        call("web2AppFileAccesseCommand", "{\"action\":\"actRead\",\"keys\":[\"step\"],\"actCallback\":\"read\"}");
        assertEquals("{\"state\":\"execute succeed\",\"values\":{\"step\":\"2\"}}", answer("read"));
        // An unknown action still answers, with a state that names the action.
        call("web2AppFileAccesseCommand", "{\"action\":\"actCopy\",\"actCallback\":\"copied\"}");
        assertContains("\"state\":\"no such action:actCopy\"", answer("copied"));
    }

    @Test
    public void valuesThatAreNoObjectAreNotToldWritten() {
        // Values given as a string rather than an object give a write-failed state; the reason
        // after the colon is not checked.
        call("web2AppFileAccesseCommand", "{\"action\":\"actWrite\",\"values\":\"step=2\",\"actCallback\":\"written\"}");
        assertContains("\"state\":\"execute write failed: ", answer("written"));
    }

    @Test
    public void registeredButtonCallsThePageBack() {
        // navigationRightButton puts a button with buttonText in the page's window. Clicking it
        // makes the app trigger onRule in the page.
        call("registerFunction", "{\"type\":\"navigationRightButton\",\"params\":{\"buttonText\":\"规则\"},\"callBack\":\"onRule\"}");
        TextView button = findText(mPage.getWindow().getDecorView(), "规则");
        assertNotNull(button);
        button.performClick();
        answer("onRule");
    }
}
