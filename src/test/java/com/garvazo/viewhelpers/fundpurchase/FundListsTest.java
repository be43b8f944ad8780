/*
 * Checks the fund ranking and fund market screens against the API server's data. row() reads a
 * ranking row by its fund position, skipping the adapter's type header at position 0. The ranking
 * test checks the default period and its order, then picks the first entry of the period menu and
 * expects the order to change. The market test collects the category items among the adapter's
 * items, reads the texts of one row, and follows a category header to a ranking that holds that
 * category's two funds.
 */
package com.garvazo.viewhelpers.fundpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.requestparam.fundpurchase.product.GxqFundSuperMarketParams;
import com.garvazo.utils.requestparam.fundpurchase.product.GxqGetHotPrdListParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browsing the fund ranking and the fund market. */
@RunWith(RobolectricTestRunner.class)
public class FundListsTest extends FundScreenTest {

    /**
     * row(list, 0) reads adapter item 1; the cast fails the test if that item is not a FundData.
     */
    private static String row(ListView list, int i) {
        // position 0 is the fund type header
        return ((GxqGetHotPrdListParams.FundData) list.getAdapter().getItem(i + 1)).fundCode;
    }

    @Test
    public void rankingSortsByTheChosenPeriod() {
        Activity a = open(GxqEventFundPurchaseModel.GXQ_FUND_HOT_LIST_VH, new GxqFundRankListViewHelper.FundRankListParams(0));
        ListView funds = view(a, R.id.fund_hot_list_content);
        // the server's default period is the last year
        assertEquals("近一年", text(a, R.id.choose_income));
        // Fund positions 0 and 4 are adapter items 1 and 5.
        assertEquals("000001", row(funds, 0));
        assertEquals("161725", row(funds, 4));
        // the fund rows are on screen, the period menu only once the chooser opens it
        assertTrue(onScreen(funds.getChildAt(1)) && !onScreen(view(a, R.id.fund_income_list_content)));

        click(a, R.id.choose_income);
        settle();
        ListView periods = view(a, R.id.fund_income_list_content);
        // Item 0 of the period menu is the one expected to set the chooser to "日涨幅" and reorder
        // the funds, for example putting 161725 first.
        shadowOf(periods).performItemClick(0);
        settle();
        assertEquals("日涨幅", text(a, R.id.choose_income));
        assertEquals("161725", row(funds, 0));
        assertEquals("110022", row(funds, 4));
    }

    @Test
    public void theMarketOpensTheRankingOfACategory() {
        // as the favourites' "add" and jump 10039 open it
        Activity market = open(GxqEventFundPurchaseModel.EVENT_FUND_SUPER_MARKET, null);
        headerAbove(market, R.id.gxq_fund_supermarket_list_view, "基金超市");
        ListView list = view(market, R.id.gxq_fund_supermarket_list_view);
        List<String> categories = new ArrayList<>();
        // The adapter also holds items of other types, so only GxqFundSuperMarketBean items are
        // counted as categories.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof GxqFundSuperMarketParams.GxqFundSuperMarketBean) {
                categories.add(((GxqFundSuperMarketParams.GxqFundSuperMarketBean) list.getAdapter().getItem(i)).fundTypeDesc);
            }
        }
        assertEquals(Arrays.asList("混合型精选", "股票型精选"), categories);
        // a category reads its header, then its funds
        assertEquals(Arrays.asList("混合型精选", "更多 >", "12.35%", "近一年涨幅", "华夏成长混合", "000001", "6.77%", "近一年涨幅", "汇添富蓝筹稳健",
                "519066"), texts(list.getChildAt(1)));
        // view() returns the first view with this id, so the header clicked is the first one found
        // in the screen's view tree.
        click(market, R.id.gxq_fund_super_market_item_header);
        Activity ranking = screen(GxqEventFundPurchaseModel.GXQ_FUND_HOT_LIST_VH);
        ListView funds = view(ranking, R.id.fund_hot_list_content);
        // The count includes the type header, so a count of 3 means 2 funds.
        assertEquals(2, funds.getAdapter().getCount() - 1);
        assertEquals("000001", row(funds, 0));
        assertEquals("519066", row(funds, 1));
    }
}
