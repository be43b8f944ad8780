package com.melronix.view.utils;

/**
 * {@link CommonAdapter} whose rows are plain layouts: view type N uses the N-th layout, and each
 * row is filled by {@link #convertItemData}.
 */
public abstract class ResLayoutAdapter<T> extends CommonAdapter<T> {

	private final int[] mResLayouts;

	public ResLayoutAdapter(int resLayout) {
		this(new int[] { resLayout });
	}

	public ResLayoutAdapter(int[] resLayouts) {
		mResLayouts = resLayouts;
	}

	@Override
	public int getViewTypeCount() {
		return mResLayouts.length;
	}

	@Override
	protected CommonHolder<T> createNewHolder(final int viewType, int position) {
		return new CommonHolder<T>(mResLayouts[viewType]) {
			@Override
			protected void convertHolder(DataCoverUiController<T> ctr, T data) {
				convertItemData(ctr, data, getViewPosition(), viewType);
			}
		};
	}

	protected abstract void convertItemData(DataCoverUiController<T> ctr,
			T data, int position, int viewType);
}
