/*
 * Exercises the cash treasure fund's top-up, cash-out and card-binding screens on top of
 * FundScreenTest. openTopUp runs before each test: it logs in, opens a fund account and opens the
 * top-up order for fund 000330, leaving the phone and order fields that the tests share. confirm
 * types the stub server's last SMS code for that phone into an SMS screen and commits it. The main
 * test tops up 200, cashes out 50 and sees the cash-out limit fall from 200.00 to 150.00. The
 * other tests build their own redeem or bind parameters, or reach the order helper's form by
 * reflection, to check enabled state, visibility and minimum-amount messages.
 */
package com.garvazo.viewhelpers.tiantain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTradeModel;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.requestparam.tiantian.GxqTradeTTFundRedeemAuthParam;
import com.garvazo.utils.views.FundApplayOrderView;
import com.garvazo.viewhelpers.fundpurchase.FundScreenTest;
import com.melronix.activity.JfzViewHelperActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.apiserver.ApiServer;

/** Topping up and cashing out the cash treasure money fund (Tiantian), both confirmed with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class CashTreasureTest extends FundScreenTest {
    /**
     * Set in openTopUp and read by confirm to fetch the SMS code.
     */
    private String phone;
    /**
     * The top-up order screen opened before each test.
     */
    private Activity order;

    @Before
    public void openTopUp() {
        phone = logIn();
        openFundAccount(phone);
        // the cash treasure's buy button: jump 10022 with product type 601
        order = open(GxqEventTradeModel.BUY_PRD_ALL, new GxqEventTradeModel.BuyPrdParam(601, "000330", null, false), GxqEventTradeTianTianModel.TT_PRD_APPLAY_VH);
        // The account opened above puts its card on the order as the chosen bank.
        assertEquals("工商银行(3445)", text(order, R.id.gxq_p2p_bank_name_value));
        assertTrue(onScreen(view(order, R.id.gxq_p2p_applay_amount_value)) && onScreen(view(order, R.id.gxq_p2p_bank_submit)));
    }

    /** Types the code the server sent into the SMS screen and commits it. */
    private void confirm(Activity sms) {
        ((TextView) view(sms, R.id.gxq_tt_fund_verifycode)).setText(ApiServer.lastSmsCode(phone));
        // settle after the commit lets the server's answer move the flow to its next screen.
        click(sms, R.id.gxq_tt_fund_commit);
        settle();
    }

    @Test
    public void topUpThenCashOut() {
        ((TextView) view(order, R.id.gxq_p2p_applay_amount_value)).setText("200");
        settle();
        click(order, R.id.gxq_p2p_bank_submit);
        settle();
        // Submitting the order leads to the SMS picture screen, confirmed with the sent code.
        confirm(screen(GxqEventTradeTianTianModel.TT_ORDER_SEND_PIC));
        Activity done = screen(GxqEventTradeTianTianModel.TT_TRADE_SUCCESS);
        assertEquals("充值成功", text(done, R.id.gxq_tt_fund_buy_success_commit_time_amount));

        Activity method = cashOut();
        // The limit equals the 200 just topped up.
        assertEquals("最多可取200.00元", text(method, R.id.gxq_tv_normal_redeem_desc));
        click(method, R.id.gxq_rl_normal_redeem);
        Activity redeem = screen(GxqEventTradeTianTianModel.TT_REDEEM_FUND_VH);
        ((TextView) view(redeem, R.id.gxq_et_redeem_amount)).setText("50");
        settle();
        click(redeem, R.id.gxq_tv_btn_submit);
        settle();
        confirm(screen(GxqEventTradeTianTianModel.TT_REDEEM_VERTIFY_VH));
        // The cash-out ends on the activity center screen.
        screen(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER);
        // 200 − 50 leaves 150.00; a fresh cash-out screen is opened to read it.
        assertEquals("最多可取150.00元", text(cashOut(), R.id.gxq_tv_normal_redeem_desc));
    }

    /** The redeem list's cash-out of the holding, up to the choice of the way. */
    private Activity cashOut() {
        // The second call still passes 200 while the screen then shows 150.00, so the limit text
        // follows the server's state rather than this amount.
        return open(GxqEventTradeModel.REDEEM_FUND, new GxqEventTradeModel.RedeemParam(600, new GxqEventTradeTianTianModel.GxqFundRedeemVhParam(
                6, "000330", "现金宝货币A", CARD, 200, CARD, false, "工商银行")), GxqEventTradeTianTianModel.TT_REDEEM_FUND_METHOD_VH);
    }

    /** A fast cash-out under its minimum stays unsent when the protocol box is ticked after typing it. */
    @Test
    public void aFastCashOutUnderTheMinimumStaysOffOnceTheProtocolIsTicked() {
        // Unlike cashOut, this parameter's flag is true, and the screen is opened directly with
        // it.
        GxqEventTradeTianTianModel.GxqFundRedeemVhParam param = new GxqEventTradeTianTianModel.GxqFundRedeemVhParam(
                6, "000330", "现金宝货币A", CARD, 200, CARD, true, "工商银行");
        GxqTradeTTFundRedeemAuthParam.GxqTTFundRedeemAuthBean auth = new GxqTradeTTFundRedeemAuthParam.GxqTTFundRedeemAuthBean();
        // Fast cash-out needs at least 100, while the normal way allows 1, so 50 is valid only for
        // the normal way.
        auth.parserString("{\"normalRedeem\":{\"minAmount\":1,\"maxAmount\":200},\"rapidRedeem\":{\"minAmount\":100,\"maxAmount\":200}}");
        param.authInfo = auth;
        // Choosing the fast way makes the 100 minimum the one that applies to the 50 typed below.
        param.setRapidMethod(true);
        Activity redeem = open(GxqEventTradeTianTianModel.TT_REDEEM_FUND_VH, param);
        ((TextView) view(redeem, R.id.gxq_et_redeem_amount)).setText("50");
        ((CheckBox) view(redeem, R.id.gxq_cb_read_redeem_protocol)).setChecked(true);
        // The box is ticked after the amount is typed, and that order must still leave submit
        // disabled.
        assertFalse(view(redeem, R.id.gxq_tv_btn_submit).isEnabled());
    }

    /** A user with no card to offer fills the fund account form: it cannot be sent before a bank is chosen. */
    @Test
    public void theCardFormWaitsForABankToBeChosen() {
        // The uid before logIn is kept so waitFor can tell when the new login has reached the user
        // info.
        String uid = app.getUserInfo().getUid();
        logIn();
        waitFor(() -> !uid.equals(app.getUserInfo().getUid()));
        // The bind screen opens with no bank chosen, as the placeholder text below shows.
        Activity bind = open(GxqEventTradeTianTianModel.TT_BIND_CARD, new GxqEventUserModel.UserBankParam(6, false));
        assertEquals("请选择银行", text(bind, R.id.gxq_add_bank_bank_name));
        ((TextView) view(bind, R.id.gxq_add_bank_name_edit)).setText("李四");
        ((TextView) view(bind, R.id.gxq_market_p2p_buy_idno_edit)).setText("110101199003071234");
        ((TextView) view(bind, R.id.gxq_add_bank_id_edit)).setText(CARD);
        ((TextView) view(bind, R.id.gxq_add_bank_tel_edit)).setText("13700009999");
        ((CheckBox) view(bind, R.id.gxq_fund_sale_and_invest_protocol)).setChecked(true);
        ((CheckBox) view(bind, R.id.gxq_fund_sure_protocol)).setChecked(true);
        // Every other field is filled and both boxes are ticked, so only the missing bank keeps
        // the button disabled.
        assertFalse(view(bind, R.id.gxq_more_account_information_btn_add_bankcard).isEnabled());
    }

    /** The top-up form's coupon line, user block and bank phone show when asked; the phone typed there is read back. */
    @Test
    public void theFormsHiddenPartsShowWhenAsked() throws Exception {
        // mViewHelper is private to JfzViewHelperActivity and mBuyView to the order helper, so
        // both are read by reflection.
        Field helper = JfzViewHelperActivity.class.getDeclaredField("mViewHelper");
        helper.setAccessible(true);
        Field form = GxqFundOrderViewHelper.class.getDeclaredField("mBuyView");
        form.setAccessible(true);
        FundApplayOrderView buyView = (FundApplayOrderView) form.get(helper.get(order));
        // Each show call makes a hidden part visible; the coupon line's visibility is checked at
        // the end.
        buyView.showCouponInfo(true);
        buyView.showUserView(true);
        buyView.showPhoneInputView(true);
        ((TextView) view(order, R.id.gxq_p2p_bank_phone_value)).setText("13700009999");
        // getPhoneNumber reads back what was typed into the phone field that showPhoneInputView
        // revealed.
        assertEquals("13700009999", buyView.getPhoneNumber());
        assertEquals(View.VISIBLE, view(order, R.id.gxq_coupon_info).getVisibility());
    }

    @Test
    public void anAmountUnderTheMinimumIsTold() {
        ((TextView) view(order, R.id.gxq_p2p_applay_amount_value)).setText("50");
        settle();
        click(order, R.id.gxq_p2p_bank_submit);
        // 50 is below the 100 minimum, so submit raises the toast event instead of going on.
        assertNotNull(findText(screen(GxqEventNormalModel.EVENT_TOAST).getWindow().getDecorView(), "充值金额最低100元"));
    }
}
