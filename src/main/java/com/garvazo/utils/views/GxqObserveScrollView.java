/*
 * Forwards every scroll change of this ScrollView, with the new and old offsets, to at most one
 * listener. The listener is set or cleared through setOnScrollChangedListener.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that hands each scroll change to a listener.
 */
public class GxqObserveScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener mOnScrollChangedListener;

    public GxqObserveScrollView(Context context) {
        super(context);
    }

    public GxqObserveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GxqObserveScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so ScrollView's own handling completes before the listener is
        // told.
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, changes are simply not forwarded.
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
