/*
 * Runs the pull through shared state. The two touch methods record the start Y. startDragIfPulled
 * picks an edge once the finger passes the touch slop toward one the content cannot scroll past.
 * Each later move sets mOffset, the spinner's distance in from that edge. On release, the pull
 * either reaches the trigger and starts refreshing through the private setRefreshing, or animates
 * back to zero. setOffset updates the spinner and asks for layout, and onLayout places the spinner
 * from mOffset and mCurrentDirection.
 */
package com.android5.view.pullrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * Pull-to-refresh layout around one content view, in both directions: pulling the content down
 * when it is at its start (TOP), or up when it is at its end (BOTTOM), shows a spinner at that edge;
 * letting go after pulling past the trigger distance starts refreshing and calls
 * {@link OnRefreshListener#onRefresh(SwipyRefreshLayoutDirection)} with that edge. The spinner
 * turns until setRefreshing(false).
 */
public class SwipyRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    /**
     * Pulled distance is halved, so the finger travels twice the spinner's offset.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Pull distance in dp at which letting go refreshes. This is 128 px at density 2.
     */
    private static final int TRIGGER_DISTANCE_DP = 64;
    private static final int SPINNER_SIZE_DP = 40;

    /**
     * The content: the first child other than the spinner, found on first use and then kept.
     */
    private View mTarget;
    private final Spinner mSpinner;
    private final int mTouchSlop;
    private final int mSpinnerSize;
    private float mTriggerDistance;
    private float mSpinnerFinalOffset;

    private SwipyRefreshLayoutDirection mDirection = SwipyRefreshLayoutDirection.BOTH;
    /**
     * The edge the spinner is at. It is set when a drag starts, or when refreshing is started from
     * code.
     */
    private SwipyRefreshLayoutDirection mCurrentDirection = SwipyRefreshLayoutDirection.TOP;
    private OnRefreshListener mListener;
    private boolean mRefreshing;

    private float mInitialY;
    private boolean mBeingDragged;
    /**
     * Distance in pixels the spinner has come in from its edge. 0 means hidden.
     */
    private float mOffset;
    private ValueAnimator mOffsetAnimator;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mSpinnerSize = (int) (SPINNER_SIZE_DP * density);
        mTriggerDistance = TRIGGER_DISTANCE_DP * density;
        mSpinnerFinalOffset = mTriggerDistance;
        mSpinner = new Spinner(context);
        mSpinner.setVisibility(View.GONE);
        // The spinner is added here, before any child from a layout, so it is child 0 and
        // getTarget picks the content after it. Drawing order is enabled so that
        // getChildDrawingOrder is used.
        addView(mSpinner);
        setChildrenDrawingOrderEnabled(true);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        mDirection = direction;
    }

    /**
     * How far from its edge the spinner rests while refreshing; also the pull distance that
     * triggers a refresh.
     */
    public void setSpinnerFinalOffset(float offset) {
        mSpinnerFinalOffset = offset;
        mTriggerDistance = offset;
    }

    /**
     * Whether the spinner shows: while refreshing, being pulled or going back.
     */
    public boolean isVisible() {
        return mSpinner.getVisibility() == View.VISIBLE;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Shows or hides the turning spinner without calling the listener. Started from code, it shows
     * at the top unless only BOTTOM is enabled.
     */
    public void setRefreshing(boolean refreshing) {
        // Only a start from code while idle picks the edge here. During a drag or an ongoing
        // refresh, the current edge is kept.
        if (refreshing && !mRefreshing && !mBeingDragged) {
            mCurrentDirection = mDirection == SwipyRefreshLayoutDirection.BOTTOM
                    ? SwipyRefreshLayoutDirection.BOTTOM : SwipyRefreshLayoutDirection.TOP;
        }
        setRefreshing(refreshing, false);
    }

    private void setRefreshing(boolean refreshing, boolean notify) {
        // Repeating the current state does nothing, so a refresh is never announced twice and the
        // offset animation is not restarted.
        if (mRefreshing == refreshing) {
            return;
        }
        mRefreshing = refreshing;
        mSpinner.setSpinning(refreshing);
        animateOffsetTo(refreshing ? mSpinnerFinalOffset : 0);
        // Only a refresh started by a release notifies the listener, because the public
        // setRefreshing passes false.
        if (refreshing && notify && mListener != null) {
            mListener.onRefresh(mCurrentDirection);
        }
    }

    private boolean allows(SwipyRefreshLayoutDirection edge) {
        return mDirection == SwipyRefreshLayoutDirection.BOTH || mDirection == edge;
    }

    private View getTarget() {
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mSpinner) {
                    mTarget = child;
                    break;
                }
            }
        }
        return mTarget;
    }

    /**
     * Whether the content can still scroll towards its start (direction -1) or its end (1), in
     * which case the pull goes to the content instead.
     */
    protected boolean canChildScroll(int direction) {
        View target = getTarget();
        return target != null && target.canScrollVertically(direction);
    }

    /**
     * The spinner is drawn over the content.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Example with two children and the spinner at index 0: slot 0 draws child 1, and the last
        // slot draws the spinner.
        int spinner = indexOfChild(mSpinner);
        if (i == childCount - 1) {
            return spinner;
        }
        return i >= spinner ? i + 1 : i;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets this view's own size from the specs. The children are then measured by hand: the
        // content to the exact padded area, and the spinner to a fixed square.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View target = getTarget();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        mSpinner.measure(MeasureSpec.makeMeasureSpec(mSpinnerSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mSpinnerSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        int height = getHeight();
        View target = getTarget();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(),
                    height - getPaddingBottom());
        }
        int left = (width - mSpinnerSize) / 2;
        // At the top, the spinner's bottom edge sits mOffset below the view's top. At the bottom,
        // its top edge sits mOffset above the view's bottom. Example with an 80 px spinner and
        // offset 128: it spans 48 to 128 from the top, or height-128 to height-48.
        int top = mCurrentDirection == SwipyRefreshLayoutDirection.BOTTOM
                ? (int) (height - mOffset) : (int) (mOffset - mSpinnerSize);
        mSpinner.layout(left, top, left + mSpinnerSize, top + mSpinnerSize);
    }

    private void setOffset(float offset) {
        mOffset = offset;
        // Visibility follows the offset, so isVisible is true whenever the spinner has moved in.
        mSpinner.setVisibility(offset > 0 ? View.VISIBLE : View.GONE);
        // Example: an offset of 64 with a 128 trigger gives 0.5, and the arc sweeps 135 degrees.
        mSpinner.setPullFraction(Math.min(1f, offset / mTriggerDistance));
        // The spinner's position is applied in onLayout, so each offset change needs a layout
        // pass.
        requestLayout();
        invalidate();
    }

    private void animateOffsetTo(float offset) {
        if (mOffsetAnimator != null) {
            // Only one offset animation runs at a time. A new target replaces the old one,
            // starting from the current offset.
            mOffsetAnimator.cancel();
        }
        mOffsetAnimator = ValueAnimator.ofFloat(mOffset, offset);
        mOffsetAnimator.setDuration(200);
        mOffsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mOffsetAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, nothing is intercepted, so the content scrolls normally.
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY() - mInitialY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        // Once a drag starts, returning true takes the rest of the gesture from the content.
        return mBeingDragged;
    }

    private void startDragIfPulled(float dy) {
        if (mBeingDragged) {
            return;
        }
        // dy is positive when the finger has moved down. With a 16 px slop, a 20 px move down
        // starts a TOP pull if the content is already at its start.
        if (dy > mTouchSlop && allows(SwipyRefreshLayoutDirection.TOP) && !canChildScroll(-1)) {
            mCurrentDirection = SwipyRefreshLayoutDirection.TOP;
            mBeingDragged = true;
        } else if (dy < -mTouchSlop && allows(SwipyRefreshLayoutDirection.BOTTOM) && !canChildScroll(1)) {
            mCurrentDirection = SwipyRefreshLayoutDirection.BOTTOM;
            mBeingDragged = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                // Claims the gesture, so moves keep arriving here even when the content does not
                // take the touch.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mInitialY;
                startDragIfPulled(dy);
                if (mBeingDragged) {
                    if (mOffsetAnimator != null) {
                        mOffsetAnimator.cancel();
                    }
                    // Measured from the first touch, so the slop distance counts as pull too.
                    float pulled = (mCurrentDirection == SwipyRefreshLayoutDirection.TOP ? dy : -dy) * DRAG_RATE;
                    // Kept at 0 when the finger goes back past its start, and at most 1.5 times
                    // the resting offset. With 128 px, a 300 px drag gives 150, and 500 px stops
                    // at 192.
                    setOffset(Math.max(0, Math.min(pulled, mSpinnerFinalOffset * 1.5f)));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    // A cancelled gesture always springs back. A release refreshes only past the
                    // trigger, which with the default 128 px needs 256 px of finger travel.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mOffset >= mTriggerDistance) {
                        setRefreshing(true, true);
                    } else {
                        animateOffsetTo(0);
                    }
                }
                return false;
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // A list asks this on every drag, even at its edge, where the pull has to reach here.
        if (!(getTarget() instanceof AbsListView)) {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * The round spinner: an arc that grows with the pull and turns while refreshing.
     */
    private static class Spinner extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mOval = new RectF();
        private float mPullFraction;
        private boolean mSpinning;
        /**
         * Current rotation in degrees, advanced only while spinning.
         */
        private float mAngle;

        Spinner(Context context) {
            super(context);
        }

        void setPullFraction(float fraction) {
            mPullFraction = fraction;
            invalidate();
        }

        void setSpinning(boolean spinning) {
            mSpinning = spinning;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float size = Math.min(getWidth(), getHeight());
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, mPaint);
            // Example for an 80 px spinner: a white disk of radius 40, an arc oval inset 20 px,
            // and a stroke of about 6.7 px.
            float inset = size / 4f;
            mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(size / 12f);
            mPaint.setColor(0xff42cfc8);
            // A fixed 270-degree arc while spinning. Otherwise the arc grows with the pull.
            float sweep = mSpinning ? 270 : 270 * mPullFraction;
            canvas.drawArc(mOval, mAngle - 90, sweep, false, mPaint);
            if (mSpinning) {
                // Each drawn frame turns the arc 10 degrees and asks for the next frame, so
                // turning stops by itself once spinning is switched off.
                mAngle = (mAngle + 10) % 360;
                postInvalidateOnAnimation();
            }
        }
    }
}
