/*
 * Tests the ranking screens and the log screens end to end, using the inherited helpers (launch,
 * startMain, next, waitFor, idle, settle, toast) and the app field. Screens are opened by clicks
 * on the main or test screen, or by feeding a viewId payload to AppJumpAction. Their RecyclerViews
 * are read by building rows straight from the adapter, so rows are checked whether or not they are
 * on screen. Network failure comes from stopping ApiServer or from pointing GxqEnvironment's
 * server URL at a port with no listener. The log tests read files in the app's base path.
 */
package com.renvavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.garvazo.activity.GxqViewHelperActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqEnvironment;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.webtools.actions.AppJumpAction;
import com.garvazo.viewhelpers.main.MainScreenTest;
import com.google.gson.Gson;
import com.ixmevio.utils.ActionRecordUtil;
import com.ixmevio.utils.AndroidEncryptUtil;
import com.renvavel.act.otherAct.GxqActionLogActivity;
import com.renvavel.act.otherAct.GxqErrorLogActivity;
import com.renvavel.act.rankingAct.achievementAct.AchievementPresenter;
import com.renvavel.act.rankingAct.achievementAct.AchievementRankActivity;
import com.renvavel.act.rankingAct.achievementAct.IAchievementContract;
import com.renvavel.act.rankingAct.rankingAct.ManagerAdapter;
import com.renvavel.act.rankingAct.rankingAct.RankingActivity;
import com.renvavel.act.rankingAct.sellAndThemePageAct.HotSellAndThemePageActivity;
import com.renvavel.act.rankingAct.themeFundAct.ThemeFundActivity;
import com.renvavel.model.rankingBean.AchievementBean;
import com.renvavel.model.rankingBean.RankingMainBean;
import com.renvavel.net.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.apiserver.ApiServer;

/**
 * The ranking screens, opened from the main screen's ranking tab or by the jumps that open them in
 * the app, and the log screens, opened from the test screen, against the stand-in API server.
 */
@RunWith(RobolectricTestRunner.class)
public class RenvavelScreensTest extends MainScreenTest {

    /** The next activity the app started, which must be of the class expected. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T started(Class<T> cls) {
        // The class check gives a clear failure for a wrong jump before the unchecked cast.
        Activity activity = next();
        assertEquals(cls, activity.getClass());
        return (T) activity;
    }

    /** Jumps the way the app's jump payloads do. */
    private <T extends Activity> T jump(String payload, Class<T> cls) {
        // The payload goes through the same action as the app's own jumps, and the activity it
        // started is then taken with started.
        new AppJumpAction().doActionWithData(payload);
        return started(cls);
    }

    private RecyclerView list(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        // Rows arrive after a network answer, so this waits for exactly count rows. A different
        // count ends in waitFor's timeout rather than in a later, less clear assert.
        waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /** The row at position as the list's adapter makes and fills it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Creates and binds a new holder for the row's own view type instead of reading an
        // attached child. Any position can be read this way, even one that is off screen, and the
        // holder never joins the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The words the view shows: the texts of its text views that are not hidden. */
    private static List<String> shown(View view) {
        List<String> words = new ArrayList<>();
        // A hidden view hides its whole subtree, so the walk stops here. Empty text views add no
        // word.
        if (view.getVisibility() != View.VISIBLE) {
            return words;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            words.add(((TextView) view).getText().toString());
        }
        // The loop condition tests the type too, so a plain View skips the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            words.addAll(shown(((ViewGroup) view).getChildAt(i)));
        }
        return words;
    }

    /** The view shows no placeholder made from a view's id, as "Banner title", "Top" or "Empty view". */
    private static void noIdWords(View view) {
        for (String word : shown(view)) {
            // The pattern matches one capitalised Latin word followed by lower-case words, the
            // shape of a layout's placeholder text. Chinese texts and figures do not match; the
            // word is the failure message.
            assertFalse(word, word.matches("[A-Z][a-z]*( [a-z]+)*"));
        }
    }

    /** Each row that the list draws spans the list's width. */
    private void rowsSpanTheList(RecyclerView list) {
        // Lets the list lay out first. At least two drawn rows are needed so that the width check
        // is not empty.
        idle();
        assertTrue(list.getChildCount() > 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(list.getWidth(), list.getChildAt(i).getWidth());
        }
    }

    /** Picks an item of the menu pop-up shown. */
    private void pick(String item) {
        // The app's latest pop-up, which must be showing. Its content view is taken as a ViewGroup
        // whose children are the menu's TextViews.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup items = (ViewGroup) popup.getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(item)) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        // Fails with the missing item's name instead of carrying on with no pick.
        throw new AssertionError("no menu item " + item);
    }

    /** Runs the step with the server gone, as without network, and brings the server back. */
    private void offline(Runnable step) throws Exception {
        // The server is stopped only for the step. The finally block starts it again on the port
        // start(0) returned, even when the step throws, so later steps and tests still have a
        // server.
        int port = ApiServer.start(0);
        ApiServer.stop();
        try {
            step.run();
        } finally {
            ApiServer.start(port);
        }
    }

    @Test
    public void rankingTabLists() {
        Activity main = startMain();
        // The ranking tab opens the ranking list as the next activity.
        main.findViewById(R.id.main_ll_market).performClick();
        // Five rows: the tiles row first, then rows with different layouts. Rows 2, 3 and 4 are
        // each checked through their own name field.
        RecyclerView list = list(next(), R.id.manager_list, 5);
        View tiles = row(list, 0);
        assertEquals("业绩排行", text(tiles, R.id.top_1_txt));
        assertEquals("一周热销", text(tiles, R.id.top_2_txt));
        assertEquals("郑晓辉", text(row(list, 2), R.id.manager_name_1));
        assertEquals("招商中证白酒", text(row(list, 3), R.id.manager_vote_name_1));
        assertEquals("华夏成长混合", text(row(list, 4), R.id.rating_name_1));
        // Every row, including those off screen, must show real text and not layout placeholders.
        for (int i = 0; i < 5; i++) {
            noIdWords(row(list, i));
        }

        // The first tile opens the achievement ranking.
        tiles.findViewById(R.id.top_1_layout).performClick();
        started(AchievementRankActivity.class);
    }

    @Test
    public void rankingListsOffline() throws Exception {
        launch();
        offline(() -> {
            // viewId 10059 opens RankingActivity.
            RankingActivity activity = jump("{\"viewId\":10059,\"viewProperty\":{}}", RankingActivity.class);
            View decor = activity.getWindow().getDecorView();
            // Without a server the screen adds a view with id refresh_view instead of rows, and
            // the list stays at zero items.
            waitFor(() -> decor.findViewById(R.id.refresh_view) != null);
            assertEquals(0, ((RecyclerView) activity.findViewById(R.id.manager_list)).getAdapter().getItemCount());
        });
    }

    /** A tiles row whose template comes without its data is shown without tiles. */
    @Test
    public void rankingTilesWithoutTheirData() {
        launch();
        RankingActivity ranking = jump("{\"viewId\":10059,\"viewProperty\":{}}", RankingActivity.class);
        RecyclerView list = list(ranking, R.id.manager_list, 5);
        ((ManagerAdapter) list.getAdapter()).setList(new Gson().fromJson(
                "{\"productData\":[{\"productList\":[{\"tplId\":\"16\"}]}]}", RankingMainBean.class).getProductData());
        assertEquals("", text(row(list, 0), R.id.top_1_txt));
    }

    @Test
    public void achievementRankingByTypeAndPeriod() {
        launch();
        // viewId 10063 opens the achievement ranking, which loads five rows with the default
        // period shown in its label.
        AchievementRankActivity activity = jump("{\"viewId\":10063,\"viewProperty\":{}}", AchievementRankActivity.class);
        RecyclerView list = list(activity, R.id.list_view, 5);
        assertEquals("近一年", text(activity, R.id.fund_profit_lable));
        assertEquals("华夏成长混合", text(row(list, 0), R.id.name));

        ViewGroup tabs = activity.findViewById(R.id.title_scroll_view);
        // The fourth tab is one fund type. Clicking it reloads the list, which then holds two
        // funds.
        assertEquals("指数型", ((TextView) tabs.getChildAt(3)).getText().toString());
        tabs.getChildAt(3).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("天弘沪深300", text(row(list, 0), R.id.name));

        // Tapping the period label opens the menu pop-up. Picking another period reloads the list,
        // and the label takes the picked text.
        activity.findViewById(R.id.fund_profit_lable).performClick();
        pick("近一月");
        waitFor(() -> "招商中证白酒".equals(text(row(list, 0), R.id.name)));
        assertEquals("近一月", text(activity, R.id.fund_profit_lable));
    }

    @Test
    public void achievementRankingOffline() throws Exception {
        launch();
        AchievementRankActivity activity = jump("{\"viewId\":10063,\"viewProperty\":{}}", AchievementRankActivity.class);
        RecyclerView list = list(activity, R.id.list_view, 5);
        offline(() -> {
            ((ViewGroup) activity.findViewById(R.id.title_scroll_view)).getChildAt(1).performClick();
            assertEquals("网络异常", toast());
            assertEquals(5, list.getAdapter().getItemCount());
        });
    }

    /** Past a short page the next pull up gets an empty page without asking the server. */
    @Test
    public void achievementPagesEndAfterAShortPage() {
        launch();
        List<String> calls = new ArrayList<>();
        List<List<AchievementBean.ProductListBean>> pages = new ArrayList<>();
        // A hand-made view records what the presenter reports: failures, toasts and loading
        // removal go to calls, and each delivered page goes to pages.
        AchievementPresenter presenter = new AchievementPresenter(new IAchievementContract.View() {
            public Context getContext() {
                return app;
            }

            public void onRequestFailure(int code, String request) {
                calls.add("failure");
            }

            public void onRequestToast(String request) {
                calls.add("toast");
            }

            public Handler getMainHandler() {
                // The presenter gets a main-looper handler, so anything it posts runs when the
                // test idles the main looper.
                return new Handler(Looper.getMainLooper());
            }

            public void refreshTitleScrollView(List<AchievementBean.KeyMap> fundTypeList) {
            }

            public void refreshMenuTitle(AchievementBean.KeyMap type, List<AchievementBean.KeyMap> profits, boolean show) {
            }

            public void refreshListView(List<AchievementBean.ProductListBean> productList, boolean isAppend) {
                pages.add(productList);
            }

            // The flag is recorded in calls, so the final assert shows it came as true, meaning
            // the last page was reached.
            public void removeLoadingView(boolean isLastBottom) {
                calls.add("loaded " + isLastBottom);
            }
        });
        // The answer holds one item, a short page whose item is flagged isLastBean.
        presenter.request("4", "0", 2, AchievementPresenter.REQUEST_UP);
        waitFor(() -> pages.size() == 1);
        assertEquals(1, pages.get(0).size());
        assertTrue(pages.get(0).get(0).isLastBean);

        // The request after the short page (third argument raised from 2 to 3) gets an empty page.
        // Idling the main looper for 500 ms delivers it.
        presenter.request("4", "0", 3, AchievementPresenter.REQUEST_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, pages.size());
        assertTrue(pages.get(1).isEmpty());
        // Across both requests there is only one callback, a loading removal with true, and no
        // failure or toast.
        assertEquals("[loaded true]", calls.toString());
    }

    @Test
    public void failedRequestCarriesTheServersCodeAndMessage() {
        launch();
        List<String> answers = new ArrayList<>();
        // The server answers this path with a failure envelope. onRequestFailure must get the
        // server's own code and message.
        Request.getRequestInstance().startGetRequest("publicfunds/ranking/none", null, new Request.RequestCallback<RankingMainBean>() {
            @Override
            public void onRequestSuccess(RankingMainBean data) {
                answers.add("success");
            }

            @Override
            public void onRequestFailure(int code, String message) {
                answers.add(code + " " + message);
            }
        });
        waitFor(() -> !answers.isEmpty());
        // Code 1001 with its message, exactly as sent.
        assertEquals("1001 该功能暂未开放", answers.get(0));
    }

    @Test
    public void hotSellAndThemePagesWithTheirMenu() {
        launch();
        // viewId 10062 opens the hot-sell page, which loads seven rows.
        HotSellAndThemePageActivity hot = jump("{\"viewId\":10062,\"viewProperty\":{}}", HotSellAndThemePageActivity.class);
        RecyclerView list = list(hot, R.id.content_list, 7);
        // The search button sits directly in the toolbar.
        assertSame(hot.findViewById(R.id.toolbar), hot.findViewById(R.id.title_right_search).getParent());
        // Row 1 holds the period chooser and row 2 is the first fund.
        assertEquals("近一周", text(row(list, 1), R.id.profit_choose));
        assertEquals("招商中证白酒", text(row(list, 2), R.id.name));
        rowsSpanTheList(list);
        noIdWords(hot.getWindow().getDecorView());
        // The empty-state text must not show while funds are listed.
        assertFalse(shown(hot.getWindow().getDecorView()).contains("暂无基金"));

        hot.findViewById(R.id.profit_choose).performClick();
        pick("近一年");
        // Waits until the third row's profit shows the figure for the picked period.
        waitFor(() -> text(row(list, 2), R.id.profit).contains("6.42"));
        assertEquals("近一年", text(hot, R.id.profit_choose));

        // viewId 10061 with a themeCode and a themeName opens the same activity as a theme page
        // with four rows.
        HotSellAndThemePageActivity theme = jump("{\"viewId\":10061,\"viewProperty\":{\"themeCode\":\"consume\",\"themeName\":\"消费\"}}",
                HotSellAndThemePageActivity.class);
        RecyclerView funds = list(theme, R.id.content_list, 4);
        assertEquals("招商中证白酒", text(row(funds, 2), R.id.name));
        assertEquals("易方达消费行业", text(row(funds, 3), R.id.name));
        rowsSpanTheList(funds);
        noIdWords(theme.getWindow().getDecorView());
    }

    @Test
    public void themePagePeriodReloadsTheThemesFunds() {
        launch();
        HotSellAndThemePageActivity theme = jump("{\"viewId\":10061,\"viewProperty\":{\"themeCode\":\"consume\",\"themeName\":\"消费\"}}",
                HotSellAndThemePageActivity.class);
        RecyclerView funds = list(theme, R.id.content_list, 4);
        theme.findViewById(R.id.profit_choose).performClick();
        pick("近一年");
        // The new period reloads the theme's funds: their order changes and their count stays
        // four.
        waitFor(() -> "易方达消费行业".equals(text(row(funds, 2), R.id.name)));
        assertEquals(4, funds.getAdapter().getItemCount());
        assertEquals("招商中证白酒", text(row(funds, 3), R.id.name));
    }

    /** A period reload that failed and was retried leaves the theme page loading more at its end. */
    @Test
    public void themePageLoadsMoreAfterARetriedPeriodReload() throws Exception {
        launch();
        HotSellAndThemePageActivity theme = jump("{\"viewId\":10061,\"viewProperty\":{\"themeCode\":\"consume\",\"themeName\":\"消费\"}}",
                HotSellAndThemePageActivity.class);
        RecyclerView funds = list(theme, R.id.content_list, 4);
        View decor = theme.getWindow().getDecorView();
        // the period reload goes to a port where no server listens
        Field server = GxqEnvironment.class.getDeclaredField("mServer");
        server.setAccessible(true);
        Object root = server.get(app.getGxqEnvironment());
        // Binding a socket to a free port and closing it again leaves a loopback port with no
        // listener, so the reload's connection is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.set(app.getGxqEnvironment(), "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        theme.findViewById(R.id.profit_choose).performClick();
        pick("近一年");
        // The failed reload shows the refresh view. The server URL is restored before the click
        // that retries.
        waitFor(() -> decor.findViewById(R.id.refresh_view) != null);
        server.set(app.getGxqEnvironment(), root);
        decor.findViewById(R.id.refresh_view).performClick();
        waitFor(() -> "易方达消费行业".equals(text(row(funds, 2), R.id.name)));
        settle();

        SwipyRefreshLayout swipy = theme.findViewById(R.id.swipy_layout);
        // A negative step drags up, which should start a load-more refresh after the retried
        // reload.
        pull(swipy, -60);
        assertTrue(swipy.isRefreshing());
    }

    /** Drags a finger over the middle of the layout by step pixels ten times (negative: up, to load more). */
    private static void pull(SwipyRefreshLayout swipy, int step) {
        // Every event shares the down time t. Moves come 10 ms apart and the up comes 200 ms after
        // t, so the events form one continuous drag.
        long t = SystemClock.uptimeMillis();
        float x = swipy.getWidth() / 2f;
        float y = swipy.getHeight() / 2f;
        swipy.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Move i is i * step pixels from the start; with step 60 the finger ends 600 px below
            // the down point.
            swipy.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        }
        swipy.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + step * 10, 0));
    }

    /** A profit type picked while a pull-down refresh runs leaves the theme funds loading more at their end. */
    @Test
    public void themeFundsLoadMoreAfterAProfitTypePickedWhileRefreshing() {
        launch();
        ThemeFundActivity activity = jump("{\"viewId\":10060,\"viewProperty\":{}}", ThemeFundActivity.class);
        RecyclerView list = list(activity, R.id.content_list, 3);
        settle();
        SwipyRefreshLayout swipy = activity.findViewById(R.id.swipy_layout);
        // A downward pull starts a refresh, and the profit type is picked while that refresh is
        // still running.
        pull(swipy, 60);
        assertTrue(swipy.isRefreshing());
        activity.findViewById(R.id.menu_click).performClick();
        pick("近一年");
        settle();
        assertEquals("近一年", text(activity, R.id.menu_click));

        // at the end of the list, a pull up loads more
        list.scrollBy(0, list.computeVerticalScrollRange());
        idle();
        pull(swipy, -60);
        assertTrue(swipy.isRefreshing());
    }

    @Test
    public void themePageWithoutTheme() {
        launch();
        // The jump carries no themeCode and no themeName.
        new AppJumpAction().doActionWithData("{\"viewId\":10061,\"viewProperty\":{}}");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Builds the activity from the started intent and only creates it. Without a theme it
        // finishes itself while being created and toasts the reason.
        Activity activity = Robolectric.buildActivity(HotSellAndThemePageActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        assertEquals("主题Code为null或名称为null", toast());
    }

    @Test
    public void themeFundsAndATheme() {
        launch();
        ThemeFundActivity activity = jump("{\"viewId\":10060,\"viewProperty\":{}}", ThemeFundActivity.class);
        RecyclerView list = list(activity, R.id.content_list, 3);
        // The profit menu's default period text.
        assertEquals("近一月", text(activity, R.id.menu_click));
        View hot = row(list, 1);
        // Row 1 is the hot-themes row, and its first cell's title is checked.
        assertEquals("热门主题", text(hot, garvazo.glibrary.R.id.title));
        assertEquals("白酒", text(hot, R.id.cell_1_title));
        // the cells are the rows' own views, drawn on screen; the screen has none of its own
        settle();
        View shown = list.getChildAt(1);
        // The activity finds the same view as the drawn row, so the cell has no second copy
        // elsewhere on the screen.
        assertSame(shown.findViewById(R.id.cell_1_title), activity.findViewById(R.id.cell_1_title));
        assertTrue(shown.getGlobalVisibleRect(new Rect()));
        rowsSpanTheList(list);
        // the toolbar lies over the top of the list, on its banner: the screen's title, the profit menu, search
        View bar = activity.findViewById(R.id.toolbar);
        assertEquals("主题基金", text(bar, garvazo.glibrary.R.id.title));
        assertSame(bar, activity.findViewById(R.id.menu_click).getParent());
        assertSame(bar, activity.findViewById(R.id.title_right_search).getParent());
        int[] barAt = new int[2];
        int[] listAt = new int[2];
        bar.getLocationInWindow(barAt);
        list.getLocationInWindow(listAt);
        // The toolbar and the list both start at the window's top. The toolbar is no taller than
        // the first row, so it covers only the banner.
        assertTrue(barAt[1] == 0 && listAt[1] == 0 && bar.getHeight() <= list.getChildAt(0).getBottom());

        // The first cell opens its theme's page, which loads three rows.
        hot.findViewById(R.id.cell_1_layout).performClick();
        HotSellAndThemePageActivity theme = started(HotSellAndThemePageActivity.class);
        RecyclerView funds = list(theme, R.id.content_list, 3);
        assertEquals("招商中证白酒", text(row(funds, 2), R.id.name));
    }

    @Test
    public void unknownThemeShowsNoFunds() {
        launch();
        HotSellAndThemePageActivity theme = jump("{\"viewId\":10061,\"viewProperty\":{\"themeCode\":\"none\",\"themeName\":\"无\"}}",
                HotSellAndThemePageActivity.class);
        // Waits until no view with id empty_view is left. The asserts below then show that only
        // the theme's name and the no-funds text remain.
        waitFor(() -> theme.findViewById(R.id.empty_view) == null);
        // the empty view takes the list's place, which the code empties
        assertNull(theme.findViewById(R.id.content_list));
        assertNull(theme.getWindow().getDecorView().findViewById(R.id.refresh_view));
        assertEquals("[无, 暂无基金]", shown(theme.getWindow().getDecorView()).toString());
    }

    /** A log screen as the test screen's button opens it, once it shows its log. */
    private TextView logScreen(int button, Class<? extends Activity> cls) {
        // The test event opens the test screen in a GxqViewHelperActivity, and the given button
        // there starts the log screen.
        app.doEvent(GxqEventNormalModel.EVENT_TEST);
        started(GxqViewHelperActivity.class).findViewById(button).performClick();
        TextView log = next(cls).findViewById(R.id.text_view);
        // Waits until the placeholder shown while the log is read has been replaced.
        waitFor(() -> !"正在读取日志…".contentEquals(log.getText()));
        return log;
    }

    @Test
    public void actionLogShowsTheRecordedJumps() {
        launch();
        // The action log file must exist before the jump so that the jump's record lands in it.
        waitFor(new File(app.getAppBasePath(), "action.log")::exists);
        RankingActivity ranking = jump("{\"viewId\":10059,\"viewProperty\":{}}", RankingActivity.class);
        // The second tile jumps to the hot-sell page with viewId 10062, and the jump is recorded.
        row(list(ranking, R.id.manager_list, 5), 0).findViewById(R.id.top_2_layout).performClick();
        started(HotSellAndThemePageActivity.class);
        // The record may not be readable yet right after the jump, so this waits until its payload
        // appears in the log.
        waitFor(() -> ActionRecordUtil.getInstance().getAllRecord().contains("\"viewId\":10062"));

        TextView log = logScreen(R.id.action_log, GxqActionLogActivity.class);
        // The record's prefix is the simple class name of the recorded object, here AppJumpBean.
        assertTrue(log.getText().toString().contains("AppJumpBean: {\"viewId\":10062"));
    }

    @Test
    public void errorLogShowsTheRecordedCrash() throws Exception {
        launch();
        // Before any crash the error log screen shows empty text.
        assertEquals("", logScreen(R.id.button3, GxqErrorLogActivity.class).getText().toString());

        // a crash recorded the way the app's crash handler records it
        Field password = GxqApplication.class.getDeclaredField("mPassword");
        password.setAccessible(true);
        // Appends (second argument true) one encrypted chunk: a time line followed by the stack
        // trace text.
        try (FileWriter writer = new FileWriter(new File(app.getAppBasePath(), "error.log"), true)) {
            writer.write(AndroidEncryptUtil.encryptAES("\n2024-05-31 10:00:00\n"
                    + android.util.Log.getStackTraceString(new IllegalStateException("ranking crash")), (String) password.get(null)));
        }
        // The log screen decrypts the file and shows the exception line of the trace.
        assertTrue(logScreen(R.id.button3, GxqErrorLogActivity.class).getText().toString()
                .contains("java.lang.IllegalStateException: ranking crash"));
    }
}
