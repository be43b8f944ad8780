/*
 * Draws a circular gauge filled with moving water up to a level from 0 to 100. Layout sets the
 * circle's center and radius from the padded area and the ring radii from the smallest padding.
 * setProgress turns the level into two wave paths of opposite phase. draw paints these into an
 * offscreen bitmap and uses it as a horizontally repeating shader for the filled circle. While the
 * level is strictly between 0 and 100, a looping animator shifts that shader sideways, and the
 * level itself can be animated through setProgress.
 */
package com.android.utils.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class CircleWavingView extends View {
    private float mCx;
    private float mCy;
    private int mRadius;
    private float mProgress;

    private Canvas mDrawingCanvas = new Canvas();
    private Paint mDrawingPaint = new Paint();
    private Bitmap mDrawingBitmap;

    private Path mWavePath1 = new Path();
    private Path mWavePath2 = new Path();
    private Paint mPaint = new Paint();
    private float mWaveX = 0;
    private int mWaveColor1 = 0x78ff9b39;
    private int mWaveColor2 = 0x97ff9b39;
    private int mCircleColor = 0xffffd3a7;
    private float mCircleWidth = 2;
    private int mInnerRingFillColor = 0x28ffd3a7;
    private int mInnerRingColor = 0xfff5dcc3;
    private int mOuterRingColor = 0xfff7e5d8;
    private int mInnerRingRadius;
    private int mOuterRingRadius;
    private OnProgressChangedListener mProgressChangedListener;

    public CircleWavingView(Context context) {
        super(context);
    }

    public CircleWavingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleWavingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // On a size change the radius is half the smaller content side, and then the rings, waves
        // and offscreen bitmap are rebuilt. caculateRaidus needs mCx and mCy first, because its
        // clip circle uses them.
        if (changed) {
            int w = getWidth() - getPaddingLeft() - getPaddingRight();
            int h = getHeight() - getPaddingTop() - getPaddingBottom();
            mRadius = Math.min(w, h) >> 1;
            mCx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f;
            mCy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2.0f;
            caculateRaidus();
            // needWaving false redraws the waves for the new size without starting or stopping the
            // animator.
            setProgress(mProgress, false);
            // Recycling makes draw create a new bitmap at the new size.
            recycleBitmap();
        }
    }

    public void setProgress(float progress) {
        setProgress(progress, true);
    }

    public void setProgress(float progress, boolean needWaving) {
        mProgress = progress;
        if (mProgressChangedListener != null) {
            mProgressChangedListener.onProgressChanged(mProgress);
        }
        float waveHeight = 0;
        // Only a level strictly inside 0..100 gets waves and the animator; at 0, at 100 or beyond,
        // the surface is flat.
        if (progress > 0 && progress < 100) {
            if (needWaving) {
                startWaving();
            }
            // Integer division: radius 100 gives a wave height of 14.
            waveHeight = mRadius / 7;
        } else {
            if (needWaving) {
                stopWaving();
            }
        }
        // The water line rises from the bottom of the circle at 0 to its top at 100: center y 150
        // and radius 100 at progress 25 give 150 + 100 - 200 * 25 / 100 = 200. The paths span the
        // full view width and reach the view bottom.
        caculateDrawingWaves(0, getWidth(), mCy + mRadius - (mRadius << 1) * progress / 100,
                getHeight(), waveHeight);
    }

    public void animateToProgress(float progress) {
        animateToProgress(progress, 2000);
    }

    public void animateToProgress(float progress, int duration) {
        animateToProgress(0, progress, duration);
    }

    private ObjectAnimator mProgressAnimate;

    public void animateToProgress(float fromProgress, float toProgress, int duration) {
        if (mProgressAnimate != null) {
            if (mProgressAnimate.isRunning()) {
                mProgressAnimate.cancel();
            }
        }
        // ObjectAnimator drives the "progress" property through setProgress(float), so each frame
        // notifies the listener and may start or stop waving.
        mProgressAnimate = ObjectAnimator.ofFloat(this, "progress",
                new float[] { fromProgress, toProgress });
        mProgressAnimate.setDuration(duration);
        mProgressAnimate.setInterpolator(new LinearInterpolator());
        mProgressAnimate.start();
    }

    private void caculateDrawingWaves(float left, float right, float top, float bottom,
            float waveHeight) {
        caculateWavePath(mWavePath1, left, right, top, bottom, waveHeight);
        // The second wave uses the negated height, so its crests sit where the first wave has
        // troughs.
        caculateWavePath(mWavePath2, left, right, top, bottom, -waveHeight);
        postInvalidate();
    }

    private void caculateWavePath(Path path, float left, float right, float top, float bottom,
            float waveHeight) {
        path.reset();
        addWave(path, left, right, top, waveHeight);
        path.lineTo(right, bottom);
        path.lineTo(left, bottom);
        path.lineTo(left, top);
    }

    public void setWaveColor(int wc1, int wc2) {
        mWaveColor1 = wc1;
        mWaveColor2 = wc2;
        postInvalidate();
    }

    public void setCircleData(int color, float width) {
        mCircleColor = color;
        mCircleWidth = width;
        postInvalidate();
    }

    private void addWave(Path path, float left, float right, float top, float waveHeight) {
        float wave = (left + right) / 2.0f;
        path.moveTo(left, top);
        // Two quadratic curves cross the width: up by waveHeight over the left half and down by it
        // over the right half. The path ends at the same y it started, so horizontal tiles meet at
        // the same height.
        path.quadTo((left + wave) / 2.0f, top - waveHeight, wave, top);
        path.quadTo((wave + right) / 2.0f, top + waveHeight, right, top);
    }

    public void recycleBitmap() {
        if (mDrawingBitmap != null) {
            if (!mDrawingBitmap.isRecycled()) {
                mDrawingBitmap.recycle();
            }
            mDrawingBitmap = null;
        }
    }

    public void setWaveX(float waveX) {
        mWaveX = waveX;
        postInvalidate();
    }

    private ObjectAnimator mWavingAnimator;
    private boolean mWavingOnDetach;

    public void startWaving() {
        if (mWavingAnimator == null) {
            // The wave offset runs to five view widths over 10 seconds. Because the shader repeats
            // every view width, restarting at 0 looks the same as the end. Width 300 moves the
            // waves 150 pixels per second.
            ObjectAnimator animate = ObjectAnimator.ofFloat(this, "waveX",
                    new float[] { 0, getWidth() * 5 });
            animate.setDuration(10000);
            animate.setInterpolator(new LinearInterpolator());
            animate.setRepeatCount(ObjectAnimator.INFINITE);
            animate.setRepeatMode(ObjectAnimator.RESTART);
            animate.start();
            mWavingAnimator = animate;
        }
    }

    public void stopWaving() {
        if (mWavingAnimator != null) {
            if (mWavingAnimator.isRunning()) {
                mWavingAnimator.cancel();
                mWavingAnimator = null;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw runs first, so any background is painted under the circles.
        super.draw(canvas);
        if (mDrawingBitmap == null) {
            mDrawingBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            mDrawingCanvas.setBitmap(mDrawingBitmap);
            // The bitmap repeats horizontally, so the shifted waves wrap around instead of leaving
            // a gap.
            mDrawingPaint.setShader(new BitmapShader(mDrawingBitmap, Shader.TileMode.REPEAT,
                    Shader.TileMode.CLAMP));
            mDrawingPaint.setAntiAlias(true);
            mPaint.setAntiAlias(true);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(mCircleWidth);
        mPaint.setColor(0x97ffffff);
        // 按圆心与半径绘制底圆
        canvas.save();
        canvas.drawCircle(mCx, mCy, mRadius, mPaint);
        canvas.restore();

        mDrawingCanvas.save();
        mPaint.setStyle(Paint.Style.FILL);
        // Clearing each frame keeps earlier wave frames from piling up in the bitmap.
        mDrawingCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mPaint.setColor(mWaveColor1);
        mDrawingCanvas.drawPath(mWavePath1, mPaint);
        mPaint.setColor(mWaveColor2);
        mDrawingCanvas.drawPath(mWavePath2, mPaint);
        mDrawingCanvas.restore();

        drawCircles(canvas, mCx, mCy, mPaint);

        canvas.save();
        // Translating by mWaveX while drawing the circle at mCx - mWaveX leaves the circle in
        // place. The shader, which works in the translated coordinates, moves instead, so the
        // waves slide right by mWaveX.
        canvas.translate(mWaveX, 0);
        canvas.drawCircle(mCx - mWaveX, mCy, mRadius, mDrawingPaint);
        canvas.restore();

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mCircleWidth);
        mPaint.setColor(mCircleColor);
        canvas.save();
        canvas.drawCircle(mCx, mCy, mRadius, mPaint);
        canvas.restore();
    }

    private Path mClipPath = new Path();

    private void caculateRaidus() {
        // The rings sit in the padding: radius 100 and smallest padding 20 give an inner ring at
        // 110 and an outer ring at 120. If any side is unpadded, both radii are 0 and the clip
        // path stays empty.
        int minPadding = Math.min(Math.min(getPaddingLeft(), getPaddingRight()), Math.min(
                getPaddingBottom(), getPaddingTop()));
        mClipPath.reset();
        if (minPadding > 0) {
            mInnerRingRadius = mRadius + minPadding / 2;
            mOuterRingRadius = mRadius + minPadding;
            mClipPath.addCircle(mCx, mCy, mRadius, Path.Direction.CCW);
        } else {
            mInnerRingRadius = 0;
            mOuterRingRadius = 0;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Waving resumes only if an animator existed at detach and the level is still strictly
        // between 0 and 100.
        if (mWavingOnDetach && mProgress > 0 && mProgress < 100) {
            startWaving();
        }
        mWavingOnDetach = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        setLayerType(LAYER_TYPE_HARDWARE, null);
        super.onDetachedFromWindow();
        recycleBitmap();
        // This is recorded before stopWaving, so reattachment knows whether to restart the waves.
        mWavingOnDetach = mWavingAnimator != null;
        stopWaving();
    }

    private void drawCircles(Canvas canvas, float cx, float cy, Paint paint) {
        canvas.save();
        // DIFFERENCE keeps the ring drawing outside the circle of radius mRadius.
        canvas.clipPath(mClipPath, Region.Op.DIFFERENCE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mInnerRingFillColor);
        canvas.drawCircle(cx, cy, mInnerRingRadius, mPaint);
        mPaint.setStrokeWidth(mCircleWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mInnerRingColor);
        canvas.drawCircle(cx, cy, mInnerRingRadius, mPaint);
        mPaint.setColor(mOuterRingColor);
        canvas.drawCircle(cx, cy, mOuterRingRadius, mPaint);
        canvas.restore();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mProgressChangedListener = listener;
    }

    public static interface OnProgressChangedListener {
        void onProgressChanged(float progress);
    }

}
