package com.garvazo.viewhelpers.creaditor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.garvazo.activity.R;
import com.garvazo.viewhelpers.p2p.ProductScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.apiserver.ApiServer;

/** The creditor transfer area (30014): list, read a transfer (30015) and buy it whole. */
@RunWith(RobolectricTestRunner.class)
public class CreditorTransferTest extends ProductScreenTest {

    @Test
    public void listReadAndBuyATransfer() {
        String phone = logIn();
        Activity area = open(30014, null);
        // the banner and both transfers are laid out in the list
        assertEquals(3, ((ListView) view(area, R.id.gxq_creditor_listview)).getChildCount());
        pickItem(area, R.id.gxq_creditor_listview, 1);
        Activity detail = shows(30015, "10025.50");
        click(detail, R.id.gxq_creditor_prd_buy_layout);

        Activity order = shows(10205, "10025.50");
        click(order, R.id.gxq_p2p_bank_submit);
        toast("请输入您的姓名");
        type(order, R.id.gxq_p2p_bank_user_name_value, "李四");
        type(order, R.id.gxq_p2p_bank_user_id_value, "110101198805061236");
        click(order, R.id.gxq_p2p_bank_name);
        pickItem(screen(20038), R.id.gxq_p2p_order_add_new_card_listview, 1);
        settle();
        type(order, R.id.gxq_p2p_bank_card_id_value, "6217000010012345678");
        click(order, R.id.gxq_p2p_bank_agree_protocol_title);
        click(order, R.id.gxq_p2p_bank_submit);
        Activity pay = screen(10202);
        type(pay, R.id.gxq_msg_vertify_msg_code_value, ApiServer.lastSmsCode(phone));
        click(pay, R.id.gxq_market_p2p_buy_verify_button);
        screen(10204);

        app.doEvent(30014);
        shows(30014, "已转让");
    }
}
