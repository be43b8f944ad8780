package com.garvazo.viewhelpers.creaditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.ListView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.eventmodel.GxqEventTradeP2pModel;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.viewhelpers.p2p.ProductScreenTest;
import com.melronix.infos.IJfzUserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.apiserver.ApiServer;

/** The creditor transfer area (30014): list, read a transfer (30015) and buy it whole; a holding another user offers is bought so too. */
@RunWith(RobolectricTestRunner.class)
public class CreditorTransferTest extends ProductScreenTest {

    @Test
    public void listReadAndBuyATransfer() {
        String phone = logIn();
        Activity area = open(GxqEventPrdModel.PRD_GXQ_CREDITOR_MARK_LIST, null);
        // the banner and both transfers are laid out in the list
        assertEquals(3, ((ListView) view(area, R.id.gxq_creditor_listview)).getChildCount());
        pickItem(area, R.id.gxq_creditor_listview, 1);
        Activity detail = shows(GxqEventPrdModel.PRD_GXQ_CREDITOR_DETAILS, "10025.50");
        click(detail, R.id.gxq_creditor_prd_buy_layout);

        Activity order = shows(GxqEventTradeP2pModel.APPLAY_P2P_ORDER_NATIVE, "10025.50");
        click(order, R.id.gxq_p2p_bank_submit);
        toast("请输入您的姓名");
        pay(order, phone, "李四", "110101198805061236", 1, "6217000010012345678");

        app.doEvent(GxqEventPrdModel.PRD_GXQ_CREDITOR_MARK_LIST);
        shows(GxqEventPrdModel.PRD_GXQ_CREDITOR_MARK_LIST, "已转让");
    }

    /** Fills the P2P order screen (10205) with the buyer, a card of the given bank row and the SMS code, up to the paid screen. */
    private void pay(Activity order, String phone, String name, String idNo, int bank, String card) {
        type(order, R.id.gxq_p2p_bank_user_name_value, name);
        type(order, R.id.gxq_p2p_bank_user_id_value, idNo);
        click(order, R.id.gxq_p2p_bank_name);
        pickItem(screen(20038), R.id.gxq_p2p_order_add_new_card_listview, bank);
        settle();
        type(order, R.id.gxq_p2p_bank_card_id_value, card);
        click(order, R.id.gxq_p2p_bank_agree_protocol_title);
        click(order, R.id.gxq_p2p_bank_submit);
        Activity sms = screen(GxqEventTradeP2pModel.APPLAY_P2P_PAY);
        type(sms, R.id.gxq_msg_vertify_msg_code_value, ApiServer.lastSmsCode(phone));
        click(sms, R.id.gxq_market_p2p_buy_verify_button);
        screen(GxqEventTradeP2pModel.P2P_WEB_ACTION);
    }

    @Test
    public void aHoldingOneUserOffersIsBoughtByAnother() {
        // user A buys 3000.00 of a P2P product and offers it for transfer from its page; A's own area does not list it
        String seller = logIn();
        app.doEvent(GxqEventPrdModel.PRD_DETAIL_1, new GxqEventPrdModel.ProductDetailEventParam("稳盈90天", "P401001", 401));
        click(shows(GxqEventPrdModel.PRD_DETAIL_P2P_1, "稳盈90天"), R.id.gxq_market_applay_book_btn);
        Activity order = screen(GxqEventTradeP2pModel.APPLAY_P2P_ORDER_NATIVE);
        type(order, R.id.gxq_p2p_applay_amount_value, "3000");
        pay(order, seller, "张三", "110101199003071234", 0, "6222020200112233445");
        pickItem(open(20126, null), R.id.gxq_asset_total_asset_detail2_listview, 1);
        click(shows(GxqEventUserModel.USER_ASSET_PRD_P2P, "3000.00"), R.id.gxq_asset_p2p_prd_detail_button);
        Activity offer = shows(20123, "3000.00元");
        click(offer, R.id.gxq_asset_trans_detail_agree_protocol_title);
        click(offer, R.id.gxq_asset_trans_detail_submit);
        shows(20124, "转让申请已提交");
        assertFalse(texts(open(GxqEventPrdModel.PRD_GXQ_CREDITOR_MARK_LIST, null)).contains("稳盈90天-转让"));

        // user B finds it in the area after the data file's two, at its price, and buys it whole
        String buyer = logIn();
        Activity area = open(GxqEventPrdModel.PRD_GXQ_CREDITOR_MARK_LIST, null);
        pickItem(area, R.id.gxq_creditor_listview, 3);
        click(shows(GxqEventPrdModel.PRD_GXQ_CREDITOR_DETAILS, "3000.00"), R.id.gxq_creditor_prd_buy_layout);
        order = shows(GxqEventTradeP2pModel.APPLAY_P2P_ORDER_NATIVE, "3000.00");
        pay(order, buyer, "李四", "110101198805061236", 1, "6217000010012345678");

        // B holds it; A, logged in again, no longer does, its purchase still in the trade records
        app.doEvent(20126);
        shows(20126, "稳盈90天-转让");
        String uid = app.getUserInfo().getUid();
        IJfzUserInfoManager.UserKey key = new IJfzUserInfoManager.UserKey();
        key.setUserName(seller);
        key.setPsw("secret1");
        app.userLogin(key);
        waitFor(() -> !uid.equals(app.getUserInfo().getUid()));
        settle();
        app.doEvent(20126);
        shows(20126, "暂无购买记录");
        app.doEvent(20102);
        shows(20102, "3000.00元");
    }
}
