/*
 * Runs a native insurance order screen. The event parameter brings product limits and the user's
 * saved identity and bank data, which fill the order view. The user picks a bank card through a
 * separate event. The form is then checked and a pre-order request is posted. On success the
 * response's action value sends the flow either to an info-entry screen or to a phone-verified
 * payment screen. onRequestRefreshView sets mBuyPrama and mBanksInfo, which the submit listener,
 * the bank picker and the wheel adapter all read, so it has to run before they do useful work.
 */
package com.garvazo.viewhelpers.insruance;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvazo.utils.requestparam.GxqGetSafeUserAuthParam;
import com.garvazo.utils.requestparam.GxqPostSafeTradePreOrder;
import com.garvazo.utils.requestparam.GxqUserDataBean;
import com.garvazo.utils.views.GxqInsuranceApplayOrderView;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqToastViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnTitleViewHelper;
import com.garvazo.viewhelpers.p2p.GxqP2pPayNativeWithPhoneViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTradeInsutanceModel;
import com.garvazo.utils.eventmodel.GxqEventTradeP2pModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.widget.adapters.AbstractWheelAdapter;

/**
 * Registers this helper under the native insurance order event id, so the parameter reaching
 * onRequestRefreshView is cast to GxqInsuranceTradeOrderParam.
 */
@JfzViewHelperKeyTag(eventId = GxqEventTradeInsutanceModel.APPLAY_INSURAN_ORDER_NATIVE)
public class GxqInsuranceOrderViewHelper extends AbsGxqActivityViewHelper {

    /**
     * Carries the auth bean, product id, name and screen title, plus amount limits copied once out
     * of data.data.showExtraInfo.
     */
    public static class GxqInsuranceTradeOrderParam implements IEventFlower.IEventParam {
        /**
         * 获取用户的购买信息:购买最大最小额度，是否需要银行支行及地址，银行卡
         */
        private GxqGetSafeUserAuthParam.Bean data;
        private String prdId;
        private double maxAmount;
        private double minAmount;
        private double baseAmount;
        private double shareUnit;
        private String title;
        private String prdName;
        public GxqInsuranceTradeOrderParam(GxqGetSafeUserAuthParam.Bean data, String prdId, String prdName) {
            // Without a title argument the screen title defaults to "投保".
            this(data, prdId, prdName, "投保");
        }
        /**
         * Dereferences data.data.showExtraInfo directly, so data and its nested beans must be
         * non-null here; later changes to the bean do not reach the copied limits.
         */
        public GxqInsuranceTradeOrderParam(GxqGetSafeUserAuthParam.Bean data, String prdId, String prdName, String title) {
            this.data = data;
            this.title = title;
            this.prdId = prdId;

            minAmount = data.data.showExtraInfo.minAmount;
            maxAmount = data.data.showExtraInfo.maxAmount;
            baseAmount = data.data.showExtraInfo.baseAmount;
            shareUnit = data.data.showExtraInfo.shareUnit;
            this.prdName = prdName;
        }

        public String getPrdId(){
            return prdId;
        }

        /**
         * Each part is added only when its value is above zero, so both at zero give an empty
         * string. The doubles print with a decimal: min 1000 and base 100 give
         * "最低1000.0元,100.0元递增".
         */
        public String getAmountHint() {
            StringBuilder builder  = new StringBuilder();
            if(0.0 < minAmount) {
                builder.append("最低");
                builder.append(minAmount);
                builder.append("元,");
            }

            if(0.0 < baseAmount) {
                builder.append(baseAmount);
                builder.append("元递增");
            }

            return builder.toString();
        }
    }

    /**
     * Card chosen by the user or preselected from lastCard; its bank_code becomes the bankId at
     * submit, and while null the "请选择银行卡" check fails.
     */
    private GxqGetSafeUserAuthParam.CardBean mCurrentBank;
    /**
     * Copied from isBankBranchNeed; only when true does submit require the bank address and branch
     * name.
     */
    private boolean isNeedAddrSupported;
    private GxqGetSafeUserAuthParam.BankInfoBean mBanksInfo;
    /**
     * One request object is reused for every submit; onReceivedSucceed reads back the fields that
     * setParams stored on it.
     */
    private GxqPostSafeTradePreOrder mGxqPostSafeTradePreOrder = new GxqPostSafeTradePreOrder();
    private GxqInsuranceApplayOrderView mBuyView;
    private GxqInsuranceTradeOrderParam mBuyPrama;

    @Override
    protected View getBodyView() {
        return mBuyView.getMainView();
    }

    /**
     * A null card is ignored, so the previous selection and its displayed card info stay in place.
     */
    private void setCurrentBank(GxqGetSafeUserAuthParam.CardBean bank) {
        if (bank != null) {
            mCurrentBank = bank;
            mBuyView.setChoseBankInfo(mCurrentBank.getBankcardName(), mCurrentBank.bank_cardNo);
        }
    }

    @Override
    protected void onInit() {
        mBuyView = new GxqInsuranceApplayOrderView(this);
        mBuyView.init();
        mBuyView.setSelectBankOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With at least one bound card the bank-manage event 20039 opens with mode 0,
                // otherwise with mode 1. Both callbacks handle success the same way, taking the
                // chosen card and its single-payment limit text.
                if (mBanksInfo.bindCard.size() > 0) {
                    doEvent(20039, new GxqInsuranceOrderManageBankViewHelper.InsuranceOrderBankInfo(mBanksInfo, 0), new IEventFlower.OnEventCallback() {
                        @Override
                        public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam eventParam) {

                            if (isSucceed) {
                                GxqInsuranceOrderManageBankViewHelper.CurrentInsuranceBankEventParam p = (GxqInsuranceOrderManageBankViewHelper.CurrentInsuranceBankEventParam) eventParam;
                                setCurrentBank(p.data);
                                mBuyView.setBankLimit(p.data.singlePayLimitTips);
                            }
                            return true;
                        }
                    });
                } else {
                    doEvent(20039, new GxqInsuranceOrderManageBankViewHelper.InsuranceOrderBankInfo(mBanksInfo, 1), new IEventFlower.OnEventCallback() {
                        @Override
                        public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam eventParam) {
                            if (isSucceed) {
                                GxqInsuranceOrderManageBankViewHelper.CurrentInsuranceBankEventParam p = (GxqInsuranceOrderManageBankViewHelper.CurrentInsuranceBankEventParam) eventParam;
                                setCurrentBank(p.data);
                                mBuyView.setBankLimit(p.data.singlePayLimitTips);
                            }
                            return true;
                        }
                    });
                }
            }
        });
        mBuyView.setSubmitOnClickListener(mBuyClickListener);

    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam param, int code, String msg) {
        // Every failed request hides the loading view and shows an error toast, and returning true
        // marks the failure as handled.
        controlLoaddingView(false);
        showErrorToast(param);
        return true;
    }

    /**
     * Offers the service number in a two-button dialog. When the callback reports state 0,
     * non-digits are stripped before dialing, e.g. "400-123 456" becomes "tel:400123456".
     */
    private void callService() {
        final String phone = mApplication.getGxqServerInfo().getPhone();

        doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON_TITLE, new GxqDialogTwoBtnTitleViewHelper.GxqDialogTwoBtnTitleParam("温馨提示", "若投保过程需要帮助,可致电\n"+phone, "取消","呼叫"), new IEventFlower.OnEventCallback() {
            @Override
            public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam eventParam) {
                if (state == 0) {
                    String phoneString = phone.replaceAll("\\D", "");
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneString));
                    mActivity.startActivity(intent);
                }
                return true;
            }
        });
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam param) {
        // Only the pre-order response is handled here; other successful requests fall through
        // untouched.
        if (param instanceof GxqPostSafeTradePreOrder) {
            controlLoaddingView(false);
            //保存姓名和身份证
            GxqUserDataBean bean = new GxqUserDataBean();
            // Name and ID number come from the request fields set at submit, not from the
            // response.
            bean.idNumber = mGxqPostSafeTradePreOrder.identityCardNumber;
            bean.realName = mGxqPostSafeTradePreOrder.name;
            mApplication.setUserStringBeanInfo(bean);

            GxqPostSafeTradePreOrder.Bean action = mGxqPostSafeTradePreOrder.getStringBean();
            // Action 1 opens the info-entry screen with the whole response bean. Any other value
            // opens the payment-with-phone screen, built from submitted request fields plus
            // address, email and postcode from the response's safeData.
            if (action.action == 1) {
                doEvent(GxqEventTradeInsutanceModel.APPLAY_INSURAN_ORDER_INFO, new GxqInsuranceWriteInfoViewhelper.GxqInsuranceInfoParam(action));
            } else {
                controlLoaddingView(false);
                doEvent(GxqEventTradeP2pModel.APPLAY_P2P_PAY_WITH_PHONE, new GxqP2pPayNativeWithPhoneViewHelper.GxqPayWithPhoneParam(action.action, mGxqPostSafeTradePreOrder.productId, mGxqPostSafeTradePreOrder.identityCardNumber, mGxqPostSafeTradePreOrder.name, mGxqPostSafeTradePreOrder.bankCode, mGxqPostSafeTradePreOrder.cardNum, action.phone, action.safeData.data.bankProvince
                        , action.safeData.data.bankCity, mGxqPostSafeTradePreOrder.bankBranchName, action.safeData.data.province
                        , action.safeData.data.city, action.safeData.data.area, action.safeData.data.address
                        , action.safeData.data.email, action.safeData.data.postcode, mGxqPostSafeTradePreOrder.amount,
                        mBuyPrama.prdName, 1, action));
            }

        }
    }

    /**
     * Reports the click, then checks the form in a fixed order. The first failing check becomes a
     * toast, and the request is sent only when every check passes.
     */
    private View.OnClickListener mBuyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            reportEventToUmeng("V3_T2_EVENT_05_006");

            if(mBuyPrama == null){
                return;
            }

            String erroMsg = null;

            double amount = mBuyView.getAmount();//购买的投资金额
            String bankId = "";//选择的银行id
            String bankcardId = mBuyView.getBankcardId();//银行卡号
            String realName = mBuyView.getRealName();
            String ID = mBuyView.getID();
            String bankSupportAddr = mBuyView.getBankSupportAddr();//支持银行的地址
            String bankSupportName = mBuyView.getBankSupportName();//支持银行的名字

            if (null != mCurrentBank) {
                bankId = mCurrentBank.bank_code;
            }

            // The entered amount is normalized to the product limits. If it changes, the field is
            // overwritten and submission stops, e.g. 950 with a minimum of 1000 shows 1000 and the
            // error message.
            double vaildAmmount = vertifyAmount(amount, mBuyPrama.maxAmount, mBuyPrama.minAmount, mBuyPrama.baseAmount);

            if(amount != vaildAmmount) {
                mBuyView.setAmount(vaildAmmount);
                erroMsg = "购买份数不正确，单笔" + (int) (mBuyPrama.minAmount) + "份起购，" + "且购买分数需为整数";
            } else if(realName.isEmpty()) {
                erroMsg = "请输入您的姓名";
            } else if(ID.isEmpty()) {
                erroMsg = "请输入您的身份证";
            } else if(bankId.isEmpty()) {
                erroMsg = "请选择银行卡";
            } else if(bankcardId.isEmpty()) {
                erroMsg = "请输入银行卡号";
            } else if (isNeedAddrSupported && bankSupportAddr.isEmpty()) {
                erroMsg = "请选择银行地址";
            } else if (isNeedAddrSupported && bankSupportName.isEmpty()) {
                erroMsg = "请输入支行名字";
            } else if(bankcardId.length() < 16) {
                erroMsg = "请输入正确的银行卡号";
            } else if(ID.length() != 15 && ID.length() != 18) {
                erroMsg = "请输入正确的身份证号";
            }

            if(null == erroMsg) {
                controlLoaddingView(true);
                // The amount is sent as String.valueOf of the double, so 1100 goes out as
                // "1100.0"; one parameter slot is passed as an empty string.
                mGxqPostSafeTradePreOrder.setParams(ID, realName, bankId, mBuyPrama.prdId, bankcardId, "", bankSupportAddr, bankSupportName, String.valueOf(amount));
                requestHttpParam(mGxqPostSafeTradePreOrder);
            }
            else {
                doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(erroMsg));
            }
        }

        // 按分计算，将金额向上取整到起购额之上的递增单位，并限制在最小和最大额度之间
        private double vertifyAmount(double amount, double max, double min, double base) {
            // Amounts are converted to whole cents so the step check uses integer remainders.
            // Example: min 1000, base 100, amount 1050 gives am 105000, mi 100000, ba 10000; the
            // remainder 5000 is added, so 1100.0 is returned. A base below 0.01 skips the step
            // rounding, because a long remainder by zero throws.
            long am = (long)(100.0 * amount);
            long ma = (long)(100.0 * max);
            long mi = (long)(100.0 * min);
            long ba = (long)(100.0 * base);

            // Any amount at or below the minimum becomes exactly the minimum, so a zero or
            // negative entry yields min.
            if(am > mi) {
                double yush = ba > 0 ? (am - mi) % ba : 0;
                if(0.0 != yush) {
                    am = (long)(am + (ba - yush));
                }

                // The max clamp comes after rounding up, so an amount near the top returns max
                // even if max is not on a step boundary.
                if(am > ma) {
                    am = ma;
                }
            } else {
                am = mi;
            }

            return am / 100.0;
        }

    };

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // The cast assumes the registered event always passes this parameter type; the view is
        // filled before it is attached as the body.
        mBuyPrama = (GxqInsuranceTradeOrderParam) param;
        initBuyView();
        setToBodyView();
    }

    /**
     * mBanksInfo is assigned before setCurrentBank and setBankAdapters because both the adapter
     * and the bank picker read it.
     */
    private void initBuyView() {
        GxqGetSafeUserAuthParam.DataBean userInfo = mBuyPrama.data.data;

        mBuyView.setUserInfo(userInfo.realName, userInfo.idNumber, userInfo.idCardShowSwitch);
        mBuyView.showBankAddrView(userInfo.isBankBranchNeed);

        //--------必要信息设置完毕---------
        isNeedAddrSupported = userInfo.isBankBranchNeed;
        mBanksInfo = userInfo.bankInfo;

        setCurrentBank(mBanksInfo.lastCard);
        // When no last card exists nothing is preselected and no limit text is shown.
        if (mBanksInfo.lastCard != null) {
            mBuyView.setBankLimit(mBanksInfo.lastCard.singlePayLimitTips);
        }
        mBuyView.setBankAdapters(mBankAdapter);

        mHeader.setTitle(mBuyPrama.title);
        // Passes the product's max and min amounts and share unit to the view for its amount
        // calculation.
        mBuyView.caculateAmount(mBuyPrama.maxAmount, mBuyPrama.minAmount);
        mBuyView.setCalculate(mBuyPrama.shareUnit);

        // Assumes showExtraInfo.extraInfo is present; its input notice and max-share description
        // go to the amount area.
        mBuyView.setAmmountInfo(userInfo.showExtraInfo.extraInfo.inputShareNotice, userInfo.showExtraInfo.extraInfo.maxShareDesc);
    }

    @Override
    protected void onRecycle() {
        mBuyView.recycle();
    }

    /**
     * The wheel lists bound cards first and supported banks after them, and is empty while
     * mBanksInfo is null.
     */
    private AbstractWheelAdapter mBankAdapter = new AbstractWheelAdapter() {
        @Override
        public int getItemsCount() {
            return mBanksInfo != null ? mBanksInfo.bindCard.size() + mBanksInfo.supportBank.size(): 0;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // Reuses a recycled view when given one; otherwise creates a centered TextView, so
            // convertView is assumed to be a TextView.
            if (convertView == null) {
                convertView = new TextView(mActivity);
                ((TextView)convertView).setGravity(Gravity.CENTER);
                ((TextView)convertView).setTextSize(16.666666f);
            }

            ((TextView)convertView).setText(getItem(index));
            return convertView;
        }

        // Returns the card's display name, or null when the index maps to no card.
        @Override
        public String getItem(int index) {
            String name = null;
            GxqGetSafeUserAuthParam.CardBean bank = getTradeAuthSupportBankItem(index);
            if (bank != null) {
                name = bank.getBankcardName();
            }

            return name;
        }
    };

    /**
     * Indices past the bound cards shift into supportBank: with 2 bound cards, index 3 returns
     * supportBank.get(1). A negative index or missing bank info gives null.
     */
    private GxqGetSafeUserAuthParam.CardBean getTradeAuthSupportBankItem(int index) {
        GxqGetSafeUserAuthParam.CardBean bank = null;
        if (index > -1 && mBanksInfo != null) {
            if (index < mBanksInfo.bindCard.size()) {
                bank = mBanksInfo.bindCard.get(index);
            } else {
                index -= mBanksInfo.bindCard.size();
                bank = mBanksInfo.supportBank.get(index);
            }
        }

        return bank;
    }
}
