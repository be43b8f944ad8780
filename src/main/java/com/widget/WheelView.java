/*
 * Draws the adapter's rows from a vertical LinearLayout that is never added as a child. The layout
 * is rebuilt on each draw around mCurrentItem and shifted by mOffset. Drags and animations both go
 * through setOffset, which turns the current row each time the offset passes half a row and tells
 * the changing listeners. animateOffset drives setOffset frame by frame; when it ends it zeroes
 * the offset and tells the scrolling listeners. Row height is measured once from the adapter's
 * first row and cached until invalidateWheel(true). Adapter changes reach the wheel through
 * mDataObserver.
 */
package com.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.widget.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * The wheel the pickers' layouts hold: a column of the adapter's rows with the current one in the
 * middle between two lines. Dragging turns it row by row, letting go settles on the nearest row,
 * and a tap on a row reports it to the clicking listeners.
 */
public class WheelView extends View implements IWheelView {

	/**
	 * Used when there is no first row to measure or it measures zero high.
	 */
	private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

	private WheelViewAdapter mAdapter;
	/**
	 * Index of the row drawn in the middle; the observer pulls it back into range when rows go
	 * away.
	 */
	private int mCurrentItem;
	/**
	 * Sets the measured height, this many rows, and through half = count / 2 + 1 how many rows
	 * buildItems makes on each side.
	 */
	private int mVisibleItems = 5;
	private boolean mCyclic;
	private Interpolator mInterpolator;

	/**
	 * With no parent to do it, buildItems measures and lays this out by hand, and onDraw draws it
	 * onto the canvas.
	 */
	private final LinearLayout mItemsLayout;
	/**
	 * Row height in pixels; 0 means it has not been measured yet.
	 */
	private int mItemHeight;
	/** Pixels the rows are moved down from where the current row sits centred. */
	private float mOffset;
	/**
	 * Y of the previous touch event, so each move adds only its own distance to the offset.
	 */
	private float mLastY;
	/**
	 * Y where the touch began, used for the touch-slop test.
	 */
	private float mDownY;
	/**
	 * Set once the finger passes the touch slop; until then the touch may still be a tap.
	 */
	private boolean mMoved;
	/** Whether the current touch stopped a running animation. */
	private boolean mInterrupted;
	private final int mTouchSlop;
	private ValueAnimator mAnimator;
	private final Paint mLinePaint = new Paint();

	/**
	 * Listeners are called in the order they were added, and a listener added twice is called
	 * twice.
	 */
	private final List<OnWheelChangedListener> mChangingListeners = new LinkedList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> mScrollingListeners = new LinkedList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> mClickingListeners = new LinkedList<OnWheelClickedListener>();

	/**
	 * A change keeps the cached rows and height; an invalidation drops them.
	 */
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// With 3 rows left and item 5 current, the current row becomes 2; with none left it
			// becomes 0.
			if (mCurrentItem >= getItemsCount()) {
				mCurrentItem = Math.max(0, getItemsCount() - 1);
			}
			invalidateWheel(false);
		}

		@Override
		public void onInvalidated() {
			invalidateWheel(true);
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItemsLayout = new LinearLayout(context);
		mItemsLayout.setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mLinePaint.setColor(0xffdddddd);
		// The dividing lines are one dp wide.
		mLinePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// The old adapter is unregistered first so its changes no longer redraw this wheel.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = viewAdapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// true drops the row height measured from the old adapter's rows and resets the offset.
		invalidateWheel(true);
	}

	@Override
	public WheelViewAdapter getViewAdapter() {
		return mAdapter;
	}

	/**
	 * With no adapter the count is 0, which stops drawing, touch and setCurrentItem.
	 */
	private int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	@Override
	public String getText(int item) {
		return mAdapter == null ? null : mAdapter.getItem(item);
	}

	@Override
	public int getCurrentItem() {
		return mCurrentItem;
	}

	@Override
	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * An index out of range is wrapped on a cyclic wheel and ignored otherwise.
	 */
	@Override
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!mCyclic) {
				return;
			}
			// With 5 rows, -1 becomes ((-1 % 5) + 5) % 5 = 4, and 7 becomes 2.
			index = ((index % count) + count) % count;
		}
		if (index == mCurrentItem) {
			return;
		}
		if (animated) {
			// No change is reported here; setOffset changes the row and notifies as the animation
			// passes each half row. On a cyclic wheel of 5, going from 4 to 0 turns back four
			// rows.
			scroll(index - mCurrentItem, 0);
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		// A zero offset puts the new row exactly in the middle.
		mOffset = 0;
		notifyChanged(old, mCurrentItem);
		invalidateWheel(false);
	}

	@Override
	public void scroll(int itemsToScroll, int time) {
		// The old animation's listeners are removed, so only the new animation reports a finished
		// scroll.
		cancelAnimation();
		// A time of zero or less means 300 ms. With rows of 80 px, scroll(2) from offset 0
		// animates toward -160, and setOffset turns two rows on the way.
		notifyScrollingStarted();
		// Rows move up as the wheel goes to later items.
		animateOffset(mOffset - itemsToScroll * getItemHeight(), time > 0 ? time : 300);
	}

	@Override
	public int getVisibleItems() {
		return mVisibleItems;
	}

	@Override
	public void setVisibleItems(int count) {
		// The measured height depends on this count, so a new layout is needed.
		mVisibleItems = count;
		requestLayout();
	}

	@Override
	public boolean isCyclic() {
		return mCyclic;
	}

	@Override
	public void setCyclic(boolean isCyclic) {
		mCyclic = isCyclic;
		invalidateWheel(false);
	}

	@Override
	public void setInterpolator(Interpolator interpolator) {
		mInterpolator = interpolator;
	}

	@Override
	public void invalidateWheel(boolean clearCaches) {
		if (clearCaches) {
			mItemsLayout.removeAllViews();
			mItemHeight = 0;
			// Here an out-of-range row falls back to 0, while the observer's change path moves it
			// to the last row.
			if (mCurrentItem >= getItemsCount()) {
				mCurrentItem = 0;
			}
			mOffset = 0;
		}
		// Layout is requested as well as a redraw, because the height comes from the row height.
		requestLayout();
		invalidate();
	}

	@Override
	public void addChangingListener(OnWheelChangedListener changedListener) {
		mChangingListeners.add(changedListener);
	}

	@Override
	public void removeChangingListener(OnWheelChangedListener changedListener) {
		mChangingListeners.remove(changedListener);
	}

	@Override
	public void addClickingListener(OnWheelClickedListener onWheelClickedListener) {
		mClickingListeners.add(onWheelClickedListener);
	}

	@Override
	public void removeClickingListener(OnWheelClickedListener onWheelClickedListener) {
		mClickingListeners.remove(onWheelClickedListener);
	}

	@Override
	public void addScrollingListener(OnWheelScrollListener scrollingListener) {
		mScrollingListeners.add(scrollingListener);
	}

	@Override
	public void removeScrollingListener(OnWheelScrollListener scrollingListener) {
		mScrollingListeners.remove(scrollingListener);
	}

	private void notifyChanged(int oldValue, int newValue) {
		for (OnWheelChangedListener l : mChangingListeners) {
			l.onChanged(this, oldValue, newValue);
		}
	}

	private void notifyScrollingStarted() {
		for (OnWheelScrollListener l : mScrollingListeners) {
			l.onScrollingStarted(this);
		}
	}

	private void notifyScrollingFinished() {
		for (OnWheelScrollListener l : mScrollingListeners) {
			l.onScrollingFinished(this);
		}
	}

	/**
	 * Index of the row lying {@code delta} rows from the current one, or -1 where there is none.
	 */
	private int itemAt(int delta) {
		int count = getItemsCount();
		int index = mCurrentItem + delta;
		if (count == 0) {
			return -1;
		}
		if (mCyclic) {
			// Cyclic with 5 rows and row 4 current, delta 1 gives 0; non-cyclic gives -1.
			return ((index % count) + count) % count;
		}
		return index >= 0 && index < count ? index : -1;
	}

	private int getItemHeight() {
		if (mItemHeight == 0) {
			// Row 0 is measured with no limits, and its height is used for every row.
			View probe = getItemsCount() > 0 ? mAdapter.getItem(0, null, mItemsLayout) : null;
			if (probe != null) {
				probe.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				mItemHeight = probe.getMeasuredHeight();
			}
			if (mItemHeight == 0) {
				// At density 2 this gives 80 px.
				mItemHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
			}
		}
		return mItemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// With rows of 80 px and 5 visible rows, 400 px plus padding is asked for; resolveSize
		// lets an exact or at-most spec take over.
		int height = getItemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	/**
	 * Fills the rows layout with the rows around the current one; half the visible count plus one
	 * on each side, so that rows coming in while dragging are there.
	 */
	private void buildItems() {
		mItemsLayout.removeAllViews();
		// With 5 visible rows half is 3, so 7 rows are built, from current - 3 to current + 3.
		int half = mVisibleItems / 2 + 1;
		for (int d = -half; d <= half; d++) {
			int index = itemAt(d);
			View v = null;
			// Rows past the ends of a non-cyclic wheel get the adapter's empty row, or a blank
			// View when it gives none.
			if (index >= 0) {
				v = mAdapter.getItem(index, null, mItemsLayout);
			} else if (mAdapter != null) {
				v = mAdapter.getEmptyItem(null, mItemsLayout);
			}
			if (v == null) {
				v = new View(getContext());
			}
			// Each row is forced to the cached height so row positions match the offset
			// arithmetic.
			mItemsLayout.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getItemHeight()));
		}
		mItemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mItemsLayout.layout(0, 0, getWidth(), mItemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// buildItems needs a width, and with no rows there is nothing to draw.
		if (getItemsCount() == 0 || getWidth() == 0) {
			return;
		}
		// The rows are rebuilt on every frame so they follow row changes made by setOffset.
		buildItems();
		int itemHeight = getItemHeight();
		int half = mVisibleItems / 2 + 1;
		float center = getHeight() / 2f;
		// Row 'half' of the layout is the current row; it is drawn centred, moved by the offset.
		float top = center - itemHeight / 2f - half * itemHeight + mOffset;
		// With a height of 400, rows of 80 and half 3, top is 200 - 40 - 240 = -80 plus the
		// offset, so layout row 3 starts at 160, on the upper line.
		canvas.save();
		canvas.translate(0, top);
		mItemsLayout.draw(canvas);
		canvas.restore();
		// The two lines mark the middle row's edges and do not move with the offset.
		canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, mLinePaint);
		canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, mLinePaint);
	}

	/**
	 * Moves the rows by the offset, turning to the next or previous row each time the offset
	 * passes half a row; at the ends of a non-cyclic wheel the offset stops there.
	 */
	private void setOffset(float offset) {
		int itemHeight = getItemHeight();
		int old = mCurrentItem;
		// With rows of 80, an offset of 130 turns back one row and leaves 50, then turns again and
		// leaves -30. At row 0 of a non-cyclic wheel no row turns, and 130 is clamped to 40.
		while (offset > itemHeight / 2f && itemAt(-1) >= 0) {
			mCurrentItem = itemAt(-1);
			offset -= itemHeight;
		}
		while (offset < -itemHeight / 2f && itemAt(1) >= 0) {
			mCurrentItem = itemAt(1);
			offset += itemHeight;
		}
		// The clamp keeps the offset within half a row either way, so at an end a drag cannot move
		// the rows further.
		mOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
		// Listeners are told once per call, with the first and last rows, even when several rows
		// turned.
		if (old != mCurrentItem) {
			notifyChanged(old, mCurrentItem);
		}
		invalidate();
	}

	private void cancelAnimation() {
		if (mAnimator != null) {
			// The listeners are removed before cancel because cancel would run onAnimationEnd,
			// which zeroes the offset and reports a finished scroll.
			mAnimator.removeAllListeners();
			mAnimator.cancel();
			mAnimator = null;
		}
	}

	private void animateOffset(final float to, int time) {
		final float from = mOffset;
		final int startItem = mCurrentItem;
		// A fraction from 0 to 1 is animated rather than the offset itself, because setOffset
		// rewrites mOffset as rows turn.
		mAnimator = ValueAnimator.ofFloat(0, 1);
		mAnimator.setDuration(time);
		if (mInterpolator != null) {
			mAnimator.setInterpolator(mInterpolator);
		}
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			// The part of the path already handed to setOffset; each update adds only what is new.
			private float applied = from;

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// From 0 to -80 with rows of 80: at 0.5 the offset is -40. At 0.75 the offset gets
				// -20 more, passes -40, turns to the next row and becomes 20. At 1 the offset
				// reaches 0.
				float target = from + (to - from) * animation.getAnimatedFraction();
				// Rows already turned by setOffset are counted through the change of mOffset.
				setOffset(mOffset + (target - applied));
				applied = target;
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Cleared before listeners run, so a touch during their calls does not count as
				// interrupting, and a scroll they start is kept.
				mAnimator = null;
				// When the target lay past the end of a non-cyclic wheel, setOffset stopped short
				// of it; this puts the current row back in the middle.
				if (mOffset != 0) {
					mOffset = 0;
					invalidate();
				}
				notifyScrollingFinished();
			}
		});
		mAnimator.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the touch to the parent.
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A touch that stops an animation settles on release even without a drag, and is never
			// taken as a tap.
			mInterrupted = mAnimator != null;
			cancelAnimation();
			mDownY = mLastY = event.getY();
			mMoved = false;
			if (getParent() != null) {
				// This keeps a scrolling parent from taking the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The distance moved inside the slop is never added to the offset.
			if (!mMoved && Math.abs(event.getY() - mDownY) > mTouchSlop) {
				mMoved = true;
				notifyScrollingStarted();
			}
			if (mMoved) {
				setOffset(mOffset + event.getY() - mLastY);
			}
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mMoved || mInterrupted) {
				// setOffset already turned rows at each half row, so settling to 0 lands on the
				// nearest row.
				animateOffset(0, 200);
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				// With a height of 400 and rows of 80, a tap at y 330 gives round(130 / 80) = 2,
				// two rows below the middle.
				int delta = Math.round((event.getY() - getHeight() / 2f) / getItemHeight());
				int index = itemAt(delta);
				// A tap past the end of a non-cyclic wheel gives -1 and is not reported.
				if (index >= 0) {
					for (OnWheelClickedListener l : mClickingListeners) {
						l.onItemClicked(this, index);
					}
				}
			}
			break;
		}
		return true;
	}
}
