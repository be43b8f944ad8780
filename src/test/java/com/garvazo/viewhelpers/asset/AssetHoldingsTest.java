/*
 * Logs in with a fund account, buys funds through the shared set-up, then reaches the holding
 * screens by event and by tapping, and checks their texts, visibility and layout. One test goes
 * from the fund list to a fund's detail and its daily profit. Another picks one of two held funds
 * and follows 赎回 to the card list and the redemption form. A third opens the asset detail for
 * several product type codes, and the last checks the empty state of a user who bought nothing.
 */
package com.garvazo.viewhelpers.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.eventmodel.GxqFundTradeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Opening what the user holds: the fund list and a fund's detail, and each product kind's page. */
@RunWith(RobolectricTestRunner.class)
public class AssetHoldingsTest extends AssetScreenTest {

    @Test
    public void aHeldFundOpensWithItsDailyProfit() {
        logInWithAccount();
        buyFund("000001", "1000");

        Activity funds = open(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_PURCHASE_LIST, null);
        // the white title stands on the bar's colour
        TextView title = view(funds, R.id.header_title);
        View bar = view(funds, R.id.gxq_activity_body_frame_title_layout);
        assertEquals(bar, title.getParent());
        // The cast makes the test fail if the bar has any background other than a ColorDrawable;
        // the two colours need only differ.
        assertNotEquals(title.getCurrentTextColor(), ((ColorDrawable) bar.getBackground()).getColor());
        // 1000 bought is shown as 998.50 held.
        assertEquals("998.50", text(funds, R.id.gxq_fund_value));
        ListView list = view(funds, R.id.gxq_lv_fund);
        assertEquals(1, list.getCount());
        // The first row must be at least partly visible on screen, not merely laid out.
        assertTrue(list.getChildAt(0).getGlobalVisibleRect(new Rect()));
        list.getChildAt(0).performClick();

        Activity detail = screen(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_PURCHASE_DETAIL);
        assertNotNull(findText(detail, "华夏成长混合"));
        assertNotNull(findText(detail, "持仓成本"));
        // A line count of 1 means the cost fits its view without wrapping.
        assertEquals(1, findText(detail, "1,000.00").getLineCount());
        ((View) findText(detail, "昨日收益").getParent()).performClick();
        Activity daily = screen(GxqEventFundPurchaseModel.EVENT_FUND_DAY_PROFIT);
        ListView days = view(daily, R.id.fund_day_profit_lv);
        assertEquals(1, days.getCount());
        assertNotNull(findText(days, "+5.18"));
    }

    /**
     * The held fund's page offers 赎回, which lists the cards holding that fund and opens its redemption; 赎回 and
     * 申购 are drawn whole within the window, each wide enough for its word.
     */
    @Test
    public void aHeldFundIsRedeemedFromItsPage() {
        logInWithAccount();
        buyFund("000001", "1000");
        buyFund("110022", "500");

        Activity funds = open(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_PURCHASE_LIST, null);
        ListView list = view(funds, R.id.gxq_lv_fund);
        assertEquals(2, list.getCount());
        // the row's own view takes the tap
        list.getChildAt(list.getPositionForView(findText(list, "易方达消费行业")) - list.getFirstVisiblePosition()).performClick();
        Activity detail = screen(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_PURCHASE_DETAIL);
        for (String word : new String[]{"申购", "赎回"}) {
            TextView button = findText(view(detail, R.id.bottom_bt_layout), word);
            Rect drawn = new Rect();
            // A visible rectangle matching the full width and height means no part of the button
            // is clipped by the window or a parent.
            assertTrue(word, button.getGlobalVisibleRect(drawn) && drawn.width() == button.getWidth() && drawn.height() == button.getHeight());
            // The room for text is the width less both total paddings; the word, measured with the
            // button's own paint, must fit in it.
            assertTrue(word, button.getPaint().measureText(word) <= button.getWidth() - button.getTotalPaddingLeft() - button.getTotalPaddingRight());
        }
        assertTrue(findText(view(detail, R.id.bottom_bt_layout), "赎回").performClick());

        Activity cards = screen(10509);
        assertNotNull(findText(cards, "易方达消费行业"));
        // Only the chosen fund appears on the card list, not the other held one.
        assertNull(findText(cards, "华夏成长混合"));
        // The bank rows sit in a list nested inside the first row of the outer list; clicking its
        // item 0 opens the redemption form.
        ListView banks = ((ListView) view(cards, R.id.gxq_data_layout_list)).getChildAt(0).findViewById(R.id.gxq_data_list);
        shadowOf(banks).performItemClick(0);
        // The hint gives the most shares that can be redeemed from that holding.
        assertEquals("最多赎回144.46份", ((TextView) view(screen(GxqFundTradeModel.FUND_REDEEM_VH), R.id.fund_redeem_num_et)).getHint().toString());
    }

    /** Event 20105 picks the page by product type. */
    @Test
    public void eachKindOfHoldingOpensItsPage() {
        logInWithAccount();
        buyFund("000001", "1000");

        Activity fund = open(GxqEventUserModel.USER_ASSET_PRD_DETAIL, new GxqEventUserModel.UserAssetPrdDetailParam("华夏成长混合", "000001", 701, "998.50", "-1.50", 7), GxqEventUserModel.USER_ASSET_PRD_FUND);
        assertNotNull(findText(fund, "确认成功"));
        assertNotNull(findText(fund, "1000.00"));

        // Each pair holds a product type code and the screen event that its detail must open.
        int[][] kinds = {{401, GxqEventUserModel.USER_ASSET_PRD_P2P}, {301, GxqEventUserModel.USER_ASSET_PRD_INSURANCE}, {501, GxqEventUserModel.USER_ASSET_NEW_USER_PLAN}, {409, GxqEventUserModel.USER_ASSET_ZDB}};
        for (int[] kind : kinds) {
            Activity page = open(GxqEventUserModel.USER_ASSET_PRD_DETAIL, new GxqEventUserModel.UserAssetPrdDetailParam("产品" + kind[0], "P" + kind[0], kind[0], "0.00", "0.00", 0), kind[1]);
            // For these kinds only a non-empty header title is checked.
            assertFalse(text(page, R.id.header_title).isEmpty());
        }
    }

    @Test
    public void withoutFundsTheFundPageShowsItsEmptyState() {
        logIn();
        Activity funds = open(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_PURCHASE_LIST, null);
        // With nothing bought, the empty-state layout shows and the fund list is removed from
        // layout (GONE).
        assertEquals(View.VISIBLE, view(funds, R.id.gxq_rl_fund).getVisibility());
        assertEquals(View.GONE, view(funds, R.id.gxq_lv_fund).getVisibility());
    }
}
