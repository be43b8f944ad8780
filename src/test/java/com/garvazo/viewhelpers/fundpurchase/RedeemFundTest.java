package com.garvazo.viewhelpers.fundpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTradeModel;
import com.garvazo.utils.eventmodel.GxqFundTradeModel;
import com.garvazo.utils.requestparam.fundpurchase.trade.GxqFundsTradeCancelParam;
import com.garvazo.utils.views.GxqPasswordEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Redeeming shares of a held fund through the card it was bought with. */
@RunWith(RobolectricTestRunner.class)
public class RedeemFundTest extends FundScreenTest {
    private Activity redeem;
    private String bought;

    /** The holding's redeem button (jump 10037) lists the cards holding the fund. */
    private Activity cards() {
        return open(GxqEventTradeModel.REDEEM_FUND, new GxqEventTradeModel.RedeemParam(701, new GxqEventTradeModel.FundRedeemParams("000001")), 10509);
    }

    @Before
    public void openRedeemScreen() {
        openFundAccount(logIn());
        bought = buyFund("000001", "100");
        Activity cards = cards();
        assertEquals("可赎回80.92份", text(cards, R.id.gxq_redeem_amount_descriptor));
        redeem = redeemScreen(cards);
    }

    /** The card's row of the fund opens its redemption. */
    private Activity redeemScreen(Activity cards) {
        ListView funds = view(cards, R.id.gxq_data_layout_list);
        ListView banks = funds.getChildAt(0).findViewById(R.id.gxq_data_list);
        shadowOf(banks).performItemClick(0);
        return screen(GxqFundTradeModel.FUND_REDEEM_VH);
    }

    private void redeem(Activity redeem, String shares) {
        ((TextView) view(redeem, R.id.fund_redeem_num_et)).setText(shares);
        settle();
        click(redeem, R.id.fund_redeem_submit);
        ((GxqPasswordEditText) view(redeem, R.id.gxq_pay_fund_layout_edit)).setPassword(TRADE_PASSWORD);
        settle();
        screen(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER);
    }

    @Test
    public void redeemingSharesWithTheTradePassword() {
        // the password pad shows only after the submit button
        assertTrue(onScreen(view(redeem, R.id.fund_redeem_submit)) && !onScreen(view(redeem, R.id.fund_redeem_pay_view)));
        ((TextView) view(redeem, R.id.fund_redeem_num_et)).setText("40");
        settle();
        // 40 shares at 1.2340 less the 0.50% fee
        assertEquals("49.11元", text(redeem, R.id.fund_redeem_rate_tips));
        redeem(redeem, "40");
        assertTrue(redeem.isFinishing());
        Activity cards = cards();
        assertEquals("可赎回40.92份", text(cards, R.id.gxq_redeem_amount_descriptor));

        // sold in full, the fund stays in 累计收益 with what the two redemptions credited (49.11 + 50.24) less the 100.00 paid
        redeem(redeemScreen(cards), "40.92");
        Activity profit = open(GxqEventFundPurchaseModel.EVENT_USER_TOTAL_PROFIT, null);
        assertEquals("-0.64", text(profit, R.id.total_profit_value));
        ExpandableListView kinds = view(profit, R.id.total_profit_lv);
        assertTrue(kinds.performItemClick(kinds.getChildAt(0), 0, 0));
        settle();
        assertNotNull(findText(kinds, "华夏成长混合"));

        // bought again as many shares, the first buy, sold, can no longer be cancelled (its 撤单 would eat the new shares)
        buyFund("000001", "100");
        GxqFundsTradeCancelParam cancel = new GxqFundsTradeCancelParam();
        cancel.setParams("000001", bought, "022", TRADE_PASSWORD);
        assertFalse(send(cancel));
    }

    @Test
    public void tooFewSharesAreRefused() {
        ((TextView) view(redeem, R.id.fund_redeem_num_et)).setText("0.5");
        settle();
        assertFalse(view(redeem, R.id.fund_redeem_submit).isEnabled());
        assertEquals("最少需赎回1.00份", text(redeem, R.id.fund_redeem_tips_time_or_error));
    }
}
