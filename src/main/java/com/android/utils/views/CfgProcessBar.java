/*
 * Draws a horizontal progress bar from three bitmaps: a left cap, a tiled center, and a right cap
 * that moves with the progress fraction. The bitmaps are decoded from the stored resource ids when
 * the view is attached and recycled when it is detached, so the ids survive reattachment.
 * calculateRects turns the fraction and the padded size into three rectangles that onDraw fills.
 * setAnimation2 grows the bar from 0 to its current value by stepping a small time-based animation
 * inside onDraw, which keeps queuing redraws until the end value is reached.
 */
package com.android.utils.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import garvazo.glibrary.R;

public class CfgProcessBar extends View {

    private int left = R.drawable.gxq_process_bar_left;
    private int right = R.drawable.gxq_process_bar_right;
    private int center = R.drawable.gxq_process_bar_center;

    public CfgProcessBar(Context context) {
        this(context, null);
    }

    public CfgProcessBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CfgProcessBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void recycleBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    public void setDetaultBitmapRes() {
        setImageBitmapRes(R.drawable.gxq_process_bar_left,
                R.drawable.gxq_process_bar_right, R.drawable.gxq_process_bar_center);
    }

    public void setImageBitmapRes(int left, int right, int cetner) {
        this.left = left;
        this.right = right;
        this.center = cetner;
        // The previous bitmaps are recycled before the replacements are decoded.
        recycleBitmap(mBarLeft);
        recycleBitmap(mBarRight);
        recycleBitmap(mBarCenter);
        mBarLeft = BitmapFactory.decodeResource(getResources(), left);
        mBarRight = BitmapFactory.decodeResource(getResources(), right);
        mBarCenter = BitmapFactory.decodeResource(getResources(), cetner);
        centerPaint = new Paint();
        // REPEAT tiles the center bitmap across cRect instead of stretching it; the tiles line up
        // with the view's origin, not with cRect.
        Shader shader = new BitmapShader(mBarCenter, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        centerPaint.setShader(shader);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        // Decoding here pairs with the recycling in onDetachedFromWindow, so a bar that is
        // detached and reattached reloads its bitmaps from the stored ids.
        setImageBitmapRes(left, right, center);
        super.onAttachedToWindow();
    }

    private float mProcess;
    private Bitmap mBarLeft;
    private Bitmap mBarRight;
    private Bitmap mBarCenter;
    private Rect lRect;
    private Rect rRect;
    private Rect cRect;
    private Paint centerPaint;

    public void setProcess(float process) {
        // Dropping the animation keeps onDraw from overwriting the value set here.
        if (animation != null) {
            animation = null;
        }
        setProcessInternel(process);
    }

    private ProcessAnimation animation;

    public void setAnimation2(int timeMills) {
        // Only a positive value is animated, starting from 0 and ending at the current value; the
        // steps are taken in onDraw.
        if (this.mProcess > 0.0f) {
            animation = new ProcessAnimation(0.0f, mProcess);
            animation.setDuration(timeMills);
            animation.start();
            postInvalidate();
        }
    }

    public void setAnimation(int time) {
        // Scales horizontally from 10% to full width around the view's left edge, with the height
        // unchanged.
        Animation animation = new ScaleAnimation(0.1f, 1f, 1, 1f);
        animation.setDuration(time);
        this.startAnimation(animation);
        Log.e("neil2", "time==" + time);
    }

    private void drawBitmap(Canvas canvas, Bitmap mBitmap, Rect rect) {
        // The whole bitmap is scaled into rect.
        Rect src = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        canvas.drawBitmap(mBitmap, src, rect, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rects are recomputed here only when the bounds change; progress changes recompute them
        // through setProcessInternel.
        if (changed) {
            calculateRects();
        }
    }

    private void calculateRects() {
        int l = getPaddingLeft();
        int t = getPaddingTop();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();

        // Progress is a fraction from 0 to 1. Each end cap is half the height wide, and the center
        // gets the rest. Height 20 and width 200 give caps of 10 and centerWidth = 180. At 0.5
        // the center is 90 wide (rounded by + 0.5), and at 1 the bar fills all 200.
        int capWidth = h >> 1;
        int centerWidth = w - h;
        lRect = new Rect(l, t, capWidth + l, t + h);
        cRect = new Rect(lRect.right, lRect.top,
                lRect.right + (int) (mProcess * centerWidth + 0.5f), lRect.bottom);
        rRect = new Rect(cRect.right, lRect.top, cRect.right + capWidth, lRect.bottom);
    }

    @Override
    protected void onDetachedFromWindow() {
        // After this the bitmaps and the paint stay null until onAttachedToWindow decodes them
        // again.
        centerPaint.reset();
        mBarLeft.recycle();
        mBarRight.recycle();
        mBarCenter.recycle();
        centerPaint = null;
        mBarLeft = null;
        mBarRight = null;
        mBarCenter = null;

        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // At 0 nothing is drawn and no animation step is taken.
        if (mProcess > 0.0f) {
            drawBitmap(canvas, mBarLeft, lRect);
            canvas.drawRect(cRect, centerPaint);
            drawBitmap(canvas, mBarRight, rRect);
            // Each frame moves the value one step and queues another redraw through
            // setProcessInternel, and the new rects take effect on the next frame. Once
            // computeProcess reports the end, the value is set only if it still differs, so the
            // redraw loop stops.
            if (animation != null) {
                if (animation.computeProcess()) {
                    setProcessInternel(animation.getCurrentX());
                } else {
                    if (mProcess != animation.getCurrentX()) {
                        setProcessInternel(animation.getCurrentX());
                    }
                }
            }
        }
        canvas.restore();
    }

    private void setProcessInternel(float process) {
        mProcess = process;
        // The rects must follow mProcess before the redraw, because onDraw reads only the rects.
        calculateRects();
        postInvalidate();
    }

    private static class ProcessAnimation {
        private float fromX;
        private float toX;
        private float currentX;
        private float timeMills;
        private long startTime;

        public ProcessAnimation(float fromX, float toX) {
            this.fromX = fromX;
            this.toX = toX;
            this.currentX = fromX;
        }

        public void setDuration(int timeMills) {
            this.timeMills = timeMills;
        }

        public void start() {
            startTime = System.currentTimeMillis();
        }

        public void stop() {
            startTime = (long) (startTime + timeMills);
        }

        /**
         * Returns false only once currentX has reached toX. t is clamped at 1, so the last step
         * lands on toX. For example, 250 ms into a 1000 ms run gives t = 0.25 and currentX = fromX
         * + 0.25 * (toX - fromX).
         */
        public boolean computeProcess() {
            boolean need = true;
            if (toX == currentX) {
                need = false;
            } else {
                float elapsed = System.currentTimeMillis() - startTime;
                float t = 1.0f;
                if (elapsed < timeMills) {
                    t = elapsed / timeMills;
                }
                applyTransformation(t);
                need = true;
            }
            return need;
        }

        protected void applyTransformation(float interpolatedTime) {
            // Linear interpolation: fromX 0, toX 0.8 and t 0.5 give 0.4.
            currentX = fromX + (toX - fromX) * interpolatedTime;
        }

        public float getCurrentX() {
            return currentX;
        }
    }

}
