/*
 * Passes each scroll change of this GxqScrollView2, after the base class has handled it, to a
 * single settable OnJDScrollListener, with the new and old x and y scroll offsets.
 */
package com.garvazo.utils.scroll;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A GxqScrollView2 that hands each scroll change to a listener.
 */
public class GxqScrollView extends GxqScrollView2 {

    public interface OnJDScrollListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

    /**
     * Only one listener is kept: setting another replaces it, and null stops the callbacks.
     */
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

    public void setOnJDScrollListener(OnJDScrollListener listener) {
        mOnJDScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnJDScrollListener != null) {
            mOnJDScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
