package com.garvazo.viewhelpers.fundpurchase;

import android.app.Activity;
import com.ixmevio.eventflower.IEventFlower;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest extends FundScreenTest {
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

    @Test
    public void probe() throws Exception {
        if (System.getProperty("probe.login") != null) logIn();
        com.garvazo.utils.requestparam.fundpurchase.product.GxqGetHotPrdListParams pp = new com.garvazo.utils.requestparam.fundpurchase.product.GxqGetHotPrdListParams();
        pp.setParams(Integer.MAX_VALUE, Integer.MAX_VALUE, 1, 20, 0);
        System.out.println("direct=" + send(pp) + " " + pp.getErrorCode() + " " + pp.getErrorMsg() + " " + (pp.getStringBean() == null ? null : pp.getStringBean().packString()));
        for (String e : System.getProperty("probe.events", "70005").split(",")) {
            System.out.println("==== " + e);
            try {
                String[] ee = e.split(":");
                Activity a = e.equals("detail") ? open(30003, new com.garvazo.utils.eventmodel.GxqEventPrdModel.ProductDetailEventParam("000001", 701, "华夏成长混合", null), 70018) : open(Integer.parseInt(ee[0]), (IEventFlower.IEventParam) null, Integer.parseInt(ee[ee.length - 1]));
                dump(a.getWindow().getDecorView(), "");
                System.out.println("toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            } catch (Throwable t) {
                System.out.println("FAIL " + e + ": " + t);
                StackTraceElement[] st = t.getStackTrace();
                for (int i = 0; i < Math.min(8, st.length); i++) System.out.println("   at " + st[i]);
                Throwable c = t.getCause();
                if (c != null) { System.out.println("  cause " + c); for (int i = 0; i < Math.min(8, c.getStackTrace().length); i++) System.out.println("   at " + c.getStackTrace()[i]); }
            }
        }
    }
}
