/*
 * Draws curves as polylines scaled into a grid rectangle whose edges leave room for the
 * calibration and time texts. All curves share one value range taken over every point, so their
 * heights compare directly. onDraw draws the grid lines and texts first. Unless the chart is
 * static, it then clips the curves to a width that grows over 600 ms after setData, requesting
 * frames until the curves are complete. onTouchEvent maps the finger's x to the nearest index of
 * the first curve and reports its value and its position, computed by the same pointX and pointY
 * as the drawing.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixmevio.utils.AndroidUtils;

/**
 * Curve chart of one or more value arrays over a grid. Horizontal lines carry the calibration texts
 * (left or right of the grid), vertical lines the time texts below it. Touching the chart reports
 * the nearest point of the first curve to the TipsListener; lifting the finger hides it again.
 * A curve that is not static grows in from the left when its data is set.
 */
public class GxqCurveChartView extends View {

    public interface TipsListener {
        void onHideTips();

        /**
         * @param time      the time text under the point
         * @param data      the value as shown, with the unit
         * @param vData     the value
         * @param relativeX x of the point in this view
         * @param relativeY y of the point in this view
         */
        void onShowTips(String time, String data, float vData, float relativeX, float relativeY);
    }

    /**
     * Curve c uses color c modulo 3, so a fourth curve repeats the first color.
     */
    private static final int[] CURVE_COLORS = {Color.parseColor("#f89a37"), Color.parseColor("#42cfc8"),
            Color.parseColor("#6aacf8")};

    /**
     * One slot per curve. setCurveCount replaces the array and drops any data set before it, so it
     * has to come before setData.
     */
    private float[][] mCurves = new float[1][];
    private boolean mCurveStatic;
    private boolean mCalibrationLeft;
    private boolean mCalibrationOn;
    private int mHorizonLineCount = 4;
    private int mVerticalLineCount = 6;
    private String[] mCalibrationStrings;
    private String[] mTimeStrings;
    private String mUnitString = "";
    private TipsListener mTipsListener;
    /**
     * 0 means the grow-in has not started yet; onDraw sets it on the first frame after setData.
     */
    private long mAnimStart;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTextSize;
    private final float mSpace;

    public GxqCurveChartView(Context context) {
        this(context, null);
    }

    public GxqCurveChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GxqCurveChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Text size and gap are fixed in dp and turned into pixels once, here.
        mTextSize = AndroidUtils.dip2px(context, 10);
        mSpace = AndroidUtils.dip2px(context, 6);
        mPaint.setTextSize(mTextSize);
    }

    public void setCurveCount(int count) {
        mCurves = new float[count][];
    }

    public void setCurveStatic(boolean isStatic) {
        mCurveStatic = isStatic;
    }

    public void setCalibrationLeft(boolean left) {
        mCalibrationLeft = left;
    }

    public void setCalibrationOn(boolean on) {
        mCalibrationOn = on;
    }

    public void setMaxHarizonLineCount(int count) {
        setMaxHarizonLineCount(count, null);
    }

    /**
     * @param calibrations texts of the horizontal lines, bottom first
     */
    public void setMaxHarizonLineCount(int count, String[] calibrations) {
        // The line-count setters redraw at once; the other setters do not, so their changes show
        // at the next draw.
        mHorizonLineCount = count;
        mCalibrationStrings = calibrations;
        invalidate();
    }

    public void setMaxVerticalLineCount(int count) {
        setMaxVerticalLineCount(count, null);
    }

    /**
     * @param times texts under the vertical lines, left first
     */
    public void setMaxVerticalLineCount(int count, String[] times) {
        mVerticalLineCount = count;
        mTimeStrings = times;
        invalidate();
    }

    public void setUnitString(String unitString) {
        // null becomes empty, so the tip text never gets the word null appended.
        mUnitString = unitString == null ? "" : unitString;
    }

    public void setTipsListener(TipsListener listener) {
        mTipsListener = listener;
    }

    public void setData(int curveIndex, float[] datas) {
        // curveIndex must be below the count from setCurveCount, which defaults to 1; clearing
        // mAnimStart restarts the grow-in.
        mCurves[curveIndex] = datas;
        mAnimStart = 0;
        invalidate();
    }

    private float calibrationWidth() {
        float w = 0;
        // Width of the widest calibration text plus a gap, or 0 when calibrations are off or not
        // set, which lets the grid take the full width.
        if (mCalibrationOn && mCalibrationStrings != null) {
            for (String s : mCalibrationStrings) {
                w = Math.max(w, mPaint.measureText(s == null ? "" : s));
            }
        }
        return w > 0 ? w + mSpace : 0;
    }

    private float gridLeft() {
        return getPaddingLeft() + (mCalibrationLeft ? calibrationWidth() : 0);
    }

    private float gridRight() {
        return getWidth() - getPaddingRight() - (mCalibrationLeft ? 0 : calibrationWidth());
    }

    private float gridTop() {
        // Half a text height at the top keeps the top calibration text, drawn around its line,
        // inside the view.
        return getPaddingTop() + mTextSize / 2;
    }

    private float gridBottom() {
        // Room below the grid for one line of time text is kept only when time texts are set.
        return getHeight() - getPaddingBottom() - (mTimeStrings != null ? mTextSize + mSpace : 0);
    }

    private float[] range() {
        // The first value seeds both max and min; with no data at all both stay 0.
        float max = 0, min = 0;
        boolean first = true;
        for (float[] curve : mCurves) {
            if (curve == null) continue;
            for (float v : curve) {
                if (first || v > max) max = v;
                if (first || v < min) min = v;
                first = false;
            }
        }
        return new float[]{max, min};
    }

    private float pointX(float[] curve, int i) {
        float w = gridRight() - gridLeft();
        // Points are spread evenly from gridLeft to gridRight: 5 points on a 400-pixel grid are
        // 100 apart, and a single point sits in the middle.
        return curve.length <= 1 ? gridLeft() + w / 2 : gridLeft() + w * i / (curve.length - 1);
    }

    private float pointY(float value, float[] range) {
        float h = gridBottom() - gridTop();
        // All values equal would divide by zero, so the curve is drawn at mid-height instead.
        if (range[0] == range[1]) {
            return gridBottom() - h / 2;
        }
        // Linear mapping: min goes to gridBottom and max to gridTop, so with range 0 to 10 a value
        // of 5 lands halfway.
        return gridBottom() - (value - range[1]) / (range[0] - range[1]) * h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.FILL);
        float left = gridLeft(), right = gridRight(), top = gridTop(), bottom = gridBottom();
        for (int i = 0; i < mHorizonLineCount; i++) {
            // Line i counts up from the bottom, which is why the calibration texts are given
            // bottom first.
            float y = mHorizonLineCount <= 1 ? bottom : bottom - (bottom - top) * i / (mHorizonLineCount - 1);
            mPaint.setColor(Color.parseColor("#f1f1f1"));
            canvas.drawLine(left, y, right, y, mPaint);
            if (mCalibrationOn && mCalibrationStrings != null && i < mCalibrationStrings.length) {
                mPaint.setColor(Color.parseColor("#999999"));
                String s = mCalibrationStrings[i];
                // Left calibrations end one gap before the grid; right ones start one gap after
                // it.
                float x = mCalibrationLeft ? left - mSpace - mPaint.measureText(s) : right + mSpace;
                // Moving the baseline a third of the text size below the line roughly centres the
                // text on it.
                canvas.drawText(s, x, y + mTextSize / 3, mPaint);
            }
        }
        for (int i = 0; i < mVerticalLineCount; i++) {
            float x = mVerticalLineCount <= 1 ? left : left + (right - left) * i / (mVerticalLineCount - 1);
            mPaint.setColor(Color.parseColor("#f1f1f1"));
            canvas.drawLine(x, top, x, bottom, mPaint);
            if (mTimeStrings != null && i < mTimeStrings.length) {
                mPaint.setColor(Color.parseColor("#999999"));
                String s = mTimeStrings[i];
                float w = mPaint.measureText(s);
                // Each time text is centred under its line but kept inside the view, so the first
                // and last are not cut off at the edges.
                float tx = Math.max(0, Math.min(x - w / 2, getWidth() - w));
                canvas.drawText(s, tx, bottom + mSpace + mTextSize, mPaint);
            }
        }

        float progress = 1;
        if (!mCurveStatic) {
            long now = System.currentTimeMillis();
            if (mAnimStart == 0) mAnimStart = now;
            // 300 ms after the first frame, progress is 0.5 and the curves show over half the
            // grid's width.
            progress = Math.min(1, (now - mAnimStart) / 600f);
        }
        float[] range = range();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(AndroidUtils.dip2px(getContext(), 1.5f));
        canvas.save();
        // The clip reveals the curves from left to right; the grid and texts are drawn before it
        // and stay whole.
        canvas.clipRect(0, 0, left + (right - left) * progress, getHeight());
        for (int c = 0; c < mCurves.length; c++) {
            float[] curve = mCurves[c];
            if (curve == null || curve.length == 0) continue;
            Path path = new Path();
            for (int i = 0; i < curve.length; i++) {
                float x = pointX(curve, i), y = pointY(curve[i], range);
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            mPaint.setColor(CURVE_COLORS[c % CURVE_COLORS.length]);
            canvas.drawPath(path, mPaint);
        }
        canvas.restore();
        if (progress < 1) {
            // Another frame is requested until progress reaches 1, which is what drives the
            // animation.
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first curve answers touches; without its data or a listener, the touch goes to
        // View's own handling.
        float[] curve = mCurves.length > 0 ? mCurves[0] : null;
        if (curve == null || curve.length == 0 || mTipsListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float w = gridRight() - gridLeft();
                int i = curve.length <= 1 || w <= 0 ? 0
                        : Math.round((event.getX() - gridLeft()) / w * (curve.length - 1));
                i = Math.max(0, Math.min(i, curve.length - 1));
                String time = "";
                if (mTimeStrings != null && mTimeStrings.length > 0) {
                    // The time text of the vertical line nearest to the point.
                    int timeIndex = curve.length <= 1 ? 0 : Math.round(1f * i * (mTimeStrings.length - 1) / (curve.length - 1));
                    // With 11 points and 6 time texts, index 5 gives round(5 × 5 / 10) =
                    // round(2.5) = 3.
                    time = mTimeStrings[timeIndex];
                }
                mTipsListener.onShowTips(time, curve[i] + mUnitString, curve[i], pointX(curve, i),
                        pointY(curve[i], range()));
                // Keeps a scrolling parent from taking over the drag, so the tip follows the
                // finger.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The tip hides when the finger lifts or the gesture is cancelled, and the event
                // is consumed.
                mTipsListener.onHideTips();
                return true;
            default:
                // Other actions are consumed too, so the whole gesture stays with the chart.
                return true;
        }
    }
}
