/*
 * Draws one digit that scrolls upward in an endless loop, with each digit filling one frame as
 * tall as the view. startRunning stores a start time and a per-millisecond pixel step. Each
 * computeScroll turns the elapsed time into a scroll offset, wrapped to ten frames. onDraw paints
 * the frame at the scroll position and the one below it, and keeps asking for redraws while the
 * animation flag is set. onLayout sizes the text from the height and restarts the timing on a size
 * change, because the step depends on height.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class RunningNumberScrollView extends View {
    private boolean isAnimation;//是否正在timerun
    private TextPaint mPaint = new TextPaint();
    private int mIntervalTimeMills;//滚过十个数字所用的时间

    private long mLastTimeMills;//上次启动的时间
    private float mYstep;//Y每毫秒移动的步长


    public RunningNumberScrollView(Context context) {
        super(context);
    }

    public RunningNumberScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RunningNumberScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextStyle(int resId) {
        mPaint.setColor(getResources().getColor(resId));
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // The offset comes from the time elapsed since startRunning, not from a per-frame
        // increment, so skipped frames do not slow the scroll.
        int timeStep = (int) (System.currentTimeMillis() - mLastTimeMills);
        int scrollY = (int) (timeStep * mYstep);
        int oneTime = getHeight() * 10;
        // Wraps the offset into the range 0 to ten frames; e.g. height 100 and scrollY 2350 give
        // 2350 - 2*1000 = 350, showing digits 3 and 4.
        scrollY -= (scrollY / oneTime) * oneTime;
        scrollTo(0, scrollY);


    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {//view大小 有变化才setTextSize Setstyle
            mPaint.setAntiAlias(true);
            mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            mPaint.setStyle(Paint.Style.FILL);
            // Text is two thirds of the inner height, capped at 300 px.
            int textSize = (getHeight() - getPaddingTop() - getPaddingBottom()) * 2 / 3;
            if (textSize > 300) {
                textSize = 300;
            }
            mPaint.setTextSize(textSize);
            // The running step was computed from the old height, so it is recomputed and the clock
            // restarted.
            if (isAnimation) {
                startRunning(mIntervalTimeMills);
            }
        }
    }

    /**
     * 开始循环滚动，intervalMills 为滚过十个数字所用的时间
     */
    public void startRunning(int intervalMills) {
        isAnimation = true;
        mIntervalTimeMills = intervalMills;
        // Ten frames over intervalMills; e.g. height 100 and interval 2000 give 0.5 px per
        // millisecond.
        mYstep = 10.0F * getHeight() / mIntervalTimeMills;
        mLastTimeMills = System.currentTimeMillis();
        // Before layout the height is 0, so the step is 0 and no redraw is posted; onLayout calls
        // this again once the size is known.
        if (mYstep > 0) {
            postInvalidate();
        }
    }

    public void stopRunning() {
        // Only clears the flag, so onDraw stops requesting frames and the digit freezes where it
        // is.
        isAnimation = false;
    }

    private void drawPoint(Canvas textCanvas, int position) {
        // Frame 10 sits just below frame 9 and draws 0, so the wrap from 9 back to 0 looks
        // continuous.
        String text = Integer.toString(position % 10);
        Rect textBounds = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), textBounds);
        float typeWidth = mPaint.measureText(text);
        float width = (getWidth() - typeWidth) / 2;
        // Baseline that centres the glyph bounds vertically; e.g. height 100 and bounds height 40
        // give a baseline at 70.
        float height = getHeight() - (getHeight() - textBounds.height()) / 2.0F;
        textCanvas.save();
        textCanvas.translate(0, getHeight() * position);
        textCanvas.drawText(text, width, height, mPaint);
        textCanvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int frameHeight = getHeight();
        // Top visible frame; the next frame fills the space below it while scrolling between
        // digits.
        int currentPostion = getScrollY() / frameHeight;
        drawPoint(canvas, currentPostion);
        drawPoint(canvas, currentPostion + 1);
        if (isAnimation) {
            postInvalidate();
        }
    }
}
