package com.garvazo.utils.webtools;

import static com.garvazo.utils.webtools.RecordingWebView.loads;
import static com.garvazo.utils.webtools.RecordingWebView.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.viewhelpers.fundpurchase.FundScreenTest;

import java.util.List;

import org.junit.Before;
import org.robolectric.annotation.Config;

/**
 * A page of the stand-in server in the activity centre (8), talking to the app through the bridge:
 * Robolectric's WebView runs no script, so the page's calls are the jockey URLs it would load,
 * handed to the client the bridge set, and the app's answers are the scripts it loads in the page.
 */
@Config(shadows = RecordingWebView.class)
public abstract class WebPageTest extends FundScreenTest {
    protected Activity mPage;
    protected WebView mWeb;
    private int mCallId;
    private int mSeen;

    protected String root() {
        return System.getProperty("gxq.server");
    }

    @Before
    public void openPage() {
        mPage = open(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(root() + "h5/activity.html"));
        mWeb = view(mPage, R.id.gxq_activity_center_webview);
        assertTrue(loads(mWeb).toString(), page(mWeb).startsWith(root() + "h5/activity.html?"));
    }

    /**
     * The page sends an event with its payload (JSON) as its bridge script does, and the app runs
     * until the bridge's callback that ends the call has been sent to the page.
     */
    protected void call(String type, String payload) {
        int id = ++mCallId;
        mSeen = loads(mWeb).size();
        String envelope = "{\"id\":" + id + ",\"type\":\"" + type + "\",\"host\":\"127.0.0.1\",\"payload\":" + payload + "}";
        assertTrue(shadowOf(mWeb).getWebViewClient().shouldOverrideUrlLoading(mWeb, "jockey://event/" + id + "?" + Uri.encode(envelope)));
        await("javascript:Jockey.triggerCallback(\"" + id + "\")");
    }

    /** Runs the app until the page has been sent a script starting with prefix since the last call; gives it. */
    protected String await(String prefix) {
        String[] found = new String[1];
        waitFor(() -> {
            List<String> l = loads(mWeb);
            for (int i = mSeen; i < l.size() && found[0] == null; i++) {
                if (l.get(i).startsWith(prefix)) {
                    found[0] = l.get(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** What the app sent to the page's function name (its argument), waiting for it. */
    protected String answer(String function) {
        String script = await("javascript:Jockey.trigger(\"" + function + "\", ");
        String rest = script.substring(script.indexOf(", ", script.indexOf(", ") + 2) + 2);
        return rest.substring(0, rest.length() - 1);
    }

    protected static void assertContains(String part, String in) {
        assertTrue(in, in.contains(part));
    }

    /** Lets the app run a while and checks that it opened no screen. */
    protected void assertNoScreen() {
        settle();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
