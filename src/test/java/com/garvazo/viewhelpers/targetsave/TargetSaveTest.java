/*
 * Walks target saving from the WENT_TO_TARGET_SAVE event through the default, list, set, my-target
 * and history screens. A target amount of 50 is turned away with a toast. 20000 is accepted after
 * a confirm dialog. A 500 buy in the target's cash treasure fund then lowers the sum still to save
 * from 20000.00 to 19500.00. The history screen shows the date typed as 2031-6-1 in the form
 * 2031-06-01.
 */
package com.garvazo.viewhelpers.targetsave;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTargetSaveModel;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.garvazo.viewhelpers.p2p.ProductScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Target saving as the app's jump 50001 starts it: pick, set, then review it and its history. */
@RunWith(RobolectricTestRunner.class)
public class TargetSaveTest extends ProductScreenTest {

    @Test
    public void setATargetFromTheListThenReviewIt() {
        // The phone is needed later to open the fund account.
        String phone = logIn();
        app.doEvent(GxqEventTargetSaveModel.WENT_TO_TARGET_SAVE);
        click(screen(GxqEventTargetSaveModel.DEF_MY_TARGET_VH), R.id.gxq_def_target_btn);
        Activity targets = screen(GxqEventTargetSaveModel.LIST_MY_TARGET_VH);
        headerAbove(targets, R.id.gxq_text_title, "目标理财");
        assertEquals("换一批", text(targets, R.id.gxq_change));
        assertEquals("自定义目标", text(targets, R.id.gxq_targetsave_btn));
        clickText(targets, "旅行基金");
        Activity set = screen(GxqEventTargetSaveModel.SET_MY_TARGET_VH);
        // 50 is below the 100 minimum that the toast names, so pressing set leaves the screen in
        // place.
        type(set, R.id.gxq_i2_right, "50");
        type(set, R.id.gxq_i3_right, "2031-6-1");
        click(set, R.id.gxq_tv_set);
        toast("目标金额需在100元至1000万元之间");

        // Only the amount is typed again; the date field keeps the value typed before.
        type(set, R.id.gxq_i2_right, "20000");
        click(set, R.id.gxq_tv_set);
        click(shows(GxqEventNormalModel.EVENT_TWO_BUTTON, "坚持每月存入"), R.id.gxq_dialog_btn_right);
        Activity mine = shows(GxqEventTargetSaveModel.MY_TARGET_VH, "还需存入20000.00元");
        // 立即存入 opens the target's cash treasure fund; what is put in there counts toward the target
        click(mine, R.id.gxq_tv_btn);
        shows(GxqEventTradeTianTianModel.TT_PRD_DETAIL_1, "现金宝货币A");
        // The fund account has to be open before buyFund can buy fund 000330.
        openFundAccount(phone);
        buyFund("000330", "500");
        // Entering the event again is what shows the new remainder: 20000 − 500 = 19500.
        app.doEvent(GxqEventTargetSaveModel.WENT_TO_TARGET_SAVE);
        shows(GxqEventTargetSaveModel.MY_TARGET_VH, "还需存入19500.00元");
        // mine is still the earlier target activity; its header's right part opens the history.
        click(mine, R.id.header_right_layout);
        shows(GxqEventTargetSaveModel.TARGET_HISTORY, "2031-06-01");
    }
}
