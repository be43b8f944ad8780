/*
 * Places nine points in a centred square grid whenever the size changes. It collects the points a
 * finger touches into mSelected and, on ACTION_UP, hands their digits to the OnCompleteListener.
 * onDraw reads the same list to draw the connecting lines and the lit circles, in red after
 * markError. verifyPassword compares a string with mPassword, or with the gesture password from
 * the application's user info when mPassword is null. markError posts mClearTask, and
 * clearPassword and onRecycle remove it, so a pending clear cannot wipe a later pattern.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garvazo.utils.GxqBaseApplication;
import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gesture lock pad of 3 x 3 points, numbered 0 to 8 row by row. A stroke lights the points it
 * touches, in order, and on lifting the finger the listener gets them as digits, e.g. "0148". A
 * point passed over between two lit ones in a line is lit as well.
 */
public class GxqLocusPassWordView extends View {

    public interface OnCompleteListener {
        void onComplete(String password);
    }

    /**
     * Ring colour for points that are not lit, then the lit colour and the colour used after
     * markError.
     */
    private static final int COLOR_NORMAL = Color.parseColor("#d8d8d8");
    private static final int COLOR_SELECTED = Color.parseColor("#3cc1cd");
    private static final int COLOR_ERROR = Color.parseColor("#eb4a4a");

    /**
     * Point centres in view coordinates, filled by onSizeChanged and indexed by point number.
     */
    private final float[] mPointX = new float[9];
    private final float[] mPointY = new float[9];
    private float mRadius;
    /**
     * Lit points in stroke order, with no repeats; this order is the password.
     */
    private final List<Integer> mSelected = new ArrayList<Integer>();
    private boolean mDrawing;
    private boolean mError;
    /**
     * Latest touch position, used to draw the trailing line from the last lit point to the finger.
     */
    private float mMoveX, mMoveY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCompleteListener mOnCompleteListener;
    /**
     * The pattern set by resetPassWord; until then verifyPassword checks the user's saved one.
     */
    private String mPassword;

    private final Runnable mClearTask = new Runnable() {
        @Override
        public void run() {
            clearPassword();
        }
    };

    public GxqLocusPassWordView(Context context) {
        super(context);
    }

    public GxqLocusPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GxqLocusPassWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mOnCompleteListener = listener;
    }

    /**
     * Shows the drawn pattern in red, then clears it after the given milliseconds.
     */
    public void markError(long time) {
        mError = true;
        invalidate();
        // Removing first means repeated calls restart the delay instead of queueing several
        // clears.
        removeCallbacks(mClearTask);
        postDelayed(mClearTask, time);
    }

    public void clearPassword() {
        removeCallbacks(mClearTask);
        mSelected.clear();
        mError = false;
        mDrawing = false;
        invalidate();
    }

    public void resetPassWord(String password) {
        mPassword = password;
    }

    public boolean verifyPassword(String password) {
        // A pattern set with resetPassWord takes precedence over the one stored in the user info.
        String saved = mPassword != null ? mPassword
                : GxqBaseApplication.getInstance().getUserInfo().getGesturesInfo().getGesturesPassward();
        // Null input always fails; a non-null input against a null saved pattern also fails, since
        // equals(null) is false.
        return password != null && password.equals(saved);
    }

    /**
     * After this, strokes still draw, but nothing is reported and no delayed clear can fire.
     */
    public void onRecycle() {
        removeCallbacks(mClearTask);
        mOnCompleteListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height follows the width, so under an AT_MOST spec it is capped by the parent while
        // an EXACTLY spec overrides it.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The pad is square unless the layout fixes its height.
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int availW = w - getPaddingLeft() - getPaddingRight();
        int availH = h - getPaddingTop() - getPaddingBottom();
        // Example: 600x900 content gives a cell of 200 and a 600x600 grid shifted down by (900 -
        // 600) / 2 = 150. Point 4 lands at (300, 450) plus padding, with radius 60.
        float cell = Math.min(availW, availH) / 3f;
        float left = getPaddingLeft() + (availW - cell * 3) / 2;
        float top = getPaddingTop() + (availH - cell * 3) / 2;
        for (int i = 0; i < 9; i++) {
            mPointX[i] = left + cell * (i % 3 + 0.5f);
            mPointY[i] = top + cell * (i / 3 + 0.5f);
        }
        mRadius = cell * 0.3f;
    }

    /**
     * The point within a third of a cell (1.1 radius) of (x, y), or -1.
     */
    private int hitPoint(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - mPointX[i];
            float dy = y - mPointY[i];
            // Squared distances are compared to avoid a square root; 1.21 is 1.1 squared.
            if (dx * dx + dy * dy <= mRadius * mRadius * 1.21f) {
                return i;
            }
        }
        return -1;
    }

    private void select(int index) {
        // -1 from hitPoint and points already lit are ignored, so each digit appears at most once.
        if (index < 0 || mSelected.contains(index)) {
            return;
        }
        if (!mSelected.isEmpty()) {
            int last = mSelected.get(mSelected.size() - 1);
            // Summing row and column indices gives twice the midpoint. A middle point exists only
            // when both sums are even. Example: last 0 (row 0, col 0) and index 8 (row 2, col 2)
            // give 2 and 2, so the middle is 1 * 3 + 1 = 4. Last 0 and index 5 give a row sum of
            // 1, so there is no middle.
            int rows = last / 3 + index / 3;
            int cols = last % 3 + index % 3;
            // Two points of one line with a point between them, e.g. 0 and 2, 0 and 8.
            if (rows % 2 == 0 && cols % 2 == 0) {
                int middle = rows / 2 * 3 + cols / 2;
                if (!mSelected.contains(middle)) {
                    // The middle goes in before index, so the digits follow the path of the
                    // stroke.
                    mSelected.add(middle);
                }
            }
        }
        mSelected.add(index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mMoveX = event.getX();
        mMoveY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke wipes the previous pattern, including a red error display still
                // waiting to clear.
                clearPassword();
                mDrawing = true;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the stroke mid-gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                select(hitPoint(mMoveX, mMoveY));
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDrawing) {
                    select(hitPoint(mMoveX, mMoveY));
                }
                break;
            case MotionEvent.ACTION_UP:
                // The flag stops an UP that follows a CANCEL from reporting. A stroke that hit no
                // point reports an empty string.
                if (mDrawing) {
                    mDrawing = false;
                    if (mOnCompleteListener != null) {
                        mOnCompleteListener.onComplete(getDrawnPassword());
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPassword();
                break;
            default:
                break;
        }
        invalidate();
        // Always consuming DOWN keeps the MOVE and UP events of the gesture coming here.
        return true;
    }

    private String getDrawnPassword() {
        StringBuilder sb = new StringBuilder();
        for (int i : mSelected) {
            sb.append(i);
        }
        return sb.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int lit = mError ? COLOR_ERROR : COLOR_SELECTED;
        float stroke = AndroidUtils.dip2px(getContext(), 1.5f);

        mPaint.setStyle(Paint.Style.STROKE);
        // Connecting lines are twice the ring stroke width and partly transparent; the rings go
        // back to a single width below.
        mPaint.setStrokeWidth(stroke * 2);
        mPaint.setColor(lit);
        mPaint.setAlpha(0x99);
        for (int i = 1; i < mSelected.size(); i++) {
            int from = mSelected.get(i - 1);
            int to = mSelected.get(i);
            canvas.drawLine(mPointX[from], mPointY[from], mPointX[to], mPointY[to], mPaint);
        }
        // The trailing line is drawn only while the finger is down.
        if (mDrawing && !mSelected.isEmpty()) {
            int last = mSelected.get(mSelected.size() - 1);
            canvas.drawLine(mPointX[last], mPointY[last], mMoveX, mMoveY, mPaint);
        }

        mPaint.setStrokeWidth(stroke);
        for (int i = 0; i < 9; i++) {
            boolean selected = mSelected.contains(i);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(selected ? lit : COLOR_NORMAL);
            canvas.drawCircle(mPointX[i], mPointY[i], mRadius, mPaint);
            if (selected) {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(mPointX[i], mPointY[i], mRadius / 3, mPaint);
            }
        }
    }
}
