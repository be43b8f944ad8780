/*
 * Opens a fund account through the three-step open-account screen: identity, then a bank card with
 * its area and SMS confirmation, then a trade password typed twice. It also binds a second card,
 * both from the order screen and from the newcomer-step jump. After each step, reads checks that
 * the window shows the expected words and no text that still looks like a view-id placeholder.
 * Dialogs are taken with ShadowDialog.getLatestDialog, so the dialog checked is the last one
 * shown. SMS codes are read from the test API server by phone number, and a wrong code or
 * mismatched passwords must leave the screen open.
 */
package com.garvazo.viewhelpers.fundpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.views.GxqPasswordEditText;
import com.garvazo.utils.webtools.actions.AppJumpAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.apiserver.ApiServer;

/** Opening a fund account with a bank card, then binding a second card. */
@RunWith(RobolectricTestRunner.class)
public class FundAccountTest extends FundScreenTest {

    /** The visible texts and hints that are placeholders made of a view's id, as "Pwd input1" or "Step3 title". */
    private static List<String> placeholders(View v, List<String> out) {
        // Only visible views are walked, so a gone or invisible subtree is skipped whole; a
        // TextView checks its text and its hint, and a visible ViewGroup is searched child by
        // child.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
            for (CharSequence s : new CharSequence[] {((TextView) v).getText(), ((TextView) v).getHint()}) {
                // The pattern takes a capital, lowercase letters, optional digits, then
                // space-separated lowercase or digit words: "Pwd input1" and "Step3 title" match,
                // and so would a lone word such as "Done"; Chinese text never matches.
                if (s != null && s.toString().matches("[A-Z][a-z]+\\d*( [a-z0-9]+)*")) {
                    out.add(s.toString());
                }
            }
        } else if (v.getVisibility() == View.VISIBLE && v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                placeholders(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The window shows each of the words within it, and no placeholder made of a view's id. */
    private static void reads(View root, String... words) {
        for (String w : words) {
            TextView t = findText(root, w);
            // Each word must be both found and on screen; the word itself is the failure message.
            assertTrue(w, t != null && onScreen(t));
        }
        // Comparing with an empty list makes a failure print every placeholder found.
        assertEquals(Collections.emptyList(), placeholders(root, new ArrayList<>()));
    }

    /** Picks the first bank in the bank dialog (opened by clicking bankRow), types the card and picks the first area. */
    private void fillCard(Activity a, int bankRow, int cardField, int areaRow) {
        click(a, bankRow);
        // The bank list opens as screen 20046; its first bank is picked, and the card step later
        // reads 工商银行.
        Activity banks = screen(20046);
        reads(banks.getWindow().getDecorView());
        shadowOf(listWithItems(banks.getWindow().getDecorView(), R.id.gxq_p2p_order_add_new_card_listview)).performItemClick(0);
        settle();
        ((TextView) view(a, cardField)).setText(CARD);
        click(a, areaRow);
        ListView areas = view(screen(GxqEventNormalModel.EVENT_NROMAL_AREA_PICK), R.id.gxq_area_pick_list);
        // The area list is clicked at its first row twice, with a settle after each click; the
        // card step then shows 北京市.
        shadowOf(areas).performItemClick(0);
        settle();
        shadowOf(areas).performItemClick(0);
        settle();
    }

    /** Fills the phone dialog and then the SMS dialog with the code the server sent. */
    private void confirmBySms(String phone) {
        // The phone dialog must name the bank and the card's last four digits before the phone is
        // typed.
        Dialog phoneDialog = ShadowDialog.getLatestDialog();
        reads(phoneDialog.getWindow().getDecorView(), "请输入银行预留手机号", "工商银行(3445)");
        ((TextView) phoneDialog.findViewById(R.id.gxq_input_phone)).setText(phone);
        phoneDialog.findViewById(R.id.gxq_input_button).performClick();
        settle();
        Dialog sms = ShadowDialog.getLatestDialog();
        reads(sms.getWindow().getDecorView(), "已向手机" + phone + "发送验证码");
        ((TextView) sms.findViewById(R.id.gxq_msg_vertify_msg_code_value)).setText(ApiServer.lastSmsCode(phone));
        sms.findViewById(R.id.gxq_market_p2p_buy_verify_button).performClick();
        settle();
    }

    private Activity accountUpToThePassword(String phone) {
        // the open-account event (70010) that buying sends a user without an account to
        Activity a = open(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_OPEN_ANCCOUNT, null, GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_OPEN_ANCCOUNT_DETAIL);
        ((TextView) view(a, R.id.gxq_open_anccount_user_name_value)).setText("张三");
        ((TextView) view(a, R.id.gxq_open_anccount_user_id_value)).setText("110101199003071234");
        ((CheckBox) view(a, R.id.gxq_open_anccount_user_protocol_title)).setChecked(true);
        // Name, id number and the ticked protocol are all in place before the first next.
        settle();
        reads(a.getWindow().getDecorView(), "身份信息", "张三", "110101199003071234", "下一步");
        click(a, R.id.gxq_open_anccount_submit);
        settle();
        fillCard(a, R.id.gxq_open_anccount_bank_name, R.id.gxq_open_anccount_bank_card_id_value, R.id.gxq_open_anccount_address_name);
        ((CheckBox) view(a, R.id.gxq_open_anccount_agree_protocol_title)).setChecked(true);
        settle();
        // the card step shows what was picked and typed, and not the name step
        reads(a.getWindow().getDecorView(), "工商银行", "6222 0202 0011 2233 445", "北京市", "单笔50000元", "《开户服务协议》", "下一步");
        // The name from step one is no longer found anywhere in the window.
        assertNull(findText(a.getWindow().getDecorView(), "张三"));
        click(a, R.id.gxq_open_anccount_submit);
        settle();
        confirmBySms(phone);
        reads(a.getWindow().getDecorView(), "设置交易密码 保证资金安全", "完成");
        // The last step's password field is on screen; the tests type into it.
        assertTrue(onScreen(view(a, R.id.gxq_step3_edit)));
        return a;
    }

    @Test
    public void openAnAccountWithACard() {
        Activity a = accountUpToThePassword(logIn());
        GxqPasswordEditText password = view(a, R.id.gxq_step3_edit);
        // The first entry sets the password and the second confirms it, so the same one is entered
        // twice.
        password.setPassword(TRADE_PASSWORD);
        settle();
        password.setPassword(TRADE_PASSWORD);
        settle();
        click(a, R.id.gxq_open_anccount_submit);
        settle();
        // Both the finishing screen and isFundPurchaseAuthed follow the final submit.
        assertTrue(a.isFinishing());
        assertTrue(app.getUserInfo().isFundPurchaseAuthed());
        // the app then asks for the risk assessment: a dialog with its message and buttons' words, no title
        assertEquals(Arrays.asList("风险测评", "关闭", "您还未进行风险测评。为了向您推荐适合的基金，请先完成风险测评。", "暂不测评", "去测评"),
                texts(screen(GxqEventNormalModel.EVENT_RISK_DIALOG)));
    }

    @Test
    public void twoDifferentTradePasswordsAreTold() {
        Activity a = accountUpToThePassword(logIn());
        GxqPasswordEditText password = view(a, R.id.gxq_step3_edit);
        password.setPassword(TRADE_PASSWORD);
        settle();
        password.setPassword("111111");
        settle();
        // A differing second entry toasts the mismatch and keeps the password step, its title
        // unchanged.
        assertEquals(Arrays.asList("密码输入不一致"), texts(screen(GxqEventNormalModel.EVENT_TOAST)));
        assertEquals("设置交易密码", text(a, R.id.gxq_step3_title));
    }

    /**
     * A second card, of 建设银行; its last four digits, 5678, show on the order screen once it is
     * bound.
     */
    private static final String CCB_CARD = "6217000010012345678";

    /** The order screen's bank row, "add a card" and the bind card screen, up to the SMS dialog. */
    private Activity bindUpToTheSms(Activity order, String phone) {
        // Clicking the order's bank row opens screen 20040 with the bank list.
        click(order, R.id.gxq_fund_bank_name);
        Activity choose = screen(20040);
        // the banks one may add a card of; 1 is 建设银行
        shadowOf(listWithItems(choose.getWindow().getDecorView(), R.id.gxq_p2p_order_add_new_card_listview)).performItemClick(1);
        // cardUpToTheSms fills the bind-card screen with CCB_CARD and stops when the SMS dialog
        // shows; callers then finish or fail that dialog.
        return cardUpToTheSms(screen(GxqEventFundPurchaseModel.EVENT_USER_BIND_BANK_CARD), CCB_CARD, phone);
    }

    private Activity orderScreen() {
        String phone = logIn();
        openFundAccount(phone);
        Activity details = open(GxqEventPrdModel.PRD_DETAIL_1, new GxqEventPrdModel.ProductDetailEventParam("000001", 701, "华夏成长混合", null), GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_DETAILS);
        ((View) findText(view(details, R.id.fund_bottom_layout), "申购").getParent()).performClick();
        return screen(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_PURCHASE);
    }

    @Test
    public void bindASecondCardWhileBuying() {
        Activity order = orderScreen();
        // The user name is used both to bind the card and to look up the SMS code the server sent.
        String phone = app.getUserInfo().getUserName();
        Activity bind = bindUpToTheSms(order, phone);
        Dialog sms = ShadowDialog.getLatestDialog();
        ((TextView) sms.findViewById(R.id.gxq_msg_vertify_msg_code_value)).setText(ApiServer.lastSmsCode(phone));
        sms.findViewById(R.id.gxq_market_p2p_buy_verify_button).performClick();
        settle();
        assertTrue(bind.isFinishing());
        // After binding, the order's bank row switches to the new card.
        assertEquals("建设银行 (5678)", text(order, R.id.gxq_fund_bank_name_value));
    }

    /** The newcomer step 开通基金账户 (jump 10027) of a user with an account adds a card; once it is bound, the opening is reported. */
    @Test
    public void theFundAccountStepReportsTheOpeningOnceACardIsBound() {
        String phone = logIn();
        openFundAccount(phone);
        // The jump's positionId "2" is the value the app later reports for the opening.
        new AppJumpAction().doActionWithData("{\"viewId\":10027,\"viewProperty\":{\"positionId\":\"2\"}}");
        Activity bind = screen(GxqEventFundPurchaseModel.EVENT_USER_BIND_BANK_CARD);
        click(bind, R.id.gxq_add_bank_body);
        Activity choose = screen(20046);
        // Here the add-new-card entry of screen 20046 is clicked before the bank at position 1 is
        // picked.
        click(choose, R.id.gxq_p2p_order_update_bank_add_new_card);
        shadowOf(listWithItems(choose.getWindow().getDecorView(), R.id.gxq_p2p_order_add_new_card_listview)).performItemClick(1);
        settle();
        cardUpToTheSms(bind, CCB_CARD, phone);
        Dialog sms = ShadowDialog.getLatestDialog();
        ((TextView) sms.findViewById(R.id.gxq_msg_vertify_msg_code_value)).setText(ApiServer.lastSmsCode(phone));
        sms.findViewById(R.id.gxq_market_p2p_buy_verify_button).performClick();
        settle();
        assertTrue(bind.isFinishing());
        // The report arrives asynchronously, so the test polls until the server holds one before
        // checking it.
        waitFor(() -> !ApiServer.openAccountReports(phone).isEmpty());
        // There is exactly one report, and it carries the jump's position id.
        assertEquals(Arrays.asList("2"), ApiServer.openAccountReports(phone));
    }

    @Test
    public void aWrongSmsCodeIsToldInTheDialog() {
        Activity order = orderScreen();
        Activity bind = bindUpToTheSms(order, app.getUserInfo().getUserName());
        Dialog sms = ShadowDialog.getLatestDialog();
        ((TextView) sms.findViewById(R.id.gxq_msg_vertify_msg_code_value)).setText("0000");
        sms.findViewById(R.id.gxq_market_p2p_buy_verify_button).performClick();
        settle();
        // The dialog stays open and shows the error in its tag line, and the bind screen does not
        // finish.
        assertTrue(sms.isShowing());
        assertEquals("短信验证码错误", ((TextView) sms.findViewById(R.id.gxq_market_p2p_buy_verify_pop_tag2)).getText().toString());
        assertTrue(onScreen(sms.findViewById(R.id.gxq_market_p2p_buy_verify_pop_tag2)));
        assertFalse(bind.isFinishing());
    }
}
