/*
 * A ListView that grows with its rows up to mMaxHeight pixels and then scrolls.
 */
package com.garvazo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that grows with its rows up to a maximum height in pixels, then scrolls.
 */
public class GxqMaxHeightListView extends ListView {
    /**
     * MAX_VALUE >> 2 fits the size bits of a MeasureSpec, so an unset cap is effectively none.
     */
    private int mMaxHeight = Integer.MAX_VALUE >> 2;

    public GxqMaxHeightListView(Context context) {
        super(context);
    }

    public GxqMaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GxqMaxHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height spec: with a 600 px cap, rows totalling 900 px measure 600
        // px and scroll.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST));
    }
}
