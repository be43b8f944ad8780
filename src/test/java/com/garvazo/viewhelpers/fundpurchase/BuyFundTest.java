/*
 * Buys fund 000001 from its details page. The @Before step opens the order screen for a logged-in
 * user with a fund account. pay then types an amount, presses submit, and enters the password on
 * the pad that appears. The tests check the holding's worth, the minimum amount and a wrong
 * password.
 */
package com.garvazo.viewhelpers.fundpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.views.GxqPasswordEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Buying a fund from its details page with the trade password. */
@RunWith(RobolectricTestRunner.class)
public class BuyFundTest extends FundScreenTest {
    /**
     * The order screen opened before each test; pay and every test act on it.
     */
    private Activity order;

    @Before
    public void openOrderScreen() {
        openFundAccount(logIn());
        Activity details = open(GxqEventPrdModel.PRD_DETAIL_1, new GxqEventPrdModel.ProductDetailEventParam("000001", 701, "华夏成长混合", null), GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_DETAILS);
        TextView buy = findText(view(details, R.id.fund_bottom_layout), "申购");
        ((View) buy.getParent()).performClick();
        order = screen(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_PURCHASE);
    }

    /**
     * The settles matter: the submit button's state follows the amount, and the password pad shows
     * only after submit.
     */
    private void pay(String amount, String password) {
        ((TextView) view(order, R.id.gxq_fund_applay_amount_value)).setText(amount);
        settle();
        click(order, R.id.gxq_fund_bank_submit);
        settle();
        ((GxqPasswordEditText) view(order, R.id.gxq_pay_fund_layout_edit)).setPassword(password);
        settle();
    }

    @Test
    public void theOrderShowsInTheFundAssets() {
        assertEquals("工商银行 (3445)", text(order, R.id.gxq_fund_bank_name_value));
        // the password pad shows only after 购买
        assertTrue(onScreen(view(order, R.id.gxq_fund_bank_submit)) && !onScreen(view(order, R.id.gxq_fund_pay_view)));
        pay("100", TRADE_PASSWORD);
        screen(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER);
        assertTrue(order.isFinishing());

        // 100 yuan less the 0.15% fee at a net value of 1.2340 buys 80.92 shares, worth 99.86
        Activity assets = open(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_PURCHASE_LIST, null);
        // Shares are rounded to two places before they are valued: 80.92 × 1.2340 = 99.855, shown
        // as 99.86.
        assertEquals("99.86", text(assets, R.id.gxq_fund_value));
    }

    @Test
    public void anAmountUnderTheMinimumCannotBeSubmitted() {
        ((TextView) view(order, R.id.gxq_fund_applay_amount_value)).setText("5");
        settle();
        // An amount of 5 leaves submit disabled and 10 enables it, so the minimum lies above 5 and
        // at most 10.
        assertFalse(view(order, R.id.gxq_fund_bank_submit).isEnabled());
        ((TextView) view(order, R.id.gxq_fund_applay_amount_value)).setText("10");
        settle();
        assertTrue(view(order, R.id.gxq_fund_bank_submit).isEnabled());
    }

    @Test
    public void aWrongTradePasswordIsTold() {
        // "000000" is not the trade password.
        pay("100", "000000");
        Activity dialog = screen(GxqEventNormalModel.EVENT_TWO_BUTTON);
        assertNotNull(findText(dialog.getWindow().getDecorView(), "交易密码错误"));
        // The order screen stays open behind the error dialog.
        assertFalse(order.isFinishing());
    }
}
