package com.garvazo.viewhelpers.fundpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching the fund list (the app's copy of gxqFund/Fund.csv) by code, name and pinyin. */
@RunWith(RobolectricTestRunner.class)
public class FundSearchTest extends FundScreenTest {

    /** Types into the search box; gives the codes of the funds listed. */
    static List<String> search(FundScreenTest t, Activity a, String text) {
        ((TextView) view(a, R.id.input)).setText(text);
        t.settle();
        List<String> codes = new ArrayList<>();
        RecyclerView list = view(a, R.id.main_list);
        if (list.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < list.getChildCount(); i++) {
                codes.add(((TextView) list.getChildAt(i).findViewById(R.id.code)).getText().toString());
            }
        }
        return codes;
    }

    @Test
    public void findsFundsByCodeNameAndPinyin() {
        // as the search box of the fund ranking opens it
        Activity a = open(GxqEventFundPurchaseModel.GXQ_FUND_SEARCH_MODEL_VH, null);
        assertEquals(Arrays.asList("000001", "000961"), search(this, a, "00"));
        assertEquals(Arrays.asList("161725"), search(this, a, "白酒"));
        // the search box and the fund's row, no row views of the screen's own
        assertEquals(Arrays.asList("白酒", "清除", "招商中证白酒", "161725", "指数型"), texts(a));
        assertEquals(Arrays.asList("000001"), search(this, a, "huaxia"));
        assertEquals(Arrays.asList("110022"), search(this, a, "YIFANGDA"));
    }

    /** A found fund opens its details, as the fund list's product type (701) routes it. */
    @Test
    public void aFoundFundOpensItsDetails() {
        Activity a = open(GxqEventFundPurchaseModel.GXQ_FUND_SEARCH_MODEL_VH, null);
        String[][] found = {{"白酒", "招商中证白酒", "-6.42%"}, {"110022", "易方达消费行业", "8.61%"}};
        for (String[] f : found) {
            search(this, a, f[0]);
            ((RecyclerView) view(a, R.id.main_list)).getChildAt(0).performClick();
            Activity details = screen(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_DETAILS);
            assertNotNull(findText(details.getWindow().getDecorView(), f[1]));
            assertEquals(f[2], text(details, R.id.fund_detail_profit_value));
        }
    }

    @Test
    public void aCodeThatNoFundHasShowsTheEmptyView() {
        Activity a = open(GxqEventFundPurchaseModel.GXQ_FUND_SEARCH_MODEL_VH, null);
        assertTrue(search(this, a, "999").isEmpty());
        assertEquals(View.VISIBLE, view(a, R.id.fund_search_empty).getVisibility());
    }
}
