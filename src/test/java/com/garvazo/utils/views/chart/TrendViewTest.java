/*
 * Checks how TrendView and its subclass HistogramView map data to positions and taps to indices.
 * layOut gives a view one value per index, a padding rule for its vertical range and a tap
 * listener. It then measures, lays out and draws the view at 600 by 400 px before the test reads
 * its geometry. Heights and x positions come from axisHeight, axisWidth, getHeightOfIndex and
 * whereIs, counted from the axis origin, so taps add mOriginalX to reach view coordinates.
 */
package com.garvazo.utils.views.chart;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrendViewTest {

    /**
     * Index and value of each tap, in order.
     */
    private final List<Integer> tapped = new ArrayList<Integer>();
    private final List<Float> values = new ArrayList<Float>();

    private <T extends TrendView> T layOut(T view, float... ys) {
        List<IChartContract.ChartSingleData> data = new ArrayList<IChartContract.ChartSingleData>();
        for (int i = 0; i < ys.length; i++) {
            // The label is the index as text; only the value is checked.
            data.add(new IChartContract.ChartSingleData(String.valueOf(i), ys[i]));
        }
        view.setData(data);
        // The padding rule of the asset analysis screen: an eighth of the span on each side.
        view.setMaxMin(new IChartContract.IMaxMin() {
            @Override
            public float getMax(float max, float min) {
                // For the histogram's 1200 and -400 the span is 1600, so the padded range runs
                // from -600 to 1400.
                return max + (max - min) / 8;
            }

            @Override
            public float getMin(float max, float min) {
                return min - (max - min) / 8;
            }
        });
        view.setOnTapListener(new IChartContract.OnTapListener() {
            @Override
            public void onTapEvent(int index, float value) {
                tapped.add(index);
                values.add(value);
            }

            @Override
            public void onTapCancel() {
            }
        });
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 400);
        // Drawing once into a bitmap runs the view's drawing code before any geometry is read.
        view.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));
        return view;
    }

    private void tap(View view, float x) {
        long t = SystemClock.uptimeMillis();
        // y 200 is the middle of the 400 px height; a down and an up at the same x make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_UP, x, 200, 0));
    }

    @Test
    public void valuesMapToHeightsWithinThePaddedRange() {
        TrendView view = layOut(new TrendView(RuntimeEnvironment.getApplication()), 0f, 4f, 2f);
        // Range -0.5 .. 4.5: 0 sits a tenth up the axis, 4 nine tenths, 2 half way.
        float h = view.axisHeight();
        assertEquals(0.1f * h, view.getHeightOfIndex(0), 0.01f);
        assertEquals(0.9f * h, view.getHeightOfIndex(1), 0.01f);
        assertEquals(0.5f * h, view.getHeightOfIndex(2), 0.01f);
        // Points spread over the whole axis width.
        assertEquals(0f, view.whereIs(0), 0.01f);
        // The last of three points lands at the full axis width, so the gap between points is half
        // of it.
        assertEquals(view.axisWidth(), view.whereIs(2), 0.01f);
    }

    @Test
    public void tapSelectsTheNearestPoint() {
        TrendView view = layOut(new TrendView(RuntimeEnvironment.getApplication()), 1f, 3f, 2f, 5f, 4f);
        // Five points are a quarter of the axis width apart. A tenth of the width left of point 3
        // is 0.4 of a gap, nearer 3 than 2.
        tap(view, view.mOriginalX + view.whereIs(3) - view.axisWidth() / 10);
        assertEquals(Integer.valueOf(3), tapped.get(0));
        assertEquals(5f, values.get(0), 0f);
        // getSelected keeps the tapped index after the listener has run.
        assertEquals(3, view.getSelected());
    }

    @Test
    public void histogramTapSelectsTheSlotUnderTheFinger() {
        HistogramView view = layOut(new HistogramView(RuntimeEnvironment.getApplication()), 1200f, -400f, 300f, 800f);
        // Four slots; the right quarter of slot 1 is still slot 1.
        tap(view, view.mOriginalX + view.axisWidth() * 0.45f);
        assertEquals(Integer.valueOf(1), tapped.get(0));
        assertEquals(-400f, values.get(0), 0f);
        // Bars sit at slot centres: slot 0 is a quarter of the axis wide, so its centre is at an
        // eighth.
        assertEquals(view.axisWidth() / 8, view.whereIs(0), 0.01f);
    }
}
