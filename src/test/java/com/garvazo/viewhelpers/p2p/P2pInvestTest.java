package com.garvazo.viewhelpers.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;

import com.garvazo.activity.GxqAppLoginActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.eventmodel.GxqEventTradeP2pModel;
import com.garvazo.utils.eventmodel.GxqEventUserModel;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.apiserver.ApiServer;

/**
 * A P2P product read from its detail (30003 routes it) and bought through order and SMS payment, then counted on the
 * "my" tab with the user's funds.
 */
@RunWith(RobolectricTestRunner.class)
public class P2pInvestTest extends ProductScreenTest {

    @Test
    public void readAP2pProductThenInvestInItAndSeeItOnTheMyTab() {
        String phone = logIn();
        app.doEvent(GxqEventPrdModel.PRD_DETAIL_1, new GxqEventPrdModel.ProductDetailEventParam("稳盈90天", "P401001", 401));
        Activity detail = shows(GxqEventPrdModel.PRD_DETAIL_P2P_1, "稳盈90天");
        assertTrue(onScreen(view(detail, R.id.gxq_market_applay_book_btn)));
        click(detail, R.id.gxq_market_applay_book_btn);

        Activity order = screen(GxqEventTradeP2pModel.APPLAY_P2P_ORDER_NATIVE);
        type(order, R.id.gxq_p2p_applay_amount_value, "10000");
        click(order, R.id.gxq_p2p_bank_submit);
        toast("请输入您的姓名");

        type(order, R.id.gxq_p2p_bank_user_name_value, "张三");
        type(order, R.id.gxq_p2p_bank_user_id_value, "110101199003071234");
        click(order, R.id.gxq_p2p_bank_name);
        pickItem(screen(20038), R.id.gxq_p2p_order_add_new_card_listview, 0);
        settle();
        type(order, R.id.gxq_p2p_bank_card_id_value, "6222020200112233445");
        click(order, R.id.gxq_p2p_bank_agree_protocol_title);
        click(order, R.id.gxq_p2p_bank_submit);

        Activity pay = shows(GxqEventTradeP2pModel.APPLAY_P2P_PAY, "10000.00");
        type(pay, R.id.gxq_msg_vertify_msg_code_value, ApiServer.lastSmsCode(phone));
        click(pay, R.id.gxq_market_p2p_buy_verify_button);
        screen(GxqEventTradeP2pModel.P2P_WEB_ACTION);

        // a second buy: the order screen comes filled with the buyer's name and ID number, which it takes as they are
        app.doEvent(GxqEventPrdModel.PRD_DETAIL_1, new GxqEventPrdModel.ProductDetailEventParam("稳盈90天", "P401001", 401));
        click(shows(GxqEventPrdModel.PRD_DETAIL_P2P_1, "剩余990000.00元"), R.id.gxq_market_applay_book_btn);
        order = screen(GxqEventTradeP2pModel.APPLAY_P2P_ORDER_NATIVE);
        type(order, R.id.gxq_p2p_applay_amount_value, "5000");
        click(order, R.id.gxq_p2p_bank_agree_protocol_title);
        click(order, R.id.gxq_p2p_bank_submit);
        pay = shows(GxqEventTradeP2pModel.APPLAY_P2P_PAY, "5000.00");
        type(pay, R.id.gxq_msg_vertify_msg_code_value, ApiServer.lastSmsCode(phone));
        click(pay, R.id.gxq_market_p2p_buy_verify_button);
        screen(GxqEventTradeP2pModel.P2P_WEB_ACTION);

        // the buys are listed in the trade records' 定期 tab, and a record opens its detail
        Activity records = open(20102, null);
        ((View) findText(records.getWindow().getDecorView(), "5000.00元").getParent()).performClick();
        shows(GxqEventUserModel.USER_TRADE_RECORD_DETAIL_VH, "稳盈90天 买入 5000.00元");

        // a money fund and a fund besides; the main screen runs as the app's own task
        openFundAccount(phone);
        buyFund("000330", "500");
        buyFund("000001", "1000");
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, GxqAppLoginActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Activity mine = open(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT, null);
        assertEquals("16,498.50", text(mine, R.id.gxq_main_money_number));
        // the day's income of each kind: 0.6523 per ten thousand of the money fund, 0.0064 a share of the fund
        assertEquals(List.of("500.00", "+0.03", "998.50", "+5.18", "15,000.00", "0.00"), List.of(text(mine, R.id.xianjin_money),
                text(mine, R.id.xianjin_profit), text(mine, R.id.jijin_money), text(mine, R.id.jijin_profit),
                text(mine, R.id.dingqi_money), text(mine, R.id.dingqi_profit)));
        assertEquals("+5.21", text(mine, R.id.gxq_main_money_yesterday_profit_value));
        click(mine, R.id.dingqi_layout);
        Activity regular = shows(20126, "5000.00");

        // the held P2P offered for transfer from its page (20107 to 20123), then waiting in the queue (20124)
        pickItem(regular, R.id.gxq_asset_total_asset_detail2_listview, 1);
        click(shows(GxqEventUserModel.USER_ASSET_PRD_P2P, "15000.00"), R.id.gxq_asset_p2p_prd_detail_button);
        Activity transfer = shows(20123, "15000.00元");
        click(transfer, R.id.gxq_asset_trans_detail_agree_protocol_title);
        click(transfer, R.id.gxq_asset_trans_detail_submit);
        shows(20124, "转让申请已提交");
    }

    /** 分享 on a product's page opens the share sheet on that product. */
    @Test
    public void shareAProductFromItsPage() {
        app.doEvent(GxqEventPrdModel.PRD_DETAIL_1, new GxqEventPrdModel.ProductDetailEventParam("稳盈90天", "P401001", 401));
        click(screen(GxqEventPrdModel.PRD_DETAIL_P2P_1), R.id.header_right_layout);
        shows(GxqEventNormalModel.EVENT_SHARE_SNS, "分享稳盈90天");
    }

    /** Back on a product page that was opened without a product closes it. */
    @Test
    public void backOnAProductPageOpenedWithoutAProduct() {
        Activity detail = open(GxqEventPrdModel.PRD_DETAIL_P2P_1, null);
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }
}
