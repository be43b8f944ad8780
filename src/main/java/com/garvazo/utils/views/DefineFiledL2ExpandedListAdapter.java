/*
 * Shows grouped defined fields in an expandable list. Each GxqDefineFieldL2 is a group headed by
 * its brief, and its fileds are the children. setGxqDefineFieldL2List builds one
 * DefineFiledListAdapter per group in the same order, and getChildView hands each child row to its
 * group's adapter. A group position therefore indexes both mDefineds and mChildAdapters. Group
 * header views are reused through a GroupTag that holds the title view.
 */
package com.garvazo.utils.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqDefineFieldL2;

import java.util.List;
import java.util.Vector;

public class DefineFiledL2ExpandedListAdapter extends BaseExpandableListAdapter {
    protected Activity mActivity;
    /**
     * One child adapter per group, kept at the same index as its group.
     */
    private List<DefineFiledListAdapter> mChildAdapters = new Vector<>();
    private List<GxqDefineFieldL2> mDefineds;

    public DefineFiledL2ExpandedListAdapter(Activity activity) {
        this.mActivity = activity;
    }

    public void setGxqDefineFieldL2List(List<GxqDefineFieldL2> defineds){
        this.mDefineds = defineds;
        // Cleared before rebuilding, so that the indexes stay aligned with the new group list.
        mChildAdapters.clear();
        for (GxqDefineFieldL2 l2 : defineds){
           DefineFiledListAdapter adapter =  new DefineFiledListAdapter(mActivity);
            adapter.setDefineField(l2.fileds);
            mChildAdapters.add(adapter);
        }
    }

    @Override public int getGroupCount() {
        return mDefineds != null?mDefineds.size():0;
    }

    @Override public int getChildrenCount(int groupPosition) {
        GxqDefineFieldL2 fieldl2 = (GxqDefineFieldL2)getGroup(groupPosition);
        // Counts the children from the group's own field list; a group out of range counts as 0.
        return fieldl2 != null ? fieldl2.fileds.size() : 0;
    }

    @Override public Object getGroup(int groupPosition) {
        // Returns null for any position outside 0 to getGroupCount()-1, for example -1.
        return groupPosition>=0 && groupPosition < getGroupCount()?mDefineds.get(groupPosition):null;
    }

    @Override public Object getChild(int groupPosition, int childPosition) {
        GxqDefineFieldL2 fieldl2 = (GxqDefineFieldL2)getGroup(groupPosition);
        return fieldl2 != null && childPosition < fieldl2.fileds.size() && childPosition >= 0 ? fieldl2.fileds.get(childPosition): null;
    }

    @Override public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override public long getChildId(int groupPosition, int childPosition) {
        // Puts childPosition into both 32-bit halves, so child 3 gives 0x0000000300000003.
        // groupPosition is not used, so the same child index in different groups gets the same id.
        return (long)childPosition << 32 | (long)childPosition;
    }

    @Override public boolean hasStableIds() {
        return false;
    }

    @Override public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GxqDefineFieldL2 fieldL2 = (GxqDefineFieldL2)getGroup(groupPosition);
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.gxq_define_filed_l2_group_stytle_1, null);
            // The tag is created only when a view is inflated; the fieldL2 argument is not used by
            // saveGroupTag here.
            saveGroupTag(fieldL2, convertView);
        }
        GroupTag tag = (GroupTag)convertView.getTag();
        // Sets the title on every call, because a reused header may have shown another group.
        tag.setGxqDefineFieldL2(fieldL2);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Returns null for a group out of range, without touching mChildAdapters.
        if (groupPosition < 0 || groupPosition >= getGroupCount()){
            return null;
        }
        DefineFiledListAdapter adapter = mChildAdapters.get(groupPosition);
        // Passes convertView straight on; the child adapter swaps it out if its layout type does
        // not match.
        return adapter.getView(childPosition,convertView,parent);
    }

    @Override public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    protected void saveGroupTag(GxqDefineFieldL2 fieldL2, View convertView) {
        GroupTag tag = new GroupTag();
        tag.title = (TextView)convertView.findViewById(R.id.gxq_filed_name);
        convertView.setTag(tag);
    }


    protected class GroupTag {
        public TextView title;
        public void setGxqDefineFieldL2(GxqDefineFieldL2 fieldL2){
            title.setText(fieldL2.brief);
        }
    }

}
