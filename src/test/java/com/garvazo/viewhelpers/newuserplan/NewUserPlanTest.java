/*
 * Drives one newly registered user through the new-user plan with ProductScreenTest's helpers.
 * Each step fires an event or taps a view, then waits through screen or shows for the activity
 * that event starts, so the steps must follow the order in which the app opens its screens.
 * Identity and card binding come first. The plan detail, coupons, new-user product card and task
 * grid are then checked against what the stub API server answers after binding.
 */
package com.garvazo.viewhelpers.newuserplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNewUserPlanModel;
import com.garvazo.utils.eventmodel.GxqEventTradeP2pModel;
import com.garvazo.utils.requestparam.newuser.GxqNewerTaskParams;
import com.garvazo.viewhelpers.p2p.ProductScreenTest;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The new-user plan (40001): identify (40002), bind a card (40003), the coupon card (40010) and the tasks (40012). */
@RunWith(RobolectricTestRunner.class)
public class NewUserPlanTest extends ProductScreenTest {

    @Test
    public void identifyBindACardThenSeeTheCouponAndTasks() {
        // logIn returns the registered phone, which is reused as the bound card's phone.
        String phone = logIn();
        app.doEvent(GxqEventNewUserPlanModel.NRE_USER_TASK);
        clickText(screen(GxqEventNewUserPlanModel.NRE_USER_TASK), "去绑卡");
        click(shows(GxqEventNewUserPlanModel.NEW_USER_PLAN_DETAIL, "实名绑卡领红包"), R.id.gxq_new_user_plan_detail_bind_card);

        Activity identify = screen(GxqEventNewUserPlanModel.NEW_USER_PLAN_IDENTIFY);
        type(identify, R.id.gxq_add_bank_name_edit, "孙七");
        // A 14-digit ID number must be rejected with a toast. The next type call replaces it in
        // the same field.
        type(identify, R.id.gxq_market_p2p_buy_idno_edit, "11010119900101");
        click(identify, R.id.gxq_more_account_information_btn_add_bankcard);
        toast("请输入正确的身份证号");
        type(identify, R.id.gxq_market_p2p_buy_idno_edit, "110101199001011253");
        click(identify, R.id.gxq_more_account_information_btn_add_bankcard);

        Activity bind = screen(GxqEventNewUserPlanModel.NEW_USER_PLAN_ADD_BANK);
        click(bind, R.id.gxq_p2p_bank_name);
        // Picks the list's second bank. settle then runs the work the pick posts before the card
        // fields are typed.
        pickItem(screen(GxqEventNewUserPlanModel.NEW_USER_PLAN_BANK_LIST), R.id.gxq_p2p_order_add_new_card_listview, 1);
        settle();
        type(bind, R.id.gxq_p2p_bank_card_id_value, "6217000010012345679");
        type(bind, R.id.gxq_p2p_bank_phone_value, phone);
        click(bind, R.id.gxq_more_account_information_btn_add_bankcard);
        // Only checks that the web-action screen was started after binding.
        screen(GxqEventTradeP2pModel.P2P_WEB_ACTION);

        // Fired again after binding, so shows can check that the detail now offers the red packet.
        app.doEvent(GxqEventNewUserPlanModel.NEW_USER_PLAN_DETAIL);
        Activity plan = shows(GxqEventNewUserPlanModel.NEW_USER_PLAN_DETAIL, "查看新手红包");
        // binding is done: its 去绑卡 is greyed, apart from the tasks still to do
        assertEquals(0xff999999, findText(plan.getWindow().getDecorView(), "去绑卡").getCurrentTextColor());
        // its button opens my coupons, which now hold the plan's red packet
        click(plan, R.id.gxq_new_user_plan_detail_bind_card);
        shows(20110, "投资满1000元可用");
        app.doEvent(GxqEventNewUserPlanModel.NEW_USER_REG_CALLBACK_V39_VH, new GxqNewUserProCardVH.NewUserPrdParams("NEWER50"));
        shows(GxqEventNewUserPlanModel.NEW_USER_REG_CALLBACK_V39_VH, "新手专享红包");
        app.doEvent(GxqEventNewUserPlanModel.NRE_USER_TASK);
        Activity taskScreen = screen(GxqEventNewUserPlanModel.NRE_USER_TASK);
        GridView tasks = view(taskScreen, R.id.gxq_new_user_task_grid);
        // each task shows its name, its reward and its button
        assertTrue(texts(taskScreen).toString(), texts(taskScreen).containsAll(Arrays.asList("首次投资", "+100雪币", "去投资")));
        // The grid's first row is marked finished ("1") and shown as 已完成, while the second row
        // stays unfinished ("0").
        assertEquals("1", ((GxqNewerTaskParams.NewerTask.TaskListBean) tasks.getAdapter().getItem(0)).button.isFinished);
        assertTrue(texts(taskScreen).contains("已完成"));
        assertEquals("0", ((GxqNewerTaskParams.NewerTask.TaskListBean) tasks.getAdapter().getItem(1)).button.isFinished);
    }
}
