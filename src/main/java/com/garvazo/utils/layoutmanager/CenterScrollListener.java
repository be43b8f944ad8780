/*
 * Snaps a carousel to its nearest item: when scrolling goes idle under a CustomLayoutManager, it
 * smooth-scrolls by the distance from getOffsetToCenter.
 */
package com.garvazo.utils.layoutmanager;

import android.support.v7.widget.RecyclerView;

/**
 * When a carousel stops scrolling, brings its nearest item to the middle.
 */
public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() instanceof CustomLayoutManager) {
            int dx = ((CustomLayoutManager) recyclerView.getLayoutManager()).getOffsetToCenter();
            // A zero distance skips the scroll, so the idle state at the end of the snap itself
            // stops the cycle.
            if (dx != 0) {
                recyclerView.smoothScrollBy(dx, 0);
            }
        }
    }
}
