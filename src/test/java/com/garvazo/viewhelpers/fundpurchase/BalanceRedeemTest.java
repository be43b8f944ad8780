/*
 * Buys the balance strategy 710001 through its product page so the account holds shares, then
 * redeems a share of them. The percent is picked on screen 10506, the expected amount is checked
 * against the purchase's numbers, and the trade password is given on screen 10511. After the
 * redemption, the test queries the server directly through the apply-trade and
 * redeem-authorisation request params, confirming one redemption record and the shares left. The
 * second test redeems with nothing bought and gets a toast.
 */
package com.garvazo.viewhelpers.fundpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.eventmodel.GxqEventTradeModel;
import com.garvazo.utils.eventmodel.GxqFundTradeModel;
import com.garvazo.utils.requestparam.fundpurchase.product.GxqFundDynmicApplyTradeParams;
import com.garvazo.utils.requestparam.fundpurchase.strategy.balance.FundBalanceRedeemAuthParams;
import com.garvazo.utils.views.GxqPasswordEditText;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Redeeming a share of the balance strategy (710): 10507 asks for the authorisation, then opens 10505. */
@RunWith(RobolectricTestRunner.class)
public class BalanceRedeemTest extends FundScreenTest {
    /**
     * Product 710001 on the test card; both tests open the redeem event with these params.
     */
    private static final GxqEventTradeModel.FundBalanceParams BALANCE = new GxqEventTradeModel.FundBalanceParams("710001", CARD);

    @Test
    public void redeemingAShareOfTheBalance() {
        openFundAccount(logIn());
        // bought from its page on its order screen (70004): the amount split 4:4:2 over its funds, the fee estimated from theirs as the order charges it
        Activity page = open(GxqEventPrdModel.PRD_DETAIL_1, new GxqEventPrdModel.ProductDetailEventParam("710001", 710, "均衡配置稳健", null), GxqEventFundPurchaseModel.EVENT_JIZHI_FUND_DETAILS);
        ((View) findText(view(page, R.id.fund_bottom_layout), "申购").getParent()).performClick();
        Activity order = screen(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_PURCHASE);
        ((TextView) view(order, R.id.gxq_fund_applay_amount_value)).setText("10000");
        // settle lets the order screen recompute the split and the fee after the amount changes.
        settle();
        assertEquals(Arrays.asList("汇添富蓝筹稳健", "40%", "华夏成长混合", "40%", "易方达消费行业", "20%"), texts(view(order, R.id.dynamic_buy_list)));
        // 14.98 is the fee on 10000, so 9985.02 is invested; at 1.2340 that is the 8091.59 shares
        // used below.
        assertEquals("*估算费用14.98元, 节省132.81元", text(order, R.id.gxq_fund_applay_reduce_free));
        click(order, R.id.gxq_fund_bank_submit);
        settle();
        ((GxqPasswordEditText) view(order, R.id.gxq_pay_fund_layout_edit)).setPassword(TRADE_PASSWORD);
        settle();
        // Paying ends on the activity-center screen, which is taken before the redemption opens.
        screen(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER);
        Activity redeem = open(GxqFundTradeModel.FUND_BALANCE_REDEEM, BALANCE, GxqFundTradeModel.FUND_BALANCE_REDEEM_VH);
        assertEquals("工商银行 (3445)", text(redeem, R.id.smart_redemption_bank_info));
        click(redeem, R.id.gxq_balance_redeem_percent);
        // The percent chooser is confirmed with whatever it preselects; the test reads the result
        // back instead of setting it.
        click(screen(10506), R.id.gxq_smart_percent_choose_ok);
        settle();
        String percent = text(redeem, R.id.gxq_balance_redeem_percent);
        // For example, "50%" gives a rate of 0.5.
        double rate = Double.parseDouble(percent.replace("%", "")) / 100;
        // its line shows what reaches the card: the share's worth (NAV 1.2340) less the 0.5% fee
        ViewGroup line = (ViewGroup) view(redeem, R.id.gxq_balance_redeem_fee_amount).getParent();
        assertEquals("预计到账", ((TextView) line.getChildAt(0)).getText().toString());
        String amount = text(redeem, R.id.gxq_balance_redeem_fee_amount);
        // With a rate of 0.5: 0.5 × 8091.59 = 4045.80 shares, × 1.234 = 4992.51 yuan, less 0.5% =
        // 4967.55, matched within 0.01.
        assertEquals(rate * 8091.59 * 1.234 * 0.995, Double.parseDouble(amount.replace("元", "")), 0.01);
        assertTrue(view(redeem, R.id.smart_redemption_submit).isEnabled());
        click(redeem, R.id.smart_redemption_submit);
        ((GxqPasswordEditText) view(screen(10511), R.id.gxq_pay_fund_layout_edit)).setPassword(TRADE_PASSWORD);
        settle();
        screen(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER);
        // The redeem screen is finishing once the payment reaches the activity center.
        assertTrue(redeem.isFinishing());
        GxqFundDynmicApplyTradeParams applies = new GxqFundDynmicApplyTradeParams();
        applies.setParams(CARD, "710001");
        assertTrue(send(applies));
        // There is exactly one apply record, the redemption, and its name carries the same percent
        // shown on screen.
        assertEquals(1, applies.getStringBean().dataListBean.size());
        assertEquals("余额组合赎回" + percent, applies.getStringBean().dataListBean.get(0).productName);
        // the rest stays held: a new authorisation offers the remaining shares
        FundBalanceRedeemAuthParams auth = new FundBalanceRedeemAuthParams();
        auth.setParams("710001", CARD);
        assertTrue(send(auth));
        // With a rate of 0.5, 4045.80 shares remain.
        assertEquals(8091.59 * (1 - rate), auth.getStringBean().redeemFeeList.get(0).totalShare, 0.01);
    }

    @Test
    public void nothingHeldIsRefused() {
        openFundAccount(logIn());
        // Without a holding, the redeem event opens a toast instead of its screen.
        Activity toast = open(GxqFundTradeModel.FUND_BALANCE_REDEEM, BALANCE, GxqEventNormalModel.EVENT_TOAST);
        assertNotNull(findText(toast.getWindow().getDecorView(), "暂无可赎回的持仓"));
    }
}
