/*
 * Drives the pattern-lock view with synthetic touches on a 300 by 300 px layout and checks the
 * string it reports through OnCompleteListener. draw turns a list of point indices into a down,
 * some moves and an up at those points' centres, so each test states a stroke as point numbers.
 * The view reports every finished stroke, including one that touches no point. verifyPassword
 * compares a reported string with the one given to resetPassWord.
 */
package com.garvazo.utils.views;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GxqLocusPassWordViewTest {

    private GxqLocusPassWordView view;
    /**
     * Every password the listener reports, in order; a test that draws twice reads index 1 for the
     * second stroke.
     */
    private final List<String> drawn = new ArrayList<String>();

    @Before
    public void setUp() {
        view = new GxqLocusPassWordView(RuntimeEnvironment.getApplication());
        // 300 px square: 100 px cells, point i centred at (50 + 100 * (i % 3), 50 + 100 * (i / 3)).
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        view.setOnCompleteListener(new GxqLocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String password) {
                drawn.add(password);
            }
        });
    }

    /**
     * The first point becomes ACTION_DOWN and the rest ACTION_MOVE, with event times 1 ms apart,
     * and the up repeats the last point's centre. For point 5: x = 50 + 100 * 2 = 250, y = 50 +
     * 100 * 1 = 150.
     */
    private void draw(int... points) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            float x = 50 + 100 * (points[i] % 3), y = 50 + 100 * (points[i] / 3);
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
        }
        int last = points[points.length - 1];
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + points.length, MotionEvent.ACTION_UP,
                50 + 100 * (last % 3), 50 + 100 * (last / 3), 0));
    }

    @Test
    public void strokeGivesThePointsInDrawnOrder() {
        draw(0, 1, 4, 8, 4, 7);
        // Going from 8 back to the already lit 4 adds nothing, and 7 follows, so the six touched
        // points give five digits.
        assertEquals("01487", drawn.get(0));
    }

    @Test
    public void pointPassedOverBetweenTwoIsLit() {
        // 0 to 2 passes 1, 2 to 8 passes 5, 8 to 6 passes 7; going back to the lit 0 adds nothing.
        draw(0, 2, 8, 6, 0);
        assertEquals("0125876", drawn.get(0));
    }

    @Test
    public void strokeOutsideThePointsGivesEmptyPassword() {
        long t = SystemClock.uptimeMillis();
        // (100, 100) is the shared corner of cells 0, 1, 3 and 4, about 70.7 px from each of their
        // centres, so the stroke hits no point.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals("", drawn.get(0));
    }

    @Test
    public void verifiesAgainstTheResetPassword() {
        view.resetPassWord("01258");
        draw(0, 1, 2, 5, 8);
        assertTrue(view.verifyPassword(drawn.get(0)));
        // A stroke one point short of the reset password does not verify.
        draw(0, 1, 2, 5);
        assertFalse(view.verifyPassword(drawn.get(1)));
    }
}
