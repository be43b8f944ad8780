/*
 * Covers fixed-investment plans for a user with an opened fund account. Before each test,
 * openPlanSetting logs in a new user, opens the fund account, opens fund 000001's details and taps
 * its "定投" entry, leaving the plan setting screen in the field setting. save() fills in an amount,
 * submits, enters the trade password and returns the plan page that follows. The tests use these
 * helpers to create, change and stop a plan, to reach a plan from the plan list, to refuse a stop
 * made with a wrong password, to set up a smart plan from the smart plans' market, and to block an
 * amount under the minimum.
 */
package com.garvazo.viewhelpers.fundpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.views.GxqPasswordEditText;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Fixed-investment plans: set up from a fund's details, then viewed, changed and stopped on the plan's page. */
@RunWith(RobolectricTestRunner.class)
public class FundPlanTest extends FundScreenTest {
    /**
     * Set again before each test; a test that passes it to save() leaves it finishing, so it is
     * used only once per test.
     */
    private Activity setting;

    @Before
    public void openPlanSetting() {
        // logIn() returns the phone, which openFundAccount needs to read the SMS code the server
        // sent to it.
        openFundAccount(logIn());
        Activity details = open(GxqEventPrdModel.PRD_DETAIL_1, new GxqEventPrdModel.ProductDetailEventParam("000001", 701, "华夏成长混合", null), GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_DETAILS);
        // findText gives the first visible text view inside the bottom bar that contains "定投", and
        // the click goes to that text view itself.
        findText(view(details, R.id.fund_bottom_layout), "定投").performClick();
        setting = screen(GxqEventFundPurchaseModel.EVENT_FUND_DIRECTIONAL_SETTING);
    }

    /** Types the amount on the plan setting screen, submits and confirms with the trade password; gives the plan's page. */
    private Activity save(Activity screen, String amount) {
        ((TextView) view(screen, R.id.gxq_fund_directional_limit_amount)).setText(amount);
        // Lets the screen react to the typed amount before the submit button is clicked.
        settle();
        click(screen, R.id.gxq_fund_directional_pay_submit);
        // Lets the submit reply arrive so that the password field is present when it is looked up.
        settle();
        ((GxqPasswordEditText) view(screen, R.id.gxq_pay_fund_layout_edit)).setPassword(TRADE_PASSWORD);
        // Lets the confirmation request come back before screen() waits for the plan page to
        // start.
        settle();
        Activity plan = screen(GxqEventFundPurchaseModel.EVENT_FUND_PLEDGE_DETAILS);
        // The setting screen must finish once the plan page starts, so a test cannot keep using a
        // stale setting screen.
        assertTrue(screen.isFinishing());
        return plan;
    }

    @Test
    public void createChangeAndStopAPlan() {
        // The card label shows the bank's name and the last four digits of CARD:
        // 6222020200112233445 gives "(3445)".
        assertEquals("工商银行 (3445)", findText(setting.getWindow().getDecorView(), "工商银行").getText().toString());
        Activity plan = save(setting, "100");
        assertEquals("定投计划", ((Toolbar) view(plan, R.id.toolbar)).getTitle().toString());
        assertEquals("华夏成长混合", text(plan, R.id.gxq_fund_pledge_name));
        // The typed "100" is shown with two decimals, as "100.00".
        assertEquals("100.00", text(plan, R.id.gxq_fund_pledge_amount_value));
        assertEquals("每月1日", text(plan, R.id.gxq_fund_pledge_date_value));
        assertEquals("终止", text(plan, R.id.gxq_fund_pledge_termination_btn));
        assertTrue(onScreen(view(plan, R.id.gxq_fund_pledge_revised_btn)) && !onScreen(view(plan, R.id.gxq_fund_pledge_pay_view)));

        // The revise button opens the same setting screen, prefilled with the current amount;
        // saving from it gives a new plan page.
        click(plan, R.id.gxq_fund_pledge_revised_btn);
        Activity change = screen(GxqEventFundPurchaseModel.EVENT_FUND_DIRECTIONAL_SETTING);
        assertEquals("100.00", text(change, R.id.gxq_fund_directional_limit_amount));
        plan = save(change, "200");
        assertEquals("200.00", text(plan, R.id.gxq_fund_pledge_amount_value));

        // Stopping asks for the trade password on the plan page itself, so no new screen is waited
        // for.
        click(plan, R.id.gxq_fund_pledge_termination_btn);
        ((GxqPasswordEditText) view(plan, R.id.gxq_pay_fund_layout_edit)).setPassword(TRADE_PASSWORD);
        settle();
        assertEquals("已终止", text(plan, R.id.gxq_fund_pledge_termination_btn));
        // A stopped plan's button reads "已终止" and is disabled, so the plan cannot be stopped
        // twice.
        assertFalse(view(plan, R.id.gxq_fund_pledge_termination_btn).isEnabled());
    }

    @Test
    public void myPlansOpenThePlanAndAWrongPasswordDoesNotStopIt() {
        // The returned plan page is not used; this test reaches the plan again through the plan
        // list.
        save(setting, "100");
        // the app's "my plans" jump (10046)
        Activity plans = open(GxqEventFundPurchaseModel.EVENT_FUND_DIRECTIONAL_MY_LIST, new GxqFundMyDirectionalVH.FundMyDirectionalParam("0"));
        assertEquals("100.00", text(plans, R.id.gxq_fund_my_directional_value));
        assertEquals("每月1日", text(plans, R.id.gxq_fund_my_directional_date_value));
        // Item 0 is the plan just saved, the only one this new user has set up.
        shadowOf((ListView) view(plans, R.id.gxq_fund_my_directional_list)).performItemClick(0);
        Activity plan = screen(GxqEventFundPurchaseModel.EVENT_FUND_PLEDGE_DETAILS);
        assertEquals("华夏成长混合", text(plan, R.id.gxq_fund_pledge_name));
        assertEquals("工商银行", text(plan, R.id.gxq_fund_pledge_bank));

        click(plan, R.id.gxq_fund_pledge_termination_btn);
        ((GxqPasswordEditText) view(plan, R.id.gxq_pay_fund_layout_edit)).setPassword("000000");
        settle();
        // The error is shown on a two-button screen, and the plan's button still reads "终止".
        assertNotNull(findText(screen(GxqEventNormalModel.EVENT_TWO_BUTTON).getWindow().getDecorView(), "交易密码错误"));
        assertEquals("终止", text(plan, R.id.gxq_fund_pledge_termination_btn));
    }

    /**
     * The smart plans' market (70043), opened from the smart plans (70042), shows the strategies' cards by period, the
     * period menu only when the chooser opens it; a plan set up from it is a smart plan, listed in the smart plans.
     */
    @Test
    public void aSmartPlanOfTheMarketShowsInTheSmartPlans() {
        // Opens the smart plans screen and clicks its view_more in one step.
        click(open(GxqEventFundPurchaseModel.EVENT_FUND_SMART_VOTE, null), R.id.view_more);
        Activity market = screen(GxqEventFundPurchaseModel.EVENT_FUND_SMART_VOTE_VIEW_MORE);
        RecyclerView cards = view(market, R.id.list_view);
        // Each card lists the fund's name and code, then each strategy's label with its return for
        // the chosen period.
        assertEquals(List.of("华夏成长混合", "000001", "普通定投", "+8.26%", "智定投", "+11.52%"), texts(cards.getChildAt(0)));
        assertEquals(List.of("汇添富蓝筹稳健", "519066", "普通定投", "+4.12%", "智定投", "+6.03%"), texts(cards.getChildAt(1)));
        for (int i = 0; i < 3; i++) {
            assertTrue(onScreen(cards.getChildAt(i)));
        }
        assertFalse(onScreen(view(market, R.id.choose_layout)));
        click(market, R.id.choose);
        settle();
        ((View) findText(view(market, R.id.choose_layout), "近三年").getParent()).performClick();
        settle();
        assertFalse(onScreen(view(market, R.id.choose_layout)));
        assertEquals("近三年", text(market, R.id.choose));
        // After the period changes, the same card shows the three-year returns.
        assertEquals(List.of("华夏成长混合", "000001", "普通定投", "+18.40%", "智定投", "+27.95%"), texts(cards.getChildAt(0)));

        cards.getChildAt(0).performClick();
        Activity smart = screen(GxqEventFundPurchaseModel.EVENT_FUND_DIRECTIONAL_SETTING);
        assertNotNull(findText(smart.getWindow().getDecorView(), "现金宝货币A"));
        ((TextView) view(smart, R.id.gxq_fund_directional_limit_amount)).setText("5");
        settle();
        // An amount of 5 keeps the submit button disabled.
        assertFalse(view(smart, R.id.gxq_fund_directional_pay_submit).isEnabled());
        ((TextView) view(smart, R.id.gxq_fund_directional_limit_amount)).setText("200");
        settle();
        // For an amount of 200 the screen shows the range "100.00~300.00元".
        assertEquals("100.00~300.00元", text(smart, R.id.gxq_fund_directional_extraInfo_fee_money));
        // save() types 200 again, then submits and confirms; the plan page's title marks the plan
        // as a smart plan.
        assertEquals("智定投计划", ((Toolbar) view(save(smart, "200"), R.id.toolbar)).getTitle().toString());

        Activity plans = open(GxqEventFundPurchaseModel.EVENT_FUND_SMART_VOTE, null);
        List<String> card = texts(((ViewGroup) view(plans, R.id.pro_layout)).getChildAt(0));
        // Only the prefix is compared, since the test does not fix the debit date that follows it;
        // the assertion message shows the actual text.
        assertTrue(card.get(1), card.get(1).startsWith("每期200.00元，下次扣款日 "));
        // Index 1 is skipped here because it was checked by its prefix above.
        assertEquals(List.of("华夏成长混合", "智定投近一年", "+11.52%", "普通定投近一年", "+8.26%", "查看计划"),
                List.of(card.get(0), card.get(2), card.get(3), card.get(4), card.get(5), card.get(6)));
        // view() finds the first card_confirm in the screen, that of the card just checked.
        click(plans, R.id.card_confirm);
        Activity plan = screen(GxqEventFundPurchaseModel.EVENT_FUND_PLEDGE_DETAILS);
        assertEquals("智定投计划", ((Toolbar) view(plan, R.id.toolbar)).getTitle().toString());
        assertEquals("200.00", text(plan, R.id.gxq_fund_pledge_amount_value));
    }

    @Test
    public void anAmountUnderTheMinimumIsTold() {
        ((TextView) view(setting, R.id.gxq_fund_directional_limit_amount)).setText("5");
        settle();
        // As in the smart plan test, 5 is under the minimum, so the submit button is disabled and
        // the fee line shows the 10.0 minimum.
        assertFalse(view(setting, R.id.gxq_fund_directional_pay_submit).isEnabled());
        assertEquals("最低买入金额10.0元", text(setting, R.id.gxq_fund_directional_extraInfo_fee));
    }
}
