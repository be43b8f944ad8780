/*
 * Sets a gesture pattern from the settings switch, unlocks the gesture lock screen with it, and
 * turns it off with the login password. The pad is 3 by 3 with points numbered 0 to 8, and draw
 * feeds a path of point indexes to it. Setting needs the same four-or-more-point path twice. The
 * lock screen counts down the remaining tries on a wrong path. Closing through the settings switch
 * asks for the login password, and a wrong one leaves the gesture on.
 */
package com.garvazo.viewhelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.views.GxqLocusPassWordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gesture lock: set in the password screen, asked for by the lock, closed with the login password. */
@RunWith(RobolectricTestRunner.class)
public class GxqGestureLockTest extends AccountScreenTest {

    @Test
    public void setUseAndCloseGestureLock() {
        logIn();
        click(open(20041, null), R.id.gxq_main_more_password_swicth);
        Activity setting = screen(20302);
        GxqLocusPassWordView pad = view(setting, R.id.mLocusPassWordView);
        // A three-point path is refused: the log line shows the minimum-length message, and the
        // pad stays on the setting screen.
        draw(pad, 0, 3, 6);
        assertEquals("密码位数不足4位，请重新输入", text(setting, R.id.gxq_more_gesture_login_log));
        assertTrue(onScreen(view(setting, R.id.gxq_more_gesture_login_log)));
        draw(pad, 0, 1, 2, 5);
        assertEquals("请再次绘制手势密码", text(setting, R.id.gxq_more_gesture_login_log));
        // The second, equal draw confirms the path, and the user info then reports gesture login
        // on.
        draw(pad, 0, 1, 2, 5);
        assertEquals("手势密码绘制成功", toast());
        assertTrue(app.getUserInfo().getGesturesInfo().isGestureLogin());

        Activity lock = open(20301, new GxqGestureLoginViewHelper.GestureLoginParam());
        pad = view(lock, R.id.gxq_more_gesture_login_mLocusPassWordView);
        // The path differs from the set one only in its last point, so it counts as a wrong try.
        draw(pad, 0, 1, 2, 4);
        assertEquals("密码绘制错误，还可以绘制2次", text(lock, R.id.gxq_more_gesture_login_tip));
        draw(pad, 0, 1, 2, 5);
        assertTrue(lock.isFinishing());

        click(open(20041, null), R.id.gxq_main_more_password_swicth);
        Activity close = screen(GxqEventNormalModel.EVENT_GESTURE_CLOSE);
        // secret2 is not the login password; the one-button dialog reports that, and the gesture
        // stays on.
        type(close, R.id.gxq_dialog_edit, "secret2");
        click(close, R.id.gxq_dialog_btn_right);
        assertEquals("登录密码错误，请重试", text(screen(GxqEventNormalModel.EVENT_ONE_BUTTON), R.id.gxq_dialog_msg));

        // The switch is tapped again for a second attempt, with secret1, the password accepted
        // here.
        click(open(20041, null), R.id.gxq_main_more_password_swicth);
        close = screen(GxqEventNormalModel.EVENT_GESTURE_CLOSE);
        type(close, R.id.gxq_dialog_edit, "secret1");
        click(close, R.id.gxq_dialog_btn_right);
        assertEquals("已关闭手势密码", toast());
        assertTrue(!app.getUserInfo().getGesturesInfo().isGestureLogin());
    }
}
