package com.garvazo.viewhelpers.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.GxqTransparentActivity;
import com.garvazo.activity.R;
import com.garvazo.viewhelpers.fundpurchase.FundScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The popups the server sends a new user on the 我的 and fund tabs, and the asset tip on 我的 of one who holds something. */
@RunWith(RobolectricTestRunner.class)
public class PopupsTest extends MainScreenTest {

    /** Clicks a tab and tells whether a popup was started there. */
    private boolean popupOn(Activity main, int tabId) {
        tab(main, tabId);
        boolean shown = false;
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            String name = i.getComponent().getClassName();
            shown |= name.equals(GxqDialogActivity.class.getName()) || name.equals(GxqTransparentActivity.class.getName());
        }
        return shown;
    }

    @Test
    public void eachTabShowsItsPopupOnceAndItsPictureOpensItsJump() {
        Activity main = startMain(true);
        Activity home = next(GxqDialogActivity.class);
        // the picture is as wide as the code fits it for, not squeezed to the close word's width
        assertTrue(home.findViewById(R.id.gxq_home_pop_up_img).getWidth() > 3 * home.findViewById(R.id.gxq_home_pop_up_close).getWidth());
        assertTrue(home.findViewById(R.id.gxq_home_pop_up_close).performClick());
        // the fund tab fetches its popup when first opened and shows it the next time
        tab(main, R.id.main_ll_fund);
        tab(main, R.id.main_ll_hot);
        tab(main, R.id.main_ll_fund);
        assertTrue(next(GxqTransparentActivity.class).findViewById(R.id.gxq_fund_pop_image).performClick());
        assertEquals("主题基金", ((TextView) next().findViewById(R.id.header_title)).getText().toString());

        assertFalse(popupOn(main, R.id.main_ll_hot));
        assertFalse(popupOn(main, R.id.main_ll_fund));
    }

    /** One who holds a fund and a 基智 product: after the home popup, the 我的 tab's asset tip, whose tap opens the asset analysis. */
    @Test
    public void theAssetTipOpensTheAnalysisOfWhatIsHeld() {
        Activity main = startMain(true);
        new FundScreenTest() {{
            app = PopupsTest.this.app;
            openFundAccount(phone);
            buyFund("000001", "1000");
            buyFund("710001", "200");
        }};
        assertTrue(next(GxqDialogActivity.class).findViewById(R.id.gxq_home_pop_up_close).performClick());
        tab(main, R.id.main_ll_fund);
        tab(main, R.id.main_ll_hot);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("1,198.20", ((TextView) tip.findViewById(R.id.gxq_dialog_money_number)).getText().toString());
        assertTrue(tip.findViewById(R.id.content_layout).performClick());
        Activity analysis = next();
        // the day's income: +5.18 of the fund, +0.47 of the 基智 product's strategy
        assertEquals("+5.65", ((TextView) analysis.findViewById(R.id.day_profit_tv)).getText().toString());
        assertEquals("+0.47", ((TextView) analysis.findViewById(R.id.strategy_profit_tv)).getText().toString());
    }
}
