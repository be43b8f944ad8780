/*
 * Shows a titled list of professions read from the application's synced text data and hands the
 * tapped entry's key and value back through eventOver before closing the activity. onInit inflates
 * the list into the header's body and makes one adapter both the data source and the click
 * listener. onRequestRefreshView fills that adapter from the shared application instance. The
 * adapter's click handler wraps the choice in EventParamCb.
 */
package com.garvazo.viewhelpers.discover;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.requestparam.GxqCommonSyncAppTextData;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = 20137)
public class GxqUserOccupationVH extends AbsGxqActivityViewHelper {

    private View mainView;
    private ListView listview;
    /**
     * Created with the helper, so it already exists when onInit hands it to the ListView as both
     * adapter and item-click listener.
     */
    private ListAdapater mListAdapater = new ListAdapater();

    @Override
    protected View getBodyView() {
        return mainView;
    }

    @Override
    protected void onInit() {

        mHeader.setTitle("职业");
        // Because a parent is passed, the layout is attached to the header's body group and that
        // group is what gets returned, so the lookup below searches inside it.
        mainView = View.inflate(mActivity, R.layout.gxq_area_pick, mHeader.getBodyViewGroup());
        listview = (ListView) mainView.findViewById(R.id.gxq_area_pick_list);
        listview.setAdapter(mListAdapater);
        listview.setSelector(garvazo.glibrary.R.drawable.gxq_list_item_white_selector);
        listview.setOnItemClickListener(mListAdapater);
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {

        GxqCommonSyncAppTextData.AppTextBean bean = GxqBaseApplication.getInstance().getAppTextData();
        // The event parameter is not used; each refresh replaces the whole list with
        // professionTypeList from the app-wide text data.
        mListAdapater.setItemDatas(bean.suitablyConfig.professionTypeList);
    }

    private class ListAdapater extends ResLayoutAdapter<GxqCommonSyncAppTextData.ProfessionBean> {
        public ListAdapater() {
            super(R.layout.gxq_area_pick_item);
        }

        @Override
        protected void convertItemData(DataCoverUiController<GxqCommonSyncAppTextData.ProfessionBean> ctr, GxqCommonSyncAppTextData.ProfessionBean professionBean, int position, int viewType) {
            ctr.setTextToTextView(R.id.gxq_area_pick_item_name, professionBean.value);
            // The last item shows a different divider line
            if (position == getCount() - 1) {
                ctr.findView(R.id.gxq_area_pick_item_line).setVisibility(View.GONE);
                ctr.findView(R.id.gxq_area_pick_item_line2).setVisibility(View.VISIBLE);
            } else {
                ctr.findView(R.id.gxq_area_pick_item_line).setVisibility(View.VISIBLE);
                ctr.findView(R.id.gxq_area_pick_item_line2).setVisibility(View.GONE);
            }
        }

        @Override
        protected boolean onItemClicked(AdapterView<?> parent, View view, int position, long id) {
            GxqCommonSyncAppTextData.ProfessionBean professionBean = getItem(position);
            // A null item falls through to the superclass handling; otherwise the key and value
            // are sent with code 4, the activity closes, and the click counts as handled.
            if (professionBean != null) {
                EventParamCb p = new EventParamCb();
                p.key = professionBean.key;
                p.value = professionBean.value;
                eventOver(p, 4);
                mActivity.finish();
                return true;
            }
            return super.onItemClicked(parent, view, position, id);
        }
    }

    /**
     * Result handed back on selection, holding the chosen profession bean's key and value.
     */
    public static class EventParamCb implements IEventFlower.IEventParam {
        public String key;
        public String value;
    }
}
