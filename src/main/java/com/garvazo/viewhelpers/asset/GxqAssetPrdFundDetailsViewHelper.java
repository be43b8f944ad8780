/*
 * Shows one fund holding's trade records: a list whose scrolling header shows total principal and
 * total income, plus a tips bar. onRequestRefreshView resets both totals to "0.00" and, when its
 * param is non-null, sets the title and requests the records by product code. On success, the
 * reply read from the shared request object fills the totals, title, list rows and tips bar.
 * onInit must run first, because it creates the header views and the adapter that the other
 * callbacks use.
 */
package com.garvazo.viewhelpers.asset;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.garvazo.utils.requestparam.GxqUserFundTradeRecordsParam;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * 基金产品的交易详情
 *
 */

@JfzViewHelperKeyTag(eventId = GxqEventUserModel.USER_ASSET_PRD_FUND)
public class GxqAssetPrdFundDetailsViewHelper extends AbsGxqActivityViewHelper {
    private static final String TAG = "GxqAssetPrdFundDetailsViewHelper";
    private View mBodyView;
    private TextView mHoldAsset;
    private TextView mIncomeAll;

    /**
     * One request object is reused: onRequestRefreshView sets the product code on it, and
     * onReceivedSucceed reads the parsed reply back from it.
     */
    private GxqUserFundTradeRecordsParam mTradeRecordsParam = new GxqUserFundTradeRecordsParam();
    private FundDetailsAdapter mAdapter = null;

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {
        mBodyView = View.inflate(mActivity, R.layout.gxq_asset_fund_detail_body, null);
        ListView listView = (ListView)mBodyView.findViewById(R.id.gxq_asset_detail_lv);

        // The header is inflated without a parent and added to the list, so the totals scroll
        // together with the rows.
        View listHeader = View.inflate(mActivity, R.layout.gxq_asset_fund_detail_body_header, null);
        mHoldAsset = (TextView)listHeader.findViewById(R.id.gxq_hold_asset_all);
        mIncomeAll = (TextView)listHeader.findViewById(R.id.gxq_income_all);

        mAdapter = new FundDetailsAdapter(this);


        listView.setDivider(null);
        // The header is added before setAdapter, which older Android versions require for list
        // headers.
        listView.addHeaderView(listHeader);
        listView.setAdapter(mAdapter);

    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam param, int errCode, String errMsg) {
        // Adds nothing on failure and defers entirely to the base class.
        return super.onReceivedFailed(param, errCode, errMsg);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam param) {
        super.onReceivedSucceed(param);

        GxqUserFundTradeRecordsParam.TransRecords transRecords = mTradeRecordsParam.getStringBean();
        mHoldAsset.setText(transRecords.totalPrinciple);
        mIncomeAll.setText(transRecords.totalIncome);

        mHeader.setTitle(transRecords.prdInfo.productName);
        // The adapter receives the reply's record list as its new row data.
        mAdapter.setItemDatas(transRecords.records);
        // The tips bar is shown with its text only when the tips are non-empty; otherwise GONE
        // hides it and frees its space.
        if(!TextUtils.isEmpty(transRecords.prdInfo.tips)){
            findViewById(R.id.gxq_asset_fund_details_tips_container).setVisibility(View.VISIBLE);
            TextView tips = (TextView)findViewById(R.id.gxq_asset_fund_details_tips);
            tips.setText(transRecords.prdInfo.tips);
        } else {
            findViewById(R.id.gxq_asset_fund_details_tips_container).setVisibility(View.GONE);
        }

    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);

        GxqEventUserModel.UserAssetPrdDetailParam prdParam = (GxqEventUserModel.UserAssetPrdDetailParam)param;
        // A null param skips the request and the title, but the totals below are still reset.
        if(prdParam != null) {
            mTradeRecordsParam.setParams(prdParam.prdCode);
            requestHttpParam(mTradeRecordsParam);
            mHeader.setTitle(prdParam.prdName);
        }

        // The totals read "0.00" until a successful reply fills them.
        mHoldAsset.setText("0.00");
        mIncomeAll.setText("0.00");
    }

    @Override
    protected void onRecycle() {

    }


    /**
     * Binds one TransRecordItem to each row of the item layout through the controller that
     * ResLayoutAdapter passes in.
     */
    public static class FundDetailsAdapter extends ResLayoutAdapter<GxqUserFundTradeRecordsParam.TransRecordItem> {
        private AbsGxqActivityViewHelper vh;

        public FundDetailsAdapter(AbsGxqActivityViewHelper vh){
            super(R.layout.gxq_asset_fund_detail_item);
            this.vh = vh;
        }

        @Override
        protected void convertItemData(DataCoverUiController<GxqUserFundTradeRecordsParam.TransRecordItem> ctr, GxqUserFundTradeRecordsParam.TransRecordItem data,
                                       int position, int viewType) {
            ctr.setTextToTextView(R.id.gxq_asset_fund_detail_item_bank_card, data.bankAccount);
            ctr.setTextToTextView(R.id.gxq_asset_fund_detail_item_action, data.actionName);
            ctr.setTextToTextView(R.id.gxq_asset_fund_detail_item_status, data.statusName);
            ctr.setTextToTextView(R.id.gxq_asset_fund_detail_item_asset, data.principle);
            ctr.setTextToTextView(R.id.gxq_asset_fund_detail_item_day, data.date);
            ctr.setTextToTextView(R.id.gxq_asset_fund_detail_item_time, data.time);

            // The bank icon is shown only when a supported bank resolves; INVISIBLE keeps its
            // space. The card text above is set from bankAccount in every case.
            GxqCommonSyncAppData.SupportedBank bank = data.getSupportedBank();
            JfzImageView image = (JfzImageView) ctr.findView(R.id.gxq_asset_fund_detail_item_bank_icon);
            if(bank != null) {
                image.setVisibility(View.VISIBLE);
                image.showImage(new ImageLoaderOptions.Builder().setLoadObj(bank.iconUrl).build());
            } else {
                image.setVisibility(View.INVISIBLE);
            }
        }
    }

}
