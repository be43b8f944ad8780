/*
 * Drives an SMS verification dialog in the card-binding flow. onRequestRefreshView stores the
 * incoming TTUserInfoParam, masks its phone number and starts a 60-second resend countdown. The
 * resend button posts the bind-card request, and that request's reply writes a fresh order id back
 * into the same TTUserInfoParam. The commit button then sends that order id together with the
 * typed code. Each request type has one param object that is reused, so the success and failure
 * callbacks can tell the two apart by reference. A verified code raises TT_OPEN_ACCOUNT_SUCCESS
 * and closes the activity.
 */
package com.garvazo.viewhelpers.tiantain;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.melronix.app.utils.views.ClearEditText;
import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.garvazo.utils.requestparam.tiantian.GxqTTFundBindCardParam;
import com.garvazo.utils.requestparam.tiantian.GxqTTFundSendSmsParam;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * Dialog screen for TT_SEND_PIC that checks the SMS code sent during bank card binding. Every
 * request here reads from the TTUserInfoParam given to onRequestRefreshView, so that must arrive
 * before any button is used.
 */
@JfzViewHelperKeyTag(eventId = GxqEventTradeTianTianModel.TT_SEND_PIC)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqTTFundSendVerifySmsViewHelper extends AbsGxqViewHelper {
    /**
     * Compared in onReceivedFailed against the error code of the code-check request.
     */
    public static final int VERIFY_ERR_CODE = 5007;
    public static String VERIFY_TYPE = "3";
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
    private View mVerifyCodeDesci;
    /**
     * Built in onInit, started on refresh and on each resend, and cancelled in onRecycle.
     */
    private TimeCount time;
    private GxqTTFundBindCardParam.BindCardInfo mBindCardInfoBean;
    /**
     * Bind-card request object, reused on every resend. Its success reply supplies the order id
     * that commit needs.
     */
    private GxqTTFundBindCardParam mTTFundBindCardParam = new GxqTTFundBindCardParam();
    private GxqTTFundBindBankCardViewHelper.TTUserInfoParam mTTUserInfoParam;
    /**
     * Created once with this object. operate_type and into_type are filled in
     * onRequestRefreshView, before a successful check can send it.
     */
    private GxqTTFundOpenAccountSuccessViewHelper.OpenAccountSuccessParam mOpenAccountSuccessParam = new GxqTTFundOpenAccountSuccessViewHelper.OpenAccountSuccessParam();
    @Override
    protected void onInit() {
        mMainView = View.inflate(mActivity, R.layout.gxq_tt_fund_send_verifysms, null);
        mRestartSendSms = (TextView) mMainView.findViewById(R.id.gxq_tt_fund_verify_code);
        mVerrifyCode = (ClearEditText) mMainView.findViewById(R.id.gxq_tt_fund_verifycode);
        mPhoneNumber = (TextView) mMainView.findViewById(R.id.gxq_write_verification_code_tip_username);
        mErrMsg = (TextView) mMainView.findViewById(R.id.gxq_tt_fund_verify_err_msg);
        mClose = mMainView.findViewById(R.id.gxq_tt_fund_verifycode_close);
        mVerifyCodeDesci = mMainView.findViewById(R.id.gxq_tt_fund_verifycode_descript);
        // 60000 ms in total with 1000 ms ticks, so the resend button stays disabled for about a
        // minute.
        time = new TimeCount(60000, 1000);
        mCommit = (TextView) mMainView.findViewById(R.id.gxq_tt_fund_commit);
        uInit();

    }

    /**
     * 发送验证码
     */
    public void sendVerification() {
        if (mVerifyCodeDesci.getVisibility() != View.VISIBLE) {
            mVerifyCodeDesci.setVisibility(View.VISIBLE);
        }

        // Copies the identity, bank card and phone fields from the stored TTUserInfoParam. That
        // field is null until onRequestRefreshView has run, so resend depends on the input having
        // arrived first.
        mTTFundBindCardParam.setParams(mTTUserInfoParam.idNumber, mTTUserInfoParam.userName, mTTUserInfoParam.bankCode, mTTUserInfoParam.bankCardNumber, mTTUserInfoParam.phoneNumber, mTTUserInfoParam.bankCity, mTTUserInfoParam.subBankName);
        requestHttpParam(mTTFundBindCardParam);
        // Disables resend again for the next minute straight away, without waiting for the reply.
        time.start();
    }

    /**
     * Swaps the resend button for the error text. The text watcher below reverses this on the next
     * edit.
     */
    private void setVerifErrMsg(String errMsg) {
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
                // The order id is read from the TTUserInfoParam, which the bind-card success
                // branch updates after each resend, so the latest order is checked. The last
                // argument is 3, the same digit that VERIFY_TYPE holds as text.
                mGxqTTFundSendPicParam.setParams(mTTUserInfoParam.orderId, verifyCode, 3);
                requestHttpParam(mGxqTTFundSendPicParam);
                // Both the success branch and the failure branch for this request hide the loading
                // view again.
                controlLoaddingView(true, "验证中");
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
                // Commit is enabled only at exactly six characters. Five or seven characters both
                // leave it disabled.
                mCommit.setEnabled(s.length() == 6);
                // Any edit after an inline error hides the message and restores the resend button,
                // undoing setVerifErrMsg.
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
        // Cancelling stops onTick and onFinish from writing to the resend button after the view is
        // released.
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
        // Reference comparison works because each request type only ever uses the single field
        // instance created with this object.
        if (params == mGxqTTFundSendPicParam) {
            controlLoaddingView(false);
            // Passes the open-account success param, with operate_type and into_type copied from
            // the caller, to TT_OPEN_ACCOUNT_SUCCESS, then closes this dialog.
            doEvent(GxqEventTradeTianTianModel.TT_OPEN_ACCOUNT_SUCCESS, mOpenAccountSuccessParam);
            mActivity.finish();
        } else if (params == mTTFundBindCardParam) {
            mBindCardInfoBean = mTTFundBindCardParam.getStringBean();
            // Replaces the order id in the shared TTUserInfoParam, and the commit button reads it
            // from there.
            mTTUserInfoParam.setOrderId(mBindCardInfoBean.order_id);

        }


    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        boolean isHandled = true;
        if (params == mGxqTTFundSendPicParam) {
            controlLoaddingView(false);
            // Code 5007 shows the server message inline under the input. Any other failure goes to
            // a one-button dialog through EVENT_ONE_BUTTON.
            if (VERIFY_ERR_CODE == mGxqTTFundSendPicParam.getErrorCode()) {
                setVerifErrMsg(mGxqTTFundSendPicParam.getErrorMsg());
            } else {
                doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam(mGxqTTFundSendPicParam.getErrorMsg()));
            }

        } else if (params == mTTFundBindCardParam) {
            // A failed resend only shows the server message. The order id from any earlier reply
            // stays in place.
            doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam(mTTFundBindCardParam.getErrorMsg()));
        } else {
            // Requests other than the two owned here fall back to the base handling and its return
            // value.
            isHandled = super.onReceivedFailed(params, errorCode, errorMsg);
        }
        return isHandled;
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        if (param != null) {
            // The cast expects the event to carry a TTUserInfoParam. A null param leaves all
            // earlier state untouched.
            mTTUserInfoParam = (GxqTTFundBindBankCardViewHelper.TTUserInfoParam) param;
            mOpenAccountSuccessParam.operate_type = mTTUserInfoParam.operate_type;
            mOpenAccountSuccessParam.into_type = mTTUserInfoParam.into_type;
            // 隐藏手机号中间四位
            mPhoneNumber.setText(mTTUserInfoParam.phoneNumber.substring(0, 3) + "****" + mTTUserInfoParam.phoneNumber.substring(7, mTTUserInfoParam.phoneNumber.length()));
            // The countdown starts once the input has arrived. The masked number keeps the
            // characters at indices 0 to 2 and from index 7 onward, so an 11-character abcdefghijk
            // shows as abc****hijk. phoneNumber needs at least seven characters or substring
            // throws.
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
