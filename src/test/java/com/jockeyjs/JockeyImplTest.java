package com.jockeyjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The bridge both ways: an event the page sends reaches the app's handler with its payload and is
 * answered with the page's callback; an event the app sends is run in the page, and the page's
 * callback for it reaches the app's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JockeyImplTest {

    /**
     * Set by the async handler, so it is read only after the polling loop has seen the answer.
     */
    private String mPayload;
    private boolean mCalledBack;

    @Test
    public void callsPassBothWays() throws Exception {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        Jockey jockey = JockeyImpl.getDefault();
        jockey.configure(webView);
        jockey.setWebViewClient(new WebViewClient());
        jockey.on("getSession", new JockeyAsyncHandler() {
            @Override
            protected void doPerform(String payload) {
                mPayload = payload;
            }
        });
        // The client the bridge actually installed on the view. Calling it directly plays the part
        // of a navigation by the page.
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // The envelope's id 7 comes back as triggerCallback("7"), and the payload object reaches
        // the handler as its JSON text.
        String envelope = "{\"id\":7,\"type\":\"getSession\",\"host\":\"h5.test\",\"payload\":{\"uid\":\"u1\"}}";
        // true means the bridge consumed the URL, so the WebView does not navigate to it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "jockey://event/7?" + Uri.encode(envelope)));
        long end = System.currentTimeMillis() + 5000;
        // The handler's answer arrives through the main looper, so the loop idles the looper until
        // some URL has been loaded or five seconds pass.
        while (shadowOf(webView).getLastLoadedUrl() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("{\"uid\":\"u1\"}", mPayload);
        assertEquals("javascript:Jockey.triggerCallback(\"7\")", shadowOf(webView).getLastLoadedUrl());

        jockey.send("afterGetSession", webView, "{\"sid\":\"s1\"}", () -> mCalledBack = true);
        assertEquals("javascript:Jockey.trigger(\"afterGetSession\", 0, {\"sid\":\"s1\"})",
                shadowOf(webView).getLastLoadedUrl());
        // The page's answer: the callback URL with the matching id runs the stored callback before
        // this call returns, as the next assert shows.
        client.shouldOverrideUrlLoading(webView, "jockey://callback/0?" + Uri.encode("{\"id\":0}"));
        assertTrue(mCalledBack);

        // any other page load goes to the app's client
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://h5.test/next.html"));
    }

    @Test
    public void plainTextStartingWithANumberIsSentAsAString() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        Jockey jockey = JockeyImpl.getDefault();
        jockey.configure(webView);
        // The text starts with a digit but is not JSON, so it must be sent quoted as a JS string.
        // Passed raw, "3 funds updated" would not form a valid argument.
        jockey.send("notice", webView, "3 funds updated");
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith(", \"3 funds updated\")"));
    }
}
