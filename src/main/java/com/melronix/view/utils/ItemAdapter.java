package com.melronix.view.utils;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of mixed rows: each {@link AdapterItem} names its type, the index of its layout in the
 * array given to the constructor, and fills and handles its own row. The position an item gets is
 * its index among the items of the same type.
 */
public class ItemAdapter extends ResLayoutAdapter<ItemAdapter.AdapterItem> {

	private final List<AdapterItem> mItems = new ArrayList<AdapterItem>();

	public ItemAdapter(int[] resLayouts) {
		super(resLayouts);
		setItemDatas(mItems);
	}

	public void addAdapaterItem(AdapterItem item) {
		mItems.add(item);
		notifyDataSetChanged();
	}

	public void clearAdapterItems() {
		mItems.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).mType;
	}

	@Override
	protected void convertItemData(DataCoverUiController<AdapterItem> ctr,
			AdapterItem item, int position, int viewType) {
		item.convertItem(ctr, viewType, getTypePosition(item));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected boolean onItemClicked(AdapterView<?> parent, View view,
			int position, long id) {
		final Object item = parent.getItemAtPosition(position);
		if (item instanceof AdapterItem && view.getTag() instanceof DataCoverUiController) {
			final AdapterItem adapterItem = (AdapterItem) item;
			adapterItem.onItemClick(
					(DataCoverUiController<AdapterItem>) view.getTag(),
					adapterItem.mType, getTypePosition(adapterItem));
			return true;
		}
		return false;
	}

	private int getTypePosition(AdapterItem item) {
		int pos = 0;
		for (AdapterItem i : mItems) {
			if (i == item) {
				break;
			}
			if (i.mType == item.mType) {
				pos++;
			}
		}
		return pos;
	}

	public static abstract class AdapterItem {
		private final int mType;

		public AdapterItem(int type) {
			mType = type;
		}

		protected abstract void convertItem(
				DataCoverUiController<AdapterItem> ctr, int type, int position);

		protected void onItemClick(DataCoverUiController<AdapterItem> ctr,
				int type, int position) {
		}
	}
}
