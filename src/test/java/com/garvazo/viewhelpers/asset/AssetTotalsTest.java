/*
 * Buys funds through the shared set-up and checks the asset summary screens reached by event
 * number: the total with its pie split, the help FAQ, the income list leading to a fund's page,
 * the asset details with their pie, the income breakdown, and the empty page of a user with no
 * purchases. Slice values are read straight from the chart by walking the window's view tree.
 */
package com.garvazo.viewhelpers.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.android.utils.views.GxqPieGraph;
import com.android.utils.views.GxqPieSlice;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.requestparam.GxqUserAssetParam;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Total assets, their split in the pie chart, and the incomes behind them. */
@RunWith(RobolectricTestRunner.class)
public class AssetTotalsTest extends AssetScreenTest {

    /** The slice values of the pie chart the server's split is drawn in. */
    private static List<Float> pieValues(View v) {
        // Walks the view tree depth first, in child order. Only the pie graph with this id
        // contributes, so any other pie graph is ignored, and the list is empty if that graph is
        // absent.
        List<Float> out = new ArrayList<>();
        if (v instanceof GxqPieGraph && v.getId() == R.id.gxq_asset_details_gxqpiepraph1) {
            for (GxqPieSlice s : ((GxqPieGraph) v).getSlices()) {
                out.add(s.getValue());
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(pieValues(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void totalAssetsShowTheirSplitAndIncomes() {
        logInWithAccount();
        buyFund("000001", "1000");
        buyFund("000330", "500");

        Activity detail = open(20117, null);
        assertEquals("1498.50", text(detail, R.id.gxq_asset_total_asset_viewpager_page1_number));
        // Worked split: 998.50 in the first fund plus 500.00 in the second gives the 1498.50
        // total; 998.50 / 1498.50 rounds to 66.63 and 500 / 1498.50 to 33.37.
        assertEquals(List.of(66.63f, 33.37f), pieValues(detail.getWindow().getDecorView()));
        assertNotNull(findText(detail, "基金 66.63%"));
        assertNotNull(findText(detail, "华夏成长混合"));
        // its help (the header's right button) lists the income questions
        ((ViewGroup) view(detail, R.id.header_right_layout)).getChildAt(0).performClick();
        assertTrue(onScreen(findText(screen(GxqEventNormalModel.EVENT_NROMAL_FAQ_SECOND), "累计收益如何计算？")));

        view(detail, R.id.gxq_asset_total_asset_viewpager_page1_income_info).performClick();
        Activity incomes = screen(20119);
        ListView list = view(incomes, R.id.gxq_asset_current_income_detail2_listview);
        // Each of the two bought funds has one row.
        assertEquals(2, list.getCount());
        assertNotNull(findText(list, "现金宝货币A"));

        // Row 0, the first fund, opens its fund page.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity fund = screen(20104);
        assertEquals("华夏成长混合", text(fund, R.id.header_title));
        // The income of -1.50 is the 998.50 held less the 1000 paid.
        assertEquals("-1.50", text(fund, R.id.gxq_main_asset_all_asset_current_income));
    }

    @Test
    public void assetDetailsDrawThePieAndTheIncomePartsListEachProduct() {
        logInWithAccount();
        buyFund("000001", "1000");

        // The param wraps a freshly built UserAsset, yet the page still shows the bought fund's
        // figures.
        Activity details = open(20101, new GxqEventUserModel.UserAssetDetailParam(new GxqUserAssetParam.UserAsset()));
        // Here the total is formatted with a thousands separator, unlike 1498.50 on the
        // total-assets page.
        assertEquals("1,000.00", text(details, R.id.gxq_asset_details_total_limit));
        // One held fund makes a single slice of 100.
        assertEquals(List.of(100f), pieValues(details.getWindow().getDecorView()));
        assertNotNull(findText(details, "基金 (100%)"));
        assertNotNull(findText(details, "998.50"));

        Activity parts = open(20103, new GxqEventUserModel.UserAssetCurrentIncomeAll("-1.50"));
        ExpandableListView groups = view(parts, R.id.gxq_main_asset_current_income_elv);
        assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
        assertNotNull(findText(groups, "华夏成长混合"));
    }

    @Test
    public void withoutPurchasesTheDetailShowsItsEmptyPage() {
        logIn();
        Activity detail = open(20117, null);
        assertNotNull(findText(detail, "暂无购买记录"));
        // A null result means the fund name appears nowhere in the window.
        assertTrue(findText(detail, "华夏成长混合") == null);
    }
}
