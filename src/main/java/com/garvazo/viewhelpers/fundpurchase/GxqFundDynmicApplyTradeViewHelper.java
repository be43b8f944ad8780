/*
 * Shows the purchase records for one fund and bank card. The entry parameter fills the single
 * request object, which is sent on refresh, and on success the parsed list replaces the adapter's
 * rows. Each row shows name, status, time and amount, with a status-dependent colour and an
 * optional tip block. A fixed footer offers a customer service call.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.fundpurchase.product.GxqFundDynmicApplyTradeParams;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = 10513)
public class GxqFundDynmicApplyTradeViewHelper extends AbsGxqActivityViewHelper {

    private View mMainView;
    private ListView mDateList;
    private View mFooterView;

    /**
     * The trade status that gets the highlight colour in a row; every other status gets the second
     * colour.
     */
    private static final int TRADE_STATUS = 0;
    /**
     * The only request this class sends, which is why onReceivedSucceed reads its bean without
     * checking which params succeeded.
     */
    private GxqFundDynmicApplyTradeParams mTradeParams = new GxqFundDynmicApplyTradeParams();
    private ApplyTradeAdapter mAdapter = null;

    public static class GxqFundDynmicApplyTradeParam implements IEventFlower.IEventParam {
        private String bankCardNo;
        private String fundCode;

        public GxqFundDynmicApplyTradeParam(String bankCardNo, String fundCode) {
            this.bankCardNo = bankCardNo;
            this.fundCode = fundCode;
        }
    }

    @Override
    protected View getBodyView() {
        return mMainView;
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onInit() {
        mHeader.setTitle("申购记录");
        // Reports an analytics event to Umeng each time the screen is initialised.
        reportEventToUmeng("V3_T3_EVENT_16_03_008");
        mMainView = View.inflate(mActivity, R.layout.gxq_dynamic_apply_record_layout, null);
        mDateList = (ListView) mMainView.findViewById(R.id.apply_record_list);
        mFooterView = View.inflate(mActivity, R.layout.gxq_dynamic_apply_record_phone, null);
        mFooterView.findViewById(R.id.apply_record_phone).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GxqUtils.doCustomerServiceCall(GxqFundDynmicApplyTradeViewHelper.this, null);
                    }
                });
        mAdapter = new ApplyTradeAdapter();
        // The footer is added before setAdapter, which older ListView versions require for a
        // footer to appear.
        mDateList.addFooterView(mFooterView);
        mDateList.setAdapter(mAdapter);
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errCode, String errorMsg) {
        return super.onReceivedFailed(params, errCode, errorMsg);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        GxqFundDynmicApplyTradeParams.FundDynmicApplyTradeBean mListData = mTradeParams
                .getStringBean();
        // Replaces all rows with the response list; the footer stays after them.
        mAdapter.setItemDatas(mListData.dataListBean);
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        // The cast is unchecked, so any other parameter type throws ClassCastException.
        GxqFundDynmicApplyTradeParam params = (GxqFundDynmicApplyTradeParam) param;
        mTradeParams.setParams(params.bankCardNo, params.fundCode);
        requestHttpParam(mTradeParams);
    }

    private class ApplyTradeAdapter extends
            ResLayoutAdapter<GxqFundDynmicApplyTradeParams.DataBean> {
        public ApplyTradeAdapter() {
            super(R.layout.gxq_dynamic_apply_record_item);
        }

        @Override
        protected void convertItemData(
                DataCoverUiController<GxqFundDynmicApplyTradeParams.DataBean> ctr,
                GxqFundDynmicApplyTradeParams.DataBean dataBean,
                int position, int type) {
            ctr.setTextToTextView(R.id.apply_record_prd_name, dataBean.productName);
            ctr.setTextToTextView(R.id.apply_record_state, dataBean.tradeStatusName);
            // Both branches set a colour because rows are recycled, and a reused row would
            // otherwise keep the previous item's colour.
            if (dataBean.tradeStatus == TRADE_STATUS) {
                ((TextView) ctr.findView(R.id.apply_record_state)).setTextColor(0xffeb4a4a);
            } else {
                ((TextView) ctr.findView(R.id.apply_record_state)).setTextColor(0xff333333);
            }
            ctr.setTextToTextView(R.id.apply_record_time, dataBean.tradeTime);
            ctr.setTextToTextView(R.id.apply_record_money, dataBean.tradeAmount);
            LinearLayout apply_record_explain_layout =
                    (LinearLayout) ctr.findView(R.id.apply_record_explain_layout);
            // Visibility is set both ways for the same reason: a reused row must not keep another
            // item's tip block.
            if (TextUtils.isEmpty(dataBean.tips)) {
                apply_record_explain_layout.setVisibility(View.GONE);
            } else {
                apply_record_explain_layout.setVisibility(View.VISIBLE);
                ctr.setTextToTextView(R.id.apply_record_explain, dataBean.tips);
            }
        }
    }
}
