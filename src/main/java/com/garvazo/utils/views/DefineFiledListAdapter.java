/*
 * Lists defined fields as key/value rows and picks one of three layouts from each field's flag.
 * getView(position) first gives subclasses the chance to supply a row through getDefaultView.
 * Otherwise the private getView reuses convertView when its TagTab flag matches the field. If it
 * does not match, the view is parked in a per-flag queue in mViews and a parked view with the
 * needed flag is taken instead. createView inflates a new view only when none is available. Each
 * row's TagTab caches its two text views and flag, and setDefineField binds the name and value. Of
 * the two setters, only setDefineField notifies observers.
 */
package com.garvazo.utils.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqDefineField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class DefineFiledListAdapter extends BaseAdapter {
    protected Activity mActivity;
    private List<GxqDefineField> mDefineField;
    /**
     * Flags 2 and 3 get their own layouts; flag 1 and any other value use the style 1 layout.
     */
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Queue<View>> mViews = new HashMap<>();


    public DefineFiledListAdapter(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Casts each bean to GxqDefineField, so a bean of another type throws ClassCastException.
     * Unlike setDefineField, this does not notify observers.
     */
    public void setDefineFieldObject(List<GxqBaseJsonBean> fileds){
        mDefineField = new ArrayList<>(fileds.size());
        for (GxqBaseJsonBean bean : fileds){
            mDefineField.add((GxqDefineField)bean);
        }
    }



    public void setDefineField(List<GxqDefineField> defineFields){
        this.mDefineField = defineFields;
        notifyDataSetChanged();
    }


    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored instead of being passed to the parent.
        if(observer!=null) {
            super.unregisterDataSetObserver(observer);
        }
    }


    @Override
    public int getCount() {
        return mDefineField != null ? mDefineField.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for positions out of range; getView then returns a blank View.
        return (getCount() > position && position >= 0) ? mDefineField.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private View createView(GxqDefineField field) {
        View convertView = null;
        switch (field.flag) {
            case TYPE_2:
                convertView = View.inflate(mActivity, R.layout.gxq_define_filed_item_stytle_2, null);
                break;
            case TYPE_3:
                convertView = View.inflate(mActivity, R.layout.gxq_define_filed_item_stytle_3, null);
                break;
            case TYPE_1:
            // Unknown flags fall through to style 1, so every field still gets a row.
            default:
                convertView = View.inflate(mActivity, R.layout.gxq_define_filed_item_stytle_1, null);
                break;
        }
        return saveTagTab(field, convertView);
    }


    protected View saveTagTab(GxqDefineField field, View convertView) {

        if (convertView != null) {
            TagTab tab = new TagTab();
            // Creating a view also marks the field as expanded.
            field.setIsExpanded(true);
            // The flag is stored so that later reuse can tell which layout this view holds.
            tab.flag = field.flag;
            tab.key = (TextView)convertView.findViewById(R.id.gxq_filed_name);
            tab.value = (TextView)convertView.findViewById(R.id.gxq_filed_value);
            convertView.setTag(tab);
        }

        return convertView;
    }

    /**
     * Hook that returns null here, which means the built-in layouts are used. A subclass view
     * returned from this must carry a TagTab tag, because getView reads it.
     */
    protected View getDefaultView(GxqDefineField data, int position, View convertView, ViewGroup group) {
        return null;
    }

    private void addView(int flag, View convertView) {
        Queue<View> views = mViews.get(flag);
        // Creates the queue for a flag the first time a view of that flag is parked.
        if (views == null) {
            views = new LinkedList<>();
            mViews.put(flag, views);
        }
        views.add(convertView);
    }

    private View pollView(int flag) {
        Queue<View> views = mViews.get(flag);
        return views != null ? views.poll() : null;
    }

    private View getView(GxqDefineField define, View convertView) {
        if (convertView != null) {
            TagTab tagTab = (TagTab)convertView.getTag();
            // Example: a flag-2 view offered for a flag-3 field is queued under 2, and a queued
            // flag-3 view is polled. If none is queued, the result is null and createView inflates
            // one.
            if (tagTab.flag != define.flag) {
                addView(tagTab.flag, convertView);
                convertView = pollView(define.flag);
            }
        }

        return convertView != null ? convertView : createView(define);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GxqDefineField field = (GxqDefineField)getItem(position);

        if(field!=null) {
            convertView = getDefaultView(field, position, convertView, parent);
            if (convertView == null) {
                convertView = getView(field, convertView);
            }
            if(convertView !=null) {
                TagTab tagTab = (TagTab)convertView.getTag();
                tagTab.setDefineField(field);
            }
        }
        // Falls back to an empty View, so the list never receives null.
        return convertView==null? new View(mActivity):convertView;
    }

    protected class TagTab {
        public int flag;
        public TextView key;
        public TextView value;

        /**
         * Binds the field's name to the key view and its getFiledValue() result to the value view.
         */
        public void setDefineField(GxqDefineField field){
            key.setText(field.fieldName);
            value.setText(field.getFiledValue());
        }
    }


}
