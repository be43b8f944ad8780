/*
 * Holds one money fund bought through the shared set-up and follows the cash treasure screens: the
 * list, a fund's detail with its seven-day chart, the trade records, and the product page behind
 * 充值. The second test checks the message shown when 取现 is pressed with nothing held.
 */
package com.garvazo.viewhelpers.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.garvazo.utils.views.chart.SevenDayTrendView;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cash treasure: its money funds, their seven-day yield trend and their trade records. */
@RunWith(RobolectricTestRunner.class)
public class CashTreasureTest extends AssetScreenTest {

    @Test
    public void aHeldMoneyFundShowsItsTrendAndRecords() {
        logInWithAccount();
        buyFund("000330", "500");

        Activity cash = open(GxqEventTradeTianTianModel.TT_FUND_ASSET_XJB_VH, null);
        ListView list = view(cash, R.id.gxq_lv_body);
        // ListView.getCount includes header views, so the header plus the one fund row make 2, and
        // the fund sits at position 1 below.
        assertEquals(2, list.getCount());
        // yesterday's income in the list header, and 充值 and 取现 at the foot, are drawn
        assertTrue(onScreen(findText(cash, "+0.03")) && onScreen(view(cash, R.id.gxq_tv_left_btn)) && onScreen(view(cash, R.id.gxq_tv_right_btn)));
        list.performItemClick(list.getChildAt(1), 1, 0);

        Activity detail = screen(GxqEventTradeTianTianModel.TT_FUND_ASSET_XJB_DETAILS_VH);
        assertEquals("500.00", text(detail, R.id.gxq_tv_asset_total_value));
        // the chart is drawn, then touched at its right end, then drawn with the tip of that day
        SevenDayTrendView chart = view(detail, R.id.seven_day_chart);
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        long now = SystemClock.uptimeMillis();
        // The touch lands on the chart's last pixel column, halfway up.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, chart.getWidth() - 1, chart.getHeight() / 2f, 0));
        chart.draw(canvas);
        // Days are counted from 0, so the seventh and last day is 6.
        assertEquals(6, chart.getSelected());
        assertEquals("2.375%", text(detail, R.id.seven_day_which_value));

        view(detail, R.id.xjb_transaction_record_layout).performClick();
        Activity records = screen(GxqEventTradeTianTianModel.TT_FUND_ASSET_XJB_TRADING_RECORD);
        assertNotNull(findText(records, "500.00元"));

        // The button is tapped on the cash screen opened first, which must still answer after the
        // detail and records screens were opened.
        view(cash, R.id.gxq_tv_left_btn).performClick();
        Activity product = screen(GxqEventTradeTianTianModel.TT_PRD_DETAIL_1);
        assertEquals("0.6523", text(product, R.id.gxq_tv_wan_income_value));
        // The publish date must be yesterday: now less 24 × 3600 × 1000 = 86,400,000 ms, formatted
        // in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() - 24 * 3600 * 1000L), text(product, R.id.gxq_tv_public_date));
        assertTrue(onScreen(view(product, R.id.gxq_tv_income_value)) && onScreen(view(product, R.id.gxq_tv_wan_income_value)));
    }

    @Test
    public void redeemingWithNothingHeldSaysSo() {
        logIn();
        Activity cash = open(GxqEventTradeTianTianModel.TT_FUND_ASSET_XJB_VH, null);
        view(cash, R.id.gxq_tv_right_btn).performClick();
        Activity dialog = screen(GxqEventNormalModel.EVENT_ONE_BUTTON);
        // With logIn() alone nothing is held, and 取现 brings up the one-button dialog with this
        // message.
        assertNotNull(findText(dialog, "暂没有可取现基金，先去充值吧"));
    }
}
