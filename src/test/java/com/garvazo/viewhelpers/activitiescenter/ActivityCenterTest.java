/*
 * Drives the discovery tab and the app's events to open in-app web pages, then checks each page's
 * header title and the address read from loaded after page(). The about-us page must load the team
 * URL followed by a query that carries the logged-in user's uid and sid. The product page appends
 * a query to its given URL, while the payment page loads its URL unchanged. Either page given an
 * empty address finishes straight away.
 */
package com.garvazo.viewhelpers.activitiescenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTradeP2pModel;
import com.garvazo.viewhelpers.main.MainScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web pages of the activity centre, opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCenterTest extends MainScreenTest {

    /**
     * Reads a page's header title text; a page without R.id.header_title makes getText throw a
     * NullPointerException.
     */
    private static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.header_title)).getText().toString();
    }

    @Test
    public void aboutUsOpensTheTeamPageWithTheUsersSession() {
        Activity main = startMain(true);
        tab(main, R.id.main_ll_discovery);
        assertTrue(main.findViewById(R.id.gxq_discover_about_us).performClick());
        Activity page = page();
        String url = loaded;
        assertTrue(url, url.startsWith(app.getGxqServerInfo().teamUrl + "?"));
        assertTrue(url, url.contains("uid=" + app.getUserInfo().getUid()));
        assertTrue(url, url.contains("sid=" + app.getUserInfo().getSid()));
    }

    @Test
    public void productAndPaymentPagesLoadTheirAddress() {
        startMain(true);
        String url = app.getGxqServerInfo().fundOpenAccountUrl;
        app.doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_PRODUCT, new GxqHotPrdViewHelper.GxqHotPrdViewHelperParam(url, "华夏成长混合", "000001", "701"));
        Activity product = page();
        assertEquals("华夏成长混合", title(product));
        // The "?" proves a query string was appended, unlike the payment page below, whose loaded
        // address must equal url exactly.
        assertTrue(loaded, loaded.startsWith(url + "?"));

        app.doEvent(GxqEventTradeP2pModel.P2P_WEB_ACTION, new GxqP2pWebViewHelper.GxqP2pWebParam(url, null));
        Activity pay = page();
        assertEquals("支付", title(pay));
        assertEquals(url, loaded);
    }

    @Test
    public void aPageWithoutAddressCloses() {
        startMain(true);
        app.doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(""));
        assertTrue(page().isFinishing());
        app.doEvent(GxqEventTradeP2pModel.P2P_WEB_ACTION, new GxqP2pWebViewHelper.GxqP2pWebParam("", null));
        assertTrue(page().isFinishing());
    }
}
