/*
 * Wraps a GxqDragTouchHelper in a plain View: touch events and scroll steps go to the helper, and
 * the helper's onScueed callback is forwarded to an optional listener.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garvazo.utils.GxqDragTouchHelper;

public class GxqDragView extends View{

	public interface OnSuccedStateListener{
		public void onSucced();
	}
	private OnSuccedStateListener mOnSuccedStateListener;
	public void setOnSuccedStateListener(OnSuccedStateListener l) {
		mOnSuccedStateListener = l;
	}
	public GxqDragView(Context context) {
		super(context);
		// Every constructor calls init, so the helper exists before any touch or setDownDistance
		// call.
		init();
	}

	public GxqDragView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GxqDragView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	private GxqDragTouchHelper mTouchHelper;

	private void init() {
		mTouchHelper = new GxqDragTouchHelper(this) {
			@Override
			protected void onScueed() {
				// With no listener set, success is silently ignored.
				if (mOnSuccedStateListener != null) {
					mOnSuccedStateListener.onSucced();
				}
			}
		};
	}

	/**
	 * The helper receives four times the distance, e.g. distance = 50 gives setK(200).
	 */
	public void setDownDistance(float distance){
		mTouchHelper.setK(4*distance);
	}
	@Override
	public void computeScroll() {
		// Falls back to the View default only when the helper reports that it did not handle this
		// scroll step.
		if (!mTouchHelper.onComputeScrolling()) {
			super.computeScroll();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mTouchHelper.onTouchEvent(event);
	}
	public void resetView(){
		mTouchHelper.reset();
	}
}
