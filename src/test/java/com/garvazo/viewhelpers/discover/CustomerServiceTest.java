/*
 * Opens the main screen, switches to the discovery tab and taps customer service. It then checks
 * that the sheet lists its three options, shows no unread dot on feedback, and finishes after its
 * cancel view is clicked.
 */
package com.garvazo.viewhelpers.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.garvazo.activity.R;
import com.garvazo.viewhelpers.main.MainScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The customer service sheet of the discovery tab. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest extends MainScreenTest {

    @Test
    public void theSheetOffersChatPhoneAndFeedbackAndCancelCloses() {
        Activity main = startMain();
        tab(main, R.id.main_ll_discovery);
        assertTrue(main.findViewById(R.id.gxq_discover_customer_service).performClick());
        Activity sheet = next();
        assertNotNull(findText(sheet, "在线客服"));
        assertNotNull(findText(sheet, "拨打电话"));
        assertNotNull(findText(sheet, "意见反馈"));
        // no unread feedback: no dot on it
        assertEquals(View.GONE, sheet.findViewById(R.id.gxq_feed_back).findViewById(R.id.gxq_server_small_red_dot).getVisibility());

        assertTrue(sheet.findViewById(R.id.gxq_server_cancel).performClick());
        settle();
        // Finishing is checked after settle(), not straight after the click.
        assertTrue(sheet.isFinishing());
    }
}
