/*
 * Shows one digit and can animate to a target digit by scrolling a Scroller through whole frames,
 * each as tall as the view. startRunning computes a target frame count, and scrollToNumber starts
 * the Scroller from frame 0. computeScroll then applies the Scroller offset each frame until it
 * finishes, and onDraw paints the frame at the scroll position and the one below it. mCurrentPage
 * keeps the last target so onLayout can jump straight to it after a size change. The hidden state
 * suppresses drawing and makes startRunning do nothing.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

public class RunningNumberView extends View {

    public static final int STATE_HIDE_NUMBER = 0x1;

    public static final int STATE_SHOW_NUMBER = 0x2;

    private Scroller mScroller;
    private TextPaint mPaint = new TextPaint();
    private int mCurrentState = STATE_SHOW_NUMBER;
    private int mCurrentPage;

    public RunningNumberView(Context context) {
        super(context);
    }

    public RunningNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RunningNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextStyle(int resId) {
        mPaint.setColor(getResources().getColor(resId));
        postInvalidate();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {//view大小 有变化才setTextSize Setstyle
            mPaint.setAntiAlias(true);
            mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            mPaint.setStyle(Paint.Style.FILL);
            int textSize = (getHeight() - getPaddingTop() - getPaddingBottom()) * 2 / 3;
            if (textSize > 300) {
                textSize = 300;
            }
            mPaint.setTextSize(textSize);
            // The pixel offset of a frame depends on height, so the stored frame is applied again
            // at the new size.
            moveToPosition(mCurrentPage);
        }
    }

    public void moveToPosition(int number) {
        mCurrentPage = number;
        // Jumps without animation; before layout the height is 0 and the offset is 0 until
        // onLayout calls this again.
        scrollTo(0, getHeight() * number);
        postInvalidate();
    }

    /**
     * 是否展示数字
     */
    public void showNumber(boolean isShow) {
        setCurrentState(isShow ? STATE_SHOW_NUMBER : STATE_HIDE_NUMBER);
    }

    /**
     * 设置模式
     *
     * @param state STATE_SHOW_NUMBER  || STATE_HIDE_NUMBER
     */
    private void setCurrentState(int state) {
        // Setting the same state again causes no redraw.
        if (state != mCurrentState) {
            mCurrentState = state;
            postInvalidate();
        }
    }

    /**
     * 获取当前状态
     * STATE_HIDE_NUMBER || STATE_SHOW_NUMBER
     */
    public int getCurrentState() {
        return mCurrentState;
    }

    /**
     * 延时滚动
     */
    public void delayStartRunning(final int number, final int timeInMills, int delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Set before startRunning, so if the view is hidden the target is still remembered
                // and a later layout shows it directly.
                mCurrentPage = number;
                startRunning(number, timeInMills);
            }
        }, delay);
    }

    /**
     * 开始滚动
     */
    public void startRunning(int number, int timeInMills) {
        if (STATE_SHOW_NUMBER == mCurrentState) {
            int startY = 0;
            // Adds one cycle of ten digits for each started 100 ms, then the target digit; e.g.
            // 250 ms and number 7 give (349/100)*10 + 7 = 37 frames, ending on 7.
            int endY = (timeInMills + 99) / 100 * 10 + number;
            // Stores a frame count rather than a digit; drawing takes it modulo 10, so a later
            // moveToPosition(37) still shows 7.
            mCurrentPage = endY;
            scrollToNumber(startY, endY, timeInMills);
        }
    }


    @Override
    public void computeScroll() {
        if (mScroller != null) {
            // Returns false once the animation ends, which stops the redraw chain.
            if (mScroller.computeScrollOffset()) {
                scrollTo(getScrollX(), mScroller.getCurrY());
                postInvalidate();
            }
        }
    }

    private void scrollToNumber(int startY, int endY, int timeInMills) {
        // Created on first use and then reused; a running animation is cut off so the new one
        // starts cleanly from frame 0.
        if (mScroller == null) {
            mScroller = new Scroller(getContext());
        } else if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // startScroll takes a distance, not an end point; since the start is frame 0, the distance
        // of endY frames ends exactly at frame endY.
        mScroller.startScroll(0, getHeight() * startY, 0, getHeight() * endY, timeInMills);
        postInvalidate();
    }

    private void drawPoint(Canvas textCanvas, int position) {
        String text = Integer.toString(position % 10);
        Rect textBounds = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), textBounds);
        float typeWidth = mPaint.measureText(text);
        float width = (getWidth() - typeWidth) / 2;
        float height = getHeight() - (getHeight() - textBounds.height()) / 2.0F;
        textCanvas.save();
        textCanvas.translate(0, getHeight() * position);
        textCanvas.drawText(text, width, height, mPaint);
        textCanvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When hidden, nothing is drawn but the scroll offset is kept, so showing again reveals
        // the same digit.
        if (STATE_SHOW_NUMBER == mCurrentState) {
            int frameHeight = getHeight();
            int currentPostion = getScrollY() / frameHeight;
            drawPoint(canvas, currentPostion);
            drawPoint(canvas, currentPostion + 1);
        }
    }
}
