/*
 * Loads the details of one insurance surrender order and lets the user confirm it. onInit builds
 * the body once. onRequestRefreshView then receives a GxqInsuranceRedeemOrderInfoParam, stores it
 * and sends the order-info request. onReceivedSucceed fills the field list and rules text from the
 * shared mOrderInfo object. The confirm button forwards the stored param under REDEEM_INSURAN,
 * which GxqInsuranceRedeemViewHelper handles in a dialog activity, and onInit has to run before a
 * refresh because the refresh writes to views it creates.
 */
package com.garvazo.viewhelpers.insruance;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.GxqTradeInsuranceUserRedeemOrderInfo;
import com.garvazo.utils.views.DefineFiledListAdapter;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.utils.eventmodel.GxqEventTradeInsutanceModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = GxqEventTradeInsutanceModel.REDEEM_ORDER_INFO_INSURAN)
public class GxqInsuranceRedeemOrderInfoHelper extends AbsGxqActivityViewHelper {

    /**
     * Event payload carrying the order id; the same instance is passed on to the password dialog
     * when the user confirms.
     */
    public static class GxqInsuranceRedeemOrderInfoParam implements IEventFlower.IEventParam {

        public final String orderId;

        public GxqInsuranceRedeemOrderInfoParam(String orderId) {
            this.orderId = orderId;
        }
    }

    private View mBodyView;
    private ListView mListView;
    private DefineFiledListAdapter mDefineFiledListAdapter;
    private TextView mPiontView;

    private GxqInsuranceRedeemOrderInfoParam mRedeemOrderInfoParam;
    /**
     * One request object serves every refresh: setParams overwrites the order id before each send,
     * and the response is read back from it.
     */
    private GxqTradeInsuranceUserRedeemOrderInfo mOrderInfo = new GxqTradeInsuranceUserRedeemOrderInfo();

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {
        mHeader.setTitle("退保");
        initBodyView();
    }

    private void initBodyView(){
        mBodyView = View.inflate(mActivity, R.layout.gxq_redeem_list_insurance_redeem_order_info,null);
        mListView = (ListView) mBodyView.findViewById(R.id.gxq_list_view);
        mDefineFiledListAdapter = new DefineFiledListAdapter(mActivity);
        mListView.setAdapter(mDefineFiledListAdapter);
        mPiontView = (TextView)mBodyView.findViewById(R.id.gxq_point_txt);
        mBodyView.findViewById(R.id.gxq_ensure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the param stored by the latest refresh, so the dialog acts on the order
                // this screen last requested.
                doEvent(GxqEventTradeInsutanceModel.REDEEM_INSURAN,mRedeemOrderInfoParam);
                reportEventToUmeng("V3_T3_EVENT_15_004");
            }
        });
    }

    @Override
    protected void onRecycle() {
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        // Acts only when the base class reports the failure as handled. The 3401 check uses the
        // code and message stored on the request object, not the errorCode and errorMsg arguments,
        // and writes them into the main view's error text and image.
        if(super.onReceivedFailed(params, errorCode, errorMsg)) {
            GxqBaseRequestParam requestParam=(GxqBaseRequestParam)params;
            if(requestParam.getErrorCode()==3401){
                TextView textView = (TextView)getMainView().findViewById(R.id.gxq_error_txt);
                textView.setText(requestParam.getErrorMsg());
                getMainView().findViewById(R.id.gxq_error_img).setBackgroundResource(R.drawable.gxq_insurance_sure_bg);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);

        // Reads the parsed result from mOrderInfo rather than from params.
        GxqTradeInsuranceUserRedeemOrderInfo.OrderInfo info = mOrderInfo.getStringBean();
        mDefineFiledListAdapter.setDefineField(info.definedFileds);
        mPiontView.setText(info.getRules());
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        mRedeemOrderInfoParam = (GxqInsuranceRedeemOrderInfoParam)param;
        mOrderInfo.setParams(mRedeemOrderInfoParam.orderId);
        requestHttpParam(mOrderInfo);
    }
}
