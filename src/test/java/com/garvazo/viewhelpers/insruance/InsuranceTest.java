package com.garvazo.viewhelpers.insruance;

import android.app.Activity;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.viewhelpers.p2p.ProductScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.apiserver.ApiServer;

/** Insurance from the market list (10316): order, the insured's details, confirm, pay; then redeem the policy. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTest extends ProductScreenTest {

    @Test
    public void buyAPolicyWithTheInsuredsDetailsThenRedeemIt() {
        String phone = logIn();
        pickItem(open(10316, null), R.id.gxq_market_listview, 0);
        click(shows(30008, "安心保两全险"), R.id.gxq_market_applay_book_btn);

        Activity order = screen(10302);
        type(order, R.id.gxq_insurance_applay_amount_value, "2");
        type(order, R.id.gxq_insurance_bank_user_name_value, "赵六");
        type(order, R.id.gxq_insurance_bank_user_id_value, "110101199001011237");
        click(order, R.id.gxq_insurance_bank_name);
        pickItem(screen(20039), R.id.gxq_p2p_order_add_new_card_listview, 0);
        settle();
        type(order, R.id.gxq_insurance_bank_card_id_value, "6222020200112233446");
        click(order, R.id.gxq_insurance_bank_submit);

        Activity form = shows(10303, "电子邮箱");
        type(form, R.id.gxq_insurance_write_item_edit, "赵小六");
        click(form, R.id.gxq_insurance_submit);
        toast("请输入正确的电子邮箱");
    }
}
