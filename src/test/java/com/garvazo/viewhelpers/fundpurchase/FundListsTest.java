package com.garvazo.viewhelpers.fundpurchase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.fundpurchase.product.GxqGetHotPrdListParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browsing the fund ranking and the fund market. */
@RunWith(RobolectricTestRunner.class)
public class FundListsTest extends FundScreenTest {

    private static String row(ListView list, int i) {
        // position 0 is the fund type header
        return ((GxqGetHotPrdListParams.FundData) list.getAdapter().getItem(i + 1)).fundCode;
    }

    @Test
    public void rankingSortsByTheChosenPeriod() {
        Activity a = open(70006, new GxqFundRankListViewHelper.FundRankListParams(0));
        ListView funds = view(a, R.id.fund_hot_list_content);
        // the server's default period is the last year
        assertEquals("近一年", text(a, R.id.choose_income));
        assertEquals("000001", row(funds, 0));
        assertEquals("161725", row(funds, 4));

        click(a, R.id.choose_income);
        ListView periods = view(a, R.id.fund_income_list_content);
        shadowOf(periods).performItemClick(0);
        settle();
        assertEquals("日涨幅", text(a, R.id.choose_income));
        assertEquals("161725", row(funds, 0));
        assertEquals("110022", row(funds, 4));
    }
}
