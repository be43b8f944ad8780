/*
 * Base class for item views that fill a horizontal bar with one child view per data element, all
 * of equal width. Subclasses supply getData, getChildSize and getChildView. setItemData stores the
 * bean, rebuilds the container from scratch, and gives each child weight 1 and width 0 against a
 * weightSum equal to the child count.
 */
package com.garvazo.utils.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.view.utils.DataCoverUiController;

import java.util.List;

abstract class AbsBarItemView<T> extends AbsItemView {
	protected GxqProductListParam3_3.ProductItemBean innerProductItemBean;

	@Override
	void setItemData(AbsGxqViewHelper vh, DataCoverUiController<GxqProductListParam3_3.ProductItemBean> ctr, GxqProductListParam3_3.ProductItemBean productItemBean, int position) {
		// Stored before the empty check, so subclasses see the current bean even when the bar is
		// hidden.
		innerProductItemBean = productItemBean;
		LinearLayout container = (LinearLayout) ctr.findView(R.id.gxq_main_fund_bar_container);
		// With no children the container is hidden. It is made visible again when children are bound.
		if (getChildSize() == 0) {
			container.setVisibility(View.GONE);
			return;
		}
		container.setVisibility(View.VISIBLE);
		// Removing the old children first stops views from earlier data from piling up when a row
		// is reused.
		container.removeAllViews();
		// The weight sum equals the child count, so with 3 children each one gets a third of the
		// width.
		container.setWeightSum(getChildSize());
		for (T t : getData()) {
			View view = getChildView(vh, t);
			LinearLayout.LayoutParams sharedParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			sharedParams.weight = 1.0F;
			// A width of 0 makes the weight alone decide each child's width.
			sharedParams.width = 0;
			view.setLayoutParams(sharedParams);
			container.addView(view);
		}
	}

	protected abstract List<T> getData();

	protected abstract int getChildSize();

	public abstract View getChildView(AbsGxqViewHelper vh, T data);
}
