/*
 * Walks one insurance policy from purchase to surrender through the app's screens against the API
 * server. A logged-in user picks the first product of the market list, fills the order with the
 * insured's name, ID and a card chosen from a bank list, then the detail form, confirms and pays
 * with the SMS code the server last sent to that phone. The holdings then count the policy, and
 * its page surrenders it with the trade password. The fields helper gathers the detail form's edit
 * views in layout order so the test can fill them by position.
 */
package com.garvazo.viewhelpers.insruance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.eventmodel.GxqEventTradeInsutanceModel;
import com.garvazo.utils.eventmodel.GxqEventTradeP2pModel;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.viewhelpers.p2p.ProductScreenTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.apiserver.ApiServer;

/** Insurance from the market list (10316): order, the insured's details, confirm, pay; then the held policy, and redeem it. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTest extends ProductScreenTest {

    @Test
    public void buyAPolicyWithTheInsuredsDetailsThenRedeemIt() {
        String phone = logIn();
        pickItem(open(GxqEventTradeInsutanceModel.MARKET_PRD_LIST, null), R.id.gxq_market_listview, 0);
        click(shows(GxqEventPrdModel.PRD_DETAIL_INSURANCE_1, "安心保两全险"), R.id.gxq_market_applay_book_btn);

        Activity order = screen(GxqEventTradeInsutanceModel.APPLAY_INSURAN_ORDER_NATIVE);
        // The amount 2 is what the pay screen and the holdings later show as 2000.00.
        type(order, R.id.gxq_insurance_applay_amount_value, "2");
        type(order, R.id.gxq_insurance_bank_user_name_value, "赵六");
        type(order, R.id.gxq_insurance_bank_user_id_value, "110101199001011237");
        click(order, R.id.gxq_insurance_bank_name);
        pickItem(screen(20039), R.id.gxq_p2p_order_add_new_card_listview, 0);
        // Lets the order screen take the chosen bank before the card number is typed into it.
        settle();
        type(order, R.id.gxq_insurance_bank_card_id_value, "6222020200112233446");
        click(order, R.id.gxq_insurance_bank_submit);

        Activity form = shows(GxqEventTradeInsutanceModel.APPLAY_INSURAN_ORDER_INFO, "电子邮箱");
        // Indices 0, 1 and 2 follow the form's layout order, since fields walks the view tree
        // depth first.
        List<TextView> fields = fields(form.getWindow().getDecorView(), new ArrayList<>());
        fields.get(0).setText("赵小六");
        fields.get(1).setText("zhao@example");
        // An address without a domain suffix must be refused with the email toast, leaving the
        // same form open for the corrected value.
        click(form, R.id.gxq_insurance_submit);
        toast("请输入正确的电子邮箱");
        fields.get(1).setText("zhao@example.com");
        fields.get(2).setText("100010");
        click(form, R.id.gxq_insurance_submit);

        Activity confirm = shows(GxqEventTradeInsutanceModel.APPLAY_INSURAN_ORDER_INFO_CONFIRM, "受益人");
        click(confirm, R.id.gxq_insurance_info_checkbox);
        click(confirm, R.id.gxq_insurance_confirm_next_btn);
        Activity pay = shows(GxqEventTradeInsutanceModel.APPLAY_INSURAN_PAY, "2000.00");
        // the bank icon that the code also lays behind these words is tinted to the dialog's white, so they stay readable
        assertEquals(0xffffffff, view(pay, R.id.gxq_msg_vertify_context).getBackgroundTintList().getDefaultColor());
        // The code comes from the stub server's record for the phone logIn registered, so the pay
        // step needs that same logged-in user.
        type(pay, R.id.gxq_msg_vertify_msg_code_value, ApiServer.lastSmsCode(phone));
        click(pay, R.id.gxq_market_p2p_buy_verify_button);
        screen(GxqEventTradeP2pModel.P2P_WEB_ACTION);

        // the fixed terms (20126) count the policy; its row opens the held product's page, which surrenders it
        Activity regular = open(20126, null);
        assertEquals("2000.00", text(regular, R.id.gxq_asset_total_asset_viewpager_page1_number));
        // Row 1 of the fixed-terms list is the held policy.
        pickItem(regular, R.id.gxq_asset_total_asset_detail2_listview, 1);
        Activity held = shows(GxqEventUserModel.USER_ASSET_PRD_INSURANCE, "PL");
        assertEquals("2000.00", text(held, R.id.gxq_hold_asset_all));
        assertEquals("2000.00", text(held, R.id.gxq_asset_insurance_detail_item_asset));
        assertEquals("退保", text(held, R.id.gxq_btn_redeem));
        click(held, R.id.gxq_btn_redeem);
        pickItem(shows(GxqEventTradeInsutanceModel.REDEEM_LIST_INSURAN, "2000.00"), R.id.gxq_list_view, 0);
        click(shows(GxqEventTradeInsutanceModel.REDEEM_ORDER_INFO_INSURAN, "赵小六"), R.id.gxq_ensure_btn);
        Activity password = screen(GxqEventTradeInsutanceModel.REDEEM_INSURAN);
        // Submitting with the field still empty must show the empty-password message on this
        // screen rather than move on.
        click(password, R.id.gxq_dialog_btn_right);
        assertNotNull(findText(password.getWindow().getDecorView(), "交易密码为空"));
        // secret1 is the password register gives every user it creates.
        type(password, R.id.gxq_et_password, "secret1");
        click(password, R.id.gxq_dialog_btn_right);
        shows(GxqEventTradeInsutanceModel.REDEEM_INSURAN_SUCCEED, "2000.00");
    }

    /** The insured's detail fields, in form order. */
    private static List<TextView> fields(View v, List<TextView> out) {
        // A matching edit view is collected and not searched further; any other group is walked
        // child by child, and other views are skipped.
        if (v.getId() == R.id.gxq_insurance_write_item_edit) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                fields(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }
}
