package com.garvazo.utils.decoration;

import android.content.Context;

/**
 * Divider between RecyclerView rows; orientation 1 is vertical. The support library draws it, with
 * the theme's list divider unless setDrawable gives another.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
