/*
 * Runs a fund purchase order screen. onInit inflates the layout and wires the views.
 * onRequestRefreshView receives the authorization bean and calls setData, which fills the bank,
 * notice, fee and limit views; after that, each edit of the amount field reruns feeCalculation and
 * checkBtnState. The chosen payment source is held in either mBankCode/mBankCardNo or
 * mCashFundCode/mCashCardNum, and both pairs are sent when the order is submitted. A trade order
 * reply with action 3 stores orderId and opens the password pay view, whose finished password
 * sends GxqFundTradeOrderVerify; the verify reply stores success_url, which is opened once the
 * success animation ends.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.bean.BankInfoBean;
import com.garvazo.utils.requestparam.fundpurchase.trade.GxqFundTradeOrderVerify;
import com.garvazo.utils.requestparam.fundpurchase.trade.GxqTradeOrderParam;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqGetFundAuthParam;
import com.garvazo.utils.views.GxqFundPayView;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnTitleViewHelper;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.eventflower.IEventFlower.DefaultEventParam;
import com.ixmevio.eventflower.IEventFlower.IEventParam;
import com.ixmevio.eventflower.IEventFlower.OnEventCallback;
import com.ixmevio.utils.AndroidUtils;
import com.ixmevio.utils.JavaUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基金订单的填写
 */
@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_PURCHASE)
public class GxqFundOrderViewHelper extends AbsGxqViewHelper {
    /**
     * Root view inflated in onInit. Every other view is looked up from it, so no method that calls
     * findViewById may run before onInit.
     */
    private View mBodyView;
    /**
     * Submit button. Its enabled state is recomputed by checkBtnState, and feeCalculation also
     * disables it directly when the amount is below the minimum or above the single-payment limit.
     */
    private TextView mSubmitView;

    private TextView mBankcardId;
    private TextView mBankName;
    // the top tip
    private TextView mTipText;
    /**
     * Fee area. mFeeText shows the fee label, a tip or a red limit error. mFeeOld and mFeeNew show
     * the original and the discounted rate, and mFeeReduce shows the estimated fee line.
     */
    private TextView mFeeText;
    private TextView mFeeOld;
    private TextView mFeeNew;
    private TextView mFeeReduce;
    /**
     * Filled through GxqUtils.setColorText with the chosen source's amountLimit text each time
     * setChooseBankInfo runs.
     */
    private TextView mBankAccountLimit;

    private TextView mProtocolView;
    /**
     * Agreement checkbox. While it is unchecked, checkBtnState keeps submit disabled and shows
     * checkBoxTextView as a hint.
     */
    private CheckBox mProtocol;

    private View mBankView;
    private View mBankInfo;
    private TextView mAmountTitle;
    /**
     * Rebuilt by initBankProUi for product type 710, with one row per fund showing that fund's
     * share (scale) for the selected card.
     */
    private LinearLayout mDynamicBuyList;
    private View mDynamicBuyLine;
    private LinearLayout mExplainLayout;
    private TextView mExplainTips;

    /**
     * Password entry and pay-result animation view. It is shown after an order is created, and
     * backPress closes it before the screen itself.
     */
    public GxqFundPayView mGxqFundPayView;
    private Toolbar mToolbar;

    /**
     * Starts as an empty bean and is replaced in onRequestRefreshView. Nearly every method reads
     * mBean.data, so they depend on that refresh having delivered data.
     */
    public GxqGetFundAuthParam.AuthBean mBean = new GxqGetFundAuthParam.AuthBean();
    /**
     * The two request objects are reused for every submission; onReceivedSucceed and
     * onReceivedFailed read results back from these same instances.
     */
    public GxqTradeOrderParam mGxqTradeOrderParam = new GxqTradeOrderParam();
    public GxqFundTradeOrderVerify mGxqFundTradeOrderVerify = new GxqFundTradeOrderVerify();
    /**
     * Minimum purchase amount, taken from showExtraInfo.minAmount in setData. It stays 0 until
     * then.
     */
    private double mMinCount = 0;
    private TextView mBuyAmmount;
    /**
     * Single-payment limit of the current source. The value -1 marks "not yet set", and
     * afterTextChanged fills it from the last card. Upper-limit checks apply only when it is above
     * 0.
     */
    private Float mMaxMoney = -1f;
    private TextView checkBoxTextView;
    /**
     * Fund risk level copied from the bean and passed to checkOrderRiskLevel on submit.
     */
    private int mRiskLevel;
    /**
     * Maps fund code to scale string for the card currently shown. feeCalculation uses it to split
     * a type-710 amount across funds.
     */
    private Map<String, String> mMap = new HashMap<>();
    /**
     * Order id from the trade order reply. It is sent together with the password in the verify
     * request.
     */
    private String orderId = "";
    /**
     * Link from the verify reply, opened in the activity center after the success animation.
     */
    private String success_url = "";

    // init amount input views
    private void initAmountFrameViews() {
        // The typed text is read back through getAmount, which strips commas before parsing.
        mBuyAmmount = (TextView) mBodyView.findViewById(R.id.gxq_fund_applay_amount_value);
        // simeple string process of amount input
        mBuyAmmount.setFilters(GxqUtils.getInputDeceimFilter());


    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftWare() {
        // Hides the keyboard through the decor view's window token, so no focused view needs to be
        // known. Nothing is done when no input method is active.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
        }

    }

    private void initProtocolViews() {
        // Tapping the risk notice opens mUrl, which setData sets from riskFundPurchaseDoc.
        mProtocolView = (TextView) mBodyView.findViewById(R.id.gxq_fund_bank_agraee_protocol_value);
        mProtocolView.setOnClickListener(v -> {
            reportEventToUmeng("V3_fund_EVENT_02_002");
            doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(mUrl));
        });
        mProtocol = (CheckBox) mBodyView.findViewById(R.id.gxq_fund_bank_agree_protocol_title);
        // Every toggle re-evaluates the submit button, including programmatic setChecked calls
        // made in onRequestRefreshView when the state changes.
        mProtocol.setOnCheckedChangeListener((buttonView, isChecked) -> checkBtnState());
    }

    /**
     * Last entry returned by the bank picker; it stays null until the picker returns.
     * feeCalculation uses it to choose between the card-limit and cash-fund over-limit messages.
     */
    GxqFundOrderSelectBankcardViewHelper.UserBankAndCashFund mCardInfo;
    /**
     * Only one payment pair is filled at a time. A cash fund sets mCashFundCode/mCashCardNum and
     * blanks the bank pair, and a bank card does the reverse.
     */
    String mCashFundCode;
    String mCashCardNum;
    String mBankCode;
    String mBankCardNo;

    // 点击弹出银行列表
    private void initBankViews() {
        // Tapping the bank row opens the picker (event 20040) with supported banks, bound cards,
        // cash funds, the minimum and the current amount.
        mBankView = mBodyView.findViewById(R.id.gxq_fund_bank_name);
        mBankView.setOnClickListener(v -> {
            reportEventToUmeng("V5_T1_ASSETS_02_01_006");
            doEvent(20040,
                    new GxqFundOrderSelectBankcardViewHelper.FundOrderBankInfo(mBean.data.bankInfo.supportBanks,
                            mBean.data.bankInfo.bindCards,
                            mBean.data.cashFundList, true, mMinCount, getAmount()),
                    new IEventFlower.OnEventCallback() {
                        @Override
                        public boolean onEventOver(int eventTag, boolean success, int errorCode, IEventFlower.IEventParam eventParam) {
                            if (success) {
                                DefaultEventParam p = (DefaultEventParam) eventParam;
                                // what 0 means an existing entry was picked; what 1 means the user
                                // chose to add a new card, and p.obj is the BankInfoBean to bind.
                                switch (p.what) {
                                    case 0:
                                        // The returned entry is stored before branching, so later
                                        // fee messages know whether the source is a bank card.
                                        mCardInfo = (GxqFundOrderSelectBankcardViewHelper.UserBankAndCashFund) p.obj;
                                        // 绑定
                                        if (mCardInfo.isBind()) {
                                            // 金宝
                                            if (!mCardInfo.isBank()) {
                                                // Cash fund branch. An empty card number is passed
                                                // to setCurrentBank, so getNameDes shows the name
                                                // alone, and initBankProUi looks up the empty string
                                                // as the card.
                                                mCashFundCode = mCardInfo.getFundCode();
                                                mCashCardNum = mCardInfo.getCardNum();
                                                mBankCode = "";
                                                mBankCardNo = "";
                                                setCurrentBank(mCardInfo.getName(), "",
                                                        mCardInfo.getFundCode(), mCardInfo.getAmountLimit(), mCardInfo.getSinglePaymentLimit());
                                            } else {
                                                mCashFundCode = "";
                                                mCashCardNum = "";
                                                mBankCode = mCardInfo.getFundCode();
                                                mBankCardNo = mCardInfo.getCardNum();
                                                // Bank card branch. The card number is passed so the
                                                // label gets its last four digits and the type-710
                                                // scale list matches this card.
                                                setCurrentBank(mCardInfo.getName(), mCardInfo.getCardNum(),
                                                        mCardInfo.getFundCode(), mCardInfo.getAmountLimit(), mCardInfo.getSinglePaymentLimit());
                                            }
                                        } else {
                                            // 未绑定,跳入
                                            if (mCardInfo != null) {
                                                // For an unbound card, its fields are copied into a
                                                // BankCardInfoBean for the binding flow. The payment
                                                // source changes only after binding succeeds, in
                                                // jumpToBindCardVH.
                                                BankInfoBean.BankCardInfoBean bankBean = new BankInfoBean.BankCardInfoBean();
                                                bankBean.bankCardNo = mCardInfo.getCardNum();
                                                bankBean.bankName = mCardInfo.getName();
                                                bankBean.bankCode = mCardInfo.getFundCode();
                                                bankBean.bankLogo = mCardInfo.getCardIco();
                                                bankBean.amountLimit = mCardInfo.getAmountLimit();
                                                bankBean.singlePaymentLimit = mCardInfo.getSinglePaymentLimit();
                                                jumpToBindCardVH(bankBean);
                                            }
                                        }
                                        break;
                                    case 1://add new
                                        jumpToBindCardVH((BankInfoBean) p.obj);
                                        break;
                                }
                            }
                            // The picker result is always reported as handled, even when success
                            // is false.
                            return true;
                        }
                    });
        });
        mBankName = (TextView) mBodyView.findViewById(R.id.gxq_fund_bank_name_value);
        mBankAccountLimit = (TextView) mBodyView.findViewById(R.id.gxq_fund_order_limit_content);
        mBankInfo = mBodyView.findViewById(R.id.gxq_fund_bank_info);

    }

    /**
     * Starts card binding. When the callback gets errorCode 0 and a param, the bound card becomes
     * the payment source, the cash fund pair is cleared and the label, limit and fees are
     * refreshed. Any other outcome returns false and leaves the source unchanged.
     */
    final void jumpToBindCardVH(BankInfoBean beans) {
        doEvent(GxqEventFundPurchaseModel.EVENT_USER_BIND_BANK_CARD, new GxqFundBindBankCardViewHelper.CardInfoEventParam(beans), new IEventFlower.OnEventCallback() {
            @Override
            public boolean onEventOver(int eventTag, boolean success, int errorCode, IEventFlower.IEventParam eventParam) {
                //bind success
                if (eventParam != null && errorCode == 0) {
                    DefaultEventParam dp = (DefaultEventParam) eventParam;
                    BankInfoBean.BankCardInfoBean bean = (BankInfoBean.BankCardInfoBean) dp.obj;
                    mCashFundCode = "";
                    mCashCardNum = "";
                    mBankCode = bean.bankCode;
                    mBankCardNo = bean.bankCardNo;
                    setCurrentBank(bean.bankName, bean.bankCardNo, bean.bankCode, bean.amountLimit, bean.getSinglePaymentLimit());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Submit is enabled only when the box is checked, the amount is at least mMinCount, the field
     * is not empty, and the amount is at most mMaxMoney whenever mMaxMoney is positive. Example
     * with min 10 and max 5000: "6" disables, "6000" disables, "100" enables.
     */
    private void checkBtnState() {
        if (!mProtocol.isChecked()) {
            checkBoxTextView.setVisibility(View.VISIBLE);
            mSubmitView.setEnabled(false);
        } else {
            // This event is reported on every pass through the checked branch, including each
            // keystroke and each resume.
            reportEventToUmeng("V5_OTHER_EVENT_SAFE_04_05");
            checkBoxTextView.setVisibility(View.GONE);
            mSubmitView.setEnabled(true);
            if (GxqUtils.getTwoDoubleCompare(getAmount(), mMinCount) < 0) {
                mSubmitView.setEnabled(false);
            } else {
                // Needed in addition to the minimum test: with mMinCount 0, an empty field parses
                // to 0, which compares equal rather than below, so only this length test disables
                // submit.
                if (mBuyAmmount.getText().toString().length() <= 0) {
                    mSubmitView.setEnabled(false);
                } else {
                    if (mMaxMoney > 0 && GxqUtils.getTwoDoubleCompare(getAmount(), mMaxMoney) > 0) {
                        mSubmitView.setEnabled(false);
                    } else {
                        mSubmitView.setEnabled(true);
                    }
                }
            }
        }
    }

    // 设置银行限额
    private void setBankAccountLimit(String limt) {
        // 限额
        GxqUtils.setColorText(mBankAccountLimit, limt);
    }

    @Override
    public void resume() {
        // On each resume, the button state and the agreement row are re-evaluated against the
        // current bean.
        super.resume();
        checkBtnState();
        isShowRisk();
    }

    private void isShowRisk() {
        // The agreement row is hidden in T+0 (cash fund top-up) mode and shown for ordinary
        // purchases.
        if (!mBean.data.isTPlus0) {
            mBodyView.findViewById(R.id.gxq_fund_bank_agree_protocol_ll).setVisibility(View.VISIBLE);
        } else {
            mBodyView.findViewById(R.id.gxq_fund_bank_agree_protocol_ll).setVisibility(View.GONE);
        }
    }

    private void initSubmitViews() {
        // Submit starts disabled until checkBtnState or feeCalculation finds a valid amount.
        mSubmitView.setEnabled(false);
        mSubmitView.setOnClickListener(v -> {
            // The order is sent here only when checkOrderRiskLevel returns false and checkTax
            // returns true. Otherwise mAboveCallback may send it later, once errorCode 0 comes
            // back.
            if (!mApplication.getUserManager().checkOrderRiskLevel(mRiskLevel, false, mAboveCallback)
                    && mApplication.getUserManager().checkTax(true)) {

                // add hide keyboard
                hideSoftWare();

                // Picks the analytics event by comparing the fund risk level with the user's
                // level, with level 5 always taking the second event.
                if (mBean.data.showExtraInfo.riskLevel < mApplication.getUserInfo().getUserRiskLevel()
                        && mBean.data.showExtraInfo.riskLevel != 5) {
                    reportEventToUmeng("V5_T1_ASSETS_02_01_007");
                } else {
                    reportEventToUmeng("V5_OTHER_EVENT_SAFE_04_06");
                }
                // The loading view is hidden in onReceivedSucceed only when the reply has action
                // 3.
                controlLoaddingView(true);
                // The amount is sent as String.valueOf of the parsed double, so a typed "1,000"
                // that parses to 1000 is sent as "1000.0".
                mGxqTradeOrderParam.setParams(mBankCode, mBankCardNo, mBean.data.showExtraInfo.fundCode,
                        String.valueOf(getAmount()), mCashFundCode, mCashCardNum);
                requestHttpParam(mGxqTradeOrderParam);
            }
        });
    }

    /**
     * Continuation after the risk-level check. On errorCode 0 it waits 300 ms, then repeats the
     * click handler's tax check, event report and order request; any other code cancels silently.
     * Both paths return true.
     */
    private OnEventCallback mAboveCallback = new OnEventCallback() {

        @Override
        public boolean onEventOver(int eventTag, boolean success, int errorCode, IEventParam eventParam) {
            // ok
            if (errorCode == 0) {
                // new Handler() binds to the calling thread's looper, so the delayed run happens
                // on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mApplication.getUserManager().checkTax(true)) {
                            // add hide keyboard
                            hideSoftWare();
                            if (mBean.data.showExtraInfo.riskLevel < mApplication.getUserInfo().getUserRiskLevel()
                                    && mBean.data.showExtraInfo.riskLevel != 5) {
                                reportEventToUmeng("V5_T1_ASSETS_02_01_007");
                            } else {
                                reportEventToUmeng("V5_OTHER_EVENT_SAFE_04_06");
                            }
                            controlLoaddingView(true);
                            mGxqTradeOrderParam.setParams(mBankCode, mBankCardNo,
                                    mBean.data.showExtraInfo.fundCode, String.valueOf(getAmount()),
                                    mCashFundCode, mCashCardNum);
                            requestHttpParam(mGxqTradeOrderParam);
                        }
                    }
                }, 300);
                return true;
            } else {
                // cancel
                return true;
            }
        }
    };


    @Override
    protected void onInit() {
        // Inflates the layout and installs the toolbar as the support action bar. The back icon
        // depends on whether the API level is at least 21, and navigation clicks go through
        // backPress.
        mBodyView = View.inflate(mActivity, R.layout.gxq_fund_order, null);
        mToolbar = (Toolbar) mBodyView.findViewById(R.id.toolbar);
        mToolbar.setTitle("购买");
        mActivity.setSupportActionBar(mToolbar);
        if (Build.VERSION.SDK_INT >= 21) {
            mToolbar.setNavigationIcon(R.drawable.gxq_main_md_black_back);
        } else {
            mToolbar.setNavigationIcon(R.drawable.gxq_main_back_btn_normal_new);
        }
        mToolbar.setNavigationOnClickListener(v -> backPress());

        reportEventToUmeng("V3_fund_EVENT_02");
        mTipText = (TextView) mBodyView.findViewById(R.id.gxq_fund_applay_tip);
        mFeeText = (TextView) mBodyView.findViewById(R.id.gxq_fund_applay_free_text);
        mFeeOld = (TextView) mBodyView.findViewById(R.id.gxq_fund_applay_old_free);
        mFeeNew = (TextView) mBodyView.findViewById(R.id.gxq_fund_applay_new_free);
        mFeeReduce = (TextView) mBodyView.findViewById(R.id.gxq_fund_applay_reduce_free);
        mAmountTitle = (TextView) mBodyView.findViewById(R.id.gxq_tv_amount_title);
        mDynamicBuyList = (LinearLayout) mBodyView.findViewById(R.id.dynamic_buy_list);
        mGxqFundPayView = (GxqFundPayView) mBodyView.findViewById(R.id.gxq_fund_pay_view);
        mSubmitView = (TextView) mBodyView.findViewById(R.id.gxq_fund_bank_submit);
        checkBoxTextView = (TextView) mBodyView.findViewById(R.id.gxq_fund_bank_agree_protocol_tv);
        mDynamicBuyLine = mBodyView.findViewById(R.id.dynamic_buy_line);
        mExplainLayout = (LinearLayout) mBodyView.findViewById(R.id.gxq_dynamic_buy_explain_layout);
        mExplainTips = (TextView) mBodyView.findViewById(R.id.gxq_dynamic_buy_explain);

        // The success animation finishing closes this activity and opens success_url. A completed
        // password sends the verify request and switches the pay view to its progress state.
        mGxqFundPayView.setOnPayListener(new GxqFundPayView.onPayListener() {
            @Override
            public void onSuccessAnimatorEnd() {
                mActivity.finish();
                reportEventToUmeng("V5_T1_ASSETS_02_01_008");
                doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER,
                        new GxqActivityCenterViewHelper.GxqActivityCenterParam(success_url, "V3_fund_EVENT_02_008"));
            }

            @Override
            public void onFailAnimatorEnd() {
            }

            @Override
            public void onPasswordFinish() {
                // Sends the orderId stored from the trade order reply, so this requires a prior
                // action-3 reply.
                mGxqFundTradeOrderVerify.setParams(orderId, mGxqFundPayView.getPassWord(),
                        mBean.data.showExtraInfo.fundCode, mCashFundCode);
                requestHttpParam(mGxqFundTradeOrderVerify);
                mGxqFundPayView.payProgress();
            }
        });
        // These run after the shared views above are found. The protocol listener's checkBtnState
        // needs mSubmitView and checkBoxTextView, and initSubmitViews disables mSubmitView.
        initAmountFrameViews();
        initProtocolViews();
        initBankViews();
        initSubmitViews();

    }

    private void setData() {
        // 设置银行卡信息
        setCurrentBank(mBean.data.bankInfo.lastCard.bankName, mBean.data.bankInfo.lastCard.bankCardNo, mBean.data.bankInfo.lastCard.bankCode,
                mBean.data.bankInfo.lastCard.amountLimit, mBean.data.bankInfo.lastCard.getSinglePaymentLimit());
        // Set separately because setCurrentBank only updates the views, not these fields.
        mBankCode = mBean.data.bankInfo.lastCard.bankCode;
        mBankCardNo = mBean.data.bankInfo.lastCard.bankCardNo;

        // 声明提示
        GxqUtils.setColorText(mProtocolView, mBean.data.showExtraInfo.extraInfo.riskTip);
        // Both branches hide the title spacer; only the notice text's visibility depends on
        // whether the notice is empty.
        if (TextUtils.isEmpty(mBean.data.showExtraInfo.extraInfo.notice)) {
            mTipText.setVisibility(View.GONE);
            mBodyView.findViewById(R.id.gxq_fund_applay_title_blank).setVisibility(View.GONE);
        } else {
            mTipText.setVisibility(View.VISIBLE);
            mBodyView.findViewById(R.id.gxq_fund_applay_title_blank).setVisibility(View.GONE);
        }
        mTipText.setText(mBean.data.showExtraInfo.extraInfo.notice);
        // Target of a tap on the protocol text.
        mUrl = mBean.data.showExtraInfo.extraInfo.riskFundPurchaseDoc;
        String notice = mBean.data.showExtraInfo.extraInfo.inputShareNotice;
        // The server's input hint replaces the layout hint only when it is not empty.
        if (!TextUtils.isEmpty(notice)) {
            mBuyAmmount.setHint(notice);
        }
        // Minimum later read by checkBtnState and feeCalculation.
        setMinAndMaxCount(mBean.data.showExtraInfo.minAmount);
        initRenderUi();


        // 申购比例说明的点击
        mExplainLayout.setOnClickListener(v -> {
            reportEventToUmeng("V3_fund_EVENT_02_009");
            doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON_TITLE,
                    new GxqDialogOneBtnTitleViewHelper.GxqDialogOneBtnTitleParam("什么是申购比例", mBean.data.showExtraInfo.extraInfo.bankPro.scaleTips,
                            "我知道了").setCenterMessage(Gravity.LEFT));
        });

        String sacleIntro = mBean.data.showExtraInfo.extraInfo.bankPro.scaleIntro;
        // The explain row is shown only when scaleIntro has text. This overrides the visibility
        // set by the setCurrentBank call above.
        if (!TextUtils.isEmpty(sacleIntro)) {
            mExplainLayout.setVisibility(View.VISIBLE);
            mDynamicBuyLine.setVisibility(View.VISIBLE);
            mExplainTips.setText(mBean.data.showExtraInfo.extraInfo.bankPro.scaleIntro);
        } else {
            mExplainLayout.setVisibility(View.GONE);
            mDynamicBuyLine.setVisibility(View.GONE);
        }

        // 输入字符
        mBuyAmmount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 设置最大单笔限额
                if (mMaxMoney < 0) {
                    try {
                        mMaxMoney = mBean.data.bankInfo.lastCard.getSinglePaymentLimit();
                    } catch (Exception e) {
                    }
                }

                // 计算费用
                feeCalculation(s, mBean.data.showExtraInfo.prdType, mBean.data.showExtraInfo.extraInfo);
                // Runs after the fee calculation, so this decides the final enabled state even
                // when feeCalculation disabled the button.
                checkBtnState();
            }
        });


        // Product type 710 shows balanceFeeTip when present. Other types show the income tip in
        // T+0 mode, otherwise "费率: " when fee tiers exist or "免申购费" (no purchase fee) when the
        // list is empty.
        if (710 == mBean.data.showExtraInfo.prdType) {
            if (!TextUtils.isEmpty(mBean.data.showExtraInfo.extraInfo.balanceFeeTip)) {
                mFeeText.setText(mBean.data.showExtraInfo.extraInfo.balanceFeeTip);
            }

        } else {
            if (mBean.data.isTPlus0) {
                mFeeOld.setVisibility(View.GONE);
                mFeeNew.setVisibility(View.GONE);
                mFeeReduce.setVisibility(View.GONE);
                GxqUtils.setColorText(mFeeText, mBean.data.showExtraInfo.extraInfo.makeIncomeTip);
            } else {
                if (mBean.data.showExtraInfo.extraInfo.fee.size() > 0) {
                    mFeeText.setText("费率: ");
                } else {
                    mFeeText.setText("免申购费");
                }
            }
        }
        // After one second, the keyboard is forced open for the amount field.
        mHandler.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mBuyAmmount, InputMethodManager.SHOW_FORCED);
        }, 1000);
    }

    /**
     * double 位数取2
     *
     * @param num
     */
    private String getNumLimteLong(double num) {
        // Rounds to two decimals with the default locale, e.g. 3.456 becomes "3.46".
        return String.format("%.2f", num);
    }

    private void initRenderUi() {
        // Only the first fee tier is shown before any amount is typed. An empty list throws, which
        // is caught and printed, so the views stay unchanged.
        try {
            GxqGetFundAuthParam.Fee fee = mBean.data.showExtraInfo.extraInfo.fee.get(0);
            // A floating rate (type 1) with no discount shows the original rate plainly. With a
            // discount, the original is struck through and the new rate is shown beside it.
            if (fee.feeType == 1) {
                if (fee.isNullNewFee()) {
                    mFeeOld.setVisibility(View.VISIBLE);
                    mFeeOld.setText(getRateFormat(fee.originFee));
                } else {
                    mFeeOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    mFeeOld.setText(getRateFormat(fee.originFee));
                    mFeeOld.setVisibility(View.VISIBLE);
                    mFeeNew.setText(getRateFormat(fee.getNewFee()));
                    mFeeNew.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String getRateFormat(double value) {
        // Turns a fraction into a percent by moving the decimal point two places through
        // BigDecimal, e.g. 0.015 becomes "1.5%" and 0.006 becomes "0.6%".
        return String.valueOf(BigDecimal.valueOf(value).movePointRight(2).doubleValue()) + "%";
    }

    // 银行卡需要加卡号
    private String getNameDes(String bankName, String bankCardNo) {

        // A non-empty card number appends its last four digits: ("Bank", "6222001234") gives "Bank
        // (1234)". A number of four or fewer characters gives "Bank ()", and an empty number
        // returns the name unchanged.
        if (!TextUtils.isEmpty(bankCardNo)) {
            StringBuilder builder = new StringBuilder(bankName);
            builder.append(" (");
            if (bankCardNo != null && bankCardNo.length() > 4) {
                builder.append(bankCardNo.substring(bankCardNo.length() - 4));
            }
            builder.append(")");
            return builder.toString();
        } else {
            return bankName;
        }
    }

    // 设置银行
    final void setCurrentBank(String name, String cardNo, String code, String amountLimit, Float singlePaymentLimit) {
        // A null name means no source; then only the explain row is toggled by product type, and
        // the limit, fees and button are left as they were. Otherwise the view updates run and the
        // button is rechecked.
        if (name != null) {
            // 卡及金宝
            setChooseBankInfo(getNameDes(name, cardNo), cardNo, code, amountLimit, singlePaymentLimit);
            checkBtnState();
        } else {
            if (710 == mBean.data.showExtraInfo.prdType) {
                mExplainLayout.setVisibility(View.VISIBLE);
                mDynamicBuyLine.setVisibility(View.VISIBLE);
            } else {
                mExplainLayout.setVisibility(View.GONE);
                mDynamicBuyLine.setVisibility(View.GONE);
            }
        }
    }

    private void setMinAndMaxCount(double minAmount) {
        // Stores only the minimum; mMaxMoney is set in setChooseBankInfo and afterTextChanged.
        mMinCount = minAmount;
    }

    /**
     * @param bid         银行名称
     * @param num         银行卡号
     * @param code        银行代码
     * @param amountLimit 银行限额
     */
    private void setChooseBankInfo(String bid, String num, String code, String amountLimit, Float singlePaymentLimit) {
        // A null card number is replaced by "" because initBankProUi calls equals on it.
        if (num == null)
            num = "";
        mBankName.setText(bid);
        // 设置单笔限额
        mMaxMoney = singlePaymentLimit;
        if (710 == mBean.data.showExtraInfo.prdType) {
            mExplainLayout.setVisibility(View.VISIBLE);
            mDynamicBuyLine.setVisibility(View.VISIBLE);
            // For type 710, the per-fund scale list is rebuilt for the selected card, which also
            // resets mMap for feeCalculation.
            initBankProUi(num, mBean.data.showExtraInfo.extraInfo.bankPro);
        } else {
            mExplainLayout.setVisibility(View.GONE);
            mDynamicBuyLine.setVisibility(View.GONE);
        }
        // Fees are recalculated at once, since the limit and the scales have changed, without
        // waiting for a keystroke.
        feeCalculation(mBuyAmmount.getEditableText(), mBean.data.showExtraInfo.prdType, mBean.data.showExtraInfo.extraInfo);

        // 限额规模
        setBankAccountLimit(amountLimit);
    }


    private void showView(View view, boolean isShow) {
        view.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    // 获取申购金额
    private double getAmount() {
        // Commas are removed and any parse exception leaves 0, e.g. "1,250.50" gives 1250.5.
        String amount = mBuyAmmount.getText().toString().replaceAll(",", "");
        double d = 0;
        try {
            d = FormatUtil.getString2Double(amount);
        } catch (Exception e) {

        }
        return d;
    }

    private void setAmount(double amount) {
        // setText fires the amount TextWatcher once setData has added it, so fees and the button
        // are recomputed.
        mBuyAmmount.setText(JavaUtils.getMoneyFormate(amount));
    }

    private String getBankNameTitle() {
        return mBankName.getText().toString();
    }

    private String getBankcardId() {
        // Spaces are removed so grouped card digits compare as one string.
        return mBankcardId.getText().toString().replaceAll(" ", "");
    }

    // 初始化申购动态比例UI
    private void initBankProUi(String bankcard, GxqGetFundAuthParam.BankProBean bean) {
        // Scans the user's card entries for one whose bankCard equals the given number. The loop
        // does not stop early, so the last match wins. With no match, defaultScale is used.
        int size2 = bean.userCardPro.size();
        boolean isExistCard = false;
        int number = 0;
        for (int i = 0; i < size2; i++) {
            String bankCard = bean.userCardPro.get(i).bankCard;
            if (bankcard.equals(bankCard)) {
                //存在该银行卡的比例
                isExistCard = true;
                number = i;
            }
        }
        //清除视图
        mDynamicBuyList.removeAllViews();
        mMap.clear();
        //创建申购列表
        if (isExistCard) {
            for (int j = 0; j < bean.userCardPro.get(number).scale.size(); j++) {
                GxqGetFundAuthParam.BefaultScaleBean data = bean.userCardPro.get(number).scale.get(j);
                View view = View.inflate(mActivity, R.layout.gxq_fund_order_list_item, null);
                TextView key = (TextView) view.findViewById(R.id.key);
                TextView value = (TextView) view.findViewById(R.id.value);
                // Every fund enters mMap, even when its name or scale is empty, and feeCalculation
                // parses these scale strings.
                mMap.put(data.fundCode, data.scale);
                if (!TextUtils.isEmpty(data.fundName)) {
                    key.setText(data.fundName);
                }
                if (!TextUtils.isEmpty(data.scale)) {
                    //科学计数数据转为字符串
                    value.setText(data.getStringScale());
                }
                mDynamicBuyList.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        } else {
            int defaultScaleSize = bean.defaultScale.size();
            for (int j = 0; j < defaultScaleSize; j++) {
                GxqGetFundAuthParam.BefaultScaleBean data = bean.defaultScale.get(j);
                View view = View.inflate(mActivity, R.layout.gxq_fund_order_list_item, null);
                TextView key = (TextView) view.findViewById(R.id.key);
                TextView value = (TextView) view.findViewById(R.id.value);
                mMap.put(data.fundCode, data.scale);
                if (!TextUtils.isEmpty(data.fundName)) {
                    key.setText(data.fundName);
                }
                if (!TextUtils.isEmpty(data.scale)) {
                    value.setText(data.getStringScale());
                }
                mDynamicBuyList.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }

    }

    //根据基金产品类型,初始化基金购买的费用UI
    private void feeCalculation(Editable s, int prdType, GxqGetFundAuthParam.ExtraInfo bean) {
        // Type 710 splits the amount across funds by scale and adds up per-fund tier fees. Other
        // types use a single fee tier list. In both paths the minimum and the single-payment limit
        // are checked first.
        if (710 == prdType) {
            // Empty input shows only balanceFeeTip.
            if (TextUtils.isEmpty(s.toString())) {
                mFeeText.setVisibility(View.GONE);
                mFeeReduce.setVisibility(View.VISIBLE);
                mFeeReduce.setText(bean.balanceFeeTip);
            } else {
                double inputNumber = FormatUtil.getString2Double(s.toString());
                if (!TextUtils.isEmpty(s)) {
                    // Below the minimum a red message is shown. mMinCount is a double, so a
                    // minimum of 100 prints "最低需买入金额100.0元".
                    if (inputNumber < mMinCount) {
                        mFeeText.setVisibility(View.GONE);
                        mFeeReduce.setVisibility(View.VISIBLE);
                        mSubmitView.setEnabled(false);
                        mFeeReduce.setText(Html.fromHtml("<font color=\"#ff0000\">最低需买入金额" + mMinCount + "元</font>"));

                    } else {
                        //单笔限额不等于0
                        if ((mMaxMoney > 0) && (inputNumber > mMaxMoney)) {
                            mFeeOld.setVisibility(View.GONE);
                            mFeeNew.setVisibility(View.GONE);
                            mFeeReduce.setVisibility(View.GONE);
                            mFeeText.setVisibility(View.VISIBLE);
                            mSubmitView.setEnabled(false);
                            if (mCardInfo == null) {
                                mFeeText.setText(Html.fromHtml("<font color=\"#ff0000\">单笔限额" + mMaxMoney + "元</font>"));
                            } else {
                                if (mCardInfo.isBank()) {
                                    mFeeText.setText(Html.fromHtml("<font color=\"#ff0000\">单笔限额" + mMaxMoney + "元</font>"));
                                } else {
                                    mFeeText.setText(Html.fromHtml("<font color=\"#ff0000\">申购金额大于现金宝金额，请选择其他付款方式</font>"));
                                }
                            }

                        }
                        else {
                            // Fee tiers indexed by fund code, so each fund in mMap can find its
                            // own tiers.
                            Map<String, List<GxqGetFundAuthParam.Fee>> balancefeeMap = new HashMap<String, List<GxqGetFundAuthParam.Fee>>();
                            for (GxqGetFundAuthParam.BalancefeeBean balancefeeBean : bean.balancefee) {
                                balancefeeMap.put(balancefeeBean.fundCode, balancefeeBean.fee);
                            }
                            double resultRate1 = 0, resultRate2 = 0;
                            if (!balancefeeMap.isEmpty()) {
                                for (String key : mMap.keySet()) {
                                    GxqGetFundAuthParam.Fee currentFee = null;
                                    List<GxqGetFundAuthParam.Fee> feeList = balancefeeMap.get(key);
                                    if ((feeList != null) && !feeList.isEmpty()) {
                                        for (GxqGetFundAuthParam.Fee fee : feeList) {
                                            // Each fund's portion is scale times input. The first
                                            // tier with min ≤ portion < max is chosen.
                                            if ((FormatUtil.getString2Double(mMap.get(key)) * inputNumber >= fee.min) && (FormatUtil.getString2Double(mMap.get(key)) * inputNumber < fee.max)) {
                                                currentFee = fee;
                                                break;
                                            }
                                        }
                                        if (currentFee != null) {
                                            //固定金额
                                            if (currentFee.feeType == 2) {
                                                resultRate1 += currentFee.originFee;
                                                resultRate2 += FormatUtil.getString2Double(currentFee.fixFeeAmount);
                                                //浮动金额
                                            } else if (currentFee.feeType == 1) {
                                                // Floating fee: fee = portion − portion/(1+rate).
                                                // With scale 0.6 and input 10000, the portion is
                                                // 6000; rate 0.015 gives 88.67 and rate 0.0015 gives
                                                // 8.99, a saving of 79.68.
                                                if (!currentFee.isNullNewFee()) {
                                                    resultRate1 += FormatUtil.getString2Double(mMap.get(key)) * inputNumber
                                                            - FormatUtil.getString2Double(mMap.get(key)) * inputNumber / (1 + currentFee.originFee);
                                                    resultRate2 += FormatUtil.getString2Double(mMap.get(key)) * inputNumber
                                                            - FormatUtil.getString2Double(mMap.get(key)) * inputNumber / (1 + currentFee.getNewFee());
                                                } else {
                                                    // 无优惠费率时,原费用与实际费用相同
                                                    double originFeeAmount = FormatUtil.getString2Double(mMap.get(key)) * inputNumber
                                                            - FormatUtil.getString2Double(mMap.get(key)) * inputNumber / (1 + currentFee.originFee);
                                                    resultRate1 += originFeeAmount;
                                                    resultRate2 += originFeeAmount;
                                                }
                                            }
                                        } else {
                                            // No tier matched this fund's portion: all fee views
                                            // are hidden, but the loop continues to the next fund.
                                            mFeeOld.setVisibility(View.GONE);
                                            mFeeNew.setVisibility(View.GONE);
                                            mFeeReduce.setVisibility(View.GONE);
                                            mFeeText.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // A fund with no tier list shows balanceFeeTip and ends
                                        // the calculation.
                                        mFeeOld.setVisibility(View.GONE);
                                        mFeeNew.setVisibility(View.GONE);
                                        mFeeReduce.setVisibility(View.GONE);
                                        mFeeText.setVisibility(View.VISIBLE);
                                        mFeeReduce.setVisibility(View.GONE);
                                        mFeeText.setText(mBean.data.showExtraInfo.extraInfo.balanceFeeTip);
                                        return;
                                    }
                                }
                                // The saving is the original total minus the actual total. A
                                // positive value shows both the estimated fee and the saving;
                                // otherwise only the estimated fee is shown.
                                double totleMoney = resultRate1 - resultRate2;
                                //有节省费用
                                if (totleMoney > 0) {
                                    mFeeText.setVisibility(View.GONE);
                                    mFeeReduce.setVisibility(View.VISIBLE);
                                    String str = "*估算费用<font color=\"#ff5e34\">" + getNumLimteLong(resultRate2) + "</font>元, 节省<font color=\"#ff5e34\">" + getNumLimteLong(totleMoney) + "元";
                                    mFeeReduce.setText(Html.fromHtml(str));
                                } else {
                                    //估算费用为基金包总费用
                                    mFeeText.setVisibility(View.GONE);
                                    mFeeReduce.setVisibility(View.VISIBLE);
                                    String str = "*估算费用<font color=\"#ff5e34\">" + getNumLimteLong(resultRate2) + "</font>元";
                                    mFeeReduce.setText(Html.fromHtml(str));
                                }
                            } else {
                                // No balancefee entries at all: every fee view is hidden.
                                mFeeOld.setVisibility(View.GONE);
                                mFeeNew.setVisibility(View.GONE);
                                mFeeReduce.setVisibility(View.GONE);
                                mFeeText.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    mFeeReduce.setVisibility(View.VISIBLE);
                    mFeeReduce.setText(bean.balanceFeeTip);
                }

            }

        }
        else {
            // The non-710 path reads the amount through getAmount, so commas are stripped here.
            double amount = getAmount();
            if (!TextUtils.isEmpty(s)) {
                // Below the minimum, the rate views are hidden and the red minimum message goes
                // into mFeeText.
                if (amount < mMinCount) {
                    mFeeOld.setVisibility(View.GONE);
                    mFeeNew.setVisibility(View.GONE);
                    mFeeReduce.setVisibility(View.GONE);
                    mSubmitView.setEnabled(false);
                    mFeeText.setText(Html.fromHtml("<font color=\"#ff0000\">最低需买入金额" + mMinCount + "元</font>"));
                } else {
                    //单笔限额不等于0
                    if ((mMaxMoney > 0) && (amount > mMaxMoney)) {
                        mFeeOld.setVisibility(View.GONE);
                        mFeeNew.setVisibility(View.GONE);
                        mFeeReduce.setVisibility(View.GONE);
                        mSubmitView.setEnabled(false);
                        if (mCardInfo == null) {
                            mFeeText.setText(Html.fromHtml("<font color=\"#ff0000\">单笔限额" + mMaxMoney + "元</font>"));
                        } else {
                            if (mCardInfo.isBank()) {
                                mFeeText.setText(Html.fromHtml("<font color=\"#ff0000\">单笔限额" + mMaxMoney + "元</font>"));
                            } else {
                                mFeeText.setText(Html.fromHtml("<font color=\"#ff0000\">申购金额大于现金宝金额，请选择其他付款方式</font>"));
                            }
                        }

                    } else {

                        // This first sets the label; the loop below then overwrites the views for
                        // a matching tier. If no tier matches, this label remains.
                        if (mBean.data.isTPlus0) {
                            mFeeOld.setVisibility(View.GONE);
                            mFeeNew.setVisibility(View.GONE);
                            mFeeReduce.setVisibility(View.GONE);
                            GxqUtils.setColorText(mFeeText, mBean.data.showExtraInfo.extraInfo.makeIncomeTip);
                        } else {
                            if (mBean.data.showExtraInfo.extraInfo.fee.size() > 0) {
                                mFeeText.setText("费率: ");
                            } else {
                                mFeeText.setText("免申购费");
                            }
                        }


                        if (mBean.data.isTPlus0) {
                            mFeeOld.setVisibility(View.GONE);
                            mFeeNew.setVisibility(View.GONE);
                            mFeeReduce.setVisibility(View.GONE);
                            GxqUtils.setColorText(mFeeText, mBean.data.showExtraInfo.extraInfo.makeIncomeTip);
                        } else {
                            // Each tier whose [min, max) range contains the amount updates the
                            // views, so when ranges overlap the last match wins.
                            for (GxqGetFundAuthParam.Fee fee : mBean.data.showExtraInfo.extraInfo.fee) {
                                if (GxqUtils.getTwoDoubleCompare(amount, fee.min) >= 0 && GxqUtils.getTwoDoubleCompare(amount, fee.max) < 0) {
                                    // A fixed fee clears any strikethrough and shows fixFeeAmount
                                    // as the estimate.
                                    if (fee.feeType == 2) { // 固定金额
                                        mFeeOld.getPaint().setFlags(0); // 取消删除线
                                        mFeeNew.setVisibility(View.GONE);
                                        mFeeReduce.setVisibility(View.GONE);
                                        mFeeText.setText("估算费用");
                                        mFeeOld.setText(Html.fromHtml("<font color=\"#ff5e34\">" + fee.fixFeeAmount + "</font>元"));
                                    } else if (fee.feeType == 1) { // 浮动费率
                                        // No discount: the estimate is amount − amount/(1+rate),
                                        // e.g. 1000 at 0.015 gives 14.78.
                                        if (fee.isNullNewFee()) {
                                            mFeeOld.setVisibility(View.VISIBLE);
                                            mFeeOld.getPaint().setFlags(0);
                                            mFeeNew.setVisibility(View.GONE);
                                            mFeeReduce.setVisibility(View.VISIBLE);
                                            mFeeOld.setText(getRateFormat(fee.originFee));
                                            // 减免费用
                                            mFeeReduce.setText(Html.fromHtml("估算费用<font color=\"#ff5e34\">" + getNumLimteLong(amount - amount / (1 + fee.originFee)) + "</font>元"));
                                        } else {
                                            // With a discount, the original rate is struck
                                            // through. For 1000 at 0.015 and 0.0015 the estimate
                                            // is 1.50 and the saving 13.28.
                                            mFeeOld.setVisibility(View.VISIBLE);
                                            mFeeNew.setVisibility(View.VISIBLE);
                                            mFeeReduce.setVisibility(View.VISIBLE);
                                            mFeeOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 删除线
                                            mFeeOld.setText(getRateFormat(fee.originFee));
                                            mFeeNew.setText(getRateFormat(fee.getNewFee()));
                                            // 减免费用
                                            String str = "估算费用<font color=\"#ff5e34\">" + getNumLimteLong((amount - amount / (1 + fee.getNewFee()))) + "</font>元, " +
                                                    "节省" + getNumLimteLong((amount - amount / (1 + fee.originFee)) - (amount - amount / (1 + fee.getNewFee()))) + "元";
                                            mFeeReduce.setText(Html.fromHtml(str));
                                        }
                                    }
                                }
                            }
                        }

                    }

                }
            } else {
                // An emptied field restores the initial state: the income tip in T+0 mode,
                // otherwise the first tier's rates and the label.
                if (mBean.data.isTPlus0) {
                    mFeeOld.setVisibility(View.GONE);
                    mFeeNew.setVisibility(View.GONE);
                    mFeeReduce.setVisibility(View.GONE);
                    GxqUtils.setColorText(mFeeText, mBean.data.showExtraInfo.extraInfo.makeIncomeTip);
                } else {
                    initRenderUi();
                    if (mBean.data.showExtraInfo.extraInfo.fee.size() > 0) {
                        mFeeText.setText("费率: ");
                    } else {
                        mFeeText.setText("免申购费");
                    }

                }

            }
        }

    }

    /**
     * Carries the authorization bean into onRequestRefreshView.
     */
    public static class FundAuthParam implements IEventParam {
        public GxqGetFundAuthParam.AuthBean bean;

        public FundAuthParam(GxqGetFundAuthParam.AuthBean b) {
            bean = b;
        }
    }

    @Override
    protected void onRequestRefreshView(IEventParam eventParam) {
        // Only FundAuthParam refreshes the screen; any other param is ignored.
        if (eventParam instanceof FundAuthParam) {
            FundAuthParam p = (FundAuthParam) eventParam;
            mBean = p.bean;
            mRiskLevel = mBean.data.showExtraInfo.riskLevel;
            // T+0 mode switches the titles to a cash fund top-up, hides the rate views and the
            // agreement row, and shows the income tip.
            if (mBean.data.isTPlus0) {
                mToolbar.setTitle("现金宝");
                mAmountTitle.setText("充值金额");
                mFeeOld.setVisibility(View.GONE);
                mFeeNew.setVisibility(View.GONE);
                mFeeReduce.setVisibility(View.GONE);
                GxqUtils.setColorText(mFeeText, mBean.data.showExtraInfo.extraInfo.makeIncomeTip);
                mBodyView.findViewById(R.id.gxq_fund_bank_agree_ll).setVisibility(View.GONE);

            } else {
                mToolbar.setTitle("购买");
                mAmountTitle.setText("购买金额");
                mBodyView.findViewById(R.id.gxq_fund_bank_agree_ll).setVisibility(View.VISIBLE);
                // When the fund risk level is at or below the user's and is not 5, the box is
                // pre-checked and the button reads "购买". Otherwise the box is unchecked, the
                // button reads "继续购买" and the hint is shown.
                if (mBean.data.showExtraInfo.riskLevel <= mApplication.getUserInfo().getUserRiskLevel() && mBean.data.showExtraInfo.riskLevel != 5) {
                    mProtocol.setChecked(true);
                    reportEventToUmeng("V5_OTHER_EVENT_SAFE_04_05");
                    mSubmitView.setText("购买");
                    checkBoxTextView.setVisibility(View.GONE);
                } else {
                    mProtocol.setChecked(false);
                    mSubmitView.setText("继续购买");
                    checkBoxTextView.setVisibility(View.VISIBLE);
                }
            }

            // Runs after the titles and the checkbox, so the bank, fee and limit views reflect the
            // new bean.
            setData();
        }

    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam param) {
        // Only action 3 hides the loading view and opens the pay view with the returned orderId.
        if (param instanceof GxqTradeOrderParam) {
            GxqTradeOrderParam.Bean bean = mGxqTradeOrderParam.getStringBean();

            //订单提交
            if (bean.action == 3) {
                controlLoaddingView(false);
                orderId = bean.orderId;
                mGxqFundPayView.show();
            }
        } else if (param instanceof GxqFundTradeOrderVerify) {
            // The success animation starts and success_url is stored; onSuccessAnimatorEnd opens
            // that link.
            mGxqFundPayView.paySuccess();
            GxqFundTradeOrderVerify.Bean bean = mGxqFundTradeOrderVerify.getStringBean();
            success_url = bean.successUrl;
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam param, int errorCode, String errorMsg) {

        // A password error the pay view recognizes keeps it open. Any other failure closes it and
        // shows a toast.
        if (param instanceof GxqFundTradeOrderVerify) {
            if (!mGxqFundPayView.showDefaultPassWordError(mGxqFundTradeOrderVerify.getErrorCode(), mGxqFundTradeOrderVerify.getErrorMsg())) {
                mGxqFundPayView.hide();
                showErrorToast(mGxqFundTradeOrderVerify.getErrorMsg());
            }
        } else if (param instanceof GxqTradeOrderParam) {
            // Code 400001 gets a fixed network message; other codes show the server's message.
            if (errorCode == 400001) {
                showErrorToast("网络不给力,请稍后重试");
            } else {
                showErrorToast(mGxqTradeOrderParam.getErrorMsg());
            }
        }
        // Every failure is reported as handled.
        return true;
    }

    @Override
    public View getMainView() {
        // Null until onInit has inflated the layout.
        return mBodyView;
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    public boolean backPress() {
        // Hides the keyboard. If the pay view is showing, only the pay view closes; otherwise the
        // activity finishes. The method always returns true.
        AndroidUtils.hideInputSoftKeyboard(mBuyAmmount);
        if (mGxqFundPayView.isShow()) {
            mGxqFundPayView.hide();
        } else {
            mActivity.finish();
        }
        return true;
    }

    /**
     * Protocol document link set in setData and opened when the protocol text is tapped.
     */
    private String mUrl;
}
