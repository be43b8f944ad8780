/*
 * Shows the holdings that can be redeemed for a product code. onRequestRefreshView takes the code
 * from a FundRedeemParams event and sends the request. onReceivedSucceed then shows either the
 * list container or the alternative layout, depending on whether any funds came back. Each fund
 * row holds its own inner list of bank-card entries, filled by a separate adapter. Tapping an
 * entry raises the redeem event with that entry's fund code, bank card and strategy type.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqListViewForScrollView;
import com.garvazo.utils.eventmodel.GxqEventTradeModel;
import com.garvazo.utils.eventmodel.GxqFundTradeModel;
import com.garvazo.utils.requestparam.fundpurchase.trade.GxqFundTradeRedeemParam;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = 10509)
public class GxqFundTradeRedeemViewHelper extends AbsGxqActivityViewHelper {

    private View mBodyView;
    private ListView dataListView;
    private GxqFundTradeRedeemParam.FundTradeRedeemBean mBean;
    private GxqFundTradeRedeemParam mRedeemParam = new GxqFundTradeRedeemParam();

    private GxqFundTradeRedeemAdapter mAdapter;

    private LinearLayout llLayout;
    private LinearLayout ll2Layout;

    /**
     * Holds the code from the most recent redeem event, the one used for the last request.
     */
    private String productId;

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {
        mHeader.setTitle("赎回");
        mBodyView = View.inflate(mActivity, R.layout.gxq_fund_trade_redeem_layout2, null);
        dataListView = (ListView) mBodyView.findViewById(R.id.gxq_data_layout_list);
        llLayout = (LinearLayout) mBodyView.findViewById(R.id.gxq_fund_redeem_ll);
        ll2Layout = (LinearLayout) mBodyView.findViewById(R.id.gxq_fund_redeem_ll2);

        // The outer adapter serves both as the list's data source and as its item click listener.
        mAdapter = new GxqFundTradeRedeemAdapter();
        dataListView.setAdapter(mAdapter);
        dataListView.setOnItemClickListener(mAdapter);

    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errType, String msg) {
        return super.onReceivedFailed(params, errType, msg);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        // The bean is read without checking which request succeeded, since this helper sends only
        // mRedeemParam.
        mBean = mRedeemParam.getStringBean();

        // A null bean and an empty list both show llLayout and hide ll2Layout. When the bean is
        // non-null, listBean must be non-null too.
        if (mBean != null) {
            if (mBean.listBean.size() > 0) {
                llLayout.setVisibility(View.GONE);
                ll2Layout.setVisibility(View.VISIBLE);
                mAdapter.setItemDatas(mBean.listBean);
            } else {
                ll2Layout.setVisibility(View.GONE);
                llLayout.setVisibility(View.VISIBLE);
            }
        } else {
            ll2Layout.setVisibility(View.GONE);
            llLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        // Refresh events of any other type are ignored, and no request is sent.
        if (param instanceof GxqEventTradeModel.FundRedeemParams) {
            productId = ((GxqEventTradeModel.FundRedeemParams) param).getCode();
            mRedeemParam.setParams(productId);
            requestHttpParam(mRedeemParam);
        }
    }

    private class GxqFundTradeRedeemAdapter extends ResLayoutAdapter<GxqFundTradeRedeemParam.FundTradeRedeemDataBean> {
        public GxqFundTradeRedeemAdapter() {
            super(R.layout.gxq_fund_trade_redeem_layout);
        }

        @Override
        protected void convertItemData(DataCoverUiController<GxqFundTradeRedeemParam.FundTradeRedeemDataBean> ctr,
                final GxqFundTradeRedeemParam.FundTradeRedeemDataBean data, int position, int type) {
            ctr.setTextToTextView(R.id.gxq_fund_name, data.fundname);
            ctr.setTextToTextView(R.id.gxq_total_amount, data.totalamount);
            GxqListViewForScrollView datasListView = (GxqListViewForScrollView) ctr.findView(R.id.gxq_data_list);
            // A new inner adapter is created on every bind, so a recycled row never keeps bank
            // entries from the fund it showed before.
            GxqFundTradeBankAdapter bankAdapter = new GxqFundTradeBankAdapter();
            datasListView.setAdapter(bankAdapter);
            datasListView.setOnItemClickListener(bankAdapter);
            bankAdapter.setItemDatas(data.dataListBean);
        }
    }

    private class GxqFundTradeBankAdapter extends ResLayoutAdapter<GxqFundTradeRedeemParam.DataListBean> {
        public GxqFundTradeBankAdapter() {
            super(R.layout.gxq_fund_trade_redeem_item);
        }

        @Override
        protected void convertItemData(DataCoverUiController<GxqFundTradeRedeemParam.DataListBean> ctr,
                                       final GxqFundTradeRedeemParam.DataListBean data, int position, int type) {
            ctr.setTextToTextView(R.id.gxq_bank_name, data.bankName);
            ctr.setTextToTextView(R.id.gxq_redeem_amount_descriptor, data.redeemAmountDescriptor);
            JfzImageView iv = (JfzImageView) ctr.findView(R.id.gxq_bank_logo);
            iv.showImage(new ImageLoaderOptions.Builder().setLoadObj(data.bankIcon).build());
        }

        @Override
        protected boolean onItemClicked(AdapterView<?> parent, View view, int position, long id) {
            // The position comes from the inner list and indexes straight into this adapter's
            // data, because the inner list has no header views.
            GxqFundTradeRedeemParam.DataListBean itemData = (GxqFundTradeRedeemParam.DataListBean) getItem(position);
            doEvent(GxqFundTradeModel.FUND_REDEEM, new GxqFundRedemptionViewHelper.RedemptionBean(itemData.fundCode, itemData.bankCard, itemData.strategyType));
            return true;
        }
    }

}
