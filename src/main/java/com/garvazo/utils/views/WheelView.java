package com.garvazo.utils.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The percent picker wheel. It scrolls, snaps and reports like WheelView2, and holds the listener
 * type that both report to.
 */
public class WheelView extends WheelView2 {

    public interface OnWheelViewListener {
        /**
         * @param selectedIndex index of the item in the list given to setItems
         * @param item          the item's text
         */
        void onSelected(int selectedIndex, String item);
    }

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
