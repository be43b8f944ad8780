/*
 * A wheel-shaped selector for the pickers. Change, click and scroll listeners can be added and
 * removed, items come from a WheelViewAdapter, and the current position can be read or set, with
 * or without animation. The pickers in this package find their wheels in the layout, cast them to
 * this type, and then use only this interface.
 */
package com.widget;

import android.view.animation.Interpolator;

import com.widget.adapters.WheelViewAdapter;

public interface IWheelView {
	public void addChangingListener(OnWheelChangedListener changedListener);

	public void addClickingListener(
			OnWheelClickedListener onWheelClickedListener);

	public void addScrollingListener(OnWheelScrollListener scrollingListener);

	public int getCurrentItem();

	public WheelViewAdapter getViewAdapter();

	public int getVisibleItems();

	public void invalidateWheel(boolean clearCaches);

	public boolean isCyclic();

	public void removeChangingListener(OnWheelChangedListener changedListener);

	public void removeClickingListener(
			OnWheelClickedListener onWheelClickedListener);

	public void removeScrollingListener(OnWheelScrollListener scrollingListener);

	/**
	 * Scrolls by the given number of items over the given time, starting from the current
	 * position.
	 */
	public void scroll(int itemsToScroll, int time);

	public void setCurrentItem(int index);

	public void setCurrentItem(int index, boolean animated);

	public void setCyclic(boolean isCyclic);

	public void setInterpolator(Interpolator interpolator);

	public void setViewAdapter(WheelViewAdapter viewAdapter);

	public void setVisibleItems(int count);
	
	/**
	 * Returns the text shown for the given item position.
	 */
	public String getText(int item);

}
