/*
 * Makes a view follow a downward drag with damping and, on release, animates it upward with a
 * Scroller until its bottom edge reaches the parent's top. onTouchEvent drives the drag from the
 * raw distance since ACTION_DOWN. The owner must call onComputeScrolling repeatedly, because that
 * is what applies each animation step.
 */
package com.garvazo.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Scroller;

public class GxqDragTouchHelper {

    private Scroller mScroller;
    private View mDragingView;
    private MotionEvent firstDownEvent;
    private float k = 1000; //拉伸的底线移动的位置

    public GxqDragTouchHelper(View view) {
        this.mDragingView = view;
        this.mScroller = new Scroller(view.getContext(), new AccelerateInterpolator());
        View parent = (View) view.getParent();
    }

    public void setK(float k) {
        this.k = k;
    }

    public boolean onComputeScrolling() {
        if (mScroller.computeScrollOffset()) {
            mDragingView.setTranslationY(mScroller.getCurrY());
            mDragingView.postInvalidate();
            return true;
        }
        return false;
    }

    public void reset() {
        mDragingView.setTranslationY(0f);
    }

    private void startScrolling() {
        onScueed();
        int start = (int) (mDragingView.getTranslationY() + 0.5f);
        // The scroll ends at translationY = -getBottom(). For example, a start of 120 and a bottom
        // of 800 give a move of -920, ending at -800.
        int moveDistance = -(start + mDragingView.getBottom());
        mScroller.startScroll(0, start, 0, moveDistance, 300);
        mDragingView.postInvalidate();
    }

    protected void onScueed() {
        
    }

    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                // A copy is kept because the framework reuses the incoming event object. MOVE and
                // UP depend on this copy, so a DOWN must come first.
                firstDownEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Any release, cancel or outside touch starts the upward animation, however far
                // the view was dragged.
                startScrolling();
                firstDownEvent.recycle();
                firstDownEvent = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = event.getRawY()-firstDownEvent.getRawY();
                if (distance > 0) {
                    moveDown(distance);
                }
                break;
        }
        return true;
    }

    // Damped drag: translation grows slower as distance approaches k / 2
    private void moveDown(float distance) {
        if (distance > 0 && distance < k / 2) {
            // Example with k = 1000: a 200px drag gives 200 - 40 = 160, and near k / 2 the
            // translation approaches 250. Beyond k / 2 the last value is kept.
            float translation = distance - (distance*distance)/k;
            mDragingView.setTranslationY(translation);
        }
    }
}
