/*
 * Draws one extra view over an ExpandableListView as a sticky group header. The header is measured
 * and laid out with the list, drawn after the rows, and refreshed on each layout and scroll. The
 * listener fills it for the group of the first visible row, or for no data, and refreshHeader
 * moves it up while the next group's row overlaps it. A touch that starts on it is kept from the
 * list and can end in a click. The list listens to its own scrolling and passes each event on to
 * any listener set from outside.
 */
package com.melronix.view.pullrefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps the header of the group at the top pinned over the list. The next
 * group's row pushes it up as it arrives. The header view comes from
 * {@link OnHeaderUpdateListener#getPinnedHeader()}; a tap on it goes to its OnClickListener.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements
		AbsListView.OnScrollListener {

	public interface OnHeaderUpdateListener {
		/**
		 * The view pinned at the top. Called once, when the listener is set.
		 */
		View getPinnedHeader();

		void updatePinnedHeader(View headerView, int firstVisibleGroupPos);

		void updatePinnedHeaderNoData(View headerView);
	}

	private View mHeaderView;
	private int mHeaderWidth;
	private int mHeaderHeight;
	private OnHeaderUpdateListener mHeaderUpdateListener;
	private AbsListView.OnScrollListener mScrollListener;
	private boolean mHeaderTouched;

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
		// setOnScrollListener is overridden to store the outside listener, so the superclass
		// setter is called to register this view itself.
		super.setOnScrollListener(this);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		mScrollListener = l;
	}

	public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
		mHeaderUpdateListener = listener;
		if (null == listener) {
			mHeaderView = null;
			// With no listener, the header is dropped and its size zeroed, so drawing, touch
			// handling and refreshing skip it.
			mHeaderWidth = mHeaderHeight = 0;
			return;
		}
		mHeaderView = listener.getPinnedHeader();
		requestLayout();
		postInvalidate();
	}

	public void expandAllGroups() {
		final ExpandableListAdapter adapter = getExpandableListAdapter();
		if (null == adapter) {
			return;
		}
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			expandGroup(i);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (null == mHeaderView) {
			return;
		}
		// The header is measured against the list's own specs, so it can be as wide as the list.
		measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		mHeaderWidth = mHeaderView.getMeasuredWidth();
		mHeaderHeight = mHeaderView.getMeasuredHeight();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (null == mHeaderView) {
			return;
		}
		final int top = mHeaderView.getTop();
		// The header keeps its current top, which may be a pushed-up offset, until refreshHeader
		// works out the new one.
		mHeaderView.layout(0, top, mHeaderWidth, top + mHeaderHeight);
		refreshHeader();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (null != mHeaderView && mHeaderView.getVisibility() == View.VISIBLE) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (null == mHeaderView || mHeaderView.getVisibility() != View.VISIBLE) {
			return super.dispatchTouchEvent(ev);
		}
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();
		// The header's current top and bottom are used, so when it is pushed partly off the top
		// only its visible part counts. Only x's right edge is checked because the header always
		// starts at left 0.
		final boolean inHeader = y >= mHeaderView.getTop()
				&& y <= mHeaderView.getBottom() && x <= mHeaderWidth;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A press on the header claims the whole gesture. Its moves never reach the list, so
			// dragging on the header does not scroll.
			mHeaderTouched = inHeader;
			if (inHeader) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mHeaderTouched) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mHeaderTouched) {
				mHeaderTouched = false;
				// A click happens only if the finger lifts inside the header; lifting elsewhere
				// ends the gesture quietly.
				if (inHeader) {
					mHeaderView.performClick();
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mHeaderTouched) {
				mHeaderTouched = false;
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Shows the group of the first visible row in the header, and moves the header up when the
	 * next group's row reaches it.
	 */
	protected void refreshHeader() {
		if (null == mHeaderView || null == mHeaderUpdateListener) {
			return;
		}
		final int firstVisiblePos = getFirstVisiblePosition();
		final ExpandableListAdapter adapter = getExpandableListAdapter();
		if (null == adapter || adapter.getGroupCount() == 0
				|| getChildCount() == 0) {
			mHeaderUpdateListener.updatePinnedHeaderNoData(mHeaderView);
			return;
		}
		// When the first visible row is a list header view, the packed position is null and
		// groupPos is -1. The listener then gets -1 and the offset stays 0.
		final int groupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
		mHeaderUpdateListener.updatePinnedHeader(mHeaderView, groupPos);

		int offset = 0;
		if (groupPos >= 0 && groupPos + 1 < adapter.getGroupCount()) {
			// For example, with a header 60 high and the next group's row at top 40, offset is
			// -20, so the header spans -20 to 40 and its bottom meets that row. getChildAt gives
			// null when the row is off screen, and the header then stays at 0.
			final int nextGroupFlatPos = getFlatListPosition(getPackedPositionForGroup(groupPos + 1));
			final View nextGroupView = getChildAt(nextGroupFlatPos - firstVisiblePos);
			if (null != nextGroupView && nextGroupView.getTop() < mHeaderHeight) {
				offset = nextGroupView.getTop() - mHeaderHeight;
			}
		}
		mHeaderView.layout(0, offset, mHeaderWidth, offset + mHeaderHeight);
		invalidate();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (null != mScrollListener) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With no items, the header is not refreshed here and is left to the refresh done on
		// layout.
		if (totalItemCount > 0) {
			refreshHeader();
		}
		if (null != mScrollListener) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}
}
