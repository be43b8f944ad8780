/*
 * Shows the result screen for a completed purchase, registered under the trade-success event id.
 * onInit inflates the layout, binds the text views, wires the bottom button and sets the header
 * title. When a refresh event arrives, onRequestRefreshView copies the order's fund name, code and
 * amount into one shared request object and sends it. onReceivedSucceed accepts only the response
 * for that same object and passes its parsed info to setUiInfo, which fills the views. onInit must
 * run before any data arrives, because setUiInfo writes to the views it binds.
 */
package com.garvazo.viewhelpers.tiantain;

import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.tiantian.GxqTTTradeSuccessParam;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * 支付成功
 */

@JfzViewHelperKeyTag(eventId = GxqEventTradeTianTianModel.TT_TRADE_SUCCESS)
public class GxqTTOrderSuccessViewhelper extends AbsGxqActivityViewHelper {

    private View mBodyView;
    private TextView mOrderAmount;
    private TextView mOrderPrdName;
    private TextView mOrderDescri;

    private TextView mIncomeDate;
    private TextView mIncomeDesc;

    private TextView mQueryIncomeDate;
    private TextView mQueryIncomeDesc;

    private TextView mIntoAsset;

    private GxqTTOrderSuccessParam mParam;
    /**
     * Created once and reused on every refresh; the identity check in onReceivedSucceed depends on
     * this single instance.
     */
    private GxqTTTradeSuccessParam mGxqTTTradeSuccessParam = new GxqTTTradeSuccessParam();
    private GxqTTTradeSuccessParam.TradeSuccessInfo mBeans;

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {
        // Inflated with no parent; getBodyView hands this root to the base class.
        mBodyView = View.inflate(mActivity, R.layout.gxq_tt_fund_buy_success, null);
        mOrderAmount = (TextView) mBodyView.findViewById(R.id.gxq_tt_fund_buy_success_commit_time_amount);
        mOrderPrdName = (TextView) mBodyView.findViewById(R.id.gxq_tt_fund_buy_success_commit_time_fundname);
        mOrderDescri = (TextView) mBodyView.findViewById(R.id.gxq_tt_fund_buy_success_commit_time_describle);

        mIncomeDate = (TextView) mBodyView.findViewById(R.id.gxq_tt_fund_buy_success_nocation_date);
        mIncomeDesc = (TextView) mBodyView.findViewById(R.id.gxq_tt_fund_buy_success_nocation_date_describle);

        mQueryIncomeDate = (TextView) mBodyView.findViewById(R.id.gxq_tt_fund_buy_success_come_time_text_date);
        mQueryIncomeDesc = (TextView) mBodyView.findViewById(R.id.gxq_tt_fund_buy_success_come_time_text_date_describle);

        mIntoAsset = (TextView) mBodyView.findViewById(R.id.gxq_tt_fund_buy_success_success_sure);
        // The button only reports an analytics event and dispatches the main-hot event; it does
        // not touch this screen's data.
        mIntoAsset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                reportEventToUmeng("V3_T2_EVENT_07_005");
                doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT);
            }
        });

        mHeader.setTitle("\u5145\u503c\u6210\u529f");
        setToBodyView();
    }

    /**
     * A null bean leaves the views unchanged, but the sucess, deadline and payment sections are
     * read without checks, so each must be non-null. The amount goes through
     * GxqUtils.setColorText, not plain setText.
     */
    public void setUiInfo(GxqTTTradeSuccessParam.TradeSuccessInfo bean){
        if(bean != null){
            GxqUtils.setColorText(mOrderAmount,bean.sucess.title);
            mOrderPrdName.setText(bean.sucess.name);
            mOrderDescri.setText(bean.sucess.notice);

            mIncomeDate.setText(bean.deadline.date);
            mIncomeDesc.setText(bean.deadline.notice);

            mQueryIncomeDate.setText(bean.payment.date);
            mQueryIncomeDesc.setText(bean.payment.notice);
        }
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        if (param != null) {
            // The cast assumes the event carries a GxqTTOrderSuccessParam; any other IEventParam
            // type throws ClassCastException here.
            mParam = (GxqTTOrderSuccessParam) param;

            // Argument order is name, 3, code, amount, which differs from the field order of the
            // order param.
            mGxqTTTradeSuccessParam.setParams(mParam.fundName, 3,mParam.fundCode,mParam.amount);
            requestHttpParam(mGxqTTTradeSuccessParam);
        }
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);

        // Reference equality skips responses to any other request handled by the base class.
        if(params != null && params == mGxqTTTradeSuccessParam){
            mBeans = mGxqTTTradeSuccessParam.getStringBean();
            if (mBeans != null) {
                setUiInfo(mBeans);
            }
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String failedCause) {
        return super.onReceivedFailed(params, errorCode, failedCause);
    }

    /**
     * Carries the order from the event into onRequestRefreshView.
     */
    public static class GxqTTOrderSuccessParam implements IEventFlower.IEventParam {
        public String fundCode;
        public String fundName;
        public double amount;

        public GxqTTOrderSuccessParam(String fundcode, String fundname, double amount) {
            this.fundCode = fundcode;
            this.fundName = fundname;
            this.amount = amount;
        }
    }
}
