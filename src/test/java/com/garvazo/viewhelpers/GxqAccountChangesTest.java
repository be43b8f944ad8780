/*
 * Walks each account change through its screens as a user would. open or click starts an event,
 * screen builds the activity requested for that event id, and toast reads the next toast screen.
 * Most flows first enter a wrong value, check the error, then enter the right one. A change in
 * ApiServer.lastSmsCode is taken as the sign that a new code was sent. After a login password or
 * phone change the app logs out, and logInAs proves the new credentials work.
 */
package com.garvazo.viewhelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.views.GxqPasswordEditText;
import com.melronix.infos.IJfzUserInfoManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.apiserver.ApiServer;

/** Changing the login password, the trade password, the phone and the nickname from the account screens. */
@RunWith(RobolectricTestRunner.class)
public class GxqAccountChangesTest extends AccountScreenTest {

    @Before
    public void appData() {
        // The screens need the server info the app fetches, so each test waits until it is
        // present.
        waitFor(() -> app.getGxqServerInfo() != null);
    }

    private void logInAs(String phone, String password) {
        // Logs in with a raw user key rather than through the inherited logIn, so changed
        // credentials can be tried. It then waits until the user info says logged in.
        IJfzUserInfoManager.UserKey key = new IJfzUserInfoManager.UserKey();
        key.setUserName(phone);
        key.setPsw(password);
        app.userLogin(key);
        waitFor(() -> app.getUserInfo().isLogin());
    }

    @Test
    public void changeLoginPassword() {
        String phone = logIn();
        click(open(20041, null), R.id.gxq_main_more_login_pwd);
        click(screen(20042), R.id.gxq_main_more_modify_transaction_pwd);
        Activity modify = screen(20015);
        // secret2 is rejected and secret1 is accepted as the current password.
        type(modify, R.id.gxq_more_motify_loginpassword_oldpassword, "secret2");
        type(modify, R.id.gxq_more_motify_loginpassword_newpassword, "newpwd1");
        type(modify, R.id.gxq_more_motify_loginpassword_newpassword_again, "newpwd1");
        click(modify, R.id.gxq_more_motify_password_btn);
        assertEquals("原密码错误", toast());
        type(modify, R.id.gxq_more_motify_loginpassword_oldpassword, "secret1");
        click(modify, R.id.gxq_more_motify_password_btn);
        assertEquals("修改密码成功", toast());
        // The change ends the session, so the app runs until logged out before the new password is
        // tried.
        waitFor(() -> !app.getUserInfo().isLogin());
        logInAs(phone, "newpwd1");
    }

    @Test
    public void changeTradePassword() {
        logInWithFundAccount();
        click(open(20041, null), R.id.gxq_main_more_deal_pwd);
        click(screen(20044), R.id.gxq_main_more_modify_transaction_pwd);
        Activity trade = screen(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_RESET_DEAL_PWD);
        GxqPasswordEditText pwd = view(trade, R.id.gxq_deal_password_edit);
        // Six digits submit at once. A wrong password opens a two-button dialog, whose right
        // button must be clicked before retrying.
        pwd.setPassword("654321");
        Activity wrong = screen(GxqEventNormalModel.EVENT_TWO_BUTTON);
        assertEquals("交易密码错误", text(wrong, R.id.gxq_dialog_msg));
        click(wrong, R.id.gxq_dialog_btn_right);
        pwd.setPassword(TRADE_PASSWORD);
        waitFor(() -> "请输入新交易密码".equals(text(trade, R.id.gxq_deal_password_title)));
        // The new password is entered twice, to set it and then to confirm it.
        pwd.setPassword("112233");
        pwd.setPassword("112233");
        assertEquals("修改交易密码成功", toast());
    }

    @Test
    public void changePhone() {
        String phone = logIn();
        // The registration code is kept so the wait below can tell when a new code has been sent.
        String registerCode = ApiServer.lastSmsCode(phone);
        click(open(20014, null), R.id.gxq_more_management_phonenum);
        Activity identity = screen(20027);
        // no identity on file: the code hides the name and ID fields
        assertFalse(view(identity, R.id.gxq_more_account_exchange_name_edit).isShown());
        type(identity, R.id.gxq_more_account_exchange_password_edit, "secret2");
        click(identity, R.id.gxq_more_account_exchange_next_btn);
        assertEquals("身份信息或登录密码不正确", toast());
        type(identity, R.id.gxq_more_account_exchange_password_edit, "secret1");
        click(identity, R.id.gxq_more_account_exchange_next_btn);
        Activity change = screen(20028);
        String newPhone = "13911112222";
        type(change, R.id.gxq_more_account_exchange_phone_edit, newPhone);
        type(change, R.id.gxq_more_account_exchange_phone_again_edit, newPhone);
        // Typing the new phone twice leads to a fresh code, which is read from the old phone.
        waitFor(() -> !registerCode.equals(ApiServer.lastSmsCode(phone)));
        type(change, R.id.gxq_exchange_verification_code_edit, ApiServer.lastSmsCode(phone));
        click(change, R.id.gxq_exchange_verification_code_next_btn);
        assertEquals("更改手机号码成功", toast());
        waitFor(() -> !app.getUserInfo().isLogin());
        logInAs(newPhone, "secret1");
    }

    @Test
    public void changeNickname() {
        logIn();
        Activity info = open(20014, null);
        click(info, R.id.gxq_more_management_username);
        Activity name = screen(20043);
        // An empty name keeps the save button disabled.
        type(name, R.id.user_name, "");
        assertFalse(view(name, R.id.gxq_user_name_btn).isEnabled());
        type(name, R.id.user_name, "小明");
        click(name, R.id.gxq_user_name_btn);
        assertEquals("设置成功", toast());
        // Advancing the main looper's clock by two seconds lets delayed posts run before the info
        // screen's name is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("小明", text(info, R.id.gxq_more_account_username));
        assertEquals("小明", app.getUserInfo().getNickName());
    }

    @Test
    public void resetForgottenTradePassword() {
        String phone = logInWithFundAccount();
        String code = ApiServer.lastSmsCode(phone);
        click(open(20041, null), R.id.gxq_main_more_deal_pwd);
        click(screen(20044), R.id.gxq_main_more_reset_transaction_pwd);
        Activity reset = screen(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_RESET_PWD);
        type(reset, R.id.gxq_fund_reset_pwd_name, "张三");
        type(reset, R.id.gxq_fund_reset_pwd_card, "110101199001011234");
        type(reset, R.id.gxq_fund_reset_pwd, "secret1");
        click(reset, R.id.gxq_fund_reset_pwd_submit);
        // Submitting opens an SMS dialog and sends a new code; both must have happened before the
        // dialog is used.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !code.equals(ApiServer.lastSmsCode(phone)));
        Dialog sms = ShadowDialog.getLatestDialog();
        ((TextView) sms.findViewById(R.id.gxq_msg_vertify_msg_code_value)).setText("000000");
        sms.findViewById(R.id.gxq_market_p2p_buy_verify_button).performClick();
        waitFor(() -> "短信验证码错误".equals(((TextView) sms.findViewById(R.id.gxq_market_p2p_buy_verify_pop_tag2)).getText().toString()));
        // Idling a second lets work delayed by the failed attempt run before the real code is
        // entered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((TextView) sms.findViewById(R.id.gxq_msg_vertify_msg_code_value)).setText(ApiServer.lastSmsCode(phone));
        sms.findViewById(R.id.gxq_market_p2p_buy_verify_button).performClick();
        GxqPasswordEditText pwd = view(screen(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_RESET_DEAL_PWD), R.id.gxq_deal_password_edit);
        // The new trade password is entered twice, to set it and then to confirm it.
        pwd.setPassword("223344");
        pwd.setPassword("223344");
        assertEquals("重置交易密码成功", toast());
    }
}
