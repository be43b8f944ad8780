/*
 * Builds the "current income" screen opened by event 20119: onInit sets up the header and inflates
 * the body, onRequestRefreshView sends one shared income request, and onReceivedSucceed binds the
 * reply. Only the first IncomeInfo in the reply is shown. FastenIncomTabView hands its tabList to
 * a list adapter and shows an error background when that list is empty. The adapter draws rows
 * through a view holder and enables only rows whose hasDetailPage is "1"; tapping such a row fires
 * event 20104 with that product's name, id and type. A second adapter follows the same pattern
 * with a different row layout and a per-row arrow.
 */
package com.garvazo.viewhelpers.asset;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.requestparam.GxqPropertyIncomeListParam;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqFaqSecondViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import garvazo.glibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心-我的资产-当前收益（new）
 *
 */

@JfzViewHelperKeyTag(eventId = 20119)
public class GxqAssetCurrentIncomeDetailViewHelper2 extends AbsGxqActivityViewHelper {
    private TextView mCurrentIncome;
    private FastenIncomTabView mFastenIncomTabView;
    private TextView mtotalIncomeTip;
    private View mBodyView;
    /**
     * The same instance is sent in onRequestRefreshView and recognised in onReceivedSucceed by
     * reference comparison, so it must not be replaced with a new object between request and
     * reply.
     */
    private GxqPropertyIncomeListParam mGxqPropertyIncomeListParam = new GxqPropertyIncomeListParam();
    /**
     * Stays null until a successful reply has been parsed; it is overwritten on every matching
     * reply.
     */
    private GxqPropertyIncomeListParam.CurrentIncomeInfo mCurrentIncomeInfo;

    @Override
    protected void onInit() {
        mHeader.setTitle("当前收益");
        reportEventToUmeng("V3_T3_EVENT_16_01");

        // The title background uses the same colour resource as statusBarColor, so header and
        // status bar match.
        mHeader.setTitleBackgroundColor(mActivity.getResources().getColor(R.color.gxq_color_ff3cc1cd));
        //疑问
        mHeader.enableRightView(true, com.garvazo.activity.R.drawable.gxq_fund_title_qa, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportEventToUmeng("V3_T3_EVENT_16_02_001");
                // The FAQ event carries a null first argument and the fixed code "1000" as built
                // here.
                doEvent(GxqEventNormalModel.EVENT_NROMAL_FAQ_SECOND, new GxqFaqSecondViewHelper.GxqFaqVHParam(null, "1000"));
            }
        });

        mHeader.setOnBackClicked(com.garvazo.activity.R.drawable.gxq_user_total_profit_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Inflated without a parent; every later findViewById, including those in
        // FastenIncomTabView.initIncomeList, searches this tree, so it must exist before any reply
        // arrives.
        mBodyView = View.inflate(mActivity, com.garvazo.activity.R.layout.gxq_asset_current_income_detail2, null);

        mCurrentIncome = (TextView) mBodyView.findViewById(com.garvazo.activity.R.id.gxq_asset_current_income_detail_income);
        // Only the holder object is created here; its list and error views are looked up later in
        // initIncomeList.
        mFastenIncomTabView = new FastenIncomTabView();
        mtotalIncomeTip = (TextView) mBodyView.findViewById(com.garvazo.activity.R.id.gxq_asset_current_income_detail_income_tip);

        // Attaches the body built above; getBodyView returns the same mBodyView.
        setToBodyView();
    }

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    /**
     * Writes the formatted total and the tip text; both views were found in onInit.
     */
    private void setUiRefresh(CharSequence totalIncome, String totalIncomeTip) {

        mCurrentIncome.setText(totalIncome);
        mtotalIncomeTip.setText(totalIncomeTip);
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam param, int errCode, String error) {
        return super.onReceivedFailed(param, errCode, error);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam param) {
        super.onReceivedSucceed(param);
        // Other requests may end here too, so only the reply to mGxqPropertyIncomeListParam is
        // handled.
        if (param == mGxqPropertyIncomeListParam) {
            mCurrentIncomeInfo = mGxqPropertyIncomeListParam.getStringBean();
            // When the parsed result is null or its incomeList is empty, nothing on screen changes
            // and the previous values stay.
            if (null != mCurrentIncomeInfo && mCurrentIncomeInfo.incomeList.size() > 0) {
                mFastenIncomTabView.setData(mCurrentIncomeInfo.incomeList.get(0));
                // setData must come first, because initIncomeList passes the stored incomeInfoData
                // on to the adapter.
                mFastenIncomTabView.initIncomeList();
                // The total is formatted with its unit by getCurrentTotalIncomeAndUnit before
                // being shown, while the tip text is shown as received.
                setUiRefresh(mCurrentIncomeInfo.getCurrentTotalIncomeAndUnit(mActivity, mCurrentIncomeInfo.currentTotalIncome), mCurrentIncomeInfo.currentTotalIncomeTips);
            }
        }
    }

    /**
     * Keeps the IncomeInfo to show and connects it to the list view and the error background
     * inside the body.
     */
    private class FastenIncomTabView {
        private FastenIncomeInfoListAdapater fastenInComeInfoAdapter = new FastenIncomeInfoListAdapater();
        private ListView fastenIncomeList;
        private GxqPropertyIncomeListParam.IncomeInfo incomeInfoData;
        private View pageView;

        public void setData(GxqPropertyIncomeListParam.IncomeInfo data) {
            incomeInfoData = data;
        }

        /**
         * Looks the views up again on each call, so every reply rebinds the same ListView to the
         * same adapter with fresh data.
         */
        void initIncomeList() {
            pageView = mBodyView.findViewById(com.garvazo.activity.R.id.gxq_asset_current_income_info);
            fastenIncomeList = (ListView) pageView.findViewById(com.garvazo.activity.R.id.gxq_asset_current_income_detail2_listview);
            fastenInComeInfoAdapter.setData(incomeInfoData);
            fastenIncomeList.setAdapter(fastenInComeInfoAdapter);
            fastenIncomeList.setOnItemClickListener(fastenInComeInfoAdapter);
            // The error background follows the row count: 0 rows makes it VISIBLE, while 3 rows
            // makes it GONE.
            showErrPage(incomeInfoData.tabList.size() == 0);
        }

        void showErrPage(boolean isShow) {
            pageView.findViewById(com.garvazo.activity.R.id.gxq_asset_current_income_err_bg).setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // The cast throws ClassCastException if the event carries any other parameter type.
        GxqEventUserModel.UserAssetCurrentIncomeAll info = (GxqEventUserModel.UserAssetCurrentIncomeAll) param;
        // setParams runs before the request is sent; the reply comes back through
        // onReceivedSucceed or onReceivedFailed.
        mGxqPropertyIncomeListParam.setParams();
        requestHttpParam(mGxqPropertyIncomeListParam);
        super.onRequestRefreshView(param);
    }

    /**
     * Acts both as the ListView's adapter and as its item click listener, so rows and clicks read
     * the same incomeDetails list.
     */
    private class FastenIncomeInfoListAdapater extends BaseAdapter implements AdapterView.OnItemClickListener {

        /**
         * Starts empty so that getCount returns 0 before setData is first called.
         */
        private List<GxqPropertyIncomeListParam.IncomeDetail> incomeDetails = new ArrayList<>();
        private GxqPropertyIncomeListParam.IncomeInfo incomeInfoData;

        @Override
        public int getCount() {
            // A null or empty list yields 0; otherwise the count is the list size, for example 4
            // rows gives 4.
            return incomeDetails != null && incomeDetails.size() > 0 ? incomeDetails.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return incomeDetails != null && incomeDetails.size() > 0 ? incomeDetails.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only rows whose hasDetailPage equals "1" are enabled; "0", null, or a missing item
            // gives a disabled row.
            GxqPropertyIncomeListParam.IncomeDetail dt = (GxqPropertyIncomeListParam.IncomeDetail) getItem(position);
            return dt != null && "1".equals(dt.hasDetailPage);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled view is passed in; the holder is stored
            // in the tag, so reused rows skip the lookups.
            if (convertView == null) {
                convertView = View.inflate(mActivity, com.garvazo.activity.R.layout.gxq_asset_current_income_fasten_income_item, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                MyIncome holder = new MyIncome();
                holder.productName = (TextView) convertView.findViewById(com.garvazo.activity.R.id.gxq_asset_current_income_product);
                holder.buyDate = (TextView) convertView.findViewById(com.garvazo.activity.R.id.gxq_asset_current_income_date);
                holder.incomeCounts = (TextView) convertView.findViewById(com.garvazo.activity.R.id.gxq_asset_current_income_accounts);
                holder.preIncome = (TextView) convertView.findViewById(com.garvazo.activity.R.id.gxq_asset_current_income_expect_income);
                convertView.setTag(holder);
            }
            MyIncome income = (MyIncome) convertView.getTag();
            // Rebinds every row, recycled or new, to the item at this position.
            income.setItemPostion(position);
            return convertView;
        }

        public void setData(GxqPropertyIncomeListParam.IncomeInfo data) {
            incomeInfoData = data;
            // Keeps a reference to the reply's tabList rather than a copy, then notifies the list
            // so it redraws with the new count.
            incomeDetails = data.tabList;
            notifyDataSetChanged();
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            GxqPropertyIncomeListParam.IncomeDetail data = incomeDetails.get(position);
            // Checks hasDetailPage again, the same test as isEnabled, so only rows that have a
            // detail page trigger navigation.
            if (data != null && "1".equals(data.hasDetailPage)) {
                // The product type is unboxed with intValue before being passed into the event
                // parameter.
                doEvent(20104, new GxqEventUserModel.UserAssetPrdParam(data.productName, data.productId, data.productType.intValue()));
            }
        }


        private class MyIncome {
            private TextView productName;
            private TextView buyDate;
            private TextView incomeCounts;
            private TextView preIncome;

            void setItemPostion(int position) {
                // Reads from incomeInfoData.tabList, which after setData is the same list that
                // getCount measures, so positions stay in range.
                GxqPropertyIncomeListParam.IncomeDetail income = incomeInfoData.tabList.get(position);
                productName.setText(income.productName);
                buyDate.setText(income.purchaseDate);
                // Current income goes through GxqUtils.setTextViewColor with the activity, the
                // view and the value, unlike the other fields, which use setText.
                GxqUtils.setTextViewColor(mActivity, incomeCounts, income.currentIncome);
                preIncome.setText(income.expectedIncome);
            }

        }

    }

    /**
     * Same structure as the adapter above: the same count, item, enabled and click rules, with a
     * fund/insurance row layout.
     */
    private class FundInsuranceIncomeInfoListAdapater extends BaseAdapter implements AdapterView.OnItemClickListener {

        private List<GxqPropertyIncomeListParam.IncomeDetail> incomeDetails = new ArrayList<>();
        private GxqPropertyIncomeListParam.IncomeInfo incomeInfoData;

        @Override
        public int getCount() {
            return incomeDetails != null && incomeDetails.size() > 0 ? incomeDetails.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return incomeDetails != null && incomeDetails.size() > 0 ? incomeDetails.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            GxqPropertyIncomeListParam.IncomeDetail dt = (GxqPropertyIncomeListParam.IncomeDetail) getItem(position);
            return dt != null && "1".equals(dt.hasDetailPage);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mActivity, com.garvazo.activity.R.layout.gxq_asset_current_income_fund_insurance_item, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                MyFundInsuranceIncome holder = new MyFundInsuranceIncome();
                holder.productName = (TextView) convertView.findViewById(com.garvazo.activity.R.id.gxq_asset_current_income_fund_insurance_product);
                holder.incomeCounts = (TextView) convertView.findViewById(com.garvazo.activity.R.id.gxq_asset_current_income_fund_insurance_number);
                holder.arrow = convertView.findViewById(com.garvazo.activity.R.id.gxq_asset_current_income_fund_insurace_arrow);
                convertView.setTag(holder);

            }
            MyFundInsuranceIncome income = (MyFundInsuranceIncome) convertView.getTag();
            income.setItemPostion(position);
            return convertView;
        }

        public void setData(GxqPropertyIncomeListParam.IncomeInfo data) {
            incomeInfoData = data;
            incomeDetails = data.tabList;
            notifyDataSetChanged();
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            GxqPropertyIncomeListParam.IncomeDetail data = incomeDetails.get(position);
            if (data != null && "1".equals(data.hasDetailPage)) {
                doEvent(20104, new GxqEventUserModel.UserAssetPrdParam(data.productName, data.productId, data.productType.intValue()));
            }
        }

        private class MyFundInsuranceIncome {
            private TextView productName;
            private TextView incomeCounts;
            private View arrow;

            void setItemPostion(int position) {
                GxqPropertyIncomeListParam.IncomeDetail income = incomeInfoData.tabList.get(position);
                productName.setText(income.productName);
                incomeCounts.setText(income.currentIncome);
                // The arrow follows the same "1" test as isEnabled, so only clickable rows show
                // it.
                if ("1".equals(income.hasDetailPage)) {
                    arrow.setVisibility(View.VISIBLE);
                } else {
                    arrow.setVisibility(View.GONE);
                }
            }

        }

    }

    @Override
    protected void onRecycle() {

    }

    /**
     * Returns the same colour resource as the header background set in onInit.
     */
    @Override
    public int statusBarColor() {
        return mActivity.getResources().getColor(R.color.gxq_color_ff3cc1cd);
    }

}
