/*
 * Runs a fund top-up order screen built on FundApplayOrderView. onInit creates the view and wires
 * two handlers: bank selection and submit. On a successful pick, bank selection either adopts a
 * bound card or routes to card binding. Submit validates the input and, for a bound card, fills
 * the order and user info params and sends the order request. onRequestRefreshView must run with a
 * FundOrderParam before either handler fires, because both read the mBuyParam and mBanksInfo it
 * sets. A successful order response adds the order id and phone to the user info param and
 * dispatches it; a failed one shows a one-button dialog.
 */
package com.garvazo.viewhelpers.tiantain;

import android.text.TextUtils;
import android.view.View;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.garvazo.utils.requestparam.GxqTradeP2pPrdAuthParam;
import com.garvazo.utils.requestparam.tiantian.GxqTTAuthParam;
import com.garvazo.utils.requestparam.tiantian.GxqTTOrderParam;
import com.garvazo.utils.views.FundApplayOrderView;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqToastViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.garvazo.viewhelpers.p2p.GxqP2pOrderSelectBankcardViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;
import java.util.List;

@JfzViewHelperKeyTag(eventId = GxqEventTradeTianTianModel.TT_PRD_APPLAY_VH)
public class GxqFundOrderViewHelper extends AbsGxqActivityViewHelper {
    /**
     * Upper bound on the entered amount: 9.99999999E06 = 9,999,999.99. The submit check rejects
     * anything above it.
     */
    public static final Double                 MAX_BUY_AOUNT = 9.99999999E06;
    private FundApplayOrderView                mBuyView;
    /**
     * Starts as an empty instance and is replaced only by setCurrentBank with a non-null card.
     * Submit reads its fields and goes on only when isBind is true.
     */
    private GxqTradeP2pPrdAuthParam.TradeAuthSupportBank mCurrentBank = new GxqTradeP2pPrdAuthParam.TradeAuthSupportBank();
    /**
     * Reused for every order request. The response handlers recognise its reply by reference
     * equality, so it must be the very instance passed to requestHttpParam.
     */
    private GxqTTOrderParam                          mGxqTTOrderParam  = new GxqTTOrderParam();
    /**
     * Collects name, id number, card and amount on submit, then order id and phone on success,
     * before it is dispatched as the next event's parameter.
     */
    private GxqTTFundBindBankCardViewHelper.TTUserInfoParam mTTUserInfoParam = new GxqTTFundBindBankCardViewHelper.TTUserInfoParam();
    private GxqApplication                     mApp;
    private FundOrderParam                     mBuyParam;
    private GxqTTAuthParam.TTTradeAuthInfo     mBanksInfo;
    /**
     * Filled in onRequestRefreshView. Its entries are replaced there on each non-null refresh.
     */
    private List<GxqTradeP2pPrdAuthParam.TradeAuthSupportBank> mSupportBankList = new ArrayList<GxqTradeP2pPrdAuthParam.TradeAuthSupportBank>();
    /**
     * Copied from the auth info on each refresh. It selects the bind operation type and is
     * forwarded to card binding.
     */
    private boolean                            isFundOpenAccount; 
    private GxqTTOrderParam.OrderInfo orderInfoBean;

    @Override
    protected View getBodyView() {
        return mBuyView.getMainView();
    }

    @Override
    protected void onInit() {
        mHeader.setTitle("活期充值");
        mBuyView = new FundApplayOrderView(this);
        mBuyView.init();
        mBuyView.setProtocolUrl(mApplication.getGxqServerInfo().serviceAgreementNew);
        mBuyView.setSelectBankOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument is 0 when at least one card is bound and 1 otherwise, so a
                // user with two bound cards gets 0.
                doEvent(
                        20038,
                        new GxqP2pOrderSelectBankcardViewHelper.P2pOrderBankInfo(
                                mSupportBankList,
                                mBanksInfo.bankInfo.bindCards,
                                mBanksInfo.bankInfo.bindCards.size() > 0 ? 0 : 1
                                ),
                        new IEventFlower.OnEventCallback() {
                            @Override
                            
                            public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
                                
                                // The cast happens before the success check, but p is read only
                                // when isSucceed is true.
                                GxqP2pOrderSelectBankcardViewHelper.CurrentBankEventParam p = (GxqP2pOrderSelectBankcardViewHelper.CurrentBankEventParam) param;
                                
                                if (isSucceed){
                                    // An entry with no card number, or a card that is not bound,
                                    // goes to card binding, with a different analytics event for
                                    // each case. Only a bound card becomes the current bank.
                                    if(TextUtils.isEmpty(p.data.bankcardNo)){
                                        reportEventToUmeng("V3_T2_EVENT_07_009");
                                        //绑定银行卡
                                        doEvent(GxqEventTradeTianTianModel.TT_BIND_CARD, new GxqTTFundBindBankCardViewHelper.FundAuthParam(p.data,6, getOperateType(), isFundOpenAccount));
                                    } else {
                                        if( p.data.isBind ){//是绑定的
                                            setCurrentBank(p.data);
                                        } else { //非绑定银行卡
                                            reportEventToUmeng("V3_T2_EVENT_07_008");
                                            doEvent(GxqEventTradeTianTianModel.TT_BIND_CARD, new GxqTTFundBindBankCardViewHelper.FundAuthParam(p.data, 6, getOperateType(), isFundOpenAccount));
                                        }
                                    }
                                }
                                return true;
                            }
                        }
                );

            }
        });

        mBuyView.setSubmitOnClickListener(new OnTimerClickListener() {
            @Override
            
            protected void onClicked(View v) {
                reportEventToUmeng("V3_T2_EVENT_07_004");
                // Until a refresh has set mBuyParam, the click does nothing beyond the analytics
                // report.
                if (mBuyParam != null && mCurrentBank != null) {
                    String showMsg = null;
                    double amountNumber = mBuyView.getAmount();
                    double minAmount = mBanksInfo.showExtraInfo.minAmount;
                    // The checks run in order and the first failure wins. With minAmount 100, an
                    // amount of 50 gives the amount message even if no bank is chosen, while 500
                    // with no bank name gives the bank prompt.
                    if (amountNumber < minAmount || amountNumber > MAX_BUY_AOUNT) {
                        showMsg = "充值金额最低100元,日累计上限1000万";
                    } else if (TextUtils.isEmpty(mBuyView.getBankNameTitle())) {
                        showMsg = "请选择银行";
                    } else if (TextUtils.isEmpty(mBuyView.getBankcardId())) {
                        showMsg = "请输入银行卡号";
                    }
                    if (showMsg != null) {
                        doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(showMsg));
                    } else {
                        // A valid form whose current bank is not bound sends nothing and shows no
                        // message.
                        if (mCurrentBank.isBind) {
                            // This assumes a String is stored under this key.
                            String fundName = mApplication.getValue("tt_applay_prd_name");
                            GxqTTAuthParam.TTShowExtroInfo pInfo = mBuyParam.ttTradeAuthInfo.showExtraInfo;
                            GxqTTAuthParam.TTTradeAuthInfo tradeAuthInfo = mBuyParam.ttTradeAuthInfo;
                            mGxqTTOrderParam.setParams(tradeAuthInfo.idNumber,
                                    tradeAuthInfo.realName,
                                    mCurrentBank.bankId,
                                    mCurrentBank.bankcardNo,
                                    mCurrentBank.bankPhoneNum,
                                    mCurrentBank.bankNameAbbr,
                                    mCurrentBank.bankEnameAbbr,
                                    pInfo.fundCode,
                                    mBuyView.getAmount());
                            // 存一下param: 真实姓名 身份证号 银行卡名称 银行卡号 银行预留手机号
                            mTTUserInfoParam.setInfo(tradeAuthInfo.realName,
                                    tradeAuthInfo.idNumber,
                                    mCurrentBank.bankName,
                                    mCurrentBank.bankcardNo,
                                    mCurrentBank.bankPhoneNum,
                                    mCurrentBank.bankNameAbbr,
                                    mCurrentBank.bankEnameAbbr,
                                    pInfo.fundCode,
                                    mBuyView.getAmount(),
                                    fundName);
                            // The loading view is shown after the request is queued, and either
                            // response handler hides it.
                            requestHttpParam(mGxqTTOrderParam);
                            controlLoaddingView(true,"购买中");
                        }
                    }
                }

            }
        });
        mApp = (GxqApplication) mActivity.getApplication();
        setToBodyView();
    }

    /**
     * A null card is ignored, so the previous selection and its display stay in place.
     */
    private void setCurrentBank(GxqTradeP2pPrdAuthParam.TradeAuthSupportBank param) {
        if (param != null) {
            mCurrentBank = param;
            mBuyView.setChoseBankInfo(mCurrentBank.getBankcardName(),
                    mCurrentBank.bankcardNo,
                    mCurrentBank.bankId,
                    mCurrentBank.dailyTradeLimitTips);
        }
    }

    /**
     * Returns 2 when the fund account is open, otherwise 1.
     */
    private int getOperateType() {//针对绑卡操作
        return isFundOpenAccount?2:1;
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // A null parameter leaves all earlier state untouched.
        if (param != null) {
            mBuyParam = (FundOrderParam) param;
            mBanksInfo = mBuyParam.ttTradeAuthInfo;
            mBuyView.setUserInfo(mBanksInfo.realName, mBanksInfo.idNumber,mBanksInfo.idCardShowSwitch);
            isFundOpenAccount = mBanksInfo.isOpenAccount;
            
            mBuyView.setAmmountInfo(mBuyParam.startIncomeDate, mBanksInfo.showExtraInfo.extraInfo.inputShareNotice, "",false);
            // The list is cleared and refilled in place because the same instance is handed to the
            // bank picker.
            mSupportBankList.clear();
            mSupportBankList.addAll(mBanksInfo.bankInfo.supportBanks);
            setCurrentBank(mBanksInfo.bankInfo.lastCard);
        }
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        
        // Hides the loading view for every successful response, not only the order request.
        controlLoaddingView(false);

        if (params == mGxqTTOrderParam){
            controlLoaddingView(false);
            orderInfoBean = mGxqTTOrderParam.getStringBean();
            // Without order info nothing more happens and the screen stays open.
            if(orderInfoBean!=null){
                mTTUserInfoParam.setOrderId(orderInfoBean.order_id);
                mTTUserInfoParam.setShowPhoneNumber(orderInfoBean.phone);
                doEvent(GxqEventTradeTianTianModel.TT_ORDER_SEND_PIC, mTTUserInfoParam);
            }
        }
    }

    @Override
    
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        controlLoaddingView(false);
        if (params == mGxqTTOrderParam){
            // The dialog shows the message held by the order param, not the errorMsg argument.
            // Returning true marks the failure as handled; other requests fall through to the base
            // class.
            doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam(mGxqTTOrderParam.getErrorMsg()));
            return true;
        }else {
            return super.onReceivedFailed(params, errorCode, errorMsg);
        }
        
    }

    @Override
    protected void onRecycle() {
        mBuyView.recycle();
    }

    /**
     * Refresh parameter. onRequestRefreshView dereferences its auth info's bank info and extra
     * info, so ttTradeAuthInfo and those parts must be non-null.
     */
    public static class FundOrderParam implements IEventFlower.IEventParam {

        public GxqTTAuthParam.TTTradeAuthInfo ttTradeAuthInfo;
        public String startIncomeDate;

        
        public FundOrderParam(GxqTTAuthParam.TTTradeAuthInfo tradeAuthInfo, String startIncomeDate) {
            this.ttTradeAuthInfo = tradeAuthInfo;
            this.startIncomeDate = startIncomeDate;
        }
    }


}
