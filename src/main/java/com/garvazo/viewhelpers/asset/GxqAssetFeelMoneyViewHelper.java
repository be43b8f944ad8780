/*
 * Shows a user's trial-fund balance, expected income and a list of trial purchases, each of which
 * opens a product page when tapped. Each refresh of the view sends one reused request. On success,
 * the response is stored in mFeelMoneyInfo, which both the list adapter and the summary text read.
 * The adapter must be given data before setUiRefresh runs, since both depend on that shared field.
 */
package com.garvazo.viewhelpers.asset;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.requestparam.GxqAssetFeelMoneyParam;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqFaqSecondViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqHotPrdViewHelper;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;
import java.util.List;

@JfzViewHelperKeyTag(eventId = 20120)
public class GxqAssetFeelMoneyViewHelper extends AbsGxqActivityViewHelper {
    private View mBodyView;
    private TextView mTotalAmountDesc;
    private TextView mTotalAmountTip;
    private TextView mTotalAmount;
    private TextView mExpectIncomeDesc;
    private TextView mExpectIncome;
    private ListView mAseetListView;
    /**
     * Last successful response. It stays null until the first request succeeds, so nothing may
     * read it before then.
     */
    private GxqAssetFeelMoneyParam.FeelMoneyInfo mFeelMoneyInfo;
    private MyAdapter myAdapter = new MyAdapter();
    private GxqAssetFeelMoneyParam mGxqAssetFeelMoneyParam = new GxqAssetFeelMoneyParam();

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {
        mBodyView = View.inflate(mActivity, R.layout.gxq_asset_feel_money, null);
        mHeader.setTitle("体验金");
        mTotalAmountDesc = (TextView) mBodyView.findViewById(R.id.gxq_asset_feel_money_text);
        mTotalAmountTip = (TextView) mBodyView.findViewById(R.id.gxq_asset_feel_money_notification);
        mTotalAmount = (TextView) mBodyView.findViewById(R.id.gxq_asset_feel_money_number);
        mExpectIncomeDesc = (TextView) mBodyView.findViewById(R.id.gxq_asset_feel_money_current_info_income);
        mExpectIncome = (TextView) mBodyView.findViewById(R.id.gxq_asset_feel_money_current_income_number);
        mAseetListView = (ListView) mBodyView.findViewById(R.id.gxq_asset_feel_money_listview);
        // One adapter object serves both as the list's data source and as its click handler, so
        // clicks resolve against the same dataList the rows show.
        mAseetListView.setOnItemClickListener(myAdapter);
        mAseetListView.setAdapter(myAdapter);
        mHeader.enableRightView(true, R.drawable.gxq_fund_title_qa, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The question icon in the header opens the FAQ page with a fixed category
                // argument.
                doEvent(GxqEventNormalModel.EVENT_NROMAL_FAQ_SECOND, new GxqFaqSecondViewHelper.GxqFaqVHParam(null,"1000" ));
            }
        });
        // The header colour is the same resource that statusBarColor returns, so the bar and the
        // header match.
        mHeader.setTitleBackgroundColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff3cc1cd));
        mHeader.setOnBackClicked(R.drawable.gxq_user_total_profit_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The body is shown right after init, before any data arrives.
        setToBodyView();

    }

    private class MyAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        /**
         * Starts empty rather than null, so the list can render before the first response.
         */
        private List<GxqAssetFeelMoneyParam.DataListItem> dataList = new ArrayList<GxqAssetFeelMoneyParam.DataListItem>();

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.gxq_asset_feel_money_item, null);
                FeelMoneyItem feelMoneyItem = new FeelMoneyItem();
                feelMoneyItem.prdName = (TextView) convertView.findViewById(R.id.gxq_asset_feel_money_product);
                feelMoneyItem.purchaseDate = (TextView) convertView.findViewById(R.id.gxq_asset_feel_money_date);
                feelMoneyItem.purchaseAmount = (TextView) convertView.findViewById(R.id.gxq_asset_feel_money_accounts);
                feelMoneyItem.expectIncome = (TextView) convertView.findViewById(R.id.gxq_asset_feel_money_expect_income);
                convertView.setTag(feelMoneyItem);
            }
            FeelMoneyItem feelMoneyItem = (FeelMoneyItem) convertView.getTag();
            feelMoneyItem.setItem(position);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // A null or empty list reports 0 items, and getItem returns null in that case.
            return dataList != null && dataList.size() > 0 ? position : 0;
        }

        @Override
        public Object getItem(int position) {
            return dataList != null && dataList.size() > 0 ? dataList.get(position) : null;
        }

        @Override
        public int getCount() {
            return dataList != null && dataList.size() > 0 ? dataList.size() : 0;
        }

        public void setData()
        {
            // Takes the response's list by reference, and requires mFeelMoneyInfo to be set first.
            dataList = mFeelMoneyInfo.dataList;
            notifyDataSetChanged();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GxqAssetFeelMoneyParam.DataListItem tabItem = dataList.get(position);
            // detailShowType "2" opens the activity product page, and "1" opens the asset product
            // detail. Any other value makes the tap do nothing. Both branches report the same
            // analytics event.
            if ("2".equals(tabItem.detailShowType)) {
                reportEventToUmeng("V3_T3_EVENT_04_06");
				doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_PRODUCT, new GxqHotPrdViewHelper.GxqHotPrdViewHelperParam(tabItem.showTypeValue, tabItem.productName, tabItem.productId, tabItem.productType));
            } else if ("1".equals(tabItem.detailShowType)) {
                reportEventToUmeng("V3_T3_EVENT_04_06");
                // The product type string is parsed to an int, and the platform type passed is
                // fixed at 0.
                doEvent(GxqEventUserModel.USER_ASSET_PRD_DETAIL, new GxqEventUserModel.UserAssetPrdDetailParam(tabItem.productName, tabItem.productId, FormatUtil
                        .getString2Int(tabItem.productType), tabItem.purchaseAmount, tabItem.expectedIncome,0));
            }
        }

        private class FeelMoneyItem {
            private TextView prdName;
            private TextView purchaseDate;
            private TextView purchaseAmount;
            private TextView expectIncome;

            private void setItem(int position)
            {
                // Null entries are skipped, and the purchase amount is passed to
                // GxqUtils.setTextViewColor instead of plain setText.
                GxqAssetFeelMoneyParam.DataListItem gxqFeelMoney = dataList.get(position);
                if (gxqFeelMoney != null)
                {
                    prdName.setText(gxqFeelMoney.productName);
                    purchaseDate.setText(gxqFeelMoney.purchaseDate);
                    GxqUtils.setTextViewColor(mActivity,purchaseAmount,gxqFeelMoney.purchaseAmount);
                    expectIncome.setText(gxqFeelMoney.expectedIncome);
                }
            }
        }
    }



    private void setUiRefresh()
    {
        // Fills the summary header from the stored response, so it needs both totalAmount and
        // expectIncome to be present.
        mTotalAmountDesc.setText(mFeelMoneyInfo.totalAmount.desc);
        mTotalAmountTip.setText(mFeelMoneyInfo.totalAmount.subDesc);
        mTotalAmount.setText(mFeelMoneyInfo.totalAmount.value);
        mExpectIncomeDesc.setText(mFeelMoneyInfo.expectIncome.desc);
        mExpectIncome.setText(mFeelMoneyInfo.expectIncome.value);
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int respState, String errmsg) {
        return super.onReceivedFailed(params, respState, errmsg);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        // Handles only the response to this view's own request object. Row data is refreshed
        // before the summary text.
        if (params == mGxqAssetFeelMoneyParam && mGxqAssetFeelMoneyParam != null) {
            mFeelMoneyInfo = mGxqAssetFeelMoneyParam.getStringBean();
            myAdapter.setData();
            setUiRefresh();
        }
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // Sends a fresh request on every refresh of the view before handing off to the base class.
        mGxqAssetFeelMoneyParam.setParams();
        requestHttpParam(mGxqAssetFeelMoneyParam);
        super.onRequestRefreshView(param);
    }

    @Override
    public int statusBarColor() {
        return mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff3cc1cd);
    }

    @Override
    protected void onRecycle() {
    }
}
