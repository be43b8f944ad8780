package com.garvazo.viewhelpers.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.android5.view.pullrefresh.SwipyRefreshLayout2;
import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqAppXuebiGetXueBiListParam;
import com.garvazo.utils.requestparam.GxqNewerPlanCommitBindCardParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** 我的's treasure box: the new-user tasks' rewards. */
@RunWith(RobolectricTestRunner.class)
public class TreasureBoxTest extends MainScreenTest {

    /** Once a new user has bound a P2P card, 我的's box (after a pull) takes 实名绑卡's 50 snow coins. */
    @Test
    public void theBoxGivesAFinishedTasksSnowCoins() {
        Activity main = startMain(true);
        GxqNewerPlanCommitBindCardParam bind = new GxqNewerPlanCommitBindCardParam();
        bind.setParams("孙七", "110101199001011253", "ICBC", "6217000010012345679", "", "", phone, "");
        assertTrue(send(bind));
        SwipyRefreshLayout2 refresh = main.findViewById(R.id.refresh_layout);
        pullDown(refresh, 400);
        waitFor(() -> !refresh.isRefreshing());
        settle();

        tapCentre(main, main.findViewById(R.id.gxq_main_money_move));
        settle();
        Dialog prize = ShadowDialog.getLatestDialog();
        assertNotNull(prize);
        assertNotNull(findText(prize.getWindow().getDecorView(), "领取成功"));
        assertNotNull(findText(prize.getWindow().getDecorView(), "50雪币"));
        // closed, and its falling coins let end, so that no animator of it runs into the next test
        prize.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        GxqAppXuebiGetXueBiListParam coins = new GxqAppXuebiGetXueBiListParam();
        coins.setParam();
        assertTrue(send(coins));
        assertEquals("50", coins.getStringBean().xuebi);
    }
}
