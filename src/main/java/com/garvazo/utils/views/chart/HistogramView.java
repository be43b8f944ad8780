package com.garvazo.utils.views.chart;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;

/**
 * Bar chart of ChartSingleData: one slot per item across the axis, the bar in the middle half of
 * its slot, rising from zero (or the range's nearer edge) to the value. Gains are red, losses
 * teal. Selection, tips and axes are TrendView's.
 */
public class HistogramView extends TrendView {

    public HistogramView(Context context) {
        super(context);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HistogramView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private float slotWidth() {
        return dataSize() == 0 ? 0 : axisWidth() / dataSize();
    }

    /**
     * Middle of the item's slot.
     */
    @Override
    protected float whereIs(int index) {
        return (index + 0.5f) * slotWidth();
    }

    @Override
    protected void onDrawData(Canvas canvas) {
        float base = -heightOf(0);
        float half = slotWidth() / 4;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < dataSize(); i++) {
            float x = whereIs(i);
            float top = -getHeightOfIndex(i);
            mPaint.setColor(mDataLists.get(i).yData >= 0 ? Color.parseColor("#EB4A4A") : Color.parseColor("#42cfc8"));
            canvas.drawRect(x - half, Math.min(base, top), x + half, Math.max(base, top), mPaint);
        }
    }
}
