/*
 * Keeps a list of GxqPieSlice objects and draws them as arcs of one circle, fitted and centred in
 * the padded area. animateToGoalValues records each slice's current value as its old value. A
 * ValueAnimator then rewrites every value on each frame and redraws, so onDraw sizes the slices
 * from their current values. An animator listener set beforehand is attached to each new
 * animation.
 */
package com.android.utils.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;

/**
 * Pie chart: each slice takes the share of the circle that its value has of the sum of all
 * values, drawn clockwise from the top. animateToGoalValues moves every slice from its value to its
 * goal value.
 */
public class GxqPieGraph extends View {

    private final ArrayList<GxqPieSlice> mSlices = new ArrayList<GxqPieSlice>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private long mDuration = 300;
    private Animator.AnimatorListener mAnimationListener;

    public GxqPieGraph(Context context) {
        super(context);
    }

    public GxqPieGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GxqPieGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the list the graph draws from, not a copy.
     */
    public ArrayList<GxqPieSlice> getSlices() {
        return mSlices;
    }

    public void addSlice(GxqPieSlice slice) {
        mSlices.add(slice);
        postInvalidate();
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setAnimationListener(Animator.AnimatorListener listener) {
        mAnimationListener = listener;
    }

    public void animateToGoalValues() {
        for (GxqPieSlice s : mSlices) {
            // Fixes the start point for the animation, since every frame overwrites the value.
            s.setOldValue(s.getValue());
        }
        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.setDuration(mDuration);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                for (GxqPieSlice s : mSlices) {
                    // Example: with old 10 and goal 30, fraction 0.5 gives 20, and fraction 1 puts
                    // each slice on its goal.
                    s.setValue(s.getOldValue() + (s.getGoalValue() - s.getOldValue()) * f);
                }
                invalidate();
            }
        });
        if (mAnimationListener != null) {
            va.addListener(mAnimationListener);
        }
        va.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0;
        for (GxqPieSlice s : mSlices) {
            total += s.getValue();
        }
        // Nothing is drawn when the sum is zero or negative. This also keeps the division below
        // from dividing by zero.
        if (total <= 0) {
            return;
        }
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The pie fills a square of the smaller padded side, centred along the other side.
        float d = Math.min(w, h);
        float left = getPaddingLeft() + (w - d) / 2;
        float top = getPaddingTop() + (h - d) / 2;
        mOval.set(left, top, left + d, top + d);
        // Canvas angles run clockwise from three o'clock, so -90 starts at the top.
        float start = -90;
        for (GxqPieSlice s : mSlices) {
            // Example: values 1 and 3 sweep 90 and 270 degrees.
            float sweep = s.getValue() / total * 360;
            mPaint.setColor(s.getColor());
            canvas.drawArc(mOval, start, sweep, true, mPaint);
            start += sweep;
        }
    }
}
