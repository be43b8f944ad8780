/*
 * Lets the user pick a region one level at a time (province, then city, then area) from the
 * address data loaded in onInit, showing each level in the same ListView. provinceIndex and
 * cityIndex record how deep the pick has gone, and -1 means that level has not been chosen. A
 * click either moves down a level or, when foors limits the depth or the chosen item has no
 * children, ends the pick. endPickArea sends the collected names back through the application's
 * event flow as an EventParamCb and closes the activity. The header back button walks up the
 * levels before it closes the activity.
 */
package com.garvazo.viewhelpers;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.utils.AddressJsonBean;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.ixmevio.eventflower.AbsEventFlower;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;
import java.util.List;

@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_NROMAL_AREA_PICK)
public class GxqAreaPickViewHelper extends AbsGxqActivityViewHelper {
    private View mainView;
    private ListView listview;
    /**
     * Index of the chosen province in the root list, set only when that province has children to
     * show.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;
    private ListAdapater mListAdapater = new ListAdapater();
    private String provinceName = "";
    private String cityName = "";
    private String areaName = "";
    /**
     * Maximum depth of the pick, from 1 to 3; it is set from AreaPickParam and defaults to all
     * three levels.
     */
    private int foors = 3;
    private AddressJsonBean.AddressRootJsonBean mAddressRootJsonBean = new AddressJsonBean.AddressRootJsonBean();

    @Override
    protected View getBodyView() {
        return this.mainView;
    }

    private void setFoors(int foors) {
        this.foors = foors;
    }

    @Override
    protected void onInit() {
        mHeader.setTitle("地区信息");
        // Inflated straight into the header's body group, so getBodyView returns a view that is
        // already attached.
        this.mainView = View.inflate(mActivity, R.layout.gxq_area_pick, mHeader.getBodyViewGroup());
        this.listview = (ListView) this.mainView.findViewById(R.id.gxq_area_pick_list);
        this.listview.setAdapter(this.mListAdapater);

        this.listview.setSelector(garvazo.glibrary.R.drawable.gxq_list_item_white_selector);
        this.listview.setOnItemClickListener(this.mListAdapater);
        // Loads the address tree that every level reads from; it is released again in onRecycle.
        this.mAddressRootJsonBean.setAdressData(mActivity);
        mHeader.setOnBackClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes up one level at a time: from areas to the province's cities, from
                // cities to provinces, and from provinces it closes the activity.
                if (cityIndex != -1) {
                    cityIndex = -1;
                    showArea2nd(provinceIndex);
                    listview.setSelection(0);
                } else if (provinceIndex != -1) {
                    provinceIndex = -1;
                    cityName = "";
                    showArea1st();
                    listview.setSelection(0);
                } else {
                    mActivity.finish();
                }
            }
        });
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam iEventParam) {
        // A null param keeps the current depth; a non-null one must be an AreaPickParam or the
        // cast throws.
        if (iEventParam != null) {
            AreaPickParam p = (AreaPickParam) iEventParam;
            this.setFoors(p.foor);
        }
        this.showArea1st();
    }

    private void endPickArea() {
        // The collected names are delivered through this event rather than as a return value, and
        // the activity closes right after.
        AbsEventFlower.Event event = mApplication.getFlowEvent(mEventId, true);
        EventParamCb p = new EventParamCb();
        p.province = provinceName;
        p.city = cityName;
        p.area = areaName;
        mApplication.eventOver(event, p, 4);
        mActivity.finish();
    }

    private void showArea1st() {
        List<AddressJsonBean> showInfo1 = mAddressRootJsonBean.getChildAddress();
        this.mListAdapater.setAdapter(showInfo1);
    }

    private boolean showArea2nd(int position) {
        List<AddressJsonBean> showInfo2 = new ArrayList<AddressJsonBean>();
        List<AddressJsonBean> datas = mAddressRootJsonBean.getChildAddress();
        // The position is an index into the root list, so it must come from a click on the first
        // level.
        showInfo2 = datas.get(position).getChildAddress();
        // A province with no children leaves provinceIndex at -1 and returns false, so the caller
        // ends the pick at that level.
        if (showInfo2.size() > 0) {
            this.provinceIndex = position;
            this.mListAdapater.setAdapter(showInfo2);
            this.listview.setSelection(0);
            return true;
        }
        return false;
    }

    private boolean showArea3rd(int position) {
        List<AddressJsonBean> showInfo3 = new ArrayList<AddressJsonBean>();
        List<AddressJsonBean> datas = mAddressRootJsonBean.getChildAddress();
        // Relies on provinceIndex already being set at the second level.
        showInfo3 = datas.get(provinceIndex).getChildAddress().get(position).getChildAddress();
        // As at the second level, cityIndex is set only when there is a third level to show.
        if (showInfo3.size() > 0) {
            this.cityIndex = position;
            this.mListAdapater.setAdapter(showInfo3);
            this.listview.setSelection(0);
            return true;
        }
        return false;
    }

    private class ListAdapater extends BaseAdapter implements AdapterView.OnItemClickListener {
        private List<AddressJsonBean> showInfoList = new ArrayList<AddressJsonBean>();

        /**
         * Replaces the shown list; the list object is not copied.
         */
        public void setAdapter(List<AddressJsonBean> s) {
            showInfoList = s;

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Handles a null list as empty so the ListView shows no rows.
            return this.showInfoList != null ? this.showInfoList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return this.showInfoList != null ? this.showInfoList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.gxq_area_pick_item, null);
                VHolder hodler = new VHolder();
                hodler.name = (TextView) convertView.findViewById(R.id.gxq_area_pick_item_name);
                hodler.line = convertView.findViewById(R.id.gxq_area_pick_item_line);
                hodler.line2 = convertView.findViewById(R.id.gxq_area_pick_item_line2);
                convertView.setTag(hodler);
            }
            VHolder holder = (VHolder) convertView.getTag();

            AddressJsonBean item = (AddressJsonBean) getItem(position);
            holder.name.setText(item.getName());
            // The last row shows the second divider view instead of the normal one.
            if (position == getCount() - 1) {
                holder.line.setVisibility(View.GONE);
                holder.line2.setVisibility(View.VISIBLE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
                holder.line2.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The current level is read from the two indices: both -1 means provinces are shown,
            // only cityIndex -1 means cities are shown, and otherwise areas are shown.
            if (provinceIndex == -1) {
                provinceName = ((TextView) view.findViewById(R.id.gxq_area_pick_item_name)).getText().toString();
                // Ends the pick when the depth is 1 or the province has no cities; otherwise
                // showArea2nd has already switched the list.
                if (foors == 1 || !showArea2nd(position)) {
                    endPickArea();
                }
            } else if (cityIndex == -1) {
                // City and area names are stored with a leading comma, which toString removes
                // again.
                cityName = "," + ((TextView) view.findViewById(R.id.gxq_area_pick_item_name)).getText().toString();
                if (foors == 2 || !showArea3rd(position)) {
                    endPickArea();
                }
            } else {
                areaName = "," + ((TextView) view.findViewById(R.id.gxq_area_pick_item_name)).getText().toString();
                endPickArea();
            }
        }

        private class VHolder {
            public TextView name;
            public View line;
            public View line2;
        }

    }

    @Override
    protected void onRecycle() {
        this.mAddressRootJsonBean.recycle();
    }

    public static class EventParamCb implements IEventFlower.IEventParam {
        public String province;
        public String city;
        public String area;

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // Joins the parts with spaces and skips empty ones; for province "A", city ",B" and an
            // empty area the result is "A B".
            builder.append(province);
            if (!TextUtils.isEmpty(city)) {
                builder.append(" ");
                builder.append(city);
            }
            if (!TextUtils.isEmpty(area)) {
                builder.append(" ");
                builder.append(area);
            }
            // Removes every comma, including any inside a name itself.
            return builder.toString().replaceAll(",", "");
        }
    }

    /**
     * Passed to onRequestRefreshView to limit how many levels the pick goes through.
     */
    public static class AreaPickParam implements IEventFlower.IEventParam {
        public int foor;

        public AreaPickParam(int foor) {
            this.foor = foor;
        }
    }

}
