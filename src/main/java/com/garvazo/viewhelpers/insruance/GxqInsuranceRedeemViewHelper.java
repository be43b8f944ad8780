/*
 * Collects the trading password for a surrender and submits it inside GxqDialogActivity.
 * onRequestRefreshView stores the order param forwarded by the order-info screen. The right button
 * combines its orderId with the typed password in mInsuranceRedeemParam and sends the request. On
 * success the parsed RedeemInfo is forwarded under REDEEM_INSURAN_SUCCEED; on failure the
 * request's error message goes into the point text. The loading view opened before sending is
 * closed in both cases.
 */
package com.garvazo.viewhelpers.insruance;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqTradeInsuranceRedeemParam;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.utils.eventmodel.GxqEventTradeInsutanceModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

@JfzViewHelperKeyTag(eventId = GxqEventTradeInsutanceModel.REDEEM_INSURAN)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqInsuranceRedeemViewHelper extends AbsGxqViewHelper {

    private View mMainView;
    private TextView mPassword;
    private TextView mTxtPoint;
    private GxqInsuranceRedeemOrderInfoHelper.GxqInsuranceRedeemOrderInfoParam mRedeemOrderInfo;
    /**
     * The same object serves every attempt: setParams replaces the order id and password, and the
     * result or error is read back from it.
     */
    private GxqTradeInsuranceRedeemParam mInsuranceRedeemParam = new GxqTradeInsuranceRedeemParam();

    @Override
    public View getMainView() {
        return mMainView;
    }

    @Override
    protected void onInit() {
        mMainView = View.inflate(mActivity, R.layout.gxq_redeem_insurance_dailog,null);
        mMainView.findViewById(R.id.gxq_dialog_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling closes the whole dialog activity.
                mActivity.finish();
            }
        });
        mMainView.findViewById(R.id.gxq_dialog_btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = mPassword.getText().toString();
                // With an empty password nothing is sent and only a prompt is shown; the keyboard
                // is hidden either way.
                if(TextUtils.isEmpty(pwd)) {
                    showErrorPoint("交易密码为空,请重新输入");
                } else {
                    mInsuranceRedeemParam.setParams(mRedeemOrderInfo.orderId,pwd);
                    controlLoaddingView(true,"加载中...");
                    requestHttpParam(mInsuranceRedeemParam);
                }
                AndroidUtils.hideInputSoftKeyboard(v);
            }
        });
        mPassword = (TextView) mMainView.findViewById(R.id.gxq_et_password);
        mTxtPoint = (TextView) mMainView.findViewById(R.id.gxq_txt_point);
    }

    private void showErrorPoint(String point) {
        SpannableString spannableString = new SpannableString(point);
        // Colours the whole message, from index 0 to its length, with one fixed ARGB colour.
        spannableString.setSpan(new ForegroundColorSpan(0xffeb4a4a),0,point.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTxtPoint.setText(spannableString);
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        mRedeemOrderInfo = (GxqInsuranceRedeemOrderInfoHelper.GxqInsuranceRedeemOrderInfoParam)param;
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        controlLoaddingView(false);
        // The success page gets the RedeemInfo parsed into mInsuranceRedeemParam, not anything
        // read from params.
        doEvent(GxqEventTradeInsutanceModel.REDEEM_INSURAN_SUCCEED,new GxqInsuranceRedeemSucceedViewHelper.GxqInsuranceRedeemSucceedParam(mInsuranceRedeemParam.getStringBean()));
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        controlLoaddingView(false);
        // Shows the message stored on the request object rather than the errorMsg argument.
        // Returning true tells the caller the failure was handled here.
        showErrorPoint(mInsuranceRedeemParam.getErrorMsg());
        return true;
    }
}
