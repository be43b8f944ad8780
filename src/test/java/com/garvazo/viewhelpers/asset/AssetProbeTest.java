package com.garvazo.viewhelpers.asset;

import android.app.Activity;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.requestparam.fundpurchase.trade.GxqFundTradeOrderVerify;
import com.garvazo.utils.requestparam.fundpurchase.trade.GxqTradeOrderParam;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqFundApplyOpenAccount;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqFundOpenAccountParam;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqFundVerifyOpenAccount;
import com.ixmevio.eventflower.IEventFlower;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AssetProbeTest extends AssetScreenTest {
    static void dump(android.view.View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) {}
        String cnt = v instanceof android.widget.AdapterView ? " count=" + ((android.widget.AdapterView) v).getCount() : v instanceof android.support.v7.widget.RecyclerView && ((android.support.v7.widget.RecyclerView) v).getAdapter() != null ? " count=" + ((android.support.v7.widget.RecyclerView) v).getAdapter().getItemCount() : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + t + cnt + (v.getVisibility() != 0 ? " [" + (v.getVisibility() == 8 ? "gone" : "inv") + "]" : "") + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
        }
    }

    String card = CARD;

    IEventFlower.IEventParam param(int e) {
        switch (e) {
            case 20101: return new GxqEventUserModel.UserAssetDetailParam(new com.garvazo.utils.requestparam.GxqUserAssetParam.UserAsset());
            case 20103: case 20119: return new GxqEventUserModel.UserAssetCurrentIncomeAll("10.00");
            case 20104: return new GxqEventUserModel.UserAssetPrdParam("华夏成长混合", "000001", 701);
            case 20105: return new GxqEventUserModel.UserAssetPrdDetailParam("华夏成长混合", "000001", Integer.getInteger("probe.type", 701), "1000", "1", 7);
            case 20116: return new com.garvazo.viewhelpers.asset.trade.GxqAssetTradeRecordsDetailViewHelper.TradeRecordsParam("000001", System.getProperty("probe.type", "701"), System.getProperty("probe.order", "x"));
            case 10401: return new com.garvazo.utils.eventmodel.GxqEventPrdModel.ProductDetailEventParam("000330", 601, "现金宝", null);
            case 10419: return new com.garvazo.viewhelpers.cash.CashTradeRecordVH.CashTradeRecordParams("000330", card, false);
            case 20108: return new GxqAssetDailogViewHelper.GxqAssetDailogParam("", "hello", "ok");
            case 70003: return new GxqAssetFundDetailViewHelper.FundAssetParams(card, "000001");
            case 70030: return new GxqAssetFundDayProfitViewHelper.FundDayProfitEventParam("701", "000001", card, "0");
            case 70028: return new GxqFundTranslatedRecordVH.TranslatedRecordParam(card, "000001");
            case 10418: return new GxqXJBDetailsViewHelper.XJBDetailsEventParam("000330");
            default: return null;
        }
    }

    @Test
    public void probe() throws Exception {
        if (System.getProperty("probe.buy") != null) { logInWithAccount(); buy("000001", "1000"); buy("000330", "500"); } else if (System.getProperty("probe.login") != null) logIn();
        com.garvazo.utils.requestparam.GxqAssetTotalAssetDetailParam p1 = new com.garvazo.utils.requestparam.GxqAssetTotalAssetDetailParam();
        p1.setParams();
        System.out.println("purchaseList " + send(p1) + " " + p1.getErrorMsg() + " " + (p1.getStringBean() == null ? null : p1.getStringBean().packString()));
        com.garvazo.utils.requestparam.GxqPropertyIncomeListParam p2 = new com.garvazo.utils.requestparam.GxqPropertyIncomeListParam();
        p2.setParams();
        System.out.println("incomeList " + send(p2) + " " + p2.getErrorMsg() + " " + (p2.getStringBean() == null ? null : p2.getStringBean().packString()));
        for (String e : System.getProperty("probe.events", "20101").split(",")) {
            System.out.println("==== " + e);
            try {
                idle();
                for (android.content.Intent i = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity(); i != null; i = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()) System.out.println("old intent " + i);
                int ev = Integer.parseInt(e.split(":")[0]);
                System.out.println("state=" + app.doEvent(ev, param(ev)));
                Activity a = screen(Integer.parseInt(e.contains(":") ? e.split(":")[1] : e));
                System.out.println("activity " + a.getClass().getSimpleName());
                dump(a.getWindow().getDecorView(), "");
                System.out.println("toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            } catch (Throwable t) {
                System.out.println("FAIL " + e + ": " + t);
                StackTraceElement[] st = t.getStackTrace();
                for (int i = 0; i < Math.min(10, st.length); i++) System.out.println("   at " + st[i]);
                Throwable c = t.getCause();
                while (c != null) { System.out.println("  cause " + c); for (int i = 0; i < Math.min(10, c.getStackTrace().length); i++) System.out.println("   at " + c.getStackTrace()[i]); c = c.getCause(); }
            }
        }
    }
}
