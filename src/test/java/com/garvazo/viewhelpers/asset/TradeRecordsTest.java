/*
 * Buys funds through the shared set-up and opens the trade records by event 20102, then the detail
 * that a record leads to: a fund buy opens one detail screen and the cash treasure buy another.
 * Further tests check that a guest is sent to the screen with the phone-number field. They also
 * check that the cancel button appears only after the header's right button is pressed. Cancelling
 * is refused with a wrong trade password and, with the right one, leaves a cash treasure record's
 * screen open.
 */
package com.garvazo.viewhelpers.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.views.GxqPasswordEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trade records: a bought fund listed, then its record opened. */
@RunWith(RobolectricTestRunner.class)
public class TradeRecordsTest extends AssetScreenTest {

    @Test
    public void aBoughtFundIsListedAndItsRecordOpens() {
        logInWithAccount();
        buyFund("000001", "1000");

        Activity records = open(20102, null);
        TextView name = findText(records, "华夏成长混合");
        assertNotNull(name);
        assertNotNull(findText(records, "1000.00元"));
        ((View) name.getParent()).performClick();

        Activity detail = screen(GxqEventUserModel.USER_FUND_TRADE_RECORD_DETAIL_VH);
        assertNotNull(findText(detail, "华夏成长混合"));
        assertNotNull(findText(detail, "确认成功"));
        // The card is shown by its last digits only.
        assertEquals("尾号3445", text(detail, R.id.bank_icon_name));
    }

    /** A cash treasure record opens the detail of non-fund records (20134), with the cash fund's amount. */
    @Test
    public void aCashTreasureRecordOpensItsDetail() {
        logInWithAccount();
        buyFund("000001", "1000");
        buyFund("000330", "500");

        Activity records = open(20102, null);
        ((View) findText(records, "现金宝货币A").getParent()).performClick();
        Activity detail = screen(GxqEventUserModel.USER_TRADE_RECORD_DETAIL_VH);
        assertNotNull(findText(detail, "现金宝货币A 买入 500.00元"));
        assertNotNull(findText(detail, "尾号3445"));
        // The provision value must match the 500.00 bought into the cash fund.
        assertEquals("500.00元", text(detail, R.id.gxq_asset_transrecords_detail_item_provision_vaule));
        assertFalse(text(detail, R.id.gxq_asset_transrecords_detail_item_provision_time).isEmpty());
    }

    @Test
    public void aGuestIsAskedToLogInFirst() {
        app.doEvent(20102);
        assertNotNull(view(screen(20001), R.id.gxq_write_phone_num_username));
        // Opening the records without logging in leaves the user logged out.
        assertFalse(app.getUserInfo().isLogin());
    }

    /** The record of a fresh buy offers to cancel it; the trade password is checked first. */
    @Test
    public void cancellingWithAWrongTradePasswordIsRefused() {
        logInWithAccount();
        buyFund("000001", "1000");
        Activity records = open(20102, null);
        ((View) findText(records, "华夏成长混合").getParent()).performClick();
        Activity detail = screen(GxqEventUserModel.USER_FUND_TRADE_RECORD_DETAIL_VH);
        // The cancel button starts hidden on the record detail.
        assertEquals(View.GONE, view(detail, R.id.gxq_fund_buy_cancel).getVisibility());

        ((ViewGroup) view(detail, R.id.header_right_layout)).getChildAt(0).performClick();
        // After the header's right button is pressed, the cancel button is shown.
        assertEquals(View.VISIBLE, view(detail, R.id.gxq_fund_buy_cancel).getVisibility());
        view(detail, R.id.gxq_deal_details_order).performClick();
        Activity pay = screen(10511);
        ((GxqPasswordEditText) view(pay, R.id.gxq_pay_fund_layout_edit)).setPassword("000000");
        settle();
        // The refusal comes as a two-button dialog that offers 忘记密码 alongside the error.
        Activity refused = screen(GxqEventNormalModel.EVENT_TWO_BUTTON);
        assertNotNull(findText(refused, "交易密码错误"));
        assertNotNull(findText(refused, "忘记密码"));
    }

    /** A cash treasure buy cancelled with the right trade password leaves its record's screen standing. */
    @Test
    public void cancellingACashTreasureBuyKeepsItsScreen() {
        logInWithAccount();
        buyFund("000330", "500");
        Activity records = open(20102, null);
        ((View) findText(records, "现金宝货币A").getParent()).performClick();
        Activity detail = screen(GxqEventUserModel.USER_TRADE_RECORD_DETAIL_VH);
        ((ViewGroup) view(detail, R.id.header_right_layout)).getChildAt(0).performClick();
        view(detail, R.id.gxq_deal_details_order).performClick();
        ((GxqPasswordEditText) view(detail, R.id.gxq_pay_fund_layout_edit)).setPassword(TRADE_PASSWORD);
        settle();
        // The record's screen stays open, still showing the buy line.
        assertFalse(detail.isFinishing());
        assertNotNull(findText(detail, "现金宝货币A 买入 500.00元"));
    }
}
