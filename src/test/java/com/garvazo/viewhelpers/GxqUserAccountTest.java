/*
 * Walks the account screens: registering a new number with picture and SMS codes, logging out and
 * back in, and resetting a forgotten password. All paths start on the phone-entry screen through
 * enterPhone. The next screen then depends on whether the number is new (20003) or known (20002).
 * Codes come from ApiServer.lastPicCode and lastSmsCode, so each step must wait until the stub has
 * produced the code it reads.
 */
package com.garvazo.viewhelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.infos.IJfzUserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.apiserver.ApiServer;

/** Register, log in and out, find a password: the ways a user takes through the account screens. */
@RunWith(RobolectricTestRunner.class)
public class GxqUserAccountTest extends AccountScreenTest {

    /** Phone entry (20001) leads a new number to the register screen (20003). */
    private Activity enterPhone(String phone, int nextEvent) {
        // The checkbox is ticked before next is tapped; nextEvent is the screen the caller expects
        // to follow.
        Activity write = open(20001, null);
        type(write, R.id.gxq_write_phone_num_username, phone);
        ((CheckBox) view(write, R.id.gxq_write_phone_num_checkbox)).setChecked(true);
        click(write, R.id.gxq_write_phone_num_next_btn);
        return screen(nextEvent);
    }

    @Test
    public void registerWithSmsCode() {
        String phone = "13811110001";
        Activity register = enterPhone(phone, 20003);
        // The picture-code dialog opens with no error shown; the right picture code makes the
        // server send an SMS, which is awaited.
        Activity pic = screen(GxqEventNormalModel.EVENT_SEND_PICSMS_DIALOG);
        assertFalse(view(pic, R.id.gxq_picsms_err_notication).isShown());
        type(pic, R.id.gxq_picsms_input, ApiServer.lastPicCode(phone));
        click(pic, R.id.gxq_picsms_sure);
        waitFor(() -> ApiServer.lastSmsCode(phone) != null);

        // A wrong SMS code gives an error toast and no login.
        type(register, R.id.gxq_write_verification_code_password, "secret1");
        type(register, R.id.gxq_write_verification_code_edit, "000000");
        click(register, R.id.gxq_write_verification_code_next_btn);
        assertEquals("短信验证码错误", toast());

        type(register, R.id.gxq_write_verification_code_edit, ApiServer.lastSmsCode(phone));
        click(register, R.id.gxq_write_verification_code_next_btn);
        // With the right code the user ends up logged in, under the entered phone.
        waitFor(() -> app.getUserInfo().isLogin());
        assertEquals(phone, app.getUserInfo().getUserName());
        assertEquals("登录成功", toast());
        // the registration's report, sent with its session beside the login, leaves the user logged in
        settle();
        assertTrue(app.getUserInfo().isLogin());
    }

    @Test
    public void logOutAndIn() {
        String phone = logIn();
        // Logging out passes through a two-button confirm and is awaited before entering the phone
        // again.
        Activity info = open(20014, null);
        click(info, R.id.gxq_main_more_btn_exit);
        Activity dialog = screen(GxqEventNormalModel.EVENT_TWO_BUTTON);
        assertEquals("是否退出登录", text(dialog, R.id.gxq_dialog_msg));
        click(dialog, R.id.gxq_dialog_btn_right);
        waitFor(() -> !app.getUserInfo().isLogin());

        Activity login = enterPhone(phone, 20002);
        // A wrong password gives an error toast; secret1 then logs in.
        type(login, R.id.gxq_more_new_login_password, "secret2");
        click(login, R.id.gxq_more_new_login_next_btn);
        assertEquals("账号或密码错误", toast());
        type(login, R.id.gxq_more_new_login_password, "secret1");
        click(login, R.id.gxq_more_new_login_next_btn);
        waitFor(() -> app.getUserInfo().isLogin());
    }

    @Test
    public void resetForgottenPassword() {
        String phone = logIn();
        // The registration code is remembered, so the wait below ends only when the reset has sent
        // a new one.
        String registerCode = ApiServer.lastSmsCode(phone);
        app.userLogout();
        waitFor(() -> !app.getUserInfo().isLogin());
        click(enterPhone(phone, 20002), R.id.gxq_more_new_login_forget_password);
        Activity find = screen(20004);
        waitFor(() -> !registerCode.equals(ApiServer.lastSmsCode(phone)));

        type(find, R.id.gxq_find_loginpassword_edit, ApiServer.lastSmsCode(phone));
        // A password with a space is refused by the format check.
        type(find, R.id.gxq_find_loginpassword_password, "new pwd1");
        click(find, R.id.gxq_find_loginpassword_next_btn);
        assertEquals("登陆密码格式不正确，请重新输入", toast());
        type(find, R.id.gxq_find_loginpassword_password, "newpwd1");
        click(find, R.id.gxq_find_loginpassword_next_btn);
        assertEquals("密码修改成功", toast());

        // The new password is then proven by a login through the app's own API, without the
        // screens.
        IJfzUserInfoManager.UserKey key = new IJfzUserInfoManager.UserKey();
        key.setUserName(phone);
        key.setPsw("newpwd1");
        app.userLogin(key);
        waitFor(() -> app.getUserInfo().isLogin());
    }
}
