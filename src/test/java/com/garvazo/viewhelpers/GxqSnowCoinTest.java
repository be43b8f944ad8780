/*
 * Covers snow coins for a logged-in user. A prize exchanged with no coins is refused, and the
 * sign-in task earns ten coins. Spending those ten brings the balance back to zero, and the record
 * shows the spending. Screens are reopened after each change, and waitFor covers values that the
 * server fills in asynchronously. The test ends by checking that the record's pinned month header
 * is laid out with its income and output sums.
 */
package com.garvazo.viewhelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.view.pullrefresh.PinnedHeaderExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Snow coins: a prize asked for without coins, the sign-up task that earns them, the prize bought, the record. */
@RunWith(RobolectricTestRunner.class)
public class GxqSnowCoinTest extends AccountScreenTest {

    private static View row(Activity a, int listId, int position) {
        ListView list = view(a, listId);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Taps the first prize's button and confirms the 10-coin dialog; callers check the outcome,
     * since it differs between the two calls.
     */
    private void exchange(Activity coins) {
        assertTrue(row(coins, R.id.gxq_more_get_snowcoins_list, 0).findViewById(R.id.gxq_more_my_snowcoins_item_button).performClick());
        Activity confirm = screen(GxqEventNormalModel.EVENT_TWO_BUTTON);
        assertEquals("确定使用10雪币兑换申购费抵扣券？", text(confirm, R.id.gxq_dialog_msg));
        click(confirm, R.id.gxq_dialog_btn_right);
    }

    @Test
    public void earnCoinsAndExchangeThemForAPrize() {
        logIn();
        Activity coins = open(20020, null);
        // With a balance of 0, the exchange ends in a not-enough-coins toast.
        assertEquals("0", text(coins, R.id.gxq_more_my_snowcoins_num));
        exchange(coins);
        assertEquals("雪币不足", toast());

        click(coins, R.id.gxq_more_btn_get_snowcoins);
        Activity tasks = screen(GxqEventNormalModel.EVENT_NROMAL_SNOW_COIN_TASK);
        // Row 0 of the task list is signing in; tapping it shows +10 and turns its button label
        // into the signed-in state.
        assertTrue(row(tasks, R.id.gxq_snow_coin_listview, 0).findViewById(R.id.gxq_xuebi_task_item_btn).performClick());
        waitFor(() -> "+10".equals(text(tasks, R.id.gxq_snow_coin_text)));
        waitFor(() -> "已签到".equals(((android.widget.TextView) row(tasks, R.id.gxq_snow_coin_listview, 0)
                .findViewById(R.id.gxq_xuebi_task_item_btn)).getText().toString()));

        coins = open(20020, null);
        // coins is reassigned, so an effectively final copy is captured by the lambda.
        Activity reloaded = coins;
        waitFor(() -> "10".equals(text(reloaded, R.id.gxq_more_my_snowcoins_num)));
        exchange(coins);
        // With 10 coins, the exchange succeeds and the result comes in a one-button dialog.
        assertEquals("兑换成功", text(screen(GxqEventNormalModel.EVENT_ONE_BUTTON), R.id.gxq_dialog_msg));

        click(coins, R.id.gxq_more_my_snowcoins_text_layout);
        Activity record = screen(20021);
        // After spending 10 of 10, the record's sum is 0 and holds a -10 entry.
        assertEquals("0", text(record, R.id.gxq_more_my_snowcoins_details_sum));
        assertTrue(texts(record).contains("-10"));
        // the month's pinned row, drawn over the list's, shows its sums
        View pinned = ((PinnedHeaderExpandableListView.OnHeaderUpdateListener) ((ExpandableListView) view(record, R.id.gxq_more_get_snowcoins_details_list)).getExpandableListAdapter()).getPinnedHeader();
        // Both sum views of the pinned header must have a width above zero, which shows they were
        // measured and laid out.
        assertTrue(pinned.findViewById(R.id.gxq_more_my_snowcoins_details_income).getWidth() > 0 && pinned.findViewById(R.id.gxq_more_my_snowcoins_details_output).getWidth() > 0);
    }
}
