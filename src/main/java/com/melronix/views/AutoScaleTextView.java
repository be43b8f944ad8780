/*
 * Fits the text of a single-line TextView by lowering its size one pixel at a time until it fits
 * the width inside the padding. Each fit starts again from the size read at construction, so
 * shorter text can grow back up to that size. A fit runs when the width changes and whenever the
 * text changes.
 */
package com.melronix.views;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Single-line TextView that shrinks its text size until the text fits its width, never above the
 * size it was given.
 */
public class AutoScaleTextView extends AppCompatTextView {

	private static final float MIN_TEXT_SIZE_PX = 8f;
	private float mMaxTextSize;
	private final Paint mTestPaint = new Paint();

	public AutoScaleTextView(Context context) {
		this(context, null);
	}

	public AutoScaleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMaxTextSize = getTextSize();
		setSingleLine();
	}

	public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mMaxTextSize = getTextSize();
		setSingleLine();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			refitText(getText().toString(), w);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore,
			int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Before the first layout getWidth() is 0, so refitText returns at once and onSizeChanged
		// does the fit later. While TextView's own constructor sets text, mMaxTextSize is still 0,
		// and the same guard returns before the paint is used.
		refitText(text.toString(), getWidth());
	}

	private void refitText(String text, int viewWidth) {
		if (viewWidth <= 0 || mMaxTextSize <= 0) {
			return;
		}
		final int available = viewWidth - getPaddingLeft() - getPaddingRight();
		float size = mMaxTextSize;
		// The trial sizes are measured on a copy of the view's paint, so the drawn text is
		// untouched until the final size is set.
		mTestPaint.set(getPaint());
		mTestPaint.setTextSize(size);
		// Example: from 40px in a 300px area, the size goes 40, 39, 38… until measureText is at
		// most 300. It stops near the 8px floor even if the text still overflows.
		while (size > MIN_TEXT_SIZE_PX && mTestPaint.measureText(text) > available) {
			size -= 1;
			mTestPaint.setTextSize(size);
		}
		// setTextSize requests a new layout, so it is skipped when the size is already right.
		if (size != getTextSize()) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
