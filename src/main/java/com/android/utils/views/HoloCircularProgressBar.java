/*
 * Draws two stroked arcs on one circle: a full background ring, then the progress arc over it.
 * setProgress and the colour setters store a value and ask for a redraw. The stroke width is fixed
 * when the view is built.
 */
package com.android.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc, drawn clockwise from the top, shows the progress from 0 to 1 over a background
 * ring.
 */
public class HoloCircularProgressBar extends View {

    private float mProgress;
    private int mProgressColor = 0xff33b5e5;
    private int mProgressBackgroundColor = 0xffd3d3d3;
    private float mStrokeWidth;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public HoloCircularProgressBar(Context context) {
        this(context, null);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 3 dp in pixels, for example 6 px at density 2.
        mStrokeWidth = 3 * context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public float getProgress() {
        return mProgress;
    }

    /**
     * Values outside 0..1 are clamped.
     */
    public void setProgress(float progress) {
        // Example: 1.3 becomes 1, and -0.2 becomes 0.
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void setProgressColor(int color) {
        mProgressColor = color;
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        mProgressBackgroundColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so taking one stroke width off the diameter
        // keeps it inside the padded square. A 100 px square with a 6 px stroke gives 94.
        float d = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - mStrokeWidth;
        if (d <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        mOval.set(cx - d / 2, cy - d / 2, cx + d / 2, cy + d / 2);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(mProgressBackgroundColor);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(mProgressColor);
        // Starts at the top. Progress 0.25 sweeps 90 degrees, ending at three o'clock.
        canvas.drawArc(mOval, -90, 360 * mProgress, false, mPaint);
    }
}
