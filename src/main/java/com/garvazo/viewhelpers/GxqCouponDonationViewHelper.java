/*
 * Runs a dialog where the user enters a phone number to give a coupon to. onRequestRefreshView
 * stores the DonationParams whose unique id goes into the request. On submit the number is
 * checked, a loading view is shown and a GxqCouponDonationParam is sent. The reply either shows
 * its message as an error, or closes the dialog and notifies the event callback. Editing, clicking
 * or focusing the input clears any error shown.
 */
package com.garvazo.viewhelpers;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqCouponDonationParam;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.COUPON_DONATION)
public class GxqCouponDonationViewHelper extends AbsGxqViewHelper implements View.OnClickListener, View.OnFocusChangeListener {

    private TextView mErrorTV;
    private EditText mCodeET;
    private View mMainView;
    /**
     * clearError and showError switch this between the normal and error drawables.
     */
    private View mStatusBg;//后面代码用来控制背景变化

    private DonationParams mDonationParams;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gxq_asset_coupon_exchange_code_cancel:
                mActivity.finish();
                break;
            case R.id.gxq_asset_coupon_exchange_code_submit:
                doRequest();
                break;
        }
    }

    @Override
    protected void onInit() {
        mMainView = inflate(R.layout.gxq_asset_coupon_donation_code, null);
        mMainView.findViewById(R.id.gxq_asset_coupon_exchange_code_cancel).setOnClickListener(this);
        mMainView.findViewById(R.id.gxq_asset_coupon_exchange_code_submit).setOnClickListener(this);
        mCodeET = (EditText) mMainView.findViewById(R.id.gxq_asset_coupon_exchange_code);

        mCodeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearError();
            }
        });
        mCodeET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearError();
            }
        });

        mErrorTV = (TextView) mMainView.findViewById(R.id.gxq_asset_coupon_exchange_code_notification);
        mStatusBg = findViewById(R.id.gxq_asset_coupon_exchange_code_input_bg);
        mStatusBg.setEnabled(false);

        mCodeET.setOnFocusChangeListener(this);

        // Records the dialog-open analytics event; doRequest records a separate one on each
        // submit.
        reportEventToUmeng("V3_T3_EVENT_11_08");
    }

    @Override
    protected void onRecycle() {
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // Payloads of any other type are ignored, which leaves the previous value, possibly null.
        if (param instanceof DonationParams) {
            mDonationParams = (DonationParams) param;
        }
    }

    @Override
    public View getMainView() {
        return mMainView;
    }

    /**
     * Only the length is checked, so any trimmed input of exactly 11 characters passes. If no
     * DonationParams has arrived yet, nothing is sent and no error is shown.
     */
    private void doRequest() {
        reportEventToUmeng("V3_T3_EVENT_11_09");
        String phone = getInputPhoneNumber();
        if (phone.length() != 11) {
            showError("无效手机号");
            return;
        } else if (mDonationParams != null) {
            controlLoaddingView(true, "转赠中");
            GxqCouponDonationParam param = new GxqCouponDonationParam();
            param.setParams(phone, mDonationParams.getUniqueId());
            requestHttpParam(param);
        }
    }

    private void clearError() {
        mErrorTV.setText("");
        mStatusBg.setBackgroundResource(R.drawable.gxq_coupon_exchange_code_normal);
    }

    private void showError(String msg) {
        mErrorTV.setText(msg);
        mStatusBg.setBackgroundResource(R.drawable.gxq_coupon_donation_code_error);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam param) {
        super.onReceivedSucceed(param);

        // Hides the loading view that doRequest showed before the reply is handled.
        controlLoaddingView(false);
        if (param instanceof GxqCouponDonationParam) {
            GxqCouponDonationParam.GxqDonationResult result = ((GxqCouponDonationParam) param).getStringBean();
            dealResult(result);
        }
    }

    private void dealResult(GxqCouponDonationParam.GxqDonationResult result) {
        //status为1表示转赠成功，其他情况显示错误信息
        if (!TextUtils.equals(result.status.trim(), "1")) {
            showError(result.msg);
        } else {
            showSucceedToast(result.msg);
            // On success the dialog closes and "action_call_back_donation_success" is sent so that
            // the event callback can react.
            finish();
            sendMessageToEventCallBacker("action_call_back_donation_success", null);
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam param, int errorType, String errorMsg) {
        controlLoaddingView(false);
        // The cast relies on the failed request being the donation request, the only one doRequest
        // sends.
        showError(((GxqCouponDonationParam) param).getErrorMsg());
        return super.onReceivedFailed(param, errorType, errorMsg);
    }

    /**
     * Trimmed so that surrounding spaces do not count toward the 11-character check.
     */
    private String getInputPhoneNumber() {
        return mCodeET.getText().toString().trim();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            clearError();
        }
    }

    /**
     * Event payload for the coupon to give away; doRequest reads only uniqueId, and couponId is
     * exposed only through its getter.
     */
    public static class DonationParams implements IEventFlower.IEventParam {
        private String uniqueId;
        private String couponId;

        public DonationParams(String uniqueId, String couponId) {
            this.uniqueId = uniqueId;
            this.couponId = couponId;
        }

        public String getUniqueId() {
            return uniqueId;
        }

        public String getCouponId() {
            return couponId;
        }
    }
}
