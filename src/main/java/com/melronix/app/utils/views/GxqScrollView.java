/*
 * Passes each scroll position change of a ScrollView to up to two listeners. One gets the view
 * with the new and old offsets, the other only the offsets. Each setter keeps one listener of its
 * kind, replacing the previous one, and null turns it off.
 */
package com.melronix.app.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to its listeners.
 */
public class GxqScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public interface OnJDScrollListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener mScrollViewListener;
    private OnJDScrollListener mOnJDScrollListener;

    public GxqScrollView(Context context) {
        super(context);
    }

    public GxqScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GxqScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mScrollViewListener = listener;
    }

    public void setOnJDScrollListener(OnJDScrollListener listener) {
        mOnJDScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The ScrollView handles the change first. Then the listener that gets the view is called,
        // before the one that gets only the offsets.
        super.onScrollChanged(x, y, oldx, oldy);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
        if (mOnJDScrollListener != null) {
            mOnJDScrollListener.onScrollChanged(x, y, oldx, oldy);
        }
    }
}
