/*
 * Covers the message centre, help with its search, the reminder settings with the price alarm, the
 * user's suitability details, and the about screen. The @Before step waits for the server info
 * before any test starts. Lists are read by building rows from their adapters, and list items are
 * picked through performItemClick. Tests that change settings reopen the screen to check that the
 * change was saved and not just shown.
 */
package com.garvazo.viewhelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqUnReadMsgCountParam;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Messages, help, reminder settings with the price alarm, and about. */
@RunWith(RobolectricTestRunner.class)
public class GxqInfoScreensTest extends AccountScreenTest {

    @Before
    public void appData() {
        // Each test starts only once the app holds server info.
        waitFor(() -> app.getGxqServerInfo() != null);
    }

    private static View row(Activity a, int listId, int position) {
        ListView list = view(a, listId);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Clicks a list item through the row built by row and asserts that an item-click listener
     * handled it.
     */
    private static void pick(Activity a, int listId, int position) {
        ListView list = view(a, listId);
        assertTrue(list.performItemClick(row(a, listId, position), position, position));
    }

    @Test
    public void readAndDeleteMessages() {
        logIn();
        Activity center = open(20022, null);
        assertTrue(onScreen(findText(center.getWindow().getDecorView(), "欢迎注册，开启您的理财之旅。")));
        // Opening the first message marks it read.
        assertTrue(row(center, R.id.gxq_message_details_listview, 0).performClick());
        GxqUnReadMsgCountParam unread = new GxqUnReadMsgCountParam();
        // The unread count is polled with a fresh setParams and request each round until the
        // server reports zero.
        waitFor(() -> {
            unread.setParams();
            return send(unread) && unread.getStringBean().count == 0;
        });

        // In edit mode, delete stays disabled until a message row is selected.
        click(center, R.id.gxq_gxq_messagecenter_edit);
        assertFalse(view(center, R.id.gxq_gxq_messagecenter_delete).isEnabled());
        assertTrue(row(center, R.id.gxq_message_details_listview, 0).performClick());
        click(center, R.id.gxq_gxq_messagecenter_delete);
        Activity confirm = screen(GxqEventNormalModel.EVENT_TWO_BUTTON);
        assertEquals("确定删除消息记录?", text(confirm, R.id.gxq_dialog_msg));
        click(confirm, R.id.gxq_dialog_btn_right);
        assertEquals("消息删除成功", toast());
    }

    @Test
    public void browseAndSearchHelp() {
        Activity faq = open(GxqEventNormalModel.EVENT_NROMAL_FAQ, null);
        ViewGroup tabs = view(faq, R.id.tab_scroll_view);
        // The tabs arrive asynchronously, so the test waits for all three before tapping the
        // third.
        waitFor(() -> tabs.getChildCount() == 3);
        settle();
        assertTrue(onScreen(tabs.getChildAt(2)));
        assertTrue(tabs.getChildAt(2).performClick());
        ListView bankFaq = view(screen(GxqEventNormalModel.EVENT_NROMAL_FAQ_SECOND), R.id.gxq_fat_2_list);
        // That category's list fills asynchronously too and must reach two entries.
        waitFor(() -> bankFaq.getCount() == 2);
        assertTrue(texts(bankFaq.getAdapter().getView(1, null, bankFaq)).contains("如何解绑银行卡？"));

        click(faq, R.id.gxq_faq_frame_search);
        Activity search = screen(GxqEventNormalModel.EVENT_NROMAL_FAQ_SEARCH);
        // Searching with an empty box gives a toast and no search.
        click(search, R.id.gxq_faq_search_frame_title_search);
        assertEquals("请输入搜索内容", toast());
        type(search, R.id.gxq_faq_search_frame_search_editext, "定投");
        click(search, R.id.gxq_faq_search_frame_title_search);
        waitFor(() -> texts(search).contains("什么是定投？"));
    }

    @Test
    public void aHelpCategoryWithNoQuestionsShowsItsEmptyView() {
        // the help of a category that has no questions here (1002, the code's stocks)
        ListView list = view(open(GxqEventNormalModel.EVENT_NROMAL_FAQ_SECOND, new GxqFaqSecondViewHelper.GxqFaqVHParam(null, "1002")), R.id.gxq_fat_2_list);
        // The category opened without a title (null) has no entries, so the list's empty view must
        // be on screen.
        assertEquals(0, list.getCount());
        assertTrue(onScreen(list.getEmptyView()));
    }

    /** A push switch turned on and then off again is off when the settings are opened anew. */
    @Test
    public void aPushSwitchTurnedOnAndOffAgainStaysOff() {
        logIn();
        ToggleButton push = row(open(20037, null), R.id.gxq_alarm_notice_list, 1).findViewById(R.id.gxq_settings_switch_btn);
        push.performClick();
        // settle after each tap lets each switch change finish before the next one.
        settle();
        push.performClick();
        settle();
        // A fresh settings screen shows the switch off, so the second change was saved.
        assertFalse(((ToggleButton) row(open(20037, null), R.id.gxq_alarm_notice_list, 1).findViewById(R.id.gxq_settings_switch_btn)).isChecked());
    }

    @Test
    public void setPushAndPriceAlarm() {
        logIn();
        Activity settings = open(20037, null);
        ToggleButton push = row(settings, R.id.gxq_alarm_notice_list, 1).findViewById(R.id.gxq_settings_switch_btn);
        // The row-1 switch starts off; after one tap a reopened screen shows it on.
        assertFalse(push.isChecked());
        push.performClick();
        settle();
        assertTrue(((ToggleButton) row(open(20037, null), R.id.gxq_alarm_notice_list, 1).findViewById(R.id.gxq_settings_switch_btn)).isChecked());

        // The empty alarm area opens the alarm setting screen 20032.
        click(settings, R.id.gxq_alarm_control_alarm_nodata);
        Activity alarm = screen(20032);
        // its own header bar at the top: back and the title, above the step and its choices
        barAbove(alarm, (View) view(alarm, R.id.gxq_main_body_frame_title_back).getParent(), R.id.gxq_alarm_setting_title);
        assertEquals("返回", text(alarm, R.id.gxq_main_body_frame_title_back));
        assertEquals("小黄灯", text(alarm, R.id.gxq_activity_body_frame_title));
        // Picking row 1 moves to the next step, whose title is the date-limit string; back returns
        // to the rate-year step.
        pick(alarm, R.id.gxq_alarm_list, 1);
        assertEquals(alarm.getString(R.string.gxq_alarm_date_limit), text(alarm, R.id.gxq_alarm_setting_title));
        click(alarm, R.id.gxq_main_body_frame_title_back);
        assertEquals(alarm.getString(R.string.gxq_alarm_rate_year), text(alarm, R.id.gxq_alarm_setting_title));
        // Three picks follow, for rate, term and notice time; the third finishes the screen.
        pick(alarm, R.id.gxq_alarm_list, 1);
        pick(alarm, R.id.gxq_alarm_list, 1);
        pick(alarm, R.id.gxq_alarm_list, 2);
        waitFor(alarm::isFinishing);

        Activity set = open(20037, null);
        // The settings now show the saved alarm instead of the empty area.
        assertEquals(View.VISIBLE, view(set, R.id.gxq_alarm_control_alarm_show).getVisibility());
        assertEquals("6-7", text(set, R.id.gxq_alarm_year_rate));
        assertEquals("12个月以上", text(set, R.id.gxq_alarm_data_limit));
        assertEquals("下旬", text(set, R.id.gxq_alarm_notice_time));
        click(set, R.id.gxq_alarm_control_alarm_show);
        // The alarm's detail screen 20031 shows the rate with a percent sign.
        assertEquals("6-7%", text(screen(20031), R.id.gxq_alarm_last_year_rate));
    }

    /**
     * Reads the value text inside the row layout with the given id.
     */
    private static String value(Activity a, int row) {
        return ((TextView) view(a, row).findViewById(R.id.gxq_user_info_value)).getText().toString();
    }

    /** 适当性管理 on the user's info (20129) leads to the suitability rows (20135) and the occupation and address (20136, 20137). */
    @Test
    public void suitabilityLeadsToTheOccupationAndAddress() {
        logInWithFundAccount();
        Activity info = open(20129, null);
        assertEquals("未评估", value(info, R.id.gxq_user_info_risk));
        click(info, R.id.gxq_user_info_risk);
        Activity manage = screen(20135);
        // The identity row shows the name masked.
        assertEquals("*三", value(manage, R.id.gxq_user_info_identity));
        click(manage, R.id.gxq_user_info);
        Activity details = screen(20136);
        assertTrue(onScreen(view(details, R.id.gxq_user_info_occupation_layout)));
        click(details, R.id.gxq_user_info_occupation_layout);
        // Row 1 of screen 20137's list sets the occupation shown on the details screen.
        pick(screen(20137), R.id.gxq_area_pick_list, 1);
        assertEquals("公务员", text(details, R.id.gxq_user_info_occupation));
        // no address yet
        assertFalse(view(details, R.id.gxq_user_info_submit).isEnabled());
        type(details, R.id.gxq_user_info_detailed_address, "北京市东城区长安街1号");
        click(details, R.id.gxq_user_info_submit);
        assertEquals("保存成功", toast());
        // Reopening 20136 shows that both fields were saved.
        Activity saved = open(20136, null);
        assertEquals(List.of("公务员", "北京市东城区长安街1号"), List.of(text(saved, R.id.gxq_user_info_occupation),
                text(saved, R.id.gxq_user_info_detailed_address)));
    }

    @Test
    public void aboutChecksForUpdates() {
        Activity about = open(GxqEventNormalModel.EVENT_NROMAL_ABOUT_GXQ, null);
        // The version line puts two spaces after the colon before the app version.
        assertEquals("版本号:  V" + app.getPhoneInfo().getApkVersion(), text(about, R.id.gxq_more_about_resion));
        click(about, R.id.gxq_more_aboutgxq_comment);
        // With no app market on the host, the rate tap only shows a toast.
        assertEquals("球仔发现您还没有安卓应市场", ShadowToast.getTextOfLatestToast());
        click(about, R.id.gxq_more_aboutgxq_update);
        // The update check reports that this is the latest version in a one-button dialog.
        assertEquals("当前为最新版本", text(screen(GxqEventNormalModel.EVENT_ONE_BUTTON), R.id.gxq_dialog_msg));
    }
}
