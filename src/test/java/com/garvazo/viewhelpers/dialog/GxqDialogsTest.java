/*
 * Opens each shared dialog through its event, with a parameter holding its texts. It checks those
 * texts by view id, clicks one button, and checks that the dialog finishes and which state it
 * reported to the event callback. The answer helper records the callback's states in a list field
 * cleared on each call, and returns the first state or -1 if none came.
 */
package com.garvazo.viewhelpers.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.viewhelpers.AccountScreenTest;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shared dialogs: each shows the texts it is given and answers its buttons with their states. */
@RunWith(RobolectricTestRunner.class)
public class GxqDialogsTest extends AccountScreenTest {
    /**
     * Written by the callback registered in answer and read once the button is clicked.
     */
    private final List<Integer> answers = new ArrayList<>();

    /** Opens the dialog event, checks its texts by view id, clicks a button and gives the state it answered. */
    private int answer(int eventId, IEventFlower.IEventParam param, int button, Object... idsAndTexts) {
        answers.clear();
        // The callback adds only its state argument; the id, ok flag and parameter are ignored.
        app.doEvent(eventId, param, (id, ok, state, p) -> answers.add(state));
        Activity dialog = screen(eventId);
        // The varargs alternate a view id and its expected text, so they must come in pairs; an
        // odd count makes idsAndTexts[i + 1] run past the end.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            assertEquals(idsAndTexts[i + 1], text(dialog, (Integer) idsAndTexts[i]));
        }
        click(dialog, button);
        assertTrue(dialog.isFinishing());
        // Only the first state counts; -1 marks a dialog that answered nothing.
        return answers.isEmpty() ? -1 : answers.get(0);
    }

    @Test
    public void dialogsShowTheirTextsAndAnswerTheirButtons() {
        // Observed states: the single button answers 4, the left of two answers 1, the right
        // answers 0, and the no-button dialog's close answers nothing (-1).
        assertEquals(4, answer(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam("已提交", "好的"), R.id.gxq_dialog_btn,
                R.id.gxq_dialog_msg, "已提交", R.id.gxq_dialog_btn, "好的"));
        assertEquals(1, answer(GxqEventNormalModel.EVENT_TWO_BUTTON, new GxqDialogTwoBtnViewHelper.GxqDialogTwoBtnParam("是否退出登录", "取消", "退出"), R.id.gxq_dialog_btn_left,
                R.id.gxq_dialog_msg, "是否退出登录", R.id.gxq_dialog_btn_left, "取消", R.id.gxq_dialog_btn_right, "退出"));
        assertEquals(0, answer(GxqEventNormalModel.EVENT_TWO_BUTTON_TITLE, new GxqDialogTwoBtnTitleViewHelper.GxqDialogTwoBtnTitleParam("温馨提示", "拨打客服电话？", "取消", "拨打"),
                R.id.gxq_dialog_btn_right, R.id.gxq_dialog_title, "温馨提示", R.id.gxq_dialog_msg, "拨打客服电话？"));
        assertEquals(4, answer(GxqEventNormalModel.EVENT_ONE_BUTTON_TITLE, new GxqDialogOneBtnTitleViewHelper.GxqDialogOneBtnTitleParam("理财小闹钟", "有合适的产品时提醒您", "我知道了"),
                R.id.gxq_dialog_btn, R.id.gxq_dialog_title, "理财小闹钟", R.id.gxq_dialog_btn, "我知道了"));
        assertEquals(0, answer(GxqEventNormalModel.EVENT_TWO_BUTTON_TITLE_TIP, new GxqDialogTwoBtnTitleTipViewHelper.GxqDialogTwoBtnTitleTipParam("风险提示", "该产品风险较高", "请谨慎投资", "取消", "继续"),
                R.id.gxq_dialog_btn_right, R.id.gxq_dialog_tip, "请谨慎投资"));
        assertEquals(0, answer(GxqEventNormalModel.EVENT_COMMON_DIALOG_WITH_ONE_BTN, new GxqDialogCommonVH.CommonDialogParams("开户成功", "可以购买基金了", "好的"), R.id.gxq_common_dialog_vh_btn,
                R.id.gxq_common_dialog_vh_title, "开户成功", R.id.gxq_common_dialog_vh_content, "可以购买基金了"));
        assertEquals(-1, answer(GxqEventNormalModel.EVENT_NO_BUTTON_TITLE, new GxqDialogNoBtnTitleViewHelper.GxqDialogNoBtnTitleParam("说明", "T+1日确认份额"),
                R.id.gxq_dialog_title_close, R.id.gxq_dialog_msg, "T+1日确认份额"));

        // without its texts the two-button dialog closes at once, answering nothing
        app.doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON, (IEventFlower.IEventParam) null);
        assertTrue(screen(GxqEventNormalModel.EVENT_TWO_BUTTON).isFinishing());
    }
}
