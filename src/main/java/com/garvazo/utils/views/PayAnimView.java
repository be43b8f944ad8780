/*
 * Draws a payment status animation on a transparent SurfaceView: a clock-face spinner while
 * progressing, then a check mark or cross traced together with a growing circle. setCurrentStatus
 * records the status, starts a background draw thread if none is alive, and 200 ms later starts
 * the ValueAnimator for that status. The draw thread loops about every 10 ms, locking the surface
 * canvas and drawing whatever mStatus selects, using progress and angle values the animators write
 * on the UI thread. The geometry it draws with comes from surfaceChanged, and surfaceDestroyed
 * ends the loop.
 */
package com.garvazo.utils.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.LinearInterpolator;

public class PayAnimView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = PayAnimView.class.getSimpleName();

    private static final int STROKE_WIDTH = 6;
    private static final int DEFAULT_COLOR = 0xFFFFA750;
    private int mStatus = Status.NONE;
    private Paint mPaint;
    private float mCenterX;
    private float mCenterY;
    private float mRadius;
    private ValueAnimator mMinAnimator = new ValueAnimator();
    private ValueAnimator mSuccessOrFailAnimator = new ValueAnimator();
    /**
     * Volatile because the UI thread sets it and the draw thread polls it.
     */
    private volatile boolean isStop = false;
    /**
     * True only during the cancel that precedes a restart of the success or fail animation.
     */
    private boolean mCancelling = false;
    private OnEndAnimatorListener mListener;
    private RectF mCircle;

    //success fail path
    private Path mSuccessPath = new Path();
    private PathMeasure mSuccessPathMeasure;
    private Path mSuccessPartPath = new Path();
    private PathMeasure mLeftFailPathMeasure;
    private Path mLeftFailPath = new Path();
    private Path mLeftFailPartPath = new Path();
    private PathMeasure mRightFailPathMeasure;
    private Path mRightFailPath = new Path();
    private Path mRightFailPartPath = new Path();
    /**
     * Progress from 0 to 1 of the success or fail animation, over 1000 ms.
     */
    private float mAnimatorValue = 0;
    //minute value
    private float mMinAngle;
    private Thread mDrawThread;
    private Runnable mDrawRunnable = new Runnable() {
        @Override
        public void run() {
            // An interrupt during sleep is caught and the loop just checks isStop again.
            while (!isStop) {
                startDraw();
                try {
                    if(!isStop) {
                        Thread.sleep(10);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * NONE and any unrecognised value fall to drawNone in switchStatus.
     */
    public static class Status {
        public static final int SUCCESS = 0;
        public static final int FAIL = 1;
        public static final int NONE = 3;
        public static final int PROGRESSING = 2;
    }

    public int getStatus() {
        return mStatus;
    }

    protected SurfaceHolder mHolder;

    public PayAnimView(Context context) {
        this(context, null);
    }

    public PayAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PayAnimView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setAnimationListener(OnEndAnimatorListener listener) {
        this.mListener = listener;
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(DEFAULT_COLOR);
        mPaint.setStrokeWidth(STROKE_WIDTH);
        mPaint.setStyle(Paint.Style.STROKE);
        mCircle = new RectF();
        // Spinner: linear and endless, one full turn of mMinAngle every 3 seconds.
        mMinAnimator.setRepeatMode(ValueAnimator.RESTART);
        mMinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mMinAnimator.setFloatValues(0, 2F * (float) Math.PI);
        mMinAnimator.setDuration(3000);
        mMinAnimator.setInterpolator(new LinearInterpolator());
        mMinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mMinAngle = (Float) valueAnimator.getAnimatedValue();
            }
        });
        mSuccessOrFailAnimator.setRepeatCount(0);
        mSuccessOrFailAnimator.setDuration(1000);
        mSuccessOrFailAnimator.setFloatValues(0, 1);
        mSuccessOrFailAnimator.setInterpolator(new LinearInterpolator());
        mSuccessOrFailAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAnimatorValue = (Float) animation.getAnimatedValue();
            }
        });
        mSuccessOrFailAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // mStatus is read when the animation ends, so any value other than FAIL, even one
                // set after the animation began, reports success.
                if (mListener != null && !mCancelling) {
                    if (mStatus == Status.FAIL) {
                        mListener.onFailEnd();
                    } else {
                        mListener.onSuccessEnd();
                    }


                }
            }
        });
        mHolder = getHolder();
        mHolder.addCallback(this);
        // Kept on top with a transparent format so cleared pixels show what lies beneath.
        setZOrderOnTop(true);
        mHolder.setFormat(PixelFormat.TRANSPARENT);
        // This thread is never started. setCurrentStatus creates and starts one when none is running.
        mDrawThread = new Thread(mDrawRunnable);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the spinner that onDetachedFromWindow cancels, if the view is still
        // progressing.
        if (mStatus == Status.PROGRESSING && !mMinAnimator.isRunning()) {
            mMinAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mMinAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Integer division on the padded size: 200x120 with no padding gives center (100, 60),
        // radius 60 and circle box 40..160 by 0..120. These coordinates are inside the padding
        // because startDraw translates the canvas.
        mCenterY = (getMeasuredHeight() - getPaddingBottom() - getPaddingTop()) / 2;
        mCenterX = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        mRadius = mCenterX > mCenterY ? mCenterY : mCenterX;
        mCircle.top = mCenterY - mRadius;
        mCircle.bottom = mCenterY + mRadius;
        mCircle.left = mCenterX - mRadius;
        mCircle.right = mCenterX + mRadius;
        //you can optimize when circle not square
        mSuccessPath.reset();
        // The check and cross points scale from the center's x and y separately, so on that
        // 200x120 view the check runs (33.3, 60) to (75, 90) to (150, 30).
        mSuccessPath.moveTo(mCenterX - (2f * mCenterX / 3), mCenterY);
        mSuccessPath.lineTo(mCenterX - (mCenterX / 4f), mCenterY + mCenterY / 2f);
        mSuccessPath.lineTo(mCenterX + (mCenterX / 2f), mCenterY - mCenterY / 2f);
        mSuccessPathMeasure = new PathMeasure(mSuccessPath, false);
        mLeftFailPath.reset();
        mLeftFailPath.moveTo(mCenterX - mCenterX / 2f, mCenterY - mCenterY / 2f);
        mLeftFailPath.lineTo(mCenterX + mCenterX / 2f, mCenterY + mCenterY / 2f);
        mLeftFailPathMeasure = new PathMeasure(mLeftFailPath, false);
        mRightFailPath.reset();
        mRightFailPath.moveTo(mCenterX + mCenterX / 2f, mCenterY - mCenterY / 2f);
        mRightFailPath.lineTo(mCenterX - mCenterX / 2f, mCenterY + mCenterY / 2f);
        mRightFailPathMeasure = new PathMeasure(mRightFailPath, false);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Ends the draw loop and wakes it from sleep; a later status change starts a fresh thread.
        isStop = true;
        if (mDrawThread != null) {
            mDrawThread.interrupt();
        }
    }

    private void startDraw() {
        if (isStop) return;
        final Canvas canvas = mHolder.lockCanvas();
        // lockCanvas gives null while the surface is unavailable; the loop tries again after its
        // sleep.
        if (canvas == null) {
            return;
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop()); //move origin inside the padding
        switchStatus(mStatus, canvas);
        canvas.restore();
        mHolder.unlockCanvasAndPost(canvas);
    }

    private void switchStatus(int status, Canvas canvas) {
        switch (status) {
            case Status.SUCCESS:
                drawSuccess(canvas);
                break;
            case Status.FAIL:
                drawFail(canvas);
                break;
            case Status.PROGRESSING:
                drawProgressing(canvas);
                break;
            default:
                drawNone(canvas);
                break;
        }
    }

    private void drawSuccessOrFailCircle(Canvas canvas) {
        // The sweep grows from 0 to 360 degrees with progress, starting from the 3 o'clock
        // direction.
        canvas.drawArc(mCircle, 0, mAnimatorValue * 360, false, mPaint);
    }

    private void drawNone(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    private void drawSuccess(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mSuccessPartPath.reset();
        final float length = mSuccessPathMeasure.getLength();
        // Shows the first mAnimatorValue fraction of the check's length, so 0.5 draws half of it.
        mSuccessPathMeasure.getSegment(0, length * mAnimatorValue, mSuccessPartPath, true);
        canvas.drawPath(mSuccessPartPath, mPaint);
        drawSuccessOrFailCircle(canvas);
    }

    private void drawProgressing(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // FILL does not change how lines draw; drawArc sets STROKE again, which the check, cross
        // and circle drawing rely on.
        mPaint.setStyle(Paint.Style.FILL);
        drawHour(canvas);
        drawMin(canvas);
        drawArc(canvas);
    }

    private void drawFail(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mLeftFailPartPath.reset();
        final float length = mLeftFailPathMeasure.getLength();
        // The first stroke runs at double speed and is full at 0.5; the second covers the rest, so
        // at 0.75 it is half drawn.
        mLeftFailPathMeasure.getSegment(0, length * mAnimatorValue * 2, mLeftFailPartPath, true);
        canvas.drawPath(mLeftFailPartPath, mPaint);
        if (mAnimatorValue > 0.5) {
            mRightFailPartPath.reset();
            final float rightLength = mRightFailPathMeasure.getLength();
            mRightFailPathMeasure.getSegment(0, (float) (2 * rightLength * (mAnimatorValue - 0.5)), mRightFailPartPath, true);
            canvas.drawPath(mRightFailPartPath, mPaint);
        }
        drawSuccessOrFailCircle(canvas);
    }

    private void drawHour(Canvas canvas) {
        canvas.save();
        float factor = 0.5f;
        //hour
        canvas.drawLine(mCenterX, mCenterY, mCenterX, mCenterY - mRadius * factor, mPaint);
        canvas.restore();
    }

    private void drawMin(Canvas canvas) {
        canvas.save();
        float factor = 0.8F;
        // At angle 0 the end lies straight below the center at 0.8 radius, and at π/2 to the left,
        // so the hand turns clockwise on screen.
        float x = (float) (mRadius * factor * Math.sin(mMinAngle));
        float y = (float) (mRadius * factor * Math.cos(mMinAngle));
        //minute
        canvas.drawLine(mCenterX, mCenterY, mCenterX - x, mCenterY + y, mPaint);
        canvas.restore();
    }

    private void drawArc(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        // The start angle is the minute angle in degrees times three, so the 90 degree arc spins
        // three times per hand turn; a hand at 90 degrees puts the start at 270.
        canvas.drawArc(mCircle, (float) (360f * mMinAngle / (2 * Math.PI)) * 3, 90, false, mPaint);
    }

    public void setCurrentStatus(final int status) {
        if (status != mStatus) {
            isStop = false;
            // True both for the unstarted thread made in init and for one whose loop has ended.
            final boolean needThread = mDrawThread == null || !mDrawThread.isAlive();
            if (needThread) {
                mDrawThread = new Thread(mDrawRunnable);
            }
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Until this runs, frames use whatever progress and angle values the animators
                    // last left.
                    initAnimator(status);
                }
            }, 200);
            // Set before the thread starts so its first frame already draws the new status.
            mStatus = status;
            if (needThread) {
                mDrawThread.start();
            }
        }
    }

    private void initAnimator(int status) {
        // Every status except PROGRESSING stops the spinner.
        if (status != Status.PROGRESSING) {
            mMinAnimator.cancel();
        }
        switch (status) {
            case Status.SUCCESS:
            case Status.FAIL:
                if (mSuccessOrFailAnimator.isRunning()) {
                    // cancel() fires onAnimationEnd at once; the flag keeps that from reaching the
                    // listener before the restart.
                    mCancelling = true;
                    mSuccessOrFailAnimator.cancel();
                    mCancelling = false;
                }
                mSuccessOrFailAnimator.start();
                break;
            case Status.PROGRESSING:
                if (!mMinAnimator.isRunning()) {
                    mMinAnimator.start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called when the success or fail animator ends, on the UI thread that started it through
     * postDelayed.
     */
    public interface OnEndAnimatorListener {
        void onFailEnd();

        void onSuccessEnd();
    }
}
