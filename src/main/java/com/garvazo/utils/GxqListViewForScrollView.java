package com.garvazo.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.android.utils.views.GxqMeasureListview;

/**
 * ListView inside a ScrollView: the name the layouts and view helpers of this package use for
 * {@link GxqMeasureListview}.
 */
public class GxqListViewForScrollView extends GxqMeasureListview {

    public GxqListViewForScrollView(Context context) {
        super(context);
    }

    public GxqListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GxqListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
