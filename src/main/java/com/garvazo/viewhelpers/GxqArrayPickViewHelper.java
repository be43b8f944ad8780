/*
 * Shows a titled list of key/value radio items passed in through PickEventParam and hands the
 * tapped row back to the caller. onInit builds the list, and onRequestRefreshView fills both the
 * list and the header title. A single adapter supplies the rows and also handles taps. On a tap it
 * sends that row's key and value as an EventParam to the flow event registered under this helper's
 * event id, then closes the activity.
 */
package com.garvazo.viewhelpers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqPostSafeTradePreOrder;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.ixmevio.eventflower.AbsEventFlower;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;
import java.util.List;

@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_NROMAL_ARRAY_PICK)
public class GxqArrayPickViewHelper extends AbsGxqActivityViewHelper {
    private View mainView;
    private ListView listview;
    /**
     * Created when the field is declared, so it already exists when onInit attaches it to the list
     * as both adapter and click listener.
     */
    private ListAdapater mListAdapater = new ListAdapater();

    @Override protected View getBodyView() {return mainView;}
    @Override protected void onInit() {
        // Because the header's body group is passed as root, the layout is attached to it and the
        // group itself is returned, so the list lookup searches inside that group.
        mainView = View.inflate(mActivity, R.layout.gxq_area_pick, mHeader.getBodyViewGroup());
        listview = (ListView) mainView.findViewById(R.id.gxq_area_pick_list);
        listview.setAdapter(mListAdapater);
        listview.setSelector(garvazo.glibrary.R.drawable.gxq_list_item_white_selector);
        listview.setOnItemClickListener(mListAdapater);
    }
    @Override protected void onRecycle() {}

    @Override protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        if (param != null) {
            // The caller must pass a PickEventParam here; any other type throws
            // ClassCastException. A null param leaves the list and title as they were.
            PickEventParam p = (PickEventParam) param;
            showArrayList(p.list);
            mHeader.setTitle(p.title);
        }
    }
    private void showArrayList(List<GxqPostSafeTradePreOrder.ItemRadio> s) {
        mListAdapater.setAdapter(s);
    }

    /**
     * Drawing and tapping both read showInfoList, so a tapped position always resolves to the same
     * item that was drawn at that position.
     */
    private class ListAdapater extends BaseAdapter implements AdapterView.OnItemClickListener {
        private List<GxqPostSafeTradePreOrder.ItemRadio> showInfoList = new ArrayList<GxqPostSafeTradePreOrder.ItemRadio>();
        public void setAdapter(List<GxqPostSafeTradePreOrder.ItemRadio> s) {
            // The list is kept by reference, not copied. Null is accepted and makes getCount
            // report 0.
            showInfoList = s;
            this.notifyDataSetChanged();
        }

        @Override public int getCount() {return showInfoList != null ? showInfoList.size():0;}
        @Override public Object getItem(int position) {return showInfoList != null ? showInfoList.get(position):null;}
        @Override public long getItemId(int position) {return position;}

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when there is no recycled view; its VHolder is kept in
            // the tag and reused on later calls.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.gxq_area_pick_item, null);
                VHolder hodler = new VHolder();
                hodler.name = (TextView) convertView.findViewById(R.id.gxq_area_pick_item_name);
                hodler.line = convertView.findViewById(R.id.gxq_area_pick_item_line);
                hodler.line2 = convertView.findViewById(R.id.gxq_area_pick_item_line2);
                convertView.setTag(hodler);
            }
            VHolder holder = (VHolder) convertView.getTag();
            final GxqPostSafeTradePreOrder.ItemRadio item = (GxqPostSafeTradePreOrder.ItemRadio)getItem(position);

            holder.name.setText(item.value);
            // The last row shows line2 instead of line. With 3 items, positions 0 and 1 show line
            // and position 2 shows line2. Both views are set on every call because recycled rows
            // keep their old visibility.
            if (position == getCount() - 1) {
                holder.line.setVisibility(View.GONE);
                holder.line2.setVisibility(View.VISIBLE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
                holder.line2.setVisibility(View.GONE);
            }
            return convertView;
        }
        private class VHolder {
            public TextView name;
            public View line;
            public View line2;
        }
        @Override public void onItemClick(AdapterView<?> parent, View view, final int positions, long id) {
            // The flow event for mEventId is fetched, the chosen key/value is passed to eventOver
            // with result code 4, and then the activity finishes.
            AbsEventFlower.Event event = mApplication.getFlowEvent(mEventId, true);
            GxqPostSafeTradePreOrder.ItemRadio item = (GxqPostSafeTradePreOrder.ItemRadio)getItem(positions);
            EventParam p = new EventParam();
            p.key = item.key;
            p.value = item.value;
            mApplication.eventOver(event, p, 4);
            mActivity.finish();
        }
    }
    /**
     * Result sent back to the caller when a row is tapped.
     */
    public static class EventParam implements IEventFlower.IEventParam {
        public String key;
        public String value;
    }
    /**
     * Input for this screen: the header title and the rows to list.
     */
    public static class PickEventParam implements IEventFlower.IEventParam {
        public final String title;
        public final List<GxqPostSafeTradePreOrder.ItemRadio> list;
        public PickEventParam(String title, List<GxqPostSafeTradePreOrder.ItemRadio> s) {
            this.title = title;
            list = s;
        }
    }
}
