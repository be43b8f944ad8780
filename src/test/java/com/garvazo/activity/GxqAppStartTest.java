package com.garvazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvazo.utils.GxqBaseApplication;
import com.melronix.activity.JfzViewHelperActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.apiserver.ApiServer;

/**
 * The whole start, as the README's start command runs it: the stand-in API server, the launcher,
 * its permissions and splash, the first-run guide, then the main screen with the server's data.
 * Prints the main screen's texts and draws it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GxqAppStartTest {

    private static Activity next(Activity from, Class<?> expected, int eventId) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        assertEquals(eventId, intent.getIntExtra(JfzViewHelperActivity.EVENT_ID_KEY, 0));
        return (Activity) Robolectric.buildActivity(expected.asSubclass(Activity.class), intent).setup().get();
    }

    private static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shadowOf(GxqBaseApplication.getInstance().getAsyncThreadHandler().getLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void launcherLeadsThroughTheGuideToTheMainScreenWithTheServersData() throws Exception {
        System.setProperty("gxq.server", "http://127.0.0.1:" + ApiServer.start(0) + "/");
        GxqBaseApplication app = GxqBaseApplication.getInstance();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");

        Activity splash = Robolectric.buildActivity(GxqAppLoginActivity.class).setup().get();
        idle(5);
        Activity guide = next(splash, GxqViewHelperActivity.class, 15);
        guide.findViewById(R.id.start_bt).performClick();
        Activity main = next(guide, GxqMainActivity.class, 2);
        idle(3);

        List<String> shown = new ArrayList<>();
        texts(main.getWindow().getDecorView(), shown);
        System.out.println("Main screen texts: " + shown);
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen drawn to " + png.getAbsolutePath());
        assertTrue(shown.toString(), shown.size() > 3);
        ApiServer.stop();
    }
}
