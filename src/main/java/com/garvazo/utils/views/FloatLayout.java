/*
 * A FrameLayout that positions children by their centre. Each setViewCenter call records an
 * ItemNode holding a child id and a target centre in padded content coordinates. It then shifts
 * that child by translation so that its centre lands on the target. Nodes are kept and applied
 * again whenever onLayout reports a change, because the translation depends on the child's
 * laid-out bounds. The bgView variants take another view's centre in window coordinates as the
 * target, waiting on a global-layout listener if that view has no size yet.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class FloatLayout extends FrameLayout {
	
	/**
	 * Nodes are appended and never removed, so repeated calls for one id all apply on each
	 * relayout, in order, and the last one wins.
	 */
	private ArrayList<ItemNode> mItemNodes = new ArrayList<FloatLayout.ItemNode>(20);

	public FloatLayout(Context context) {
		super(context);
	}

	public FloatLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FloatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setViewCenter(int viewId, final int x, final int y) {
		ItemNode item = new ItemNode( viewId, x, y);
		mItemNodes .add(item);
		item.layout();
	}

	public void setViewCenter(final int viewId, final View bgView) {
		setViewCenter(viewId, bgView, 0, 0);
	}

	public void setViewCenter(final int viewId, final View bgView, final int offsetX, final int offsetY) {
		// bgView not measured yet: retry once a layout pass has happened
		if ( ! setViewCenterInner(viewId, bgView, offsetX, offsetY) ) { 
			bgView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() { 
					if ( setViewCenterInner(viewId, bgView, offsetX, offsetY) ) {
						// removeOnGlobalLayoutListener exists only above API level 15, hence the
						// version guard; the listener stays registered until a placement succeeds.
						if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ) {
							bgView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} 
					}
				}

			});
		}
	}

	private boolean setViewCenterInner(final int viewId, final View bgView, final int offsetX, final int offsetY) {
		boolean ret = true;
		// A zero width or height means bgView has not been laid out, and false tells the caller to
		// wait for layout.
		if ( bgView.getWidth() != 0 && bgView.getHeight() != 0 ) {
			int[] vSite = new int[2];
			int[] bgViewSite = new int[2];
			getLocationInWindow(vSite);
			bgView.getLocationInWindow(bgViewSite);
			// Converts bgView's centre into this layout's content coordinates; layout at window x
			// 0 with paddingLeft 10, bgView at x 100 and width 60, gives cx = 100 - 10 - 0 + 30 =
			// 120.
			int cx = bgViewSite[0] - getPaddingLeft() - vSite[0] + bgView.getWidth() / 2;
			int cy = bgViewSite[1] - getPaddingTop() - vSite[1] + bgView.getHeight() / 2;
			setViewCenter(viewId, cx + offsetX, cy + offsetY);
		} else {
			ret = false;
		}
		return ret;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			for (ItemNode item : mItemNodes) {
				item.layout();
			}
		}
	}

	private class ItemNode {
		final int viewId;
		final int x;
		final int y;

		ItemNode(int viewId, int x, int y) {
			this.viewId = viewId;
			this.x = x;
			this.y = y;
		}

		void layout() {
			// Skipped while this layout is unmeasured or not visible; onLayout runs it again
			// later.
			if (getWidth() != 0 && getHeight() != 0 && getVisibility() == View.VISIBLE) {
				View view = findViewById(viewId);
				if (view != null) {
					// Translation is the target minus the child's laid-out centre; left 20, right
					// 60 and paddingLeft 10 give cx 30, so a target x of 120 gives translationX
					// 90.
					int cx = (view.getLeft() + view.getRight()) / 2 - getPaddingLeft();
					int cy = (view.getTop() + view.getBottom()) / 2 - getPaddingTop();
					view.setTranslationX(x - cx);
					view.setTranslationY(y - cy);
				}
			}
		}
	}
}
