/*
 * Runs an account-opening form. Each refresh requests the user's account info, and a successful
 * reply fills mBanksInfo and mSupportBankList. Tapping the bank row opens the bank selector (event
 * 20038), whose callback sets mCurrentBank. Submit validates the form and sends mP2pAccountParam;
 * a successful reply hands its verification URL and request data to the P2P web event, while a
 * failure closes the loading dialog and shows an error toast. mBuyView is built in onInit,
 * supplies both the body view and every form value, and is released in onRecycle.
 */
package com.garvazo.viewhelpers.p2p;

import android.view.View;

import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTradeP2pModel;
import com.garvazo.utils.requestparam.GxqNewerPlanCommitBindCardParam;
import com.garvazo.utils.requestparam.GxqTradeP2pPrdAuthParam;
import com.garvazo.utils.requestparam.GxqUserOpenAccountUserInfoParam;
import com.garvazo.utils.views.GxqP2pApplayOrderView;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqLoadingViewHelper;
import com.garvazo.viewhelpers.GxqToastViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqP2pWebViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;
import java.util.List;

@JfzViewHelperKeyTag(eventId = 20023)
public class GxqP2pOpenAccountViewHelper extends AbsGxqActivityViewHelper {

    /**
     * The same request object is reused, and both response callbacks tell its replies from the
     * bind request's by reference identity.
     */
    private GxqUserOpenAccountUserInfoParam mUserInfoParam = new GxqUserOpenAccountUserInfoParam();
    private GxqUserOpenAccountUserInfoParam.GxqUserAccountInfo mInfo;
    private GxqP2pApplayOrderView mBuyView;

    private List<GxqTradeP2pPrdAuthParam.TradeAuthSupportBank> mSupportBankList = new ArrayList<>();
    /**
     * Passed to the selector as its bound-card list.
     */
    private List<GxqTradeP2pPrdAuthParam.TradeAuthSupportBank> mBindBankList = new ArrayList<>();
    // 需要给银行赋制用
    private GxqUserOpenAccountUserInfoParam.BankInfo mBanksInfo;
    /**
     * The bank picked in the selector. Its bankId is the one submitted, and null means no bank has
     * been picked yet.
     */
    private GxqTradeP2pPrdAuthParam.TradeAuthSupportBank mCurrentBank;
    // 绑卡用
    private GxqNewerPlanCommitBindCardParam mP2pAccountParam = new GxqNewerPlanCommitBindCardParam();
    /**
     * Holds the last bind response; its data carries the verification URL and request data for the
     * web step.
     */
    private GxqNewerPlanCommitBindCardParam.NewerPlanBankVertifyAction mBean;

    @Override
    protected View getBodyView() {
        // Valid only between onInit, which creates mBuyView, and onRecycle, which sets it to null.
        return mBuyView.getMainView();
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam param, int responseCode, String errMsg) {
        // Replies to any other request return false, so they are not handled here.
        boolean ret = false;
        if (param == mUserInfoParam) {
            ret = super.onReceivedFailed(param, responseCode, errMsg);
        } else if (param == mP2pAccountParam) {
            // The submit path opened a loading dialog, so it is closed before the toast. Returning
            // true marks the failure as handled.
            controlLoaddingView(false);
            showErrorToast(param);
            ret = true;
        }
        return ret;
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam param) {
        if (param == mUserInfoParam) {
            super.onReceivedSucceed(param);
            mInfo = mUserInfoParam.getStringBean();
            mBanksInfo = mInfo.bankInfo;
            // Replaces the list with supportBanks converted to the selector's item type; this is
            // what the selector receives as its supported-bank page.
            mSupportBankList = mBanksInfo.convertToTradeAuthSupportBank(mBanksInfo.supportBanks);
        } else if (param == mP2pAccountParam) {
            controlLoaddingView(false);
            mBean = mP2pAccountParam.getStringBean();
            doEvent(GxqEventTradeP2pModel.P2P_WEB_ACTION, new GxqP2pWebViewHelper.GxqP2pWebParam(
                    mBean.data.vertifyUrl, mBean.data.reqData));
        }
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        // Parameters are set again before every request, so each refresh sends a fresh
        // account-info query.
        mUserInfoParam.setParams();
        requestHttpParam(mUserInfoParam);
    }

    /**
     * A null pick is ignored, which keeps the earlier choice and the view unchanged.
     */
    private void setCurrentBank(GxqTradeP2pPrdAuthParam.TradeAuthSupportBank data) {
        if (data != null) {
            mCurrentBank = data;
            mBuyView.setChoseBankInfo(mCurrentBank.bankName, mCurrentBank.bankcardNo,
                    mCurrentBank.bankId);
        }
    }
    @Override
    protected void onInit() {
        // 开户页面需要去掉金额和协议输入框
        mHeader.setTitle("开户");
        mBuyView = new GxqP2pApplayOrderView(this);
        mBuyView.init();
        mBuyView.showAmmountView(false);
        mBuyView.showProtocolView(false);
        mBuyView.setProtocolUrl(mApplication.getGxqServerInfo().serviceAgreementNew);
        mBuyView.setICBCDescr(mApplication.getGxqServerInfo().icbcBankCardNotice);
            mBuyView.setSelectBankOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selector opens only when the loaded info lists at least one supported
                    // bank. Position 1 makes it open on its supported-bank page with the back
                    // arrow hidden.
                    if (mBanksInfo.supportBanks.size() > 0) {
                        doEvent(
                                20038,
                                new GxqP2pOrderSelectBankcardViewHelper.P2pOrderBankInfo(mSupportBankList,
                                        mBindBankList, 1),
                                new IEventFlower.OnEventCallback() {
                                    @Override
                                    public boolean onEventOver(int eventCode,
                                                               boolean isSuccess, int bizCode,
                                                               IEventFlower.IEventParam param) {
                                        if (isSuccess) {
                                            GxqP2pOrderSelectBankcardViewHelper.CurrentBankEventParam p =
                                                    (GxqP2pOrderSelectBankcardViewHelper.CurrentBankEventParam) param;
                                            setCurrentBank(p.data);
                                        }
                                        return true;
                                    }
                                });
                    }
                }
            });
        mBuyView.setSubmitOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String error = null;
                // Starts empty so that, with no bank chosen, the bankId emptiness check fails.
                String bankId = "";
                String bankPhone = mBuyView.getPhoneNumber();
                String bankcardId = mBuyView.getBankcardId();
                String realName = mBuyView.getRealName();
                String ID = mBuyView.getID();
                String bankSupportAddr = mBuyView.getBankSupportAddr();
                String bankSupportName = mBuyView.getBankSupportName();
                if (mCurrentBank != null) {
                    bankId = mCurrentBank.bankId;
                }
                // Only the first failing check is reported, and every emptiness check runs before
                // the format checks. For example, a filled form with card number "1234" fails only
                // on card-number format; an 18-character ID then passes the last check.
                if (realName.isEmpty()) {
                    error = "请输入您的姓名";
                } else if (ID.isEmpty()) {
                    error = "请输入您的身份证";
                } else if (bankId.isEmpty()) {
                    error = "请选择银行卡";
                } else if (bankcardId.isEmpty()) {
                    error = "请输入银行卡号";
                } else if (bankPhone.isEmpty()) {
                    error = "请输入银行卡预留手机号";
                } else if (bankcardId.length() < 16) {
                    error = "请输入正确的银行卡号";
                } else if (ID.length() != 15 && ID.length() != 18) {
                    error = "请输入正确的身份证号";
                }
                if (error == null) {
                    doEvent(
                            GxqEventNormalModel.EVENT_LOAD,
                            new GxqLoadingViewHelper.GxqLoadingDialogParam(
                                    "正在提交"));
                    // Fields are passed in this order, and the last argument is left empty.
                    mP2pAccountParam.setParams(realName, ID,
                            bankId, bankcardId, bankSupportAddr, bankSupportName, bankPhone, "");
                    // The loading dialog opened above stays open until one of the response
                    // callbacks closes it.
                    requestHttpParam(mP2pAccountParam);
                } else {
                    doEvent(
                            GxqEventNormalModel.EVENT_TOAST,
                            new GxqToastViewHelper.GxqToastDialogParam(error));
                }
            }
        });
    }

    @Override
    protected void onRecycle() {
        // After this, mBuyView is null, so getBodyView must not be called again.
        mBuyView.recycle();
        mBuyView = null;
    }
}
