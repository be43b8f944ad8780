/*
 * Drives the bank card screens of a logged-in fund account under Robolectric, against the stub
 * ApiServer that supplies the SMS codes the screens expect. Screens are reached by numeric event
 * ids: open starts one and screen picks up the one a tap led to. Each test must therefore follow
 * the order in which the app moves between screens. The first test walks list, details, SMS check
 * and unbinding; the second binds another bank's card and compares the limits of both; the third
 * checks the spacing the bind screen puts into a card number.
 */
package com.garvazo.viewhelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.requestparam.GxqUserVertifyBankcardParam;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.apiserver.ApiServer;

/** My bank cards: the list, a card's details, its SMS check and unbinding it with the trade password. */
@RunWith(RobolectricTestRunner.class)
public class GxqBankCardTest extends AccountScreenTest {

    /**
     * Builds a fresh row view from the adapter instead of looking for a laid-out child. It asserts
     * that performItemClick returned true, which Android does only when an item-click listener is
     * set. The position is passed as the id too.
     */
    private static void clickRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        assertTrue(list.performItemClick(row, position, position));
    }

    @Test
    public void listViewVerifyAndUnbindCard() {
        // The phone number is kept for the SMS code lookup and for the masked tip checked below.
        String phone = logInWithFundAccount();
        Activity cards = open(20011, null);
        assertTrue(texts(cards).contains("工商银行"));
        // Tapping the first row must lead to the details screen 20029, which shows the same bank
        // as the list.
        clickRow(view(cards, R.id.gxq_bank_manager_list), 0);
        Activity details = screen(20029);
        assertEquals("工商银行", text(details, R.id.gxq_bank_name));

        // The card check is sent as a request rather than through the screens; its response bean
        // then feeds the SMS screen opened next.
        GxqUserVertifyBankcardParam submit = new GxqUserVertifyBankcardParam();
        submit.setParams("ICBC", CARD, "北京市北京市", "", phone, "1");
        // getErrorMsg is the assertion message, so a failed send reports the server's reason.
        assertTrue(submit.getErrorMsg(), send(submit));
        Activity check = open(20026, new GxqBankVertifyNativeViewHelper.GxqP2pSmsVertifyParam(submit.getStringBean(), "ICBC", CARD));
        // For an 11-digit phone such as 13811110001, substring(7) keeps the last four digits, so
        // the tip reads ****0001.
        assertEquals("已向您的手机****" + phone.substring(7) + "发送验证码,请注意查收", text(check, R.id.gxq_market_p2p_buy_verify_pop_tag));
        type(check, R.id.gxq_msg_vertify_msg_code_value, ApiServer.lastSmsCode(phone));
        click(check, R.id.gxq_market_p2p_buy_verify_button);
        // settle runs pending work; the main looper is then idled two seconds so that delayed
        // posts have run before the toast is read.
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("银行卡认证成功", toast());

        ((ViewGroup) view(details, R.id.header_right_layout)).getChildAt(0).performClick();
        // The right-hand header control of the details screen is tapped first, then the unbind
        // button, which must lead to screen 20016.
        click(details, R.id.gxq_bank_unbind_fund_btn);
        Activity unbind = screen(20016);
        // A wrong trade password is tried first.
        type(unbind, R.id.gxq_unbundling_bank_id_edit, "654321");
        // The tip is captured before the click, so waitFor can wait for it to change instead of
        // for a fixed time.
        String tip = text(unbind, R.id.gxq_more_account_information_btn_unbundling_bankcard_tip);
        click(unbind, R.id.gxq_more_account_information_btn_unbundling_bankcard);
        waitFor(() -> !tip.equals(text(unbind, R.id.gxq_more_account_information_btn_unbundling_bankcard_tip)));
        assertEquals("交易密码错误", text(unbind, R.id.gxq_more_account_information_btn_unbundling_bankcard_tip));
        type(unbind, R.id.gxq_unbundling_bank_id_edit, TRADE_PASSWORD);
        click(unbind, R.id.gxq_more_account_information_btn_unbundling_bankcard);
        // The right password follows; half a second of idling lets the posted success toast
        // appear.
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("解绑银行卡成功", toast());
        // A freshly opened list with no card left hides the whole manager layout.
        Activity none = open(20011, null);
        assertEquals(View.GONE, view(none, R.id.gxq_bank_manager_layout).getVisibility());
    }

    /** A second card is bound from the card list as the user's ID number came (masked); each card shows its bank's limits in 万. */
    @Test
    public void bindASecondCardAndReadTheLimitsOfEach() {
        String phone = logInWithFundAccount();
        Activity cards = open(20011, null);
        // The add-card tile must lead to the bind-card event screen.
        click(cards, R.id.gxq_bank_ico_add_card_layout);
        Activity bind = screen(GxqEventFundPurchaseModel.EVENT_USER_BIND_BANK_CARD);
        click(bind, R.id.gxq_add_bank_body);
        // the banks one may add a card of; 2 is 农业银行
        shadowOf(listWithItems(screen(20046).getWindow().getDecorView(), R.id.gxq_p2p_order_add_new_card_listview)).performItemClick(2);
        settle();
        // After cardUpToTheSms the newest dialog is taken as the SMS dialog, so no other dialog
        // may open in between.
        cardUpToTheSms(bind, "6228480010012345678", phone);
        Dialog sms = ShadowDialog.getLatestDialog();
        // a mistyped code is told in the dialog, which stays for the right one
        ((TextView) sms.findViewById(R.id.gxq_msg_vertify_msg_code_value)).setText("0000");
        sms.findViewById(R.id.gxq_market_p2p_buy_verify_button).performClick();
        settle();
        assertEquals("短信验证码错误", ((TextView) sms.findViewById(R.id.gxq_market_p2p_buy_verify_pop_tag2)).getText().toString());
        ((TextView) sms.findViewById(R.id.gxq_msg_vertify_msg_code_value)).setText(ApiServer.lastSmsCode(phone));
        sms.findViewById(R.id.gxq_market_p2p_buy_verify_button).performClick();
        // With the code from ApiServer the dialog's check passes and the bind succeeds.
        settle();
        assertEquals("绑卡成功", toast());

        // The list of the first cards activity is read again and must now hold two rows, with the
        // add tile still on screen.
        ListView list = view(cards, R.id.gxq_bank_manager_list);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(onScreen(view(cards, R.id.gxq_bank_ico_add_card_layout)));
        // Each entry holds the bank name, the single-transaction limit and the daily limit, in
        // list order.
        String[][] limits = {{"工商银行", "5万", "20万"}, {"农业银行", "2万", "10万"}};
        for (int i = 0; i < limits.length; i++) {
            clickRow(list, i);
            // Each row tap opens its own details screen, which screen returns in turn.
            Activity details = screen(20029);
            assertEquals(limits[i][0], text(details, R.id.gxq_bank_name));
            assertEquals(limits[i][1], text(details, R.id.gxq_bank_onetranslimit_num));
            assertEquals(limits[i][2], text(details, R.id.gxq_bank_dailytranslimit_num));
        }
    }

    /** The bind card screen groups the card number by four; a space deleted by backspace comes back. */
    @Test
    public void aDeletedSpaceOfTheCardNumberComesBack() {
        logInWithFundAccount();
        click(open(20011, null), R.id.gxq_bank_ico_add_card_layout);
        EditText card = view(screen(GxqEventFundPurchaseModel.EVENT_USER_BIND_BANK_CARD), R.id.gxq_add_bank_id_edit);
        // Nine digits get a space after every fourth, so 622848001 shows as 6228 4800 1.
        card.setText("622848001");
        assertEquals("6228 4800 1", card.getText().toString());
        // delete(4, 5) removes the space at index 4; the text watcher puts it back, so the text is
        // unchanged.
        card.getText().delete(4, 5);
        assertEquals("6228 4800 1", card.getText().toString());
    }
}
