/*
 * Logs in a new user, marks fund 000001 as a favourite from the first search result, and checks
 * that it is listed on the favourites screen. It then removes the fund with the favourite button
 * on its details screen and checks that the favourites screen shows its empty layout. A second
 * test, run without logging in, checks the favourites screen's login tip and that its button
 * starts screen 20001. A settle() follows each click so request replies are handled before the
 * next assertion.
 */
package com.garvazo.viewhelpers.fundpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Adding a fund to the favourites from the search and removing it on its details page. */
@RunWith(RobolectricTestRunner.class)
public class FundFavouritesTest extends FundScreenTest {

    @Test
    public void addFromSearchAndRemoveOnTheDetails() {
        logIn();
        Activity search = open(GxqEventFundPurchaseModel.GXQ_FUND_SEARCH_MODEL_VH, null);
        FundSearchTest.search(this, search, "000001");
        RecyclerView results = view(search, R.id.main_list);
        // Clicks the favourite icon of the result list's first child view, so this relies on the
        // search having laid out at least one row.
        results.getChildAt(0).findViewById(R.id.coll_icon).performClick();
        settle();
        // The toast is started as a screen of its own, so its text is searched in that activity's
        // window rather than in the search screen.
        assertNotNull(findText(screen(GxqEventNormalModel.EVENT_TOAST).getWindow().getDecorView(), "收藏已添加"));

        Activity favourites = open(GxqEventFundPurchaseModel.GXQ_FUND_OPTIONAL_VH, null);
        headerAbove(favourites, R.id.not_null_layout, "自选基金");
        assertEquals("华夏成长混合", text(favourites, R.id.fund_name));
        assertTrue(onScreen(view(favourites, R.id.fund_name)));

        // The event fired is PRD_DETAIL_1, but the screen waited for is EVENT_NROMAL_FUND_DETAILS,
        // hence the three-argument open.
        Activity details = open(GxqEventPrdModel.PRD_DETAIL_1, new GxqEventPrdModel.ProductDetailEventParam("000001", 701, "华夏成长混合", null), GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_DETAILS);
        ((View) findText(view(details, R.id.fund_bottom_layout), "收藏").getParent().getParent()).performClick();
        settle();
        assertNotNull(findText(screen(GxqEventNormalModel.EVENT_TOAST).getWindow().getDecorView(), "收藏已删除"));
        // A new favourites screen is opened instead of reading the earlier one, so the checks see
        // a list loaded after the removal.
        favourites = open(GxqEventFundPurchaseModel.GXQ_FUND_OPTIONAL_VH, null);
        assertEquals(View.GONE, view(favourites, R.id.not_null_layout).getVisibility());
        assertEquals(View.VISIBLE, view(favourites, R.id.blank_layout).getVisibility());
        assertEquals("添加自选", text(favourites, R.id.btn_add_optional));
    }

    @Test
    public void aGuestIsAskedToLogIn() {
        // No logIn() here: startApp only waits for a client id, so the user is not logged in.
        Activity favourites = open(GxqEventFundPurchaseModel.GXQ_FUND_OPTIONAL_VH, null);
        assertEquals(View.VISIBLE, view(favourites, R.id.tips_login_blank).getVisibility());
        assertEquals(favourites.getString(R.string.gxq_login_title), text(favourites, R.id.btn_add_optional));
        click(favourites, R.id.btn_add_optional);
        screen(20001);
    }
}
