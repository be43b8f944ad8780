/*
 * Backs an expandable list in which each group is a GxqDefineFieldLn, and whose children are built
 * in advance by setGxqDefineFieldLnList. A group with flag 2 holds nested GxqDefineFieldLn
 * entries, and each of them becomes a pre-inflated ViewTag row with a title and a display-only
 * ListView fed by its own DefineFiledListAdapter. Every other group gets one
 * DefineFiledListAdapter, whose getView supplies its child rows. mGroupChildren runs parallel to
 * mDefineds by index, so setGxqDefineFieldLnList must run before children are drawn and again
 * whenever the list changes.
 */
package com.garvazo.utils.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqDefineFieldLn;
import com.ixmevio.garbage.IGarbageCollector;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DefineFiledLnExpandListAdapter extends BaseExpandableListAdapter {
	
	protected Activity mActivity;
	private List<GxqDefineFieldLn> mDefineds;
	/**
	 * Per group, holds either a List<ViewTag> (flag 2) or a DefineFiledListAdapter, in the same
	 * order as mDefineds.
	 */
	private List<Object> mGroupChildren = new Vector<Object>();

	public DefineFiledLnExpandListAdapter(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * Rebuilds every child holder from scratch; definedList must be non-null, since it is iterated
	 * at once.
	 */
	public void setGxqDefineFieldLnList(List<GxqDefineFieldLn> definedList) {
		this.mDefineds = definedList;
		mGroupChildren.clear();
		for (GxqDefineFieldLn ln : this.mDefineds) {
			if (2 == ln.flag) {
				List<ViewTag> viewTags = new ArrayList<ViewTag>(ln.fileds.size());
				for (GxqBaseJsonBean bean : ln.fileds) {
					ViewTag vt = new ViewTag();
					// In a flag-2 group, every entry of fileds must be a GxqDefineFieldLn, or this
					// cast throws.
					GxqDefineFieldLn dfn = ((GxqDefineFieldLn) bean);
					DefineFiledListAdapter adapter = new DefineFiledListAdapter(mActivity);
					adapter.setDefineFieldObject(dfn.fileds);
					// Each row view is inflated once here and reused for the life of this list.
					vt.setTags(dfn.brief, adapter);
					viewTags.add(vt);
				}
				mGroupChildren.add(viewTags);
			} else {
				DefineFiledListAdapter fla = new DefineFiledListAdapter(mActivity);
				fla.setDefineFieldObject(ln.fileds);
				mGroupChildren.add(fla);
			}
		}
	}

	@Override
	public int getGroupCount() {
		return mDefineds != null ? mDefineds.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		GxqDefineFieldLn fieldLn = (GxqDefineFieldLn) getGroup(groupPosition);
		return fieldLn != null ? fieldLn.fileds.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Out-of-range positions give null instead of throwing, and the callers above check for
		// that null.
		return groupPosition >= 0 && groupPosition < getGroupCount() ? mDefineds.get(groupPosition) : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		GxqDefineFieldLn fieldLn = (GxqDefineFieldLn) getGroup(groupPosition);
		return fieldLn != null && childPosition < fieldLn.fileds.size() && childPosition >= 0 ? fieldLn.fileds.get(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Packs childPosition into both 32-bit halves and ignores groupPosition, so child 3 gets
		// 0x0000000300000003 in every group.
		return childPosition | (long) childPosition << 32;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GxqDefineFieldLn fieldLn = (GxqDefineFieldLn) getGroup(groupPosition);
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.gxq_define_filed_l2_group_stytle_1, null);
			// The GroupTag is attached only to freshly inflated views, so a recycled convertView
			// must come from this method for the cast below.
			saveGroupTag(fieldLn, convertView);
		}
		GroupTag gt = (GroupTag) convertView.getTag();
		// fieldLn must be non-null here, because the tag reads its brief.
		gt.setGxqDefineFieldLn(fieldLn);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (groupPosition < 0 || groupPosition >= getGroupCount()) {
			return null;
		}
		// Relies on mGroupChildren matching the current mDefineds index for index.
		Object groupChildren = mGroupChildren.get(groupPosition);
		if (groupChildren instanceof List<?>) {
			@SuppressWarnings("unchecked")
			List<ViewTag> viewTags = (List<DefineFiledLnExpandListAdapter.ViewTag>) groupChildren;
			// For flag-2 groups, the same stored View is returned on each call and convertView is
			// ignored.
			DefineFiledLnExpandListAdapter.ViewTag vt = viewTags.get(childPosition);
			// Hides the divider line under the last child of the group.
			vt.setlast(isLastChild);
			return vt.mView;
		}
		if (groupChildren instanceof DefineFiledListAdapter) {
			// Flat groups delegate row creation and recycling to the group's list adapter.
			return ((DefineFiledListAdapter) groupChildren).getView(childPosition, convertView, parent);
		}
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	protected void saveGroupTag(GxqDefineFieldLn fieldLn, View converView) {
		GroupTag gt = new GroupTag();
		gt.title = (TextView) converView.findViewById(R.id.gxq_filed_name);
		converView.setTag(gt);
	}

	/**
	 * Inflates its layout in the constructor, so mActivity must already be set.
	 */
	private class ViewTag implements IGarbageCollector.IGarbage {
		private View mView;
		private TextView title;
		private ListView detail;
		private View line;

		public ViewTag() {
			mView = View.inflate(mActivity, R.layout.gxq_define_filed_item_stytle_5, null);
			title = (TextView) mView.findViewById(R.id.gxq_filed_name);
			detail = (ListView) mView.findViewById(R.id.gxq_filed_banks_lv);
			// The nested list only displays fields: it is disabled and drawn without dividers.
			detail.setEnabled(false);
			detail.setDivider(null);
			line = mView.findViewById(R.id.gxq_filed_item_line);
		}

		public void setTags(String tag, DefineFiledListAdapter adapter) {
			this.title.setText(tag);
			this.detail.setAdapter(adapter);
		}
		
		public void setlast(boolean isLast) {
			line.setVisibility(isLast ? View.GONE : View.VISIBLE );
		}
		
		@Override
		public void recycle() {
		}

		@Override
		public void reset() {
		}
	}

	protected class GroupTag {
		public TextView title;
		
		public void setGxqDefineFieldLn(GxqDefineFieldLn ln) {
			this.title.setText(ln.brief);
		}
	}

}
