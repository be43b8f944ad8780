/*
 * Shows the user's accumulated profit: a total value, an optional tip line and a two-level
 * expandable list of profit groups, or an empty placeholder when the response holds no groups.
 * Each refresh request sets up the header, builds a new GxqUserTotalProfitParams and sends it
 * through requestHttpParam. The success callback reads the parsed bean back from that same param
 * object, switches between list and placeholder, and passes the bean to setDate. setDate fills the
 * summary values and either creates the AllAdapter or swaps in a new father list, which every
 * adapter method reads on each call.
 */
package com.garvazo.viewhelpers.more;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.more.GxqUserTotalProfitParams;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.util.List;

@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.EVENT_USER_TOTAL_PROFIT)
public class GxqMoreUserTotalProfitViewHelper extends AbsGxqActivityViewHelper {
    private View mBodyView;
    private TextView mProfitValue;
    private TextView mProfitTips;
    private LinearLayout mEmpty;
    private ExpandableListView mProfitListView;
    private AllAdapter mAdapter;
    private GxqUserTotalProfitParams mProfitParam;

    @Override
    protected void onInit() {
        // Views are created and looked up once here, and the refresh and success callbacks below
        // use these fields, so they rely on onInit having run first.
        mBodyView = View.inflate(mActivity, R.layout.gxq_user_total_profit_layout, null);
        mProfitValue = (TextView) mBodyView.findViewById(R.id.total_profit_value);
        mProfitTips = (TextView) mBodyView.findViewById(R.id.total_profit_tips);
        mEmpty = (LinearLayout) mBodyView.findViewById(R.id.total_profit_empty);
        mProfitListView = (ExpandableListView) mBodyView.findViewById(R.id.total_profit_lv);
    }

    @Override
    protected void onRecycle() {
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        mHeader.setTitle("累计收益");
        mHeader.setOnBackClicked(R.drawable.gxq_user_total_profit_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHeader.setTitleBackgroundColor(0xff3cc1cd, 18);
        // A new param object is made on every refresh and kept in the field because
        // onReceivedSucceed reads the result from mProfitParam, not from its argument, so the
        // field must hold the object that was sent.
        mProfitParam = new GxqUserTotalProfitParams();
        // The event param's obj is turned into a string and used as the end date only when that
        // string is non-empty. With no param, or a param of another type, the request is set up
        // with an empty string.
        if (null != param && param instanceof IEventFlower.DefaultEventParam) {
            String endDate = ((IEventFlower.DefaultEventParam) param).obj.toString();
            if (!TextUtils.isEmpty(endDate))
                mProfitParam.setParams(endDate);
        } else {
            mProfitParam.setParams("");
        }
        requestHttpParam(mProfitParam);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        GxqUserTotalProfitParams.TotalProfitBean profitBean = mProfitParam.getStringBean();
        if (profitBean != null) {
            // A null bean leaves the screen unchanged. An empty dataList shows the placeholder and
            // hides the list without calling setDate, so the total value and tips keep whatever
            // they showed before.
            if (profitBean.dataList.size() > 0) {
                mEmpty.setVisibility(View.GONE);
                mProfitListView.setVisibility(View.VISIBLE);
                setDate(profitBean);
            } else {
                mEmpty.setVisibility(View.VISIBLE);
                mProfitListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int statusBarColor() {
        return mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff3cc1cd);
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        return super.onReceivedFailed(params, errorCode, errorMsg);
    }

    /**
     * Fills the summary area and the list from one bean; it is called only when dataList has at
     * least one entry.
     */
    private void setDate(GxqUserTotalProfitParams.TotalProfitBean bean) {
        mProfitValue.setText(bean.topColumns.profit.getTextViewColor());
        // Tips are replaced only by non-empty text, so an empty or null value keeps the previous
        // text.
        if (!TextUtils.isEmpty(bean.topColumns.tips)) {
            mProfitTips.setText(bean.topColumns.tips);
        }
        // The adapter is built only on the first success. Later successes hand the new list to
        // the adapter and refresh it.
        if (mAdapter == null) {
            mAdapter = new AllAdapter(bean.dataList);
            mProfitListView.setAdapter(mAdapter);
        } else {
            mAdapter.father = bean.dataList;
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    /**
     * Two-level adapter over the response: each DataListBean in father is a group whose topColumn
     * fills the group row, and whose list fills the child rows. Counts and items are read straight
     * from father on every call, so replacing the field and notifying refreshes the whole tree.
     */
    private class AllAdapter extends BaseExpandableListAdapter {
        private List<GxqUserTotalProfitParams.DataListBean> father;
        private View viewIco;
        private View lineIco;

        AllAdapter(List<GxqUserTotalProfitParams.DataListBean> faList) {
            this.father = faList;
        }

        @Override
        public int getGroupCount() {
            return father.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return father.get(groupPosition).list.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return father.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return father.get(groupPosition).list.get(childPosition);
        }

        /**
         * Ids are the positions themselves: group n has id n, and child ids restart at 0 within
         * each group.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row. The arrow icon and divider follow isExpanded: when
            // open, the up arrow shows and the line is visible; when closed, the down arrow shows
            // and the line is gone.
            View view = LayoutInflater.from(mActivity).inflate(R.layout.gxq_user_total_profit_item, null);
            TextView titleTextView = (TextView) view.findViewById(R.id.total_profit_title);
            TextView valueTextView = (TextView) view.findViewById(R.id.total_profit_value);
            viewIco = view.findViewById(R.id.total_profit_ico);
            lineIco = view.findViewById(R.id.total_profit_line);
            if (isExpanded) {
                viewIco.setBackgroundResource(R.drawable.gxqtotal_profit_ico_top);
                lineIco.setVisibility(View.VISIBLE);
            } else {
                viewIco.setBackgroundResource(R.drawable.gxqtotal_profit_ico_down);
                lineIco.setVisibility(View.GONE);
            }
            titleTextView.setText(father.get(groupPosition).topColumn.columnName);
            // The profit object writes its own value into the text view instead of returning text.
            father.get(groupPosition).topColumn.profit.renderToTextView(valueTextView);
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Child rows use a separate layout but the same title and value view ids as group
            // rows.
            View view = LayoutInflater.from(mActivity).inflate(R.layout.gxq_user_total_profit_item2, null);
            TextView titleTextView = (TextView) view.findViewById(R.id.total_profit_title);
            TextView valueTextView = (TextView) view.findViewById(R.id.total_profit_value);
            titleTextView.setText(father.get(groupPosition).list.get(childPosition).columnName);
            father.get(groupPosition).list.get(childPosition).profit.renderToTextView(valueTextView);
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

}
