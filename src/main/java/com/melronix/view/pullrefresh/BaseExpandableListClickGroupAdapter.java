/*
 * Expandable list adapter in which every group stays expanded in the list view, and clicking a
 * group toggles between showing all its children and only the first unexpandSize. groupsExpanded
 * holds each group's toggle. It is rebuilt all-false by setExpandableListView and by each
 * overridden notify call, so toggles reset whenever the data changes. setExpandableListView must
 * run before children are counted, since the array is null until then.
 */
package com.melronix.view.pullrefresh;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Simple adapter automatically expands groups and handles the clicks
 */
public abstract class BaseExpandableListClickGroupAdapter extends BaseExpandableListAdapter
	implements ExpandableListView.OnGroupClickListener {
	
	private boolean[] groupsExpanded;
	/**
	 * Number of children shown while a group is collapsed.
	 */
	private int unexpandSize;
	
	public BaseExpandableListClickGroupAdapter(int unexpandSize) {
		super();
		this.unexpandSize = unexpandSize;
	}
	
	public void setExpandableListView(ExpandableListView lv) {
		initAdapter();
		initListView(lv);
	}

	private void initAdapter()
	{
		//create a toggle array with all groups collapsed
		groupsExpanded = new boolean[getGroupCount()];
	}
	
	@Override
	public void notifyDataSetInvalidated() {
		initAdapter();
		super.notifyDataSetInvalidated();
	}

	@Override
	public void notifyDataSetChanged() {
		initAdapter();
		super.notifyDataSetChanged();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int counts = getMaxChildrenCount(groupPosition);
		// Example: with unexpandSize 3, a group of 10 shows 3 collapsed and 10 expanded, while a
		// group of 2 shows 2 either way.
		if(groupsExpanded[groupPosition] == false && counts  > unexpandSize){
			counts = unexpandSize;
		}
		return counts;
	}

	private void initListView(ExpandableListView lv) {
		lv.setAdapter(this);
		lv.setOnGroupClickListener(this);
		// Groups are expanded in the list view; the collapsed look comes only from the capped
		// child count.
		for (int i = getGroupCount() - 1; i >= 0; i--)
			lv.expandGroup(i);
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, 
			int groupPosition, long id) {
		toggleGroup(groupPosition);
		// Returning true consumes the click so the list view does not collapse the group itself.
		return true;
	}
	
	public int getGroupState(int groupPosition) {
		// Groups with no more children than the limit report CANNT_EXPAND, as do positions outside
		// the array; the child count is queried before the bounds check.
		if(getMaxChildrenCount(groupPosition) > unexpandSize && groupPosition >= 0 && groupPosition < groupsExpanded.length){
			return groupsExpanded[groupPosition] ? GROUP_STATE_EXPANDED : GROUP_STATE_UNEXPANDED;
		}else{
			return GROUP_STATE_CANNT_EXPAND;
		}
	}
	
	public static final int GROUP_STATE_UNEXPANDED = -1;
	public static final int GROUP_STATE_CANNT_EXPAND = 0;
	public static final int GROUP_STATE_EXPANDED = 1;
	
	public void toggleGroup(int groupPosition) {
		groupsExpanded[groupPosition] = !groupsExpanded[groupPosition];
		// Calls the super method directly, because the overridden notifyDataSetChanged would reset
		// every toggle.
		super.notifyDataSetChanged();
	}
	
	/** 
     *  show all children when expand else only show 'unexpandSize'
     *  @return children counts
     */
    protected abstract int getMaxChildrenCount(int groupPosition);
}
