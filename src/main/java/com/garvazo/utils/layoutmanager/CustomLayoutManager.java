/*
 * Lays out a horizontal RecyclerView carousel from one scroll offset. onLayoutChildren measures
 * item 0 once to get the shared item size, applies any pending scrollToPosition and clamps the
 * offset; scrollHorizontallyBy moves the offset by dx within the same range. Both then scrap all
 * views and call fill. fill lays out only the items within half the width plus one interval of the
 * middle, and passes each item its distance from the middle to setItemViewProperty.
 * getCurrentPosition and getOffsetToCenter let listeners snap to the nearest item.
 */
package com.garvazo.utils.layoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Horizontal carousel: items of equal size in a row, itemSpace apart, vertically centred. The
 * scroll offset is counted so that at offset p * (item width + space) item p sits in the middle.
 */
public class CustomLayoutManager extends RecyclerView.LayoutManager {

    protected final Context mContext;
    protected final int mItemSpace;
    /**
     * Taken from item 0 on the first layout and used for every item; 0 means not yet measured.
     */
    protected int mItemWidth, mItemHeight;
    /**
     * A double keeps whole pixels for the far positions of a near-endless list.
     */
    protected double mOffset;
    /**
     * Position from scrollToPosition, turned into an offset at the next layout and then cleared.
     */
    private int mPendingPosition = RecyclerView.NO_POSITION;

    public CustomLayoutManager(Context context, int itemSpace) {
        mContext = context;
        mItemSpace = itemSpace;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    protected int getInterval() {
        return mItemWidth + mItemSpace;
    }

    /**
     * The item nearest to the middle.
     */
    public int getCurrentPosition() {
        // Rounded: with an interval of 100, an offset of 249 gives item 2 and 251 gives item 3; an
        // interval of 0 means nothing is measured yet and gives 0.
        return getInterval() == 0 ? 0 : (int) Math.round(mOffset / getInterval());
    }

    /**
     * How far to scroll to bring the current item exactly to the middle.
     */
    public int getOffsetToCenter() {
        // E.g. interval 100 and offset 230: the current item is 2, so 200 - 230 = -30, a scroll of
        // 30 pixels back.
        return (int) Math.round(getCurrentPosition() * (double) getInterval() - mOffset);
    }

    private double clampOffset(double offset) {
        // The furthest offset centres the last item; with one item or none, max is 0 and the
        // offset stays 0.
        double max = Math.max(0, (getItemCount() - 1) * (double) getInterval());
        return Math.max(0, Math.min(offset, max));
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffset = 0;
            return;
        }
        // Item 0 is measured only while the width is still 0 and is then recycled; every item is
        // laid out at this size.
        if (mItemWidth == 0) {
            View probe = recycler.getViewForPosition(0);
            measureChildWithMargins(probe, 0, 0);
            mItemWidth = getDecoratedMeasuredWidth(probe);
            mItemHeight = getDecoratedMeasuredHeight(probe);
            recycler.recycleView(probe);
        }
        if (mPendingPosition != RecyclerView.NO_POSITION) {
            // The pending position wins over the current offset and is then clamped like any other
            // offset.
            mOffset = mPendingPosition * (double) getInterval();
            mPendingPosition = RecyclerView.NO_POSITION;
        }
        mOffset = clampOffset(mOffset);
        // Scrapping all views and filling again makes the layout depend on mOffset alone.
        detachAndScrapAttachedViews(recycler);
        fill(recycler);
    }

    private void fill(RecyclerView.Recycler recycler) {
        int interval = getInterval();
        if (interval <= 0) {
            return;
        }
        int center = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        // Half the width plus one interval, so items partly visible at either edge are laid out
        // too.
        int reach = getWidth() / 2 + interval;
        // E.g. width 400, interval 100, offset 250: reach is 300, first is floor(-0.5) raised to
        // 0, and last is ceil(5.5) = 6, capped at the last item.
        int first = (int) Math.max(0, Math.floor((mOffset - reach) / interval));
        int last = (int) Math.min(getItemCount() - 1, Math.ceil((mOffset + reach) / interval));
        int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - mItemHeight) / 2;
        for (int p = first; p <= last; p++) {
            float targetOffset = (float) (p * (double) interval - mOffset);
            View child = recycler.getViewForPosition(p);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            // Item p sits targetOffset away from the centred slot; at offset 250, item 2 sits at
            // -50 and item 3 at +50.
            int left = (int) (center - mItemWidth / 2 + targetOffset);
            layoutDecorated(child, left, top, left + mItemWidth, top + mItemHeight);
            setItemViewProperty(child, targetOffset);
        }
        // Views that fill did not take back are still scrap; a copy of the list is walked, since
        // recycling takes them out of it.
        for (RecyclerView.ViewHolder holder : new ArrayList<RecyclerView.ViewHolder>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    /**
     * Called for each laid out item with its distance from the middle; the place for scaling or
     * fading by position.
     */
    protected void setItemViewProperty(View itemView, float targetOffset) {
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            return 0;
        }
        double offset = clampOffset(mOffset + dx);
        // consumed is the movement actually made, which is less than dx at either end; this tells
        // RecyclerView that an edge was reached.
        int consumed = (int) Math.round(offset - mOffset);
        mOffset = offset;
        detachAndScrapAttachedViews(recycler);
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        mPendingPosition = position;
        // Only recorded here; onLayoutChildren turns it into an offset once the item size is
        // known.
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Scrolls by the pixel distance from the current offset to the offset that centres
        // position, with no clamp applied here.
        recyclerView.smoothScrollBy((int) Math.round(position * (double) getInterval() - mOffset), 0);
    }
}
