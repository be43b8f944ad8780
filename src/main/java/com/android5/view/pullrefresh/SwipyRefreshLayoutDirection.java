package com.android5.view.pullrefresh;

/**
 * The edges a {@link SwipyRefreshLayout} refreshes from: TOP when the content is pulled down at its
 * start, BOTTOM when it is pulled up at its end, or BOTH.
 */
public enum SwipyRefreshLayoutDirection {
    TOP,
    BOTTOM,
    BOTH
}
