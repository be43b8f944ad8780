/*
 * A horizontal LinearLayout holding one cursor view that is one slot wide and slides between slots
 * with a Scroller. setCursorView must be called before layout or scrolling, since the cursor and
 * Scroller are created there. The first layout moves the cursor to the current slot over 300 ms.
 * Later moves come through scrollToPosition. computeScroll copies the Scroller's x into the
 * cursor's translationX.
 */
package com.android.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class GxqCursorView extends LinearLayout {
	private Scroller mScroller;
	private View cursorView;
	private boolean isLayout;
	private int currentPosition;

	public GxqCursorView(Context context) {
		super(context);
	}

	public GxqCursorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setCursorView(View cursorView, int childCount){
		setCursorView(cursorView, childCount, Gravity.TOP, -1);
	}
	
	public void setCursorView(View cursorView, int childCount, float height){
		setCursorView(cursorView, childCount, Gravity.TOP, height);
	}
	
	public void setCursorView(View cursorView, int childCount, int gravity, float height) {
		if(mScroller == null){
			mScroller = new Scroller(getContext());
		}
		setOrientation(LinearLayout.HORIZONTAL);
		setWeightSum(childCount);
		setGravity(gravity);
		// Height -1 from the shorter overloads equals MATCH_PARENT. Width 0 with weight 1 against
		// weightSum childCount makes the cursor one slot wide, e.g. 100 px for 4 slots in 400 px.
		LinearLayout.LayoutParams params = new LayoutParams(0, (int)height);
        params.weight = 1;
		addView(cursorView, params);
		this.cursorView = cursorView;
	}
	
	@Override
	public void computeScroll() {
		if (mScroller != null) {
			if (mScroller.computeScrollOffset()) {
				cursorView.setTranslationX(mScroller.getCurrX());
				postInvalidate();
			} else {
				// Once the Scroller finishes, one last sync makes sure the cursor ends exactly at
				// the final x.
				if (mScroller.getCurrX() != cursorView.getTranslationX()) {
					cursorView.setTranslationX(mScroller.getCurrX());
					postInvalidate();
				}
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Positions set before the first layout are applied here, once widths are known.
		if(!isLayout){
			isLayout = true;
			caculatePosition(300);
		}
	}

	public void scrollToPosition(int position) {
		scrollToPosition(position, 500);
	}
	
	public void scrollToPosition(int position, boolean smooth) {
		scrollToPosition(position, smooth? 500: 0);
	}
	
	private void caculatePosition(int duration){
		if(isLayout && mScroller != null) {
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			int cx = (int) cursorView.getTranslationX();
			// Target x is slot index times cursor width, e.g. position 2, width 100, current x 0
			// gives distance 200.
			int scrollDistance = currentPosition * cursorView.getWidth() - cx;
			mScroller.startScroll(cx, 0, scrollDistance, 0, duration);
			postInvalidate();
		}
	}
	
	public void scrollToPosition(int position, final int duration) {
		// A repeated position is ignored, so the running animation is not restarted.
		if(position != currentPosition){
			currentPosition = position;
			caculatePosition(duration);
		}
	}
	
	public int getCurrentPosition(){
		return currentPosition;
	}
}
