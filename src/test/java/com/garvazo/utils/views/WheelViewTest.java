/*
 * Exercises two wheel pickers: the app's WheelView, whose listener reports the row it settles on,
 * and com.widget.WheelView, whose scrolling listener reports when it comes to rest. Both sit in a
 * Robolectric activity, so posted work and animation frames run as the main looper is idled. The
 * first test scrolls the wheel by hand to an offset between rows and lifts the finger. The second
 * interrupts an animated turn with a tap while the choreographer only gives frames as the clock
 * moves.
 */
package com.garvazo.utils.views;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.widget.IWheelView;
import com.widget.OnWheelScrollListener;
import com.widget.adapters.AbstractWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

    private String selectedItem;
    /**
     * Stays -1 until the listener has reported a row.
     */
    private int selectedIndex = -1;

    @Test
    public void wheelStoppedNearARowSelectsThatRow() {
        // Attached to a window, so the wheel's posted stop check runs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout parent = new LinearLayout(activity);
        WheelView wheel = new WheelView(activity);
        // A fixed 300 px width; the height wraps the wheel's content.
        parent.addView(wheel, new LinearLayout.LayoutParams(300, LinearLayout.LayoutParams.WRAP_CONTENT));
        wheel.setItems(new ArrayList<Object>(Arrays.asList("10%", "30%", "50%", "全部赎回")));
        wheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int index, String item) {
                selectedIndex = index;
                selectedItem = item;
            }
        });
        activity.setContentView(parent);
        ShadowLooper.idleMainLooper();
        // Row height as the wheel computed it after layout; the offsets below are given in rows.
        int row = wheel.itemHeight;

        // Left a little past the third row: it snaps back to "50%".
        wheel.scrollTo(0, 2 * row + row / 4);
        long t = SystemClock.uptimeMillis();
        // An up with no preceding down is enough to start the stop check.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        // One second of looper time lets the posted check and the snap scroll finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, selectedIndex);
        assertEquals("50%", selectedItem);
        // getSeletedIndex agrees with what the listener was given.
        assertEquals(2, wheel.getSeletedIndex());

        // Left more than half way to the last row: it moves on to it.
        wheel.scrollTo(0, 2 * row + row * 3 / 4);
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(3, selectedIndex);
        assertEquals("全部赎回", selectedItem);
    }

    /**
     * Counts onScrollingFinished calls; the interrupted turn must end with exactly one.
     */
    private int finished;

    @Test
    public void pickerWheelTappedWhileTurningSettlesOnARow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] rows = {"北京", "上海", "广东", "浙江", "江苏"};
        // The library wheel, fed by an adapter that builds a new TextView for each row.
        com.widget.WheelView wheel = new com.widget.WheelView(activity);
        wheel.setViewAdapter(new AbstractWheelAdapter() {
            public int getItemsCount() { return rows.length; }
            public String getItem(int index) { return rows[index]; }
            public View getItem(int index, View convertView, ViewGroup parent) {
                TextView tv = new TextView(parent.getContext());
                tv.setText(rows[index]);
                return tv;
            }
        });
        wheel.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(IWheelView w) { }
            public void onScrollingFinished(IWheelView w) { finished++; }
        });
        // The wheel is the content view itself, 300 px wide with wrapped height.
        activity.setContentView(wheel, new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        ShadowLooper.idleMainLooper();

        // Turning to the fourth row; a tap on the middle stops it on the way.
        // (frames come one by one as the clock moves, so the turn is caught half way)
        ShadowChoreographer.setPaused(true);
        wheel.setCurrentItem(3, true);
        // Eight 16 ms frames, about 128 ms, leave the turn to row 3 under way.
        frames(8);
        long t = SystemClock.uptimeMillis();
        // Half the height is the middle of the wheel, where the tap lands.
        float y = wheel.getHeight() / 2f;
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        // Thirty more frames, about 480 ms, give the wheel time to settle after the tap.
        frames(30);
        // It settles on a row, and says that it has come to rest.
        assertEquals(1, finished);
    }

    /**
     * Each round advances the main looper 16 ms, about one frame at 60 frames a second.
     */
    private static void frames(int n) {
        for (int i = 0; i < n; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }
}
