/*
 * Runs the fund redemption screen: the user enters a share count, a text watcher checks it against
 * limits from an auth bean, and a password pad gates the actual redeem request. onInit builds the
 * views, then onRequestRefreshView stores mAuthBean and fills labels, fee, net value and the
 * redemption target. The submit button opens the pay view, onPasswordFinish sends a
 * GxqRedeemParams request, and request success plays the pay view's success animation. Its end
 * callback then opens the returned success URL and closes the screen. The watcher, the click
 * handlers and doRequest all read mAuthBean without a null check, so they expect
 * onRequestRefreshView to have run first.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melronix.app.utils.views.ClearEditText;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.fundpurchase.trade.GxqRedeemAuthParams;
import com.garvazo.utils.requestparam.fundpurchase.trade.GxqRedeemParams;
import com.garvazo.utils.views.GxqFundPayView;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.utils.eventmodel.GxqFundTradeModel;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;
import com.ixmevio.utils.JavaUtils;

import java.text.DecimalFormat;

/**
 * 基金-赎回页面
 */
@JfzViewHelperKeyTag(eventId = GxqFundTradeModel.FUND_REDEEM_VH)
public class GxqFundRedemptionViewHelper extends AbsGxqViewHelper implements View.OnClickListener, GxqFundPayView.onPayListener {
    /**
     * Value of bank.type meaning proceeds go to the bank card; for any other type the cash fund
     * code becomes mTargetCode.
     */
    private static final int IS_BANK_TYPE = 1;
    private View mMainView;
    private Toolbar mToolbar;
    private ClearEditText mEditAmount;
    private TextView mTips;
    private TextView mInfoTips;
    private TextView mRedeemRate;
    private TextView mBtnSubmit;
    /**
     * Empty when redeeming to a bank card, otherwise a cash fund code; passed as the last redeem
     * parameter and changed by the card picker callback.
     */
    String mTargetCode;
    // 赎回到现金基金 文字提示
    TextView mFirstTips;
    // 到账时间或者错误提示框
    private TextView mErrorOrTime;
    // 银行名称
    TextView mBankName;
    // 银行卡箭头
    private View mIco;
    // 银行卡信息
    private RelativeLayout mCurrentBank;
    //负责处理输入密码的view
    private GxqFundPayView mPayView;
    /**
     * Fee rate taken from feeInfo.maxFee; the estimate keeps the (1 - mFee) share of the gross
     * amount.
     */
    private double mFee;
    //下一个交易日净值
    private double mNextValue;

    /**
     * Set by onRequestRefreshView and the source of share limits, fee data, bank info and the cash
     * fund list.
     */
    private GxqRedeemAuthParams.AuthBean mAuthBean;
    /**
     * Kept so onSuccessAnimatorEnd can read the result bean of the last request sent.
     */
    private GxqRedeemParams mRedeemParams;

    @Override
    public View getMainView() {
        return mMainView;
    }

    @Override
    public void onClick(View view) {
        // Registered only on the submit button; the request itself waits until the pad reports a
        // finished password.
        hideSoftWare();
        mPayView.show();
    }

    /**
     * Always two decimals, e.g. 12.5f gives "12.50".
     */
    private String formatNum(float num) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(num);
    }

    private void hideSoftWare() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void doRequest() {
        // The trimmed input text is sent as the share count; mRedeemParams is replaced on every
        // call.
        String num = mEditAmount.getText().toString().trim();
        mRedeemParams = new GxqRedeemParams();
        mRedeemParams.setParams(mAuthBean.productId, num, mAuthBean.bankCardNo, mPayView.getPassWord(), mAuthBean.strategyType, mTargetCode);
        requestHttpParam(mRedeemParams);
    }

    @Override
    public boolean backPress() {
        // The first back press only closes the password pad and consumes the event; the next one
        // finishes the screen.
        if (mPayView.isShow()) {
            //密码框显示
            mPayView.hide();
            return true;
        } else {
            finish();
            return super.backPress();
        }
    }


    @Override
    protected void onInit() {
        initView();
        mToolbar.setTitle("赎回");
        mActivity.setSupportActionBar(mToolbar);
        if (Build.VERSION.SDK_INT >= 21) {
            mToolbar.setNavigationIcon(R.drawable.gxq_main_md_black_back);
        } else {
            mToolbar.setNavigationIcon(R.drawable.gxq_main_back_btn_normal_new);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the toolbar arrow through backPress so an open password pad is closed
                // first.
                backPress();
            }
        });
    }

    private void initView() {
        mMainView = inflate(R.layout.gxq_fund_redeem_layout, null);
        mToolbar = (Toolbar) mMainView.findViewById(R.id.toolbar);
        mEditAmount = (ClearEditText) findViewById(R.id.fund_redeem_num_et);
        mTips = (TextView) findViewById(R.id.fund_redeem_tips_text);
        mBankName = (TextView) findViewById(R.id.fund_redeem_bank_name);
        mBtnSubmit = (TextView) findViewById(R.id.fund_redeem_submit);
        mIco = findViewById(R.id.fund_redeem_bank_ico);
        // Stays disabled until the text watcher accepts an amount.
        mBtnSubmit.setEnabled(false);
        //交易时间或者错误提示
        mErrorOrTime = (TextView) findViewById(R.id.fund_redeem_tips_time_or_error);

        mInfoTips = (TextView) findViewById(R.id.fund_redeem_info_tips);
        //赎回费率
        mRedeemRate = (TextView) findViewById(R.id.fund_redeem_rate_tips);
        // 提示
        mFirstTips = (TextView) findViewById(R.id.gxq_fund_redeem_first_tips);

        //密码输入控件
        mPayView = (GxqFundPayView) findViewById(R.id.fund_redeem_pay_view);

        //点击赎回费率跳转
        findViewById(R.id.fund_redeem_rate_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.
                        GxqActivityCenterParam(mAuthBean.feeInfo.detailUrl));
            }
        });
        //设置监听
        mPayView.setOnPayListener(this);
        //点击全部赎回按钮
        findViewById(R.id.fund_redeem_num_all_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTextMax();
            }
        });
        mBtnSubmit.setOnClickListener(this);
        //设置小数点
        mEditAmount.setFilters(GxqUtils.getInputDeceimFilter());

        //编辑框输入监听
        mEditAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Branch order matters. With max 100, min 10 and remain 5: input 97 leaves 3 < 5
                // and shows the remaining-shares error. Input 8 passes that check (92) but fails
                // min, so it is rejected. Input 150 exceeds max and is rewritten to "100.00".
                if (editable.toString().trim().length() > 0) {
                    float num;
                    try {
                        num = FormatUtil.getString2Float(editable.toString());
                    } catch (NumberFormatException e) {
                        // Unparseable text is cleared; setText re-enters this watcher with empty
                        // text, which resets the estimate and disables submit.
                        mEditAmount.setText("");
                        return;
                    }
                    //实时计算赎回收益
                    double money = num * mNextValue;
                    mRedeemRate.setText(JavaUtils.getCalculateDecimal(money * (1 - mFee), 2) + "元");
                    // When holdings are at or below the minimum, the only valid amount is exactly
                    // the full max.
                    if (mAuthBean.amount.getMax() <= mAuthBean.amount.getMin() && mAuthBean.amount.getMax() == num) {
                        mBtnSubmit.setEnabled(true);
                        //这种情况下，默认为全部赎回，隐藏错误提示
                        showToBankAmountTime();
                    } else if (num > mAuthBean.amount.getMax()) {
                        //如果大于最大份额，赎回全部份额
                        mBtnSubmit.setEnabled(true);
                        // setTextMax writes the max back into the field, re-entering this watcher,
                        // which then takes the final branch.
                        setTextMax();
                    } else if (GxqUtils.sub(mAuthBean.amount.getMax(), num) < mAuthBean.amount.getRemain() && mAuthBean.amount.getMax() !=
                            num) {
                        //最大份额-输入份额 < 最小保留份额，提示“XXXX”
                        mBtnSubmit.setEnabled(false);
                        showError("剩余" + formatNum((float) (mAuthBean.amount.getMax() - num)) + "份，小于最低持有份额,需一起赎回");
                    } else if (mAuthBean.amount.getMin() > num) {
                        mBtnSubmit.setEnabled(false);
                        showError("最少需赎回" + formatNum(mAuthBean.amount.getMin()) + "份");
                    } else {
                        mBtnSubmit.setEnabled(true);
                        showToBankAmountTime();
                    }
                } else {
                    // The empty-field reset shows "0.00" without the currency suffix.
                    mRedeemRate.setText("0.00");
                    mBtnSubmit.setEnabled(false);
                    showToBankAmountTime();
                }
            }
        });
    }

    private void showInputMethod() {
        AndroidUtils.showInputSoftKeyboard(mEditAmount, mHandler);
    }

    private void showError(String error) {
        mErrorOrTime.setVisibility(View.VISIBLE);
        mErrorOrTime.setTextColor(Color.RED);
        mErrorOrTime.setText(error);
        //错误提示后，点击按钮为不可用状态
        mBtnSubmit.setEnabled(false);
    }


    private void showToBankAmountTime() {
        //公告
        if (TextUtils.isEmpty(mAuthBean.feeInfo.tips)) {
            mInfoTips.setVisibility(View.GONE);
        } else {
            mInfoTips.setTextColor(0xFF999999);
            mInfoTips.setVisibility(View.VISIBLE);
            mInfoTips.setText(mAuthBean.feeInfo.tips);
        }
        mErrorOrTime.setVisibility(View.GONE);
    }


    /**
     * Writing the text triggers the amount watcher; the cursor is then moved to the end of the new
     * text.
     */
    private void setTextMax() {
        mEditAmount.setText(formatNum(mAuthBean.amount.getMax()));
        mEditAmount.setSelection(mEditAmount.length());
    }




    @Override
    protected void onRecycle() {
        // Hides the keyboard when the helper is recycled.
        hideSoftWare();
    }


    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam event) {
        // The event must be an AuthBean; dealAuthResult has to run before the field is edited so
        // fee, net value and limits are loaded.
        mAuthBean = (GxqRedeemAuthParams.AuthBean) event;
        dealAuthResult();
        showInputMethod();
        initBankViews();


    }


    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam httpRequestParam) {
        super.onReceivedSucceed(httpRequestParam);
        // Only a redeem request starts the success animation; onSuccessAnimatorEnd finishes the
        // flow.
        if (httpRequestParam instanceof GxqRedeemParams) {
            mPayView.paySuccess();
        }
    }

    private void jumpToUrl(String str) {
        doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.
                GxqActivityCenterParam(str));
        // The screen closes right after opening the success page.
        finish();
    }


    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam httpRequestParam, int errorcode, String str) {
        // Redeem failures are reported as handled here; all other requests defer to the base
        // class.
        boolean dealSucceed = true;
        hideSoftWare();
        if (httpRequestParam instanceof GxqRedeemParams) {
            GxqRedeemParams params = (GxqRedeemParams) httpRequestParam;
            // If the pay view shows its own password error the pad stays open; otherwise it is
            // reset, hidden and the server message is shown as a toast.
            if (!mPayView.showDefaultPassWordError(params.getErrorCode(), params.getErrorMsg())) {
                //不是默认密码错误提示
                mPayView.reSetPassWord();
                mPayView.hide();
                showErrorToast(params.getErrorMsg());
            }
        } else {
            dealSucceed = super.onReceivedFailed(httpRequestParam, errorcode, str);
        }
        return dealSucceed;
    }

    private void dealAuthResult() {
        mTips.setText(mAuthBean.redeemTip);
        mEditAmount.setHint("最多赎回" + formatNum(mAuthBean.amount.getMax()) + "份");
        // Picks the default redemption target from the auth data; the picker callback can change
        // it later.
        if (mAuthBean.bank.type == IS_BANK_TYPE) {
            mTargetCode = "";
        } else {
            mTargetCode = mAuthBean.bank.cashFundCode;
        }
        if (TextUtils.isEmpty(mAuthBean.redeemToCashTip)) {
            mFirstTips.setVisibility(View.GONE);
        } else {
            mFirstTips.setVisibility(View.VISIBLE);
        }
        // Text is set even when the view is hidden, so it is ready if a cash fund is picked later.
        mFirstTips.setText(mAuthBean.redeemToCashTip);
        mBankName.setText(mAuthBean.bank.showName);
        // Fee and net value feed the live estimate in the amount watcher.
        mFee = mAuthBean.feeInfo.maxFee;
        mNextValue = mAuthBean.feeInfo.netValue;
        showToBankAmountTime();
    }

    /**
     * Event parameter holding a code, bank and strategy type; its constructor is package-private.
     */
    public static class RedemptionBean implements IEventFlower.IEventParam {
        public String code;
        public String bank;
        public String strategyType;

        RedemptionBean(String code,String bank,String type){
            this.code = code;
            this.bank = bank;
            this.strategyType = type;
        }
    }

    /**
     * 密码输入结束
     */
    @Override
    public void onPasswordFinish() {
        // Puts the pay view into its progress state before the request goes out.
        mPayView.payProgress();
        doRequest();
    }

    @Override
    public void onSuccessAnimatorEnd() {
        // If the result bean is null nothing happens and the screen stays open.
        GxqRedeemParams.RedeemResult result = mRedeemParams.getStringBean();
        if (result != null) {
            jumpToUrl(result.successUrl);
        }
    }

    @Override
    public void onFailAnimatorEnd() {
    }

    /**
     * 初始化银行卡信息
     */
    private void initBankViews() {
        mCurrentBank = (RelativeLayout) findViewById(R.id.fund_redeem_bank_layout);
        // The picker is offered only when there are cash funds to choose from; otherwise the arrow
        // is hidden and the row has no listener.
        if (mAuthBean.cashFundList.size() > 0) {
            mIco.setVisibility(View.VISIBLE);
            mCurrentBank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reportEventToUmeng("V5_fund_EVENT_06_03");
                    // Opens the picker with bankBean and cashFundList; the callback updates
                    // mTargetCode and the displayed name.
                    doEvent(20040, new GxqFundOrderSelectBankcardViewHelper.FundOrderBankInfo(
                            null, mAuthBean.bankBean, mAuthBean.cashFundList, false, 0, 0), new IEventFlower.OnEventCallback() {
                        @Override
                        public boolean onEventOver(int eventId, boolean dealSucceed, int state, IEventFlower.IEventParam eventParam) {
                            if (dealSucceed) {
                                IEventFlower.DefaultEventParam result = (IEventFlower.DefaultEventParam) eventParam;
                                // Only result code 0 carries a selection; other codes and failed
                                // events change nothing, and the callback always returns true.
                                switch (result.what) {
                                    case 0:
                                        GxqFundOrderSelectBankcardViewHelper.UserBankAndCashFund temp = (GxqFundOrderSelectBankcardViewHelper.UserBankAndCashFund)
                                                result.obj;
                                        // 选中的是不是银行卡
                                        if (!temp.isBank()) {
                                            mFirstTips.setVisibility(View.VISIBLE);
                                            //将cashfund的code传过去
                                            mTargetCode =temp.getFundCode();
                                            mBankName.setText(temp.getName());
                                        } else {
                                            mFirstTips.setVisibility(View.GONE);
                                            mTargetCode="";
                                            mBankName.setText(getNameDes(temp.getName(), temp.getCardNum()));
                                        }
                                        break;
                                }
                            }
                            return true;
                        }
                    });
                }
            });
        } else {
            mIco.setVisibility(View.GONE);
        }
    }


    /**
     * Builds "name (last4)", e.g. "Card" with "6222001234" gives "Card (1234)". A null card number
     * or one of four or fewer characters gives "Card ()".
     */
    final String getNameDes(String name, String cardNum) {
        StringBuilder nameDes = new StringBuilder(name);
        nameDes.append(" (");
        if (cardNum != null && cardNum.length() > 4) {
            nameDes.append(cardNum.substring(cardNum.length() - 4));
        }
        nameDes.append(")");
        return nameDes.toString();
    }


}
