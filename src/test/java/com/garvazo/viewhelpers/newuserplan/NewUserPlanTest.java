package com.garvazo.viewhelpers.newuserplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.garvazo.activity.R;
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
        String phone = logIn();
        app.doEvent(40012);
        clickText(screen(40012), "去绑卡");
        click(shows(40001, "实名绑卡领红包"), R.id.gxq_new_user_plan_detail_bind_card);

        Activity identify = screen(40002);
        type(identify, R.id.gxq_add_bank_name_edit, "孙七");
        type(identify, R.id.gxq_market_p2p_buy_idno_edit, "11010119900101");
        click(identify, R.id.gxq_more_account_information_btn_add_bankcard);
        toast("请输入正确的身份证号");
        type(identify, R.id.gxq_market_p2p_buy_idno_edit, "110101199001011253");
        click(identify, R.id.gxq_more_account_information_btn_add_bankcard);

        Activity bind = screen(40003);
        click(bind, R.id.gxq_p2p_bank_name);
        pickItem(screen(40005), R.id.gxq_p2p_order_add_new_card_listview, 1);
        settle();
        type(bind, R.id.gxq_p2p_bank_card_id_value, "6217000010012345679");
        type(bind, R.id.gxq_p2p_bank_phone_value, phone);
        click(bind, R.id.gxq_more_account_information_btn_add_bankcard);
        screen(10204);

        app.doEvent(40001);
        Activity plan = shows(40001, "查看新手红包");
        // binding is done: its 去绑卡 is greyed, apart from the tasks still to do
        assertEquals(0xff999999, findText(plan.getWindow().getDecorView(), "去绑卡").getCurrentTextColor());
        // its button opens my coupons, which now hold the plan's red packet
        click(plan, R.id.gxq_new_user_plan_detail_bind_card);
        shows(20110, "投资满1000元可用");
        app.doEvent(40010, new GxqNewUserProCardVH.NewUserPrdParams("NEWER50"));
        shows(40010, "新手专享红包");
        app.doEvent(40012);
        Activity taskScreen = screen(40012);
        GridView tasks = view(taskScreen, R.id.gxq_new_user_task_grid);
        // each task shows its name, its reward and its button
        assertTrue(texts(taskScreen).toString(), texts(taskScreen).containsAll(Arrays.asList("首次投资", "+100雪币", "去投资")));
        assertEquals("1", ((GxqNewerTaskParams.NewerTask.TaskListBean) tasks.getAdapter().getItem(0)).button.isFinished);
        assertTrue(texts(taskScreen).contains("已完成"));
        assertEquals("0", ((GxqNewerTaskParams.NewerTask.TaskListBean) tasks.getAdapter().getItem(1)).button.isFinished);
    }
}
