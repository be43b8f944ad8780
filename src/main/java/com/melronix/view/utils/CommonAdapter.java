package com.melronix.view.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are {@link CommonHolder}s: a holder is made once per row view by
 * {@link #createNewHolder(int, int)} and kept in the view's tag, then bound to each item shown in
 * it. Set it as the list's OnItemClickListener to get row clicks.
 */
public abstract class CommonAdapter<T> extends BaseAdapter implements
		AdapterView.OnItemClickListener {

	private List<T> mItemDatas = new ArrayList<T>();

	public void setItemDatas(List<T> datas) {
		mItemDatas = null == datas ? new ArrayList<T>() : datas;
		notifyDataSetChanged();
	}

	public void addToLast(List<T> datas) {
		if (null != datas) {
			mItemDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItemDatas.size();
	}

	/**
	 * Null for a position outside the items, such as a list header or footer.
	 */
	@Override
	public T getItem(int position) {
		if (position < 0 || position >= mItemDatas.size()) {
			return null;
		}
		return mItemDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonHolder<T> holder;
		if (null == convertView) {
			holder = createNewHolder(getItemViewType(position), position);
			convertView = holder.inflateView(parent);
			convertView.setTag(holder);
			holder.onInitHolder(holder);
		} else {
			holder = (CommonHolder<T>) convertView.getTag();
		}
		holder.mViewPosition = position;
		holder.convertData(getItem(position));
		return convertView;
	}

	protected abstract CommonHolder<T> createNewHolder(int viewType, int position);

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent instanceof ListView
				&& position >= ((ListView) parent).getHeaderViewsCount() + getCount()) {
			onLvFooterClick(parent, view, position, id);
			return;
		}
		if (onItemClicked(parent, view, position, id)) {
			return;
		}
		final Object tag = view.getTag();
		if (tag instanceof CommonHolder) {
			final CommonHolder<T> holder = (CommonHolder<T>) tag;
			holder.onClick(holder, holder.getData(), holder.mViewPosition);
		}
	}

	/**
	 * Gets the list's own position (headers included). Return true to consume the click; false
	 * hands it on to the row holder's onClick.
	 */
	protected boolean onItemClicked(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	/**
	 * A tap on a footer row of the ListView; it does not reach onItemClicked.
	 */
	protected void onLvFooterClick(AdapterView<?> parent, View view,
			int position, long id) {
	}

	public static abstract class CommonHolder<T> extends DataCoverUiController<T> {

		private int mViewPosition;

		public CommonHolder(int resLayout) {
			super(resLayout);
		}

		/**
		 * The adapter position of the item bound last.
		 */
		public int getViewPosition() {
			return mViewPosition;
		}

		/**
		 * Called once, right after the row view is inflated.
		 */
		protected void onInitHolder(DataCoverUiController<T> dataController) {
		}

		@Override
		protected final void onConvertData(T data) {
			convertHolder(this, data);
		}

		protected abstract void convertHolder(
				DataCoverUiController<T> dataController, T data);

		protected void onClick(DataCoverUiController<T> dataController, T data,
				int position) {
		}
	}
}
