/*
 * Follows a T+0 fund from top-up to fast cash-out and the records it leaves. It buys 1000 of fund
 * 000961 through BUY_PRD_ALL with the T+0 flag and confirms with the trade password. It then goes
 * from the main screen's cash treasure through the redeem list and redeem options to the cash-out
 * screen, where 0.5 shares is refused and 100 accepted. The main screen's messages then show the
 * payment, and its deal record shows no cancel action. Before the main screen opens, the shadow
 * ActivityManager is given one running task whose top activity is the login activity.
 */
package com.garvazo.viewhelpers.tplus0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garvazo.activity.GxqAppLoginActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTradeModel;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.requestparam.GxqCommitTaxTextData;
import com.garvazo.utils.requestparam.GxqUserDataBean;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqFundApplyOpenAccount;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqFundOpenAccountParam;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqFundVerifyOpenAccount;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqUpdateUserRiskLevelParam;
import com.garvazo.utils.views.GxqPasswordEditText;
import com.garvazo.viewhelpers.p2p.ProductScreenTest;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.apiserver.ApiServer;

/** A T+0 fund topped up (BuyPrdParam with isTPlus0) and cashed out fast without a fee and for good (709 redeem, 10420, 70034, 20022, 20133). */
@RunWith(RobolectricTestRunner.class)
public class TPlus0Test extends ProductScreenTest {
    @Test
    public void topUpAT0FundThenCashOutFast() {
        openFundAccount(logIn());
        // Type 701 with an empty second value and the last flag true marks this buy as T+0.
        app.doEvent(GxqEventTradeModel.BUY_PRD_ALL, new GxqEventTradeModel.BuyPrdParam(701, "000961", "", true));
        Activity order = shows(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_PURCHASE, "充值金额");
        type(order, R.id.gxq_fund_applay_amount_value, "1000");
        settle();
        click(order, R.id.gxq_fund_bank_submit);
        settle();
        ((GxqPasswordEditText) view(order, R.id.gxq_pay_fund_layout_edit)).setPassword(TRADE_PASSWORD);
        // Entering the password submits the buy and leads to the activity center page.
        screen(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER);

        // 我的 → 现金宝 lists the T+0 fund; its 取现 offers it for the fast cash-out
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, GxqAppLoginActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        click(open(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT, null), R.id.xianjin_layout);
        Activity cashTreasure = screen(GxqEventTradeTianTianModel.TT_FUND_ASSET_XJB_VH);
        assertTrue(findText(cashTreasure.getWindow().getDecorView(), "天弘沪深300") != null);
        click(cashTreasure, R.id.gxq_tv_right_btn);
        click(shows(GxqEventTradeModel.REDEEM, "天弘沪深300"), R.id.gxq_redeem_item_bank_info);
        // The options list must first show "快速取现"; its first row holds the fast way.
        ListView options = view(shows(GxqEventTradeTianTianModel.TT_FUND_ASSET_XJB_REDEEM_VH, "快速取现"), R.id.take_out_lv);
        // The click goes to the fast-take layout inside the first row, not to the row itself.
        options.getChildAt(0).findViewById(R.id.gxq_fast_take_layout).performClick();
        Activity cash = screen(GxqEventFundPurchaseModel.EVENT_CURRENT_REDNNM);
        type(cash, R.id.gxq_current_redeem_amount, "0.5");
        // 0.5 is below the 1.00-share minimum, so the message shows and submit stays disabled.
        assertTrue(findText(cash.getWindow().getDecorView(), "最少需取现1.00份") != null);
        assertFalse(view(cash, R.id.gxq_current_btn_submit).isEnabled());
        // Typing 100 replaces the 0.5, which clears the way to submit.
        type(cash, R.id.gxq_current_redeem_amount, "100");
        click(cash, R.id.gxq_current_btn_submit);
        settle();
        ((GxqPasswordEditText) view(cash, R.id.gxq_pay_fund_layout_edit)).setPassword(TRADE_PASSWORD);
        // the result page opens and stays: a page without its address closes at once
        assertFalse(screen(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER).isFinishing());
        // 我的's messages: the fast cash-out takes no fee, 100 shares at 1.5320 are paid 153.20
        click(open(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT, null), R.id.gxq_main_money_tred_message);
        // Screen 20022 lists the messages; the screen's texts are the failure message so a miss
        // shows what it did contain.
        Activity messages = screen(20022);
        assertTrue(texts(messages).toString(), findText(messages.getWindow().getDecorView(), "100.00份，153.20元实时到账") != null);
        // paid at once, its record offers no 撤单
        click(open(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT, null), R.id.gxq_main_money_deal);
        ((View) findText(screen(20102).getWindow().getDecorView(), "100.00份").getParent()).performClick();
        // A header right part with no children means the record offers no cancel button.
        assertEquals(0, ((ViewGroup) view(screen(GxqEventUserModel.USER_FUND_TRADE_RECORD_DETAIL_VH), R.id.header_right_layout)).getChildCount());
    }
}
