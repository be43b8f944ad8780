package com.garvazo.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that reports every scroll of its rows. AbsListView calls onScrollChanged on each item
 * scroll (with zero coordinates), so the listener works out the offset from the rows itself.
 */
public class GxqListView extends ListView {

    public interface OnScrollChangedListener {
        void onScrollChanged(ListView who, int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener mOnScrollChangedListener;

    public GxqListView(Context context) {
        super(context);
    }

    public GxqListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GxqListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
