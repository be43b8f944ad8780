package com.garvazo.viewhelpers.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android5.view.pullrefresh.SwipyRefreshLayout2;
import com.garvazo.activity.GxqToastActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.garvazo.utils.views.GxqCarouselFigureView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main screen's tabs, opened from the launcher, each showing what the server gives it. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends MainScreenTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTabShowsItsDataFromTheServer() {
        Activity main = startMain(true);
        // mine: the assets and today's recommended fund
        assertEquals("0.00", text(main, R.id.gxq_main_money_number));
        assertEquals("华夏成长混合", text(main, R.id.product_name));
        assertEquals("+12.35%", text(main, R.id.product_income));

        tab(main, R.id.main_ll_fund);
        ListView funds = main.findViewById(R.id.gxq_main_fund_list_view);
        assertNotNull(findText(funds, "华夏成长混合"));
        assertTrue(funds.getCount() >= 5);
        assertEquals(View.GONE, main.findViewById(R.id.gxq_fund_error_or_loading).getVisibility());

        tab(main, R.id.main_ll_market);
        assertNotNull(findText(main.findViewById(R.id.manager_list), "业绩排行"));

        tab(main, R.id.main_ll_discovery);
        assertEquals("定投季", text(main, R.id.gxq_big_title));
        assertNotNull(findText(main.findViewById(R.id.gxq_discover_small_2), "理财日历"));
        assertNotNull(findText(main.findViewById(R.id.gxq_discover_customer_service), "工作日 9:00-18:00"));

        tab(main, R.id.main_ll_hot);
        assertEquals(0xFF13C0B8, ((TextView) main.findViewById(R.id.main_tv_hot_name)).getCurrentTextColor());
        assertEquals(0xFF999999, ((TextView) main.findViewById(R.id.main_tv_discovery_name)).getCurrentTextColor());
    }

    /** Taps the row part showing the text, the rows made as the list makes them (laid out or not). */
    private static void tap(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = findText(list.getAdapter().getView(i, null, list), text);
            while (v != null && !v.hasOnClickListeners()) {
                v = (View) v.getParent();
            }
            if (v != null) {
                assertTrue(v.performClick());
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The fund tab's rows open their products: funds, the P2P and ZDB products, the insurance and creditor transfer lists. */
    @Test
    public void theFundTabOpensEachKindOfProduct() {
        Activity main = startMain(true);
        tab(main, R.id.main_ll_fund);
        ListView list = main.findViewById(R.id.gxq_main_fund_list_view);
        String[][] rows = {{"华夏成长混合", "12.35%"}, {"易方达消费行业", "8.61%"}, {"稳盈90天", "剩余1000000.00元"},
                {"涨跌宝沪深300", "涨跌宝玩法"}, {"保险理财", "安心保两全险"}, {"债权转让", "债权转让专区"}};
        for (String[] row : rows) {
            tap(list, row[0]);
            findText(next(), row[1]);
        }
        // the entries bar: target saving, the new-user plan, the favourites, the user's smart plans
        String[][] entries = {{"目标存钱", "目标"}, {"新手专享", "新手"}, {"收藏", "自选基金"}, {"我的智定投", "智定投"}};
        for (String[] entry : entries) {
            tap(list, entry[0]);
            assertNotNull(entry[0], findText(next(), entry[1]));
        }
    }

    /** The fund tab's carousel: the page shown opens its activity page (8), whose 分享 opens the share sheet on it. */
    @Test
    public void aCarouselPageOpensItsActivityPageToShare() {
        Activity main = startMain(true);
        tab(main, R.id.main_ll_fund);
        GxqCarouselFigureView carousel = main.findViewById(R.id.gxq_fund_carouse_figure_view);
        assertEquals(2, carousel.getAdapter().getCount());
        ViewPager pager = (ViewPager) carousel.getChildAt(0);
        int shown = pager.getCurrentItem() % 2;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        Activity page = page();
        assertTrue(loaded, loaded.contains("h5/activity" + (shown + 1) + ".html"));
        ((ViewGroup) page.findViewById(R.id.header_right_layout)).getChildAt(0).performClick();
        findText(next(GxqToastActivity.class), new String[] {"分享定投季", "分享新手指南"}[shown]);
    }

    /** The carousel's row bound again with fewer pages shows those pages. */
    @Test
    public void theCarouselRowBoundAgainWithFewerPagesShowsThem() {
        Activity main = startMain(true);
        tab(main, R.id.main_ll_fund);
        ListView list = main.findViewById(R.id.gxq_main_fund_list_view);
        GxqCarouselFigureView carousel = main.findViewById(R.id.gxq_fund_carouse_figure_view);
        View row = carousel;
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        GxqProductListParam3_3.TplDataBean17 data = (GxqProductListParam3_3.TplDataBean17)
                ((GxqProductListParam3_3.ProductItemBean) list.getItemAtPosition(position)).tplDataBean;
        data.items = new ArrayList<>(data.items.subList(0, 1));
        list.getAdapter().getView(position, row, list);
        assertEquals(1, carousel.getAdapter().getCount());
    }

    /** A guest's search from the fund tab shows the server's hot funds and opens a found fund, and stays off 我的. */
    @Test
    public void aGuestSearchesAFundAndOpensIt() {
        Activity main = startMain();
        tab(main, R.id.main_ll_fund);
        assertTrue(main.findViewById(R.id.gxq_main_fund_head_layout).performClick());
        Activity search = next();
        findText(search, "华夏成长混合");
        ((EditText) search.findViewById(R.id.input)).setText("110022");
        settle();
        RecyclerView found = search.findViewById(R.id.main_list);
        assertEquals(1, found.getChildCount());
        assertTrue(found.getChildAt(0).performClick());
        findText(next(), "易方达消费行业");
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void guestHomeShowsTheNewcomerGuideAndBackAsksTwice() {
        Activity main = startMain();
        assertNotNull(findText(main, "平台累计投资人数：1,867,082人"));
        assertNotNull(findText(main, "开通基金账户"));

        main.onBackPressed();
        assertEquals("再按一次，暂别滚雪球", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /** Starts the screens the app asks for, up to the one of the given event. */
    private Activity screen(int eventId) {
        for (int i = 0; i < 5; i++) {
            Activity a = next();
            if (a.getIntent().getIntExtra("ap_event_id_key", -1) == eventId) {
                return a;
            }
        }
        throw new AssertionError("screen " + eventId + " was not started");
    }

    /** The guest's newcomer steps: 注册登录 asks to log in; so does 开通基金账户, which then opens the fund account. */
    @Test
    public void theNewcomerStepsLeadToTheLoginAndTheFundAccount() {
        Activity main = startMain();
        // a registered user, not logged in on this phone
        String phone = register();

        assertTrue(((View) findText(main, "注册登录").getParent()).performClick());
        screen(20001).finish();
        assertTrue(((View) findText(main, "开通基金账户").getParent()).performClick());
        Activity write = screen(20001);
        ((EditText) write.findViewById(R.id.gxq_write_phone_num_username)).setText(phone);
        ((CheckBox) write.findViewById(R.id.gxq_write_phone_num_checkbox)).setChecked(true);
        assertTrue(write.findViewById(R.id.gxq_write_phone_num_next_btn).performClick());
        Activity login = screen(20002);
        ((EditText) login.findViewById(R.id.gxq_more_new_login_password)).setText("secret1");
        assertTrue(login.findViewById(R.id.gxq_more_new_login_next_btn).performClick());
        screen(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_OPEN_ANCCOUNT_DETAIL);
    }

    /** Once the fund tab has shown its lead, 我的's good-fund entry floats over the guest page and a tap on it opens 基金超市. */
    @Test
    public void theEntryOnMineOpensTheFundMarketByATap() {
        Activity main = startMain();
        tab(main, R.id.main_ll_fund);
        tab(main, R.id.main_ll_hot);
        tapCentre(main, main.findViewById(R.id.gxq_found_fund_enter));
        findText(screen(GxqEventFundPurchaseModel.EVENT_FUND_SUPER_MARKET), "基金超市");
    }

    /** With the asset analysis off, a tap on 我的's total profit figure opens the total profit screen. */
    @Test
    public void aTapOnTheTotalProfitFigureOpensItsScreen() {
        Activity main = startMain(true);
        assertTrue(main.findViewById(R.id.gxq_main_money_totle_profit_value).performClick());
        screen(GxqEventFundPurchaseModel.EVENT_USER_TOTAL_PROFIT);
    }

    @Test
    public void pullingMineDownBringsTheNotice() {
        Activity main = startMain(true);
        View notice = main.findViewById(R.id.gxq_main_money_toast_message_layout);
        assertEquals(View.GONE, notice.getVisibility());

        SwipyRefreshLayout2 refresh = main.findViewById(R.id.refresh_layout);
        pullDown(refresh, 400);
        assertTrue(refresh.isRefreshing());
        waitFor(() -> !refresh.isRefreshing());
        // the notice slides in two seconds after it arrives
        waitFor(() -> notice.getVisibility() == View.VISIBLE);
        assertEquals("基金申购费率低至1折", text(main, R.id.gxq_main_money_toast_message));
    }
}
