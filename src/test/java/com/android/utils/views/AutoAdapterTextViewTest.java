/*
 * Checks that AutoAdapterTextView draws one character on the same baseline as two. baseline() lays
 * out a 200 by 60 view with text size 30, runs onDraw on a Canvas that records the y of drawText,
 * and returns that y.
 */
package com.android.utils.views;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoAdapterTextViewTest {

    private float baseline(String text) {
        AutoAdapterTextView view = new AutoAdapterTextView(RuntimeEnvironment.getApplication());
        view.setTextSize(30);
        view.layout(0, 0, 200, 60);
        view.setText(text);
        final float[] y = new float[1];
        // Only this drawText overload is overridden; if no call reaches it, baseline returns 0.
        view.onDraw(new Canvas() {
            @Override
            public void drawText(String text, int start, int end, float x, float drawY, Paint paint) {
                y[0] = drawY;
            }
        });
        return y[0];
    }

    @Test
    public void singleCharacterSitsOnTheBaselineOfLongerText() {
        // The two baselines must agree within 0.01.
        assertEquals(baseline("AB"), baseline("A"), 0.01f);
    }
}
