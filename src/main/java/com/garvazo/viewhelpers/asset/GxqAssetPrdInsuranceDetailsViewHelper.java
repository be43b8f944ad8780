/*
 * Shows one insurance product the user holds: a summary with held amount and total income, buy and
 * redeem buttons, and a list of trade records loaded over HTTP. onInit builds the views and
 * listeners once. onRequestRefreshView stores the event parameter, shows its amounts and title,
 * and requests the records. A top pull-to-refresh sends the same request again. A successful
 * response overwrites the amounts, sets which buttons are enabled and refreshes the adapter.
 * mPrdParam and mTransRecords are shared by the listeners and the adapter, and every listener does
 * nothing while mPrdParam is null.
 */
package com.garvazo.viewhelpers.asset;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.eventmodel.GxqEventTradeInsutanceModel;
import com.garvazo.utils.eventmodel.GxqEventTradeModel;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.requestparam.GxqUserInsuranceTradeRecordsParam;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

/**
 * 保险产品详情页面
 */
@JfzViewHelperKeyTag(eventId = GxqEventUserModel.USER_ASSET_PRD_INSURANCE)
public class GxqAssetPrdInsuranceDetailsViewHelper extends AbsGxqActivityViewHelper {
    /**
     * mBodyView is the whole page returned by getBodyView, while mAssetView is the summary block,
     * which is shown as list row 0 and is not part of the page layout.
     */
    private View mBodyView, mAssetView;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private ListView mPullToRefreshListView;
    private TextView mHoldAsset, mIncomeAll, mBtnBuyView, mBtnRedeemView;

    /**
     * One request object serves the first load and every refresh, and the success and failure
     * callbacks recognise it by reference (==).
     */
    private GxqUserInsuranceTradeRecordsParam mGxqUserInsuranceTradeRecordsParam = new GxqUserInsuranceTradeRecordsParam();
    /**
     * Holds the latest parsed response and stays null until the first success, so until then the
     * adapter shows only the summary row.
     */
    private GxqUserInsuranceTradeRecordsParam.TransRecords mTransRecords;
    /**
     * Set from the refresh event and cast without a type check, so the event must carry a
     * UserAssetPrdDetailParam or the cast throws.
     */
    private GxqEventUserModel.UserAssetPrdDetailParam mPrdParam;

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    /**
     * Adds a header icon that opens the product detail event with the stored name, code and type.
     */
    private void createDetailButton() {
        mHeader.enableRightView(true, R.drawable.gxq_asset_prd_detail_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPrdParam != null) {
                    GxqAssetPrdInsuranceDetailsViewHelper.this.doEvent(GxqEventPrdModel.PRD_DETAIL_1,
                            new GxqEventPrdModel.ProductDetailEventParam(mPrdParam.prdName, mPrdParam.prdCode, mPrdParam.prdType));

                }
            }
        });
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam p) {
        super.onRequestRefreshView(p);
        // A null parameter is stored as well, which disables every click and refresh action while
        // the earlier texts stay on screen.
        this.mPrdParam = (GxqEventUserModel.UserAssetPrdDetailParam) p;
        if (mPrdParam != null) {
            mGxqUserInsuranceTradeRecordsParam.setParams(mPrdParam.prdType, mPrdParam.prdCode);
            // The amounts set just below come from the event and are shown until onReceivedSucceed
            // replaces them with totalPrinciple and totalIncome.
            requestHttpParam(mGxqUserInsuranceTradeRecordsParam);
            mHeader.setTitle(mPrdParam.prdName);
            mHoldAsset.setText(mPrdParam.holdAsset);
            mIncomeAll.setText(mPrdParam.incomeAll);
        }
    }

    private void initBodyView() {
        mAssetView = View.inflate(mActivity, R.layout.gxq_asset_insurance_detail_body, null);
        mHoldAsset = (TextView) mAssetView.findViewById(R.id.gxq_hold_asset_all);
        mIncomeAll = (TextView) mAssetView.findViewById(R.id.gxq_income_all);
        mAssetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void initBuyView() {
        // The buy and redeem buttons share this one listener, which tells them apart by comparing
        // the clicked view's identity.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == mBtnRedeemView) {
                    if (mPrdParam != null) {
                        doEvent(GxqEventTradeInsutanceModel.REDEEM_LIST_INSURAN, mPrdParam);
                        reportEventToUmeng("V3_T3_EVENT_15_001");
                    }
                } else if (v == mBtnBuyView) {
                    if (mPrdParam != null) {
                        // Buy passes only code and name in a new parameter, while redeem passes
                        // the whole stored mPrdParam.
                        doEvent(GxqEventTradeModel.BUY_PRD,
                                new GxqEventTradeInsutanceModel.InsutanceApplayPrdParam(mPrdParam.prdCode, mPrdParam.prdName));
                        reportEventToUmeng("V3_T3_EVENT_15_002");
                    }
                }
            }
        };

        // The buttons are looked up in mBodyView, not in the list rows, so mBodyView must already
        // be inflated.
        mBtnBuyView = (TextView) mBodyView.findViewById(R.id.gxq_btn_buy);
        mBtnRedeemView = (TextView) mBodyView.findViewById(R.id.gxq_btn_redeem);
        mBtnRedeemView.setOnClickListener(onClickListener);
        mBtnBuyView.setOnClickListener(onClickListener);
    }

    @Override
    protected void onInit() {
        mBodyView = View.inflate(mActivity, R.layout.gxq_asset_insurance_detail, null);
        mPullToRefreshListView = (ListView) mBodyView.findViewById(R.id.gxq_asset_detail_body_prsv_listview);
        mSwipyRefreshLayout = (SwipyRefreshLayout) mBodyView.findViewById(R.id.gxq_asset_detail_body_prsv);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only top-direction pulls reload the records.
                if (direction == SwipyRefreshLayoutDirection.TOP && mPrdParam != null) {
                    mGxqUserInsuranceTradeRecordsParam.setParams(mPrdParam.prdType, mPrdParam.prdCode);
                    requestHttpParam(mGxqUserInsuranceTradeRecordsParam);
                }
            }
        });

        // Order matters: initBuyView needs mBodyView from the inflate above, and initBodyView must
        // create mAssetView before initListView attaches the adapter, whose row 0 returns it.
        initBuyView();
        initBodyView();
        initListView();

        reportEventToUmeng("V3_T3_EVENT_15");
        createDetailButton();
    }

    private void initListView() {
        mPullToRefreshListView.setDivider(null);
        mPullToRefreshListView.setAdapter(mListAdapter);
    }

    @Override
    protected void onRecycle() {
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam httpParamBase, int errorcode, String msg) {
        // Only this request's failure stops the refresh spinner, and the base class still decides
        // the return value.
        if (httpParamBase == mGxqUserInsuranceTradeRecordsParam) {
            mSwipyRefreshLayout.setRefreshing(false);
        }
        return super.onReceivedFailed(httpParamBase, errorcode, msg);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam httpParamBase) {
        super.onReceivedSucceed(httpParamBase);
        if (httpParamBase == mGxqUserInsuranceTradeRecordsParam) {
            mTransRecords = mGxqUserInsuranceTradeRecordsParam.getStringBean();
            mSwipyRefreshLayout.setRefreshing(false);
            mHoldAsset.setText(mTransRecords.totalPrinciple);
            mIncomeAll.setText(mTransRecords.totalIncome);
            // canSell drives the buy button and canRedeem the redeem button.
            mBtnBuyView.setEnabled(mTransRecords.canSell);
            mBtnRedeemView.setEnabled(mTransRecords.canRedeem);
            // The row count becomes record count plus one, so new rows are bound from
            // mTransRecords.
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Row 0 is the summary and rows 1 and up are records; with 3 records getCount is 4, and
     * position 2 shows record index 1.
     */
    private BaseAdapter mListAdapter = new BaseAdapter() {

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Two view types keep the ListView from handing the summary view to a record row as
            // convertView, and the reverse.
            return position == 0 ? 0 : 1;
        }

        int size = 0;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == 0) {
                if (convertView == null) {
                    // The same mAssetView instance is reused rather than inflated per row.
                    convertView = mAssetView;
                }
            } else {
                if (convertView == null) {
                    convertView = View.inflate(mActivity, R.layout.gxq_asset_insurance_detail_item, null);
                    final ItemHolder holder = new ItemHolder();
                    holder.time = (TextView) convertView.findViewById(R.id.gxq_asset_insurance_detail_item_time);
                    holder.asset = (TextView) convertView.findViewById(R.id.gxq_asset_insurance_detail_item_asset);
                    holder.orderId = (TextView) convertView.findViewById(R.id.gxq_asset_insurance_detail_item_order);
                    holder.status = (TextView) convertView.findViewById(R.id.gxq_asset_insurance_detail_item_status);
                    convertView.setTag(holder);
                }
                // On a recycled row the holder comes from the tag, and setPosition rewrites all
                // four texts so no old data remains.
                final ItemHolder holder = (ItemHolder) convertView.getTag();
                holder.setPosition(position);
            }
            return convertView;
        }

        class ItemHolder {
            void setPosition(final int position) {
                if (size == 0) {
                    size = AndroidUtils.dip2px(mActivity, 16.0F);
                }
                if (mTransRecords != null) {
                    // position - 1 turns a list position into a record index because row 0 is the
                    // summary.
                    GxqUserInsuranceTradeRecordsParam.TransRecord record = mTransRecords.transRecords.get(position - 1);
                    time.setText(record.getTransRecordTime());
                    asset.setText(record.principle);
                    orderId.setText(record.policyNo);
                    status.setText(record.status);
                } else {
                    time.setText("");
                    asset.setText("");
                    orderId.setText("");
                    status.setText("");
                }
            }

            TextView time;
            TextView asset;
            TextView orderId;
            TextView status;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Rows read mTransRecords directly by position, so getItem is not used for binding.
            return null;
        }

        @Override
        public int getCount() {
            return mTransRecords != null ? mTransRecords.transRecords.size() + 1 : 1;
        }
    };
}
