package com.garvazo.viewhelpers.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RenderProbeTest extends MainScreenTest {
    static void save(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (java.io.FileOutputStream o = new java.io.FileOutputStream("/tmp/mh/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }

    @Test
    public void render() throws Exception {
        Activity guide = launch();
        save(guide, "guide");
        if (System.getProperty("probe.login2") != null) logIn();
        android.support.v4.view.ViewPager pager = guide.findViewById(com.garvazo.activity.R.id.view_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        save(guide, "guide-last");
        guide.findViewById(com.garvazo.activity.R.id.new_start_bt).performClick();
        Activity a = next();
        for (int i = 0; i < 20; i++) { idle(); Thread.sleep(50); }
        save(a, "main");
        for (String tab : System.getProperty("probe.tabs", "").split(",")) {
            if (tab.isEmpty()) continue;
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            a.findViewById(a.getResources().getIdentifier(tab, "id", "com.garvazo.activity")).performClick();
            next();
            for (int i = 0; i < 20; i++) { idle(); Thread.sleep(50); }
            save(a, tab);
        }
    }
}
