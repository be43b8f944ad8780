/*
 * Shows a fund's daily profit list, or an error layout when there is nothing to show. An incoming
 * event parameter supplies product type, product id, bank card number and strategy type.
 * onRequestRefreshView copies these into the single request object and sends it. onReceivedSucceed
 * reads the parsed bean back from that same object and picks which layout to show. The success
 * handler uses the views and adapter created in onInit, so onInit has to have run first.
 */
package com.garvazo.viewhelpers.asset;

import android.view.View;
import android.widget.LinearLayout;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqListViewForScrollView;
import com.garvazo.utils.requestparam.user.property.GxqAssetFundDayProfitParam;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * 基金-日收益层
 */
@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.EVENT_FUND_DAY_PROFIT)
public class GxqAssetFundDayProfitViewHelper extends AbsGxqActivityViewHelper {


    private View mBodyView;
    private GxqListViewForScrollView mProfitListView;
    private ProfitListAdapter mAdapter = null;
    /**
     * Created once and reused for every request; the response is read from this same instance
     * through getStringBean.
     */
    private GxqAssetFundDayProfitParam mFundDayProfitParam = new GxqAssetFundDayProfitParam();
    private LinearLayout mIncomeErrBg;
    private LinearLayout mFundDayProfit;

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {
        mHeader.setTitle("日收益");
        reportEventToUmeng("V3_T3_EVENT_16_03_007");
        // Inflated without a parent; getBodyView hands this view to the base class.
        mBodyView = View.inflate(mActivity, R.layout.gxq_asset_fund_day_profit_layout, null);
        mProfitListView = (GxqListViewForScrollView) mBodyView.findViewById(R.id.fund_day_profit_lv);
        mIncomeErrBg = (LinearLayout) mBodyView.findViewById(R.id.gxq_asset_day_profit_err_bg);
        mFundDayProfit = (LinearLayout) mBodyView.findViewById(R.id.gxq_asset_day_profit_layout);
        mAdapter = new ProfitListAdapter();
        mProfitListView.setAdapter(mAdapter);
    }

    @Override
    protected void onRecycle() {

    }
    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int statu, String msg) {
        return super.onReceivedFailed(params, statu, msg);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        GxqAssetFundDayProfitParam.FundDayProfitBean mBean = mFundDayProfitParam.getStringBean();
        // A non-null bean with at least one entry shows the list. A null bean or zero entries
        // shows the error background. The two layouts are always toggled in opposite directions,
        // so only one of them is visible.
        if (mBean != null && mBean.lists.size() > 0) {
            mIncomeErrBg.setVisibility(View.GONE);
            mFundDayProfit.setVisibility(View.VISIBLE);
            mAdapter.setItemDatas(mBean.lists);
        } else {
            mFundDayProfit.setVisibility(View.GONE);
            mIncomeErrBg.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        // The cast requires the event to carry a FundDayProfitEventParam; any other parameter type
        // throws ClassCastException.
        FundDayProfitEventParam mParam = (FundDayProfitEventParam) param;
        // The arguments are passed in the constructor's order: type, id, card number, strategy.
        mFundDayProfitParam.setParams(mParam.productType, mParam.productId, mParam.bankCardNo, mParam.strategyType);
        requestHttpParam(mFundDayProfitParam);
    }


    /**
     * Binds each DailyProfitListBean into the row layout given to the superclass.
     */
    private class ProfitListAdapter extends ResLayoutAdapter<GxqAssetFundDayProfitParam.DailyProfitListBean> {
        public ProfitListAdapter() {
            super(R.layout.gxq_asset_fund_day_profit_item);
        }

        @Override
        protected void convertItemData(DataCoverUiController<GxqAssetFundDayProfitParam.DailyProfitListBean> ctr, GxqAssetFundDayProfitParam.DailyProfitListBean data, int position, int viewType) {
            ctr.setTextToTextView(R.id.fund_day_profit_date, data.dateTime);
            ctr.setTextToTextView(R.id.fund_day_profit_text, data.profit);
            // The profit text takes the color carried by the row's own bean, so each row can be
            // colored differently.
            ctr.setTextColorToTextView(R.id.fund_day_profit_text,data.color.getColor());
        }
    }

    //事件参数
    public static class FundDayProfitEventParam implements IEventFlower.IEventParam {

        public String productType;
        public String productId;
        public String bankCardNo;
        public String strategyType;

        /**
         * Carries the four strings that onRequestRefreshView forwards unchanged to the request.
         */
        public FundDayProfitEventParam(String productType, String productId, String bankCardNo, String strategyType) {
            this.productType = productType;
            this.productId = productId;
            this.bankCardNo = bankCardNo;
            this.strategyType = strategyType;
        }
    }
}
