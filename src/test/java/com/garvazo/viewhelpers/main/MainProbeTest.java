package com.garvazo.viewhelpers.main;

import android.app.Activity;
import com.ixmevio.eventflower.IEventFlower;
import org.junit.Test;
import static org.robolectric.Shadows.shadowOf;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainProbeTest extends MainScreenTest {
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

    static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try { java.lang.reflect.Field f = c.getDeclaredField(name); f.setAccessible(true); return f.get(o); } catch (NoSuchFieldException e) { }
        }
        throw new NoSuchFieldException(name);
    }

    @Test
    public void probe() throws Exception {
        if (System.getProperty("probe.login") != null) logIn();
        if (System.getProperty("probe.direct") != null) {
            app.init(); waitFor(() -> app.getUserInfo().hasClientId());
            for (String cn : System.getProperty("probe.direct").split(",")) {
                com.garvazo.utils.requestparam.GxqBaseRequestParam pp = (com.garvazo.utils.requestparam.GxqBaseRequestParam) Class.forName(cn).newInstance();
                for (java.lang.reflect.Method m : pp.getClass().getMethods()) if ((m.getName().equals("initParams") || m.getName().equals("setParams")) && m.getParameterCount() == 0) { m.invoke(pp); break; }
                System.out.println("direct " + cn + " = " + send(pp) + " " + pp.getErrorCode() + " " + pp.getErrorMsg() + " " + (pp.getStringBean() == null ? null : ((com.selvavio.stringbean.IStringBean) pp.getStringBean()).packString()));
            }
        }
        if (System.getProperty("probe.launch") != null) {
            try {
                Activity a = System.getProperty("probe.main") != null ? startMain() : launch();
                System.out.println("launched " + a.getClass());
                dump(a.getWindow().getDecorView(), "");
                if (System.getProperty("probe.login2") != null) logIn();
                String tabs = System.getProperty("probe.tabs");
                if (tabs != null) for (String tab : tabs.split(",")) {
                    int id = a.getResources().getIdentifier(tab, "id", "com.garvazo.activity"); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
                    System.out.println("==== tab " + tab + " click=" + a.findViewById(id).performClick());
                    next();
                    dump(a.findViewById(com.garvazo.activity.R.id.main_activity_layout_body), "");
                    System.out.println("toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
                    for (int k = 0; k < 30; k++) { idle(); Thread.sleep(100); }
                    Object vh = field(a, "mViewHelper"); Object cur = field(vh, "mCurrentViewHelper");
                    System.out.println("current=" + cur.getClass().getSimpleName());
                    try { Object pp = field(cur, "mParams"); com.garvazo.utils.requestparam.GxqBaseRequestParam gp = (com.garvazo.utils.requestparam.GxqBaseRequestParam) pp; System.out.println("params err=" + gp.getErrorCode() + " " + gp.getErrorMsg() + " bean=" + gp.getStringBean()); } catch (Throwable t) { System.out.println("no params " + t); }
                }
            } catch (Throwable t) { t.printStackTrace(System.out); }
        }
        for (String e : System.getProperty("probe.events", "2").split(",")) {
            if (e.equals("0")) continue;
            System.out.println("==== " + e);
            try {
                IEventFlower.IEventParam prm = null;
                if (e.equals("8") || e.equals("21")) prm = new com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper.GxqActivityCenterParam(app.getGxqServerInfo().teamUrl);
                if (e.equals("10204")) prm = new com.garvazo.viewhelpers.activitiescenter.GxqP2pWebViewHelper.GxqP2pWebParam(app.getGxqServerInfo().teamUrl, null);
                if (e.equals("128")) prm = new com.garvazo.viewhelpers.AbsTransparentVH.TransparentParams();
                app.doEvent(Integer.parseInt(e), prm);
                Activity a = next();
                dump(a.getWindow().getDecorView(), "");
                System.out.println("toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            } catch (Throwable t) {
                System.out.println("FAIL " + e + ": " + t);
                t.printStackTrace(System.out);
            }
        }
    }
}
