/*
 * Runs the balance redemption screen. It fills the tips, the fee link and the target account from
 * the auth data it receives. The user picks a redemption percentage and, optionally, a different
 * bank card or cash fund, then enters the payment password, and the screen sends the redemption.
 * Control moves through events: 10506 returns the chosen percentage, 20040 returns the chosen
 * account, and 10511 opens the password dialog, which calls onPassWord. mData, mSelectIndex and
 * mTargetCode are the state those callbacks fill in and the request reads, while mKey is the key
 * shared with the password dialog and both dealRelStatus calls.
 */
package com.garvazo.viewhelpers.fundpurchase.balance.trade;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.AbsGxqPayPwdEventAction;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.fundpurchase.strategy.balance.FundBalanceRedeemAuthParams;
import com.garvazo.utils.requestparam.fundpurchase.strategy.balance.FundBalanceRedeemParams;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.viewhelpers.dialog.GxqPayVH;
import com.garvazo.viewhelpers.fundpurchase.GxqFundOrderSelectBankcardViewHelper;
import com.garvazo.utils.eventmodel.GxqFundTradeModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * 余额赎回
 */
@JfzViewHelperKeyTag(eventId = GxqFundTradeModel.FUND_BALANCE_REDEEM_VH)
public class BalanceRedemptionVH extends AbsGxqActivityViewHelper
        implements AbsGxqPayPwdEventAction {
    private final static String TAG = "SmartRedemptionVH";
    /**
     * Passed to mData.getFee together with the chosen scale, and the result is shown followed by
     * 元.
     */
    private final static Double BASE = 100D;
    /**
     * Index into mData.allowScaleList of the chosen percentage. -1 means nothing is chosen yet,
     * which keeps the submit button disabled, and it is also the picker's initial selection.
     */
    private int mSelectIndex = -1;
    private FundBalanceRedeemAuthParams.BalanceRedeemAuthData mData;
    private static final String FLAG = "BALANCE_WITHDRAWAL";
    private String mKey;
    private RelativeLayout mCurrentBank;
    TextView mFirstTips;
    private View mIco;
    private View mMainView;
    //默认转到现金宝
    String mTargetCode;
    TextView mBankName;


    @Override
    protected View getBodyView() {
        return mMainView;
    }

    @Override
    protected void onInit() {
        mMainView = this.inflate(R.layout.gxq_smart_redemption_vh, null);
        mFirstTips = (TextView) findViewById(R.id.gxq_fund_redeem_first_tips);
        mBankName = (TextView) findViewById(R.id.smart_redemption_bank_info);
        mIco=findViewById(R.id.smart_redemption_bank_ico);
        mHeader.setTitle("赎回");
        // Built once here and reused for PayParams and for every dealRelStatus call, so they all
        // refer to the same key.
        mKey=GxqPayVH.buildFlag(FLAG);
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        this.setToBodyView();
        mData = (FundBalanceRedeemAuthParams.BalanceRedeemAuthData) param;
        // initBankViews reads mData.cashFundList, so the cast above must come first. renderUi then
        // sets the default account name and target code from mData.bank.
        initBankViews();
        renderUi();
    }

    private void renderUi() {
        if (mData != null) {
            if (TextUtils.isEmpty(mData.redeemToCashTip)) {
                mFirstTips.setVisibility(View.GONE);
            } else {
                mFirstTips.setVisibility(View.VISIBLE);
            }
            // The default target is the auth data's cash fund code. Choosing a bank card later
            // sets it to an empty string, choosing a cash fund sets it to that fund's code, and
            // onPassWord sends whichever value is current.
            mTargetCode=mData.bank.cashFundCode;
            mFirstTips.setText(mData.redeemToCashTip);
            mBankName.setText(mData.bank.showName);
            findViewById(R.id.gxq_balance_redeem_fee_details).setOnClickListener(new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {
                    doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(mData.feeInfo.detailUrl));
                }
            });
            TextView tips = (TextView) findViewById(R.id.gxq_balance_redeem_tips);
            tips.setText(mData.redeemTip);
            TextView date = (TextView) findViewById(R.id.gxq_balance_redeem_fee_date);
            date.setText(mData.feeInfo.tips);
            final TextView feeAmount = (TextView) findViewById(R.id.gxq_balance_redeem_fee_amount);
            final TextView btn = (TextView) findViewById(R.id.smart_redemption_submit);
            // Starts disabled on every refresh, and only the TextWatcher below enables it.
            btn.setEnabled(false);
            final TextView redeemPercent = (TextView) findViewById(R.id.gxq_balance_redeem_percent);
            redeemPercent.setOnClickListener(new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {
                    reportEventToUmeng("V3_T3_EVENT_16_03_010");
                    // Opens the percent picker with the allowed scales and the current index. The
                    // picker's cancel button posts no ChooseParams, so cancelling leaves the
                    // previous choice in place.
                    doEvent(10506, new PercentRedemptionVH.PercentParams(mData.allowScaleList, mSelectIndex), new IEventFlower.OnEventCallback() {
                        @Override
                        public boolean onEventOver(int eventID, boolean createOK, int doWhat, IEventFlower.IEventParam param) {
                            boolean ok = false;
                            if (param != null && param instanceof PercentRedemptionVH.ChooseParams) {
                                ok = true;
                                // The index is stored before setText because setText fires the
                                // TextWatcher, which checks mSelectIndex to decide whether to
                                // enable the button.
                                mSelectIndex = ((PercentRedemptionVH.ChooseParams) param).index;
                                redeemPercent.setText(((PercentRedemptionVH.ChooseParams) param).itemData);
                                // Guards the list lookup. For example, index 2 in a three-entry
                                // list updates the fee, while -1 or 3 leaves the fee text
                                // unchanged.
                                if (mSelectIndex >= 0 && mSelectIndex < mData.allowScaleList.size())
                                    feeAmount.setText(mData.getFee(mData.allowScaleList.get(mSelectIndex), BASE) + "元");
                            }
                            return ok;
                        }
                    });
                }
            });
            redeemPercent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String num = s.toString().trim();
                    // Needs both a non-empty label and an in-range index, so text alone cannot
                    // enable the button while mSelectIndex is still -1.
                    if (!TextUtils.isEmpty(num) && mSelectIndex >= 0 && mSelectIndex < mData.allowScaleList.size()) {
                        btn.setEnabled(true);
                    } else {
                        btn.setEnabled(false);
                    }
                }
            });
            btn.setOnClickListener(new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {
                    // Opens the password dialog with this screen as the listener, and the entered
                    // password comes back through onPassWord.
                    doEvent(10511, new GxqPayVH.PayParams(mKey,BalanceRedemptionVH.this));
                }
            });
        }
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    public void onPassWord(GxqPayVH.FundPayPwdEvent event) {
        FundBalanceRedeemParams params = new FundBalanceRedeemParams();
        // The submit button is enabled only when mSelectIndex is in range. An empty mTargetCode
        // means a bank card was selected rather than a cash fund.
        params.setParams(mData.productId,mData.allowScaleList.get(mSelectIndex),mData.bankCardNo,event.getCurrentPwd(),mTargetCode);
        requestHttpParam(params);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        if(params instanceof FundBalanceRedeemParams){
            // Reports success under mKey before the result bean is read, so the status is sent
            // even when the bean is null.
            GxqPayVH.dealRelStatus(0,0,"赎回成功",mKey);
            FundBalanceRedeemParams.BalanceRedeemResult result=((FundBalanceRedeemParams) params).getStringBean();
            if(result!=null) {
                doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(result.successUrl));
                // Opens the success page and closes this screen 1000 ms later. With a null result
                // neither happens and the screen stays open.
                postDelayRunnable(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },1000);
            }
        }
    }

    private void initBankViews() {
        mCurrentBank = (RelativeLayout) findViewById(R.id.fund_redeem_bank_layout);
        // The account row becomes clickable, and its icon visible, only when cashFundList has
        // entries.
        if (mData.cashFundList.size() > 0) {
            mIco.setVisibility(View.VISIBLE);
            mCurrentBank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reportEventToUmeng("V5_fund_EVENT_06_03");
                    doEvent(20040, new GxqFundOrderSelectBankcardViewHelper.FundOrderBankInfo(null, mData.bankBean, mData.cashFundList, false, 0, 0), new IEventFlower.OnEventCallback() {
                        @Override
                        public boolean onEventOver(int eventID, boolean createOK, int doWhat, IEventFlower.IEventParam param) {
                            boolean ok = true;
                            // Only a created event with what 0 changes the account. Any other case
                            // is ignored, and the callback returns true either way.
                            if (createOK) {
                                IEventFlower.DefaultEventParam defaultEventParam = (IEventFlower.DefaultEventParam) param;
                                switch (defaultEventParam.what) {
                                    // 选择不同的卡
                                    case 0:
                                        GxqFundOrderSelectBankcardViewHelper.UserBankAndCashFund tempCard = (GxqFundOrderSelectBankcardViewHelper.UserBankAndCashFund) defaultEventParam.obj;
                                        // A bank card hides the cash-fund tip, clears the target
                                        // code and shows the name with the card's last four
                                        // digits. A cash fund shows the tip and uses its fund
                                        // code.
                                        if (tempCard.isBank()) {
                                            mFirstTips.setVisibility(View.GONE);
                                            mTargetCode="";
                                            mBankName.setText(getNameDes(tempCard.getName(), tempCard.getCardNum()));
                                        } else {
                                            mFirstTips.setVisibility(View.VISIBLE);
                                            mTargetCode=tempCard.getFundCode();
                                            mBankName.setText(tempCard.getName());

                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            return ok;
                        }
                    });
                }
            });
        } else {
            mIco.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int err, String msg) {
        // Passes the request's own error code and message under mKey. The method returns true for
        // every request type.
        if(params instanceof FundBalanceRedeemParams){
            GxqPayVH.dealRelStatus(1, ((FundBalanceRedeemParams) params).getErrorCode(), ((FundBalanceRedeemParams) params).getErrorMsg(),mKey);
        }
        return true;
    }

    /**
     * Builds a label of the name plus the card's last four digits in parentheses; for example,
     * "Bank" with "6222001234" gives "Bank (1234)".
     */
    final String getNameDes(String bankName, String bankCardNo) {
        StringBuilder builder = new StringBuilder(bankName);
        builder.append(" (");
        // A null number, or one of four or fewer characters, adds no digits, giving "Bank ()".
        if (bankCardNo != null && bankCardNo.length() > 4){
            builder.append(bankCardNo.substring(bankCardNo.length() - 4));
        }
        builder.append(")");
        return builder.toString();
    }
}
