package com.melronix.view.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds one inflated layout and gives its child views by id. Subclasses wire their views in
 * {@link #init()}.
 */
public class UiController {

	private View mView;
	private final int mResLayout;

	public UiController(Context context, int resLayout) {
		mResLayout = resLayout;
		mView = LayoutInflater.from(context).inflate(resLayout, null);
	}

	public UiController(View view) {
		mResLayout = 0;
		mView = view;
	}

	/**
	 * The layout is inflated later by {@link #inflateView(ViewGroup)}, with the context of the
	 * parent it is shown in.
	 */
	protected UiController(int resLayout) {
		mResLayout = resLayout;
	}

	final View inflateView(ViewGroup parent) {
		mView = LayoutInflater.from(parent.getContext()).inflate(mResLayout,
				parent, false);
		return mView;
	}

	public void init() {
	}

	public View getView() {
		return mView;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V findView(int id) {
		return (V) mView.findViewById(id);
	}

	/**
	 * Does nothing when the id names no TextView in this layout.
	 */
	public void setTextToTextView(int id, CharSequence text) {
		final View v = findView(id);
		if (v instanceof TextView) {
			((TextView) v).setText(text);
		}
	}

	/**
	 * Sets the string resource resId; does nothing when the id names no TextView in this layout.
	 */
	public void setTextToTextView(int id, int resId) {
		final View v = findView(id);
		if (v instanceof TextView) {
			((TextView) v).setText(resId);
		}
	}

	/**
	 * Does nothing when the id names no TextView in this layout.
	 */
	public void setTextColorToTextView(int id, int color) {
		final View v = findView(id);
		if (v instanceof TextView) {
			((TextView) v).setTextColor(color);
		}
	}

	public void recycle() {
	}
}
