/*
 * A ScrollView with two extra checks that tell whether the content is scrolled to its top or
 * bottom edge. The constructors only pass through to ScrollView.
 */
package com.garvazo.utils.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class GxqScrollView2 extends ScrollView {

	public GxqScrollView2(Context context) {
		super(context);
	}

	public GxqScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GxqScrollView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isAtBottom() {
		// Compares the visible bottom edge with the total content height. Example: scrollY 400
		// plus height 600 equals a range of 1000, so this returns true.
		return getScrollY() + getHeight() >= computeVerticalScrollRange();
	}

	public boolean isAtTop() {
		return getScrollY() <= 0;
	}

}
