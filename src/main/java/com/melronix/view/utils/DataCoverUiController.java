package com.melronix.view.utils;

import android.content.Context;
import android.view.View;

/**
 * A {@link UiController} that shows one data object: {@link #convertData(Object)} keeps it and
 * fills the views through {@link #onConvertData(Object)}.
 */
public abstract class DataCoverUiController<T> extends UiController {

	private T mData;

	public DataCoverUiController(Context context, int resLayout) {
		super(context, resLayout);
	}

	public DataCoverUiController(View view) {
		super(view);
	}

	protected DataCoverUiController(int resLayout) {
		super(resLayout);
	}

	public void convertData(T data) {
		mData = data;
		onConvertData(data);
	}

	T getData() {
		return mData;
	}

	protected abstract void onConvertData(T data);
}
