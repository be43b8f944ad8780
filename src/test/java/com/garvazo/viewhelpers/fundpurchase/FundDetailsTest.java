/*
 * Opens fund details pages the way the lists do, through the PRD_DETAIL_1 event with a product id
 * and type, and checks the figures, the net value history and the return curve. The curve's text
 * is collected by drawing the trend view onto a bitmap canvas whose drawText records each string,
 * so axis dates and percents are checked without reading pixels. Other tests follow 查看更多 into the
 * web page and send a guest who opens a type 708 product to the login prompt. The rest buy a 基智
 * product past its service agreement, check the holding, and read a 基智 page's comments.
 */
package com.garvazo.viewhelpers.fundpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.garvazo.utils.requestparam.fundpurchase.product.GxqFundPrdListParams;
import com.garvazo.utils.requestparam.fundpurchase.product.GxqFundTrendParams;
import com.garvazo.utils.views.GxqPasswordEditText;
import com.garvazo.utils.views.GxqTrendViewLayout;
import com.garvazo.utils.webtools.RecordingWebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A fund's details page, opened as the fund lists open it, with its return curves. */
@RunWith(RobolectricTestRunner.class)
public class FundDetailsTest extends FundScreenTest {

    @Test
    public void showsTheFundAndItsCurves() {
        // Type 701 opens the normal details screen; type 708 opens the 基智 one.
        Activity a = open(GxqEventPrdModel.PRD_DETAIL_1, new GxqEventPrdModel.ProductDetailEventParam("110022", 701, "易方达消费行业", null), GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_DETAILS);
        assertEquals("8.61%", text(a, R.id.fund_detail_profit_value));
        assertEquals("3.4560", text(a, R.id.fund_detail_net_asset_value));
        assertEquals("股票型", text(a, R.id.fund_detail_type_value));
        assertEquals("中高风险", text(a, R.id.fund_detail_risk_value));
        // the net value history
        assertNotNull(findText(view(a, R.id.trend_layout), new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() - 24 * 3600 * 1000L)));

        GxqTrendViewLayout curve = view(a, R.id.trend_view);
        // Range "1" is loaded first; checking the second radio button loads range "2".
        assertTrue(curve.containsData("1"));
        assertTrue(onScreen(curve));
        // the curve's axis dates: the last month up to today; its returns of a month, a few percent
        List<String> drawn = new ArrayList<>();
        // The Canvas subclass only records text; shapes still go to the bitmap and are ignored.
        curve.draw(new Canvas(Bitmap.createBitmap(curve.getWidth(), curve.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        long now = System.currentTimeMillis(), day = 24 * 3600 * 1000L;
        int dates = 0, rates = 0;
        for (String t : drawn) {
            // An axis date is parsed to midnight and must lie after 32 days ago and before one day
            // from now.
            if (t.matches("\\d+-\\d{2}-\\d{2}")) {
                long when = new SimpleDateFormat("yyyy-MM-dd").parse(t, new ParsePosition(0)).getTime();
                assertTrue(t, when > now - 32 * day && when < now + day);
                dates++;
            } else if (t.endsWith("%")) {
                // A percent label must be under 5 in absolute value.
                assertTrue(t, Math.abs(Double.parseDouble(t.substring(0, t.length() - 1))) < 5);
                rates++;
            }
        }
        // For the month there must be exactly three dates and more than one percent label.
        assertEquals(3, dates);
        assertTrue(rates > 1);
        RadioGroup ranges = view(a, R.id.switch_layout);
        assertEquals("近3月", ((RadioButton) ranges.getChildAt(1)).getText().toString());
        ((RadioButton) ranges.getChildAt(1)).setChecked(true);
        settle();
        assertTrue(curve.containsData("2"));
    }

    /** A return that stayed flat over the range gets an axis of its own: its percents differ. */
    @Test
    public void aFlatReturnGetsAnAxis() {
        Activity a = open(GxqEventPrdModel.PRD_DETAIL_1, new GxqEventPrdModel.ProductDetailEventParam("110022", 701, "易方达消费行业", null), GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_DETAILS);
        GxqTrendViewLayout curve = view(a, R.id.trend_view);
        GxqFundTrendParams.FundTradeProfitBean flat = new GxqFundTrendParams.FundTradeProfitBean();
        flat.type = "9";
        flat.selfProfit = new GxqFundTrendParams.Profit();
        // Three points at two days ago, one day ago and now, with timeX in seconds, all at a
        // return of 0.
        for (long day = 0; day < 3; day++) {
            GxqFundTrendParams.Coordinate c = new GxqFundTrendParams.Coordinate();
            c.timeX = System.currentTimeMillis() / 1000 - (2 - day) * 24 * 3600;
            c.valueY = 0f;
            c.tradeType = 0;
            flat.selfProfit.dataListBean.add(c);
        }
        curve.setPointData(flat);
        settle();
        List<String> drawn = new ArrayList<>();
        curve.draw(new Canvas(Bitmap.createBitmap(curve.getWidth(), curve.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        // A flat series of 0 still gets -1.00%, 0.00% and 1.00% on its axis, not one repeated
        // label.
        assertTrue(drawn.toString(), drawn.containsAll(Arrays.asList("-1.00%", "0.00%", "1.00%")));
    }

    /** 历史净值 lists the last four net values; 查看更多 opens the fund's page, whose month of net values holds them. */
    @Test
    @Config(shadows = RecordingWebView.class)
    public void theNetValueHistoryOpensInFull() throws IOException {
        // RecordingWebView records the URL that the activity-center web view loads, so the page
        // can be fetched and read here.
        Activity a = open(GxqEventPrdModel.PRD_DETAIL_1, new GxqEventPrdModel.ProductDetailEventParam("000001", 701, "华夏成长混合", null), GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_DETAILS);
        TextView more = findText(view(a, R.id.trend_layout), "查看更多");
        ViewGroup rows = (ViewGroup) more.getParent();
        // Four value rows and the 查看更多 entry share one parent.
        assertEquals(5, rows.getChildCount());
        // The first row's second text is the latest net value, 1.2340.
        assertEquals("1.2340", texts(rows.getChildAt(0)).get(1));
        more.performClick();
        String page;
        try (InputStream in = new URL(RecordingWebView.page(view(screen(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER), R.id.gxq_activity_center_webview))).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (int i = 0; i < 4; i++) {
            // Each row's texts, joined as adjacent td cells, must appear in the page.
            assertTrue(page.contains("<td>" + String.join("</td><td>", texts(rows.getChildAt(i))) + "</td>"));
        }
        // The split parts minus one count the <tr> tags: 31 rows of net values.
        assertEquals(31, page.split("<tr>").length - 1);
    }

    @Test
    public void aGuestIsAskedToLogInForATemplateFund() {
        // 708 is a template-driven (基智) product, which guests may not see
        open(GxqEventPrdModel.PRD_DETAIL_1, new GxqEventPrdModel.ProductDetailEventParam("000001", 708, "华夏成长混合", null), GxqEventFundPurchaseModel.EVENT_JIZHI_FUND_DETAILS);
        // No details screen opens for a guest; the latest dialog asks them to log in, and ok leads
        // to screen 20001.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("登录后可查看更多", ((TextView) prompt.findViewById(R.id.message)).getText().toString());
        prompt.findViewById(R.id.ok).performClick();
        screen(20001);
    }

    /** A 基智 product of the fund tab's list (二八轮动): its strategy on its page, its agreement before the buy, then held in 基智. */
    @Test
    public void aJiZhiProductIsBoughtPastItsAgreementAndHeldInJiZhi() {
        openFundAccount(logIn());
        GxqFundPrdListParams list = new GxqFundPrdListParams();
        // Fetches the fund list for "1" from the server and runs the jump of the row whose
        // template is TplDataBean1 and whose name is 二八轮动精选.
        list.setParams("1");
        assertTrue(send(list));
        for (GxqProductListParam3_3.ProductItemBean row : list.getStringBean().getAllProductItemBean()) {
            if (row.tplDataBean instanceof GxqProductListParam3_3.TplDataBean1 && "二八轮动精选".equals(((GxqProductListParam3_3.TplDataBean1) row.tplDataBean).productName)) {
                ((GxqProductListParam3_3.TplDataBean1) row.tplDataBean).jumpBean.doAppJumpAction();
            }
        }
        Activity details = screen(GxqEventFundPurchaseModel.EVENT_JIZHI_FUND_DETAILS);
        assertNotNull(findText(view(details, R.id.strategy_fund_explain), "天弘沪深300"));
        ((View) findText(view(details, R.id.fund_bottom_layout), "申购").getParent()).performClick();
        // Buying this product passes through the service agreement screen, whose next button opens
        // the order screen.
        click(screen(GxqEventFundPurchaseModel.EVENT_FUND_SERVICE_AGREEMENT), R.id.next);
        Activity order = screen(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_PURCHASE);
        ((TextView) view(order, R.id.gxq_fund_applay_amount_value)).setText("200");
        settle();
        click(order, R.id.gxq_fund_bank_submit);
        settle();
        ((GxqPasswordEditText) view(order, R.id.gxq_pay_fund_layout_edit)).setPassword(TRADE_PASSWORD);
        settle();
        screen(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER);
        // 200 yuan less the 0.10% fee at a net value of 1.0860 buys 183.98 shares, worth 199.80
        Activity jiZhi = open(GxqEventTradeTianTianModel.TT_FUND_JIZHI_VH, null);
        // 183.98 shares × 1.0860 = 199.80.
        assertEquals("199.80", text(jiZhi, R.id.gxq_fund_value));
        assertNotNull(findText(view(jiZhi, R.id.list), "二八轮动精选"));
        // its holding page (70003) buys past the agreement too
        ListView rows = view(jiZhi, R.id.list);
        // Builds the adapter's row at position 1 and clicks it, opening the holding page.
        rows.getAdapter().getView(1, null, rows).performClick();
        ((View) findText(view(screen(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_PURCHASE_DETAIL), R.id.bottom_bt_layout), "申购").getParent()).performClick();
        // Buying from the holding page also shows the agreement first.
        screen(GxqEventFundPurchaseModel.EVENT_FUND_SERVICE_AGREEMENT);
    }

    /** A 基智 product's page (70041) lists its users' comments under 用户评论: name, time and words. */
    @Test
    public void aJiZhiProductShowsItsComments() {
        logIn();
        Activity page = open(GxqEventPrdModel.PRD_DETAIL_1, new GxqEventPrdModel.ProductDetailEventParam("708001", 708, "二八轮动精选", null), GxqEventFundPurchaseModel.EVENT_JIZHI_FUND_DETAILS);
        // Each comment adds its name, time and text, in that order.
        assertEquals(Arrays.asList("雪球新人", "2026-12-10 09:12", "轮动信号清楚，不用自己盯盘。", "定投老王", "2026-12-08 20:45", "去年回撤比单买沪深300小不少。"),
                texts(view(page, R.id.comment_list)));
    }
}
