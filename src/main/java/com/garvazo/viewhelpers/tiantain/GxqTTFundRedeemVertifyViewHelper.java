/*
 * Runs the SMS-code step of a fund redemption inside a dialog activity. The caller passes a
 * TTFundRedeemParam that holds the order id and phone from an earlier redeem request, and
 * MyUIController shows that phone and starts the resend countdown. Tapping resend repeats the
 * redeem request; its reply replaces the order id and phone and restarts the countdown. Submitting
 * a code sends it with the current order id through the SMS param. Replies are told apart by
 * comparing the returned request object with the two field instances, so those same instances must
 * be the ones passed to requestHttpParam.
 */
package com.garvazo.viewhelpers.tiantain;

import android.view.View;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.bean.GxqTTFundOrderBean;
import com.garvazo.utils.requestparam.tiantian.GxqTTFundSendSmsParam;
import com.garvazo.utils.requestparam.tiantian.GxqTradeTTFundRedeemParam;
import com.garvazo.utils.views.GxqMessageVertifyUiController;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * 天天基金 : 赎回短信验证码
 */

@JfzViewHelperKeyTag(eventId = GxqEventTradeTianTianModel.TT_REDEEM_VERTIFY_VH)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqTTFundRedeemVertifyViewHelper extends AbsGxqViewHelper {

    /**
     * One instance is reused for every resend, and the reply handlers recognise it by reference
     * rather than by content.
     */
    private GxqTradeTTFundRedeemParam mTradeTTFundRedeemParam = new GxqTradeTTFundRedeemParam();
    private GxqTTFundSendSmsParam mTradeTTFundVeritySmsParam = new GxqTTFundSendSmsParam();

    /**
     * Set in onRequestRefreshView and read without a null check when resend is tapped, so the
     * refresh must arrive before that tap; each successful resend updates its order id and phone
     * in place.
     */
    private TTFundRedeemParam mTTFundRedeemParam;
    private MyUIController mUiController;

    @Override
    protected void onInit() {
        mUiController = new MyUIController(this);
        mUiController.init();
    }

    @Override
    protected void onRecycle() {
        mUiController.recycle();
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // The event param must be a TTFundRedeemParam; any other type fails this cast.
        mTTFundRedeemParam = (TTFundRedeemParam) param;
        mUiController.setPhoneNumber(mTTFundRedeemParam.phone);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        if (mTradeTTFundRedeemParam == params) {
            GxqTTFundOrderBean orderBean = mTradeTTFundRedeemParam.getStringBean();
            // Overwrites the order id so that the next code check targets the order created by
            // this resend.
            mTTFundRedeemParam.orderId = orderBean.orderId;
            mTTFundRedeemParam.phone = orderBean.phone;
            mUiController.startTimmer();
        } else if (mTradeTTFundVeritySmsParam == params) {
            GxqTTFundSendSmsParam.GxqSendSmsInfo info = mTradeTTFundVeritySmsParam.getStringBean();
            controlLoaddingView(false);
            // A correct code opens the success URL from the reply in the activity-center page,
            // titled 赎回成功.
            doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(info.successUrl, "赎回成功"));
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        if (mTradeTTFundRedeemParam == params) {
            doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam(mTradeTTFundRedeemParam.getErrorMsg()));
        } else if (mTradeTTFundVeritySmsParam == params) {
            controlLoaddingView(false);
            // Code 5004 is shown inline under the input so the user can retype the code; any other
            // code, for example 5001, opens a one-button dialog instead.
            if (VERIFY_ERR_CODE == mTradeTTFundVeritySmsParam.getErrorCode()) {
                mUiController.setVerifErrMsg(mTradeTTFundVeritySmsParam.getErrorMsg());
            } else {
                doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam(mTradeTTFundVeritySmsParam.getErrorMsg()));
            }
        }
        return true;
    }

    private class MyUIController extends GxqMessageVertifyUiController {

        public MyUIController(AbsGxqViewHelper vh) {
            super(vh);
        }

        @Override
        public void init() {
            super.init();
            // The countdown starts as soon as the view is built, because this dialog is opened
            // only after a redeem request has already succeeded.
            startTimmer();
        }

        @Override
        protected void onSendVertifySmsClicked() {
            // Resending repeats the redeem request with the same fund code, account, amount and
            // fast flag, and the reply carries the new order id.
            mTradeTTFundRedeemParam.setParams(mTTFundRedeemParam.fundCode, mTTFundRedeemParam.tradeAccount, mTTFundRedeemParam.amount, mTTFundRedeemParam.isFast);
            requestHttpParam(mTradeTTFundRedeemParam);
        }

        @Override
        protected void onVertifySmsClicked(String sms) {
            // Nothing is sent until an order id exists, so tapping before any data has arrived
            // does nothing.
            if ((null != mTTFundRedeemParam) && (null != mTTFundRedeemParam.orderId)) {
                mTradeTTFundVeritySmsParam.setParams(mTTFundRedeemParam.orderId, sms, 2);
                requestHttpParam(mTradeTTFundVeritySmsParam);
            }
        }
    }

    private int getRedeemType(boolean isFast) {
        return isFast ? 2 : 1;
    }

    @Override
    public View getMainView() {
        return mUiController.getView();
    }

    /**
     * Carries data between the two redeem screens; fundCode, tradeAccount, amount and isFast are
     * fixed, while orderId and phone stay mutable so that a resend can replace them.
     */
    public static final class TTFundRedeemParam implements IEventFlower.IEventParam {
        private String fundName;    //基金名称
        public final String fundCode;    //基金代码
        public final String tradeAccount; //基金账号
        public final String amount;
        private String orderId;
        private String phone;
        public final boolean isFast;

        public TTFundRedeemParam(String fundName, String fundCode, String tradeAccount, String amount, String orderId, String phone, boolean isFast) {
            this.fundName = fundName;
            this.fundCode = fundCode;
            this.tradeAccount = tradeAccount;
            this.amount = amount;
            this.orderId = orderId;
            this.phone = phone;
            this.isFast = isFast;
        }
    }

    /**
     * Error code that onReceivedFailed treats as a wrong SMS code and shows inline.
     */
    public static final int VERIFY_ERR_CODE = 5004;
}
