package com.android5.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * {@link SwipyRefreshLayout} whose content is a layout holding the scrolling view (a list with an
 * empty or error page beside it, a header over a list): the pull is taken only when no shown view
 * inside the content can still scroll that way.
 */
public class SwipyRefreshLayout2 extends SwipyRefreshLayout {

    public SwipyRefreshLayout2(Context context) {
        super(context);
    }

    public SwipyRefreshLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canChildScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            if (canScroll(getChildAt(i), direction)) {
                return true;
            }
        }
        return false;
    }

    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
