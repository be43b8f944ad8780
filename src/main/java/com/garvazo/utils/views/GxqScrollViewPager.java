/*
 * Lays out child views side by side, one page per view width, and moves between them by page
 * index. scrollToPage clamps the target, stores it as the current index and starts a Scroller
 * animation. computeScroll follows the scroller frame by frame and, once it finishes or if no
 * scroller exists yet, snaps scrollX to index times width. The Scroller is created on the first
 * layout, so a page change requested earlier only updates the index and the view jumps there
 * without animation.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class GxqScrollViewPager extends ViewGroup {

	private Scroller mScroller;
	private int mCurrentIndex=0;
	private int mMaxHeight;
	
	public GxqScrollViewPager(Context context) {
		super(context);
	}

	public GxqScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GxqScrollViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void  setMaxHeight(int height){
		mMaxHeight=height;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// When a maximum height is set, it replaces the requested height but keeps the parent's
		// mode, so an EXACTLY spec becomes exactly mMaxHeight tall.
		if(mMaxHeight>0){			
			int heightMode=MeasureSpec.getMode(heightMeasureSpec);
			heightMeasureSpec=MeasureSpec.makeMeasureSpec(mMaxHeight, heightMode);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Children get the same, possibly capped, specs as the pager, and onLayout uses their
		// measured sizes to centre them.
		for(int i=getChildCount()-1; i>=0;i--){
			measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	public void prepage() {
		scrollToPage(mCurrentIndex-1, 300);	
	}
	
	public void nextpage(){
		scrollToPage(mCurrentIndex+1, 300);
	}
	
	public void scrollToPage(int pageIndex,int duration ) {
		// Out-of-range indexes are clamped to the ends; with 3 children, 5 becomes 2 and -1
		// becomes 0.
		if(pageIndex<0){
			pageIndex=0;
		}else if(pageIndex>getChildCount()-1){
			pageIndex=getChildCount()-1;
		}
		if(mCurrentIndex==pageIndex){
			return;
		}
		
		mCurrentIndex=pageIndex;
		// mScroller exists only after the first layout; before that only the index moves,
		// and computeScroll jumps straight there.
		if(mScroller!=null){
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			// The distance is measured from where the view sits now, not from the old page, so an
			// interrupted animation continues from its current point; width 400, scrollX 250 and
			// target page 2 give delta 550.
			int delta=mCurrentIndex*getWidth()-getScrollX();
			mScroller.startScroll(getScrollX(), 0, delta, 0,duration);
			postInvalidate();
		}
	}
	
	@Override
	public void computeScroll() {
		if(mScroller!=null){
			if(mScroller.computeScrollOffset()){
				scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
				postInvalidate();
			}else {
				moveToCurrentIndex();
			}
		}else{
			moveToCurrentIndex();
		}
	}
	
	private void moveToCurrentIndex(){
		int scX=mCurrentIndex*getWidth();
		if(scX!=getScrollX()){
			scrollTo(scX, 0);
			postInvalidate();
		}
	}
	
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		{
			final int size=getChildCount();
			final int width=getWidth();
			for(int i=0;i<size;i++){
				int pageLeft=i*width+getPaddingLeft();
				View child=getChildAt(i);
				// Each child is centred in its page slot, which starts at i*width plus left
				// padding; width 400, no padding and a 300-wide child on page 1 give left 450. The
				// top is centred the same way.
				int cl=pageLeft+(getWidth()-child.getMeasuredWidth())/2;
				int ct=(getHeight()-child.getMeasuredHeight())/2;
				child.layout(cl, ct, cl+child.getMeasuredWidth(), ct+child.getMeasuredHeight());
			}
			if(mScroller==null){
				mScroller=new Scroller(getContext());
			}
		}
	}
}
