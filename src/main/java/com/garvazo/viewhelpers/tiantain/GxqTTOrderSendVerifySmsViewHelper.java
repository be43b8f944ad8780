/*
 * Drives an SMS verification dialog for a fund purchase order, using the same layout and flow as
 * the bind-card verification screen. onRequestRefreshView stores the TTUserInfoParam, builds the
 * order success param from its fund code, fund name and buy amount, shows showPhone and starts the
 * 60-second resend countdown. Resend posts an order request with the card data plus fund code and
 * buy amount. Its reply stores the new order id in the TTUserInfoParam, and commit sends that id
 * with the typed code. On success either a success page opens or TT_TRADE_SUCCESS is raised, and
 * then the activity closes.
 */
package com.garvazo.viewhelpers.tiantain;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.melronix.app.utils.views.ClearEditText;
import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.garvazo.utils.requestparam.tiantian.GxqTTFundSendSmsParam;
import com.garvazo.utils.requestparam.tiantian.GxqTTOrderParam;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * Dialog screen for TT_ORDER_SEND_PIC that checks the SMS code for a fund order. It reuses the bind-card
 * layout and takes the same TTUserInfoParam as input.
 */
@JfzViewHelperKeyTag(eventId = GxqEventTradeTianTianModel.TT_ORDER_SEND_PIC)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqTTOrderSendVerifySmsViewHelper extends AbsGxqViewHelper {
    /**
     * Compared in onReceivedFailed against the error code of the code-check request.
     */
    public static final int VERIFY_ERR_CODE = 5007;
    public static String VERIFY_TYPE = "1";
    private TextView mCommit;
    private ClearEditText mVerrifyCode;
    private View mMainView;
    private TextView mRestartSendSms;
    private TextView mPhoneNumber;
    private TextView mErrMsg;
    /**
     * Single code-check request object, reused on every commit, so the callbacks can match its
     * replies by identity.
     */
    private GxqTTFundSendSmsParam mGxqTTFundSendPicParam = new GxqTTFundSendSmsParam();
    private View mClose;
    private GxqTTOrderParam.OrderInfo orderInfoBean;
    private View mVerifyCodeDesci;
    private TimeCount time;
    /**
     * Order request object, reused on every resend. Its reply supplies the order id that commit
     * sends.
     */
    private GxqTTOrderParam mGxqTTOrderParam = new GxqTTOrderParam();
    private GxqTTFundBindBankCardViewHelper.TTUserInfoParam mTTUserInfoParam;
    /**
     * Null until onRequestRefreshView builds it. It is sent with TT_TRADE_SUCCESS when the reply
     * has no successUrl.
     */
    private GxqTTOrderSuccessViewhelper.GxqTTOrderSuccessParam mGxqTTOrderSuccessParam;
    @Override
    protected void onInit() {
        mMainView = View.inflate(mActivity, R.layout.gxq_tt_fund_send_verifysms, null);
        mRestartSendSms = (TextView) mMainView.findViewById(R.id.gxq_tt_fund_verify_code);
        mVerrifyCode = (ClearEditText) mMainView.findViewById(R.id.gxq_tt_fund_verifycode);
        mPhoneNumber = (TextView) mMainView.findViewById(R.id.gxq_write_verification_code_tip_username);
        mErrMsg = (TextView) mMainView.findViewById(R.id.gxq_tt_fund_verify_err_msg);
        mCommit = (TextView) mMainView.findViewById(R.id.gxq_tt_fund_commit);
        mClose = mMainView.findViewById(R.id.gxq_tt_fund_verifycode_close);
        mVerifyCodeDesci = mMainView.findViewById(R.id.gxq_tt_fund_verifycode_descript);
        // 60000 ms with 1000 ms ticks, so the resend button stays disabled for about a minute.
        time = new TimeCount(60000, 1000);
        uInit();

    }

    /**
     * 发送验证码
     */
    public void sendVerification() {
        if (mVerifyCodeDesci.getVisibility() != View.VISIBLE) {
            mVerifyCodeDesci.setVisibility(View.VISIBLE);
        }

        // Also passes fundCode and buyAmount, which the bind-card request does not take.
        // mTTUserInfoParam has to be set by onRequestRefreshView before this runs.
        mGxqTTOrderParam.setParams(mTTUserInfoParam.idNumber, mTTUserInfoParam.userName, mTTUserInfoParam.bankCode, mTTUserInfoParam.bankCardNumber, mTTUserInfoParam.phoneNumber, mTTUserInfoParam.bankCity, mTTUserInfoParam.subBankName, mTTUserInfoParam.fundCode, mTTUserInfoParam.buyAmount);
        requestHttpParam(mGxqTTOrderParam);
        // Disables resend again for the next minute straight away, without waiting for the reply.
        time.start();
    }

    /**
     * Swaps the resend button for the error text. The text watcher restores it on the next edit.
     */
    private void setVerifyErrMsg(String errMsg) {
        mErrMsg.setText(errMsg);
        mRestartSendSms.setVisibility(View.GONE);
        mErrMsg.setVisibility(View.VISIBLE);
    }

    public void uInit() {
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommit.setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                String verifyCode = mVerrifyCode.getText().toString();
                // The order id is whatever the last order reply stored. The last argument is 1,
                // the same digit that VERIFY_TYPE holds as text.
                mGxqTTFundSendPicParam.setParams(mTTUserInfoParam.orderId, verifyCode, 1);
                requestHttpParam(mGxqTTFundSendPicParam);
                // The loading view is hidden in the success branch for this request and in every
                // failure branch.
                controlLoaddingView(true, "认证中");
            }
        });
        mRestartSendSms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                sendVerification();
            }
        });
        mVerrifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Commit is enabled only at exactly six characters. Any other length disables it.
                mCommit.setEnabled(s.length() == 6);
                // Any edit after an inline error hides the message and brings the resend button
                // back.
                if (mErrMsg.getVisibility() == View.VISIBLE) {
                    mRestartSendSms.setVisibility(View.VISIBLE);
                    mErrMsg.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onRecycle() {
        // Cancelling stops the timer callbacks from writing to the resend button after release.
        if (time != null) {
            time.cancel();
        }
        // From here on, getMainView returns null.
        mMainView = null;
    }

    @Override
    public View getMainView() {
        return mMainView;
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        // Identity comparison works because each request type has exactly one param instance in
        // this object.
        if (params == mGxqTTFundSendPicParam) {
            controlLoaddingView(false);
            // The parsed reply of the code check. Its successUrl decides which screen comes next.
            GxqTTFundSendSmsParam.GxqSendSmsInfo info = mGxqTTFundSendPicParam.getStringBean();
            // A non-empty successUrl opens that page through EVENT_NROMAL_ACTIVITY_CENTER, titled "充值成功". Otherwise
            // TT_TRADE_SUCCESS shows the order success screen. The dialog closes in both cases.
            if(!TextUtils.isEmpty(info.successUrl)){
                doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(info.successUrl, "充值成功"));
            }else{
                doEvent(GxqEventTradeTianTianModel.TT_TRADE_SUCCESS, mGxqTTOrderSuccessParam);
            }

            mActivity.finish();
        } else if (params == mGxqTTOrderParam) {
            orderInfoBean = mGxqTTOrderParam.getStringBean();
            // Overwrites the order id in the shared TTUserInfoParam, which commit reads on the
            // next submit.
            mTTUserInfoParam.setOrderId(orderInfoBean.order_id);
        }


    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        boolean isHandled = true;
        // Runs before any branch, so the loading view is hidden for every failure, including the
        // order request and requests passed to the base class.
        controlLoaddingView(false);
        if (params == mGxqTTFundSendPicParam) {
            // Code 5007 shows the message inline. Other failures of either request open a
            // one-button dialog through EVENT_ONE_BUTTON.
            if (VERIFY_ERR_CODE == mGxqTTFundSendPicParam.getErrorCode()) {
                setVerifyErrMsg(mGxqTTFundSendPicParam.getErrorMsg());
            } else {
                doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam(mGxqTTFundSendPicParam.getErrorMsg()));
            }

        } else if (params == mGxqTTOrderParam) {
            doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam(mGxqTTOrderParam.getErrorMsg()));
        } else {
            // Unowned requests use the base handling and return its result.
            isHandled = super.onReceivedFailed(params, errorCode, errorMsg);
        }
        return isHandled;
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        if (param != null) {
            // The cast expects the event to carry a TTUserInfoParam. A null param leaves earlier
            // state as it was.
            mTTUserInfoParam = (GxqTTFundBindBankCardViewHelper.TTUserInfoParam) param;
            // Built from the current input on each refresh, before any commit can succeed, so the
            // success screen gets the matching fund and amount.
            mGxqTTOrderSuccessParam = new GxqTTOrderSuccessViewhelper.GxqTTOrderSuccessParam(mTTUserInfoParam.fundCode,mTTUserInfoParam.fundName,mTTUserInfoParam.buyAmount);
            // Shows showPhone as given. No masking is done here, unlike the bind-card screen.
            mPhoneNumber.setText(mTTUserInfoParam.showPhone);
            // Starts the resend countdown once the input is in place.
            time.start();
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables resend once the full minute has run out.
            mRestartSendSms.setText("重新发送");
            mRestartSendSms.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            mRestartSendSms.setEnabled(false);
            // Shows whole seconds through integer division: 45300 ms left becomes 45.
            mRestartSendSms.setText("重发(" + millisUntilFinished / 1000 + "秒)");
        }
    }
}
