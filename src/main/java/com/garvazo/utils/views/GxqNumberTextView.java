/*
 * Shows a number as text and can count it up from zero with an eased animation. Every animation
 * frame and every direct call go through setNumber, which keeps the number field and the displayed
 * text in step.
 */
package com.garvazo.utils.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

public class GxqNumberTextView extends TextView {
	String number;
	/**
	 * Length of each count-up animation in milliseconds.
	 */
	int duration = 340;

	public GxqNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GxqNumberTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GxqNumberTextView(Context context) {
		super(context);
	}

	/**
	 * Starts a ValueAnimator that passes each value to setNumber, from 0 to the given value over duration
	 * milliseconds, easing in and out.
	 */
	public void showNumberWithAnimation(float number) {
		ValueAnimator anim = ValueAnimator.ofFloat(0, number);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// ofFloat yields a Float, so the text reads like "2.0" rather than "2". An
				// animation to 5 ends showing "5.0".
				setNumber(String.valueOf(animation.getAnimatedValue()));
			}
		});
		anim.setDuration(duration);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.start();
	}

	/**
	 * With run true, the for loop starts ten animators at once, with targets 0 through 9. They run
	 * side by side, and each frame from any of them overwrites the same text. Setting run to false
	 * makes the next pass return, so the loop body runs at most once. With run false, the method
	 * returns at once.
	 */
	public void startAnimation(boolean run) {
		while (true) {
			if (run) {
				for (int i = 0; i < 10; i++) {
					showNumberWithAnimation(i);
				}
				run = false;
			} else {
				return;
			}
		}
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
		setText(number);
	}
}
