/*
 * Drives a form that opens a fund account or adds a bank card to one, then sends the entered
 * details on to a follow-up screen. onInit inflates the layout, wires text and checkbox watchers
 * that gate the commit button, and registers a callback that closes the page when an
 * OPEN_ACCOUNT_SUCCESS event arrives. onRequestRefreshView takes either a UserBankParam or a
 * FundAuthParam, sets the title and entry type, and requests the user's unbound-card list.
 * onReceivedSucceed merges that list into the bank choices. Commit sends the bind request and, on
 * success, forwards mTTUserInfoParam to TT_SEND_PIC. The selected bank (mCurrentBank), isOpen and
 * mTTUserInfoParam are shared across these steps.
 */
package com.garvazo.viewhelpers.tiantain;

import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melronix.app.utils.views.ClearEditText;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.garvazo.utils.requestparam.GxqParamUtils;
import com.garvazo.utils.requestparam.GxqTradeP2pPrdAuthParam;
import com.garvazo.utils.requestparam.GxqUserUnbindBankcardListParam;
import com.garvazo.utils.requestparam.tiantian.GxqTTFundBindCardParam;
import com.garvazo.utils.views.GxqSafetyGuaranteeView;
import com.garvazo.utils.views.GxqViewUtils;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqToastViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.garvazo.viewhelpers.p2p.GxqP2pOrderSelectBankcardViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventCallBackerManager;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 开户
 */
@JfzViewHelperKeyTag(eventId = GxqEventTradeTianTianModel.TT_BIND_CARD)
public class GxqTTFundBindBankCardViewHelper extends AbsGxqActivityViewHelper {

    /**
     * Supported banks for the current platform, filled in onRequestRefreshView; getBankLimit reads
     * it to build each unbound card's limit text.
     */
    private List<GxqCommonSyncAppData.SupportedBank> mSupportBanks = new ArrayList<GxqCommonSyncAppData.SupportedBank>();        //所有支持的银行
    /**
     * Replaced wholesale by the server's list in onReceivedSucceed, so it may become null if the
     * response carries no list.
     */
    private List<GxqParamUtils.BaseBankcardItem> mUnBindedCards = new ArrayList<GxqParamUtils.BaseBankcardItem>();              //未绑定的银行卡

    private View mBodyView;
    private TextView mProtocolDetai;
    /**
     * The bank the user has picked; checkCommitState keeps commit disabled while this is null,
     * which is what lets the commit handler dereference it without a check.
     */
    private GxqTradeP2pPrdAuthParam.TradeAuthSupportBank mCurrentBank;
    /**
     * Unbound cards converted to selectable bank entries; handed to the bank picker, and its size
     * chooses the picker's last argument.
     */
    private List<GxqTradeP2pPrdAuthParam.TradeAuthSupportBank> mCardList = new ArrayList<GxqTradeP2pPrdAuthParam.TradeAuthSupportBank>();
    private CheckBox mTranslateCheckBox;
    private CheckBox mSaleAndInvesCheckBox;

    private CommitOnClickListener mCommitClickListener = new CommitOnClickListener();

    /**是否展示开户银行支持地点*/
    private boolean isShowSupportAddr;
    private View mSupportAddrBodyLl;

    private TextView mSaleAndInvestProtocol;

    /**
     * Request objects are kept as fields so onReceivedSucceed and onReceivedFailed can tell
     * responses apart by reference comparison.
     */
    private GxqUserUnbindBankcardListParam mBankcardListParam = new GxqUserUnbindBankcardListParam();
    private GxqTTFundBindCardParam mTTFundBindCardParam = new GxqTTFundBindCardParam();
    /**
     * Collects the submitted details and the entry and operation types; it is the payload passed
     * to TT_SEND_PIC after a successful bind.
     */
    private TTUserInfoParam mTTUserInfoParam = new TTUserInfoParam();

    private ClearEditText nameClearEditText;             //姓名输入框
    private ClearEditText telClearEditText;              //手机号码输入框
    private ClearEditText idCardClearEditText;           //身份证输入框
    private ClearEditText bankCardEditText;              //银行卡号输入框
    private ClearEditText subbranchClearEditText;        //支行名称输入框
    private View bankCityLayout;
    private TextView bankCityText;
    private View mAddBank;

    private TextView tvBankName;

    /**
     * When true, the submitted name and ID are taken from the stored user info instead of the
     * form, and the ID-length check is skipped.
     */
    private boolean isOpen = false;

    private GxqEventUserModel.UserBankParam userBankParam;
    private GxqUserUnbindBankcardListParam.BankcardList bankcardList = new GxqUserUnbindBankcardListParam.BankcardList();

    private GxqSafetyGuaranteeView mGxqSafetyGuaranteeView;
    private GxqUserInfo mUserInfo;
    private GxqCommonSyncAppData.GxqServerInfo mGxqServerInfo;
    private View keyBoardLayout;
    private MyTextWatch mMyTextWatch = new MyTextWatch();

    /**
     * Set only by the UserBankParam entry; when true, the first unbound card is preselected once
     * the card list arrives.
     */
    private boolean mIsAssetAddBank = false;

    private FundAuthParam mFundAuthParam;

    /** 活动开户事件*/
    public static final String OPEN_ACCOUNT_EVENT = "openaccout_event";

    /**支持的协议列表*/
    public static final String SALE_AND_INVERT_PROTOCOL = "《销售服务协议》、 《投资人权益须知》";

    /**
     * Operation types stored through setOpenAccountText; FundAuthParam.operateType is compared
     * against ASSET_OPEN_ACCOUNT to pick the title.
     */
    public static final int ASSET_OPEN_ACCOUNT = 1;
    public static final int ASSET_ADD_BANK = 2;

    /**
     * Entry types; getIntoType picks which analytics event the commit handler reports.
     */
    public static final int INTO_ASSET = 1;
    public static final int INTO_ORDER = 2;

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onRecycle() {

    }




    @Override
    protected void onInit() {
        // Every lookup below depends on this inflation, so it must run first in onInit.
        mBodyView = View.inflate(mActivity, R.layout.gxq_add_fund_bank_layout, null);

        tvBankName = (TextView) mBodyView.findViewById(R.id.gxq_add_bank_bank_name);
        bankCityLayout = mBodyView.findViewById(R.id.gxq_add_bank_address);
        bankCityText = (TextView) mBodyView.findViewById(R.id.gxq_add_bank_address_name);
        bankcardTextView = (TextView) mBodyView.findViewById(R.id.gxq_more_account_information_btn_add_bankcard);
        bankCardEditText = (ClearEditText) mBodyView.findViewById(R.id.gxq_add_bank_id_edit);
        // The name, ID, bank card, phone and bank-name fields share one watcher, so any edit
        // re-runs checkCommitState.
        bankCardEditText.addTextChangedListener(mMyTextWatch);
        GxqViewUtils.setBankcardEditHaveSign(bankCardEditText);
        nameClearEditText = (ClearEditText) mBodyView.findViewById(R.id.gxq_add_bank_name_edit);
        nameClearEditText.addTextChangedListener(mMyTextWatch);
        mAddBank = mBodyView.findViewById(R.id.gxq_add_bank_body);
        idCardClearEditText = (ClearEditText) mBodyView.findViewById(R.id.gxq_market_p2p_buy_idno_edit);
        idCardClearEditText.addTextChangedListener(mMyTextWatch);
        mTranslateCheckBox = (CheckBox) mBodyView.findViewById(R.id.gxq_fund_sure_protocol);
        mSaleAndInvestProtocol = (TextView) mBodyView.findViewById(R.id.gxq_sale_and_invest_protocol_info);
        /* 设置协议超链接 */
        mSaleAndInvestProtocol.append(addClickablePart(SALE_AND_INVERT_PROTOCOL, mGxqServerInfo));
        mSaleAndInvestProtocol.setMovementMethod(new LinkMovementMethod());
        mTranslateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkCommitState();
            }
        });

        // Makes the tap highlight that LinkMovementMethod draws on a pressed link invisible.
        mSaleAndInvestProtocol.setHighlightColor(mActivity.getResources().getColor(android.R.color.transparent));
        mSaleAndInvesCheckBox = (CheckBox) mBodyView.findViewById(R.id.gxq_fund_sale_and_invest_protocol);
        mSaleAndInvesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkCommitState();
            }
        });
        mProtocolDetai = (TextView) mBodyView.findViewById(R.id.gxq_fund_protocol_detail);
        mProtocolDetai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing happens on tap until server info is available.
                if (mGxqServerInfo != null) {
                    doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER,
                            new GxqActivityCenterViewHelper.GxqActivityCenterParam(mGxqServerInfo.tfundBankTipUrl.url, mGxqServerInfo.tfundBankTipUrl.title));
                }

            }
        });
        mSupportAddrBodyLl = (View) mBodyView.findViewById(R.id.gxq_add_bank_address_support_ll);           //开户银行支持地点，默认隐藏

        telClearEditText = (ClearEditText) mBodyView.findViewById(R.id.gxq_add_bank_tel_edit);
        telClearEditText.addTextChangedListener(mMyTextWatch);
        subbranchClearEditText = (ClearEditText) mBodyView.findViewById(R.id.gxq_add_bank_account_edit);

        mAddBank.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the bank picker with all supported banks plus the user's unbound cards;
                // the last argument is 0 when there is at least one unbound card and 1 otherwise.
                doEvent(20038, new GxqP2pOrderSelectBankcardViewHelper.P2pOrderBankInfo(mApplication.getGxqSupportBankList()
                        .convertToTradeAuthSupportBank(mSupportBanks), mCardList, (mCardList.size() > 0) ? 0 : 1), new IEventFlower.OnEventCallback() {

                    @Override
                    public boolean onEventOver(int eventId, boolean isSuccess, int data, IEventFlower.IEventParam param) {
                        if (isSuccess) {
                            // 银行信息返回
                            GxqP2pOrderSelectBankcardViewHelper.CurrentBankEventParam p = (GxqP2pOrderSelectBankcardViewHelper.CurrentBankEventParam) param;
                            // The picker's choice goes through setCurrentBank, which may fill and
                            // lock the card number field.
                            setCurrentBank(p.data);
                        }
                        return true;
                    }
                });
            }

        });

        tvBankName.addTextChangedListener(mMyTextWatch);
        keyBoardLayout = (View) mBodyView.findViewById(R.id.content_layout_for_key_board);
        keyBoardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the blank content area dismisses the soft keyboard.
                AndroidUtils.hideInputSoftKeyboard(v);
            }
        });

        mGxqSafetyGuaranteeView = (GxqSafetyGuaranteeView) mBodyView.findViewById(R.id.gxq_market_sgv);

        bankcardTextView.setOnClickListener(mCommitClickListener);

        // Refreshed again in checkUserInfo, so later calls see the latest user info.
        mUserInfo = mApplication.getUserInfo();
        /**
         * 开户成功后关闭当前页面
         */
        regiestEventCallBacker(GxqTTFundOpenAccountSuccessViewHelper.OPEN_ACCOUNT_SUCCESS, new IEventCallBackerManager.IEventCallBacker() {

            @Override
            public void onEventCallBack(String action, Message msg) {
                // The callback unregisters itself before finishing, so it runs at most once for
                // this page.
                unregiestEventCallBacker(GxqTTFundOpenAccountSuccessViewHelper.OPEN_ACCOUNT_SUCCESS, this);
                mActivity.finish();
            }
        });
        /**
         * 服务协议等工具网址数据
         */
        mGxqServerInfo = mApplication.getGxqServerInfo();

        // Hands the inflated layout to the base helper.
        setToBodyView();
    }


    /**
     * The commit button is enabled only when name, ID, bank name, card number and phone are all
     * non-blank, a bank is chosen and both protocol boxes are checked. Bank city and branch name
     * are optional; the branch field has no watcher and does not affect the button.
     */
    private void checkCommitState() {
        /** 如果信息有一个没填，则会下一步按钮仍然为不可提交 */
        if (TextUtils.isEmpty(nameClearEditText.getText().toString().trim())) {
            bankcardTextView.setEnabled(false);
            return;
        } else if (TextUtils.isEmpty(idCardClearEditText.getText().toString().trim())) {
            bankcardTextView.setEnabled(false);
            return;
        } else if (TextUtils.isEmpty(tvBankName.getText().toString().trim()) || mCurrentBank == null) {
            bankcardTextView.setEnabled(false);
            return;
        } else if (TextUtils.isEmpty(bankCardEditText.getText().toString().trim())) {
            bankcardTextView.setEnabled(false);
            return;
        } else if (TextUtils.isEmpty(telClearEditText.getText().toString().trim())) {
            bankcardTextView.setEnabled(false);
            return;
        } else if (mSaleAndInvesCheckBox.isChecked() == false) {
            bankcardTextView.setEnabled(false);
            return;
        } else if (mTranslateCheckBox.isChecked() == false) {
            bankcardTextView.setEnabled(false);
            return;
        }
        bankcardTextView.setEnabled(true);

    }

    /**
     * A null bank is ignored and leaves the previous selection and fields unchanged.
     */
    private void setCurrentBank(GxqTradeP2pPrdAuthParam.TradeAuthSupportBank bank) {
        if (bank != null) {
            mCurrentBank = bank;
            // A bank entry that already carries a card number is an unbound card; its number is
            // shown formatted and the field is locked. Picking a plain bank unlocks the field and
            // clears any number left from an earlier card.
            if (mCurrentBank.bankcardNo != null) {
                // 统计银行卡预留
                reportEventToUmeng("V3_T2_EVENT_07_008");
                GxqUtils.setBankNumberFormat(bankCardEditText, mCurrentBank.bankcardNo);
                bankCardEditText.setEnabled(false);
                bankCardEditText.setTextColor(-4737097);
            } else {
                bankCardEditText.setEnabled(true);
                bankCardEditText.setTextColor(-13421773);
                bankCardEditText.setText("");
            }
            // Setting the bank name triggers the shared watcher, so the commit state is rechecked
            // after the selection.
            tvBankName.setText(mCurrentBank.bankName);
            tvBankName.setTextColor(-13421773);

        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam param, int errorCode, String errorMsg) {
        boolean rs = false;
        controlLoaddingView(false);
        // Only the bind request is handled here: the loading view is closed, the server error is
        // shown in a one-button dialog, and rs becomes true; any other request returns false.
        if (param == mTTFundBindCardParam) {
            doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON,new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam(mTTFundBindCardParam.getErrorMsg()));
            rs = true;
        }
        return rs;

    }


    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam param) {
        super.onReceivedSucceed(param);
        // The unbound-card list arrives asynchronously after onRequestRefreshView requested it.
        if (param == mBankcardListParam) {
            /**
             * 获取用户未绑卡列表成功，写入数据
             */
            bankcardList = mBankcardListParam.getStringBean();
            mUnBindedCards = bankcardList.bankList;
            // Runs before the null check below and iterates mUnBindedCards, so it relies on the
            // response carrying a list.
            setBankLimit();
            /**
             * 如果列表为空，就是没有银行卡。
             */
            if (mUnBindedCards != null && mUnBindedCards.size() > 0) {
                /** 获取用户未绑卡成功后显示未绑卡的内容 **/
                mCardList.addAll(mBankcardListParam.convertToTradeAuthSupportBank(mUnBindedCards));
                if(mIsAssetAddBank){
                    // mCardList is non-empty here because at least one unbound card was just
                    // added.
                    setCurrentBank(mCardList.get(0));
                }
            } else {
                // With no unbound cards, the bank name shows a prompt in a muted colour. No bank
                // is chosen yet, so checkCommitState keeps commit disabled until one is.
                tvBankName.setText("请选择银行");
                tvBankName.setTextColor(-4737097);
            }

        } else if (param == mTTFundBindCardParam) {
            // The loading view was opened by the commit handler.
            controlLoaddingView(false);
            /**
             * 下一步，开户成功页面显示
             */
            mBindCardInfoBean = mTTFundBindCardParam.getStringBean();
            // If the response has no bean, the order id keeps its previous value, but TT_SEND_PIC
            // still fires.
            if (mBindCardInfoBean != null) {
                mTTUserInfoParam.setOrderId(mBindCardInfoBean.order_id);
            }
            doEvent(GxqEventTradeTianTianModel.TT_SEND_PIC, mTTUserInfoParam);
        }
    }

    /**
     * Ends the event with data 2 and then closes the activity.
     */
    private void show() {
        /**
         * 结束事件并关闭当前页面
         */
        eventOver(null, 2);
        mActivity.finish();

    }
    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        /**
         * 更多中绑卡过来的
         */
        if (param instanceof GxqEventUserModel.UserBankParam) {
            mIsAssetAddBank = true;
            userBankParam = (GxqEventUserModel.UserBankParam) param;

            mBankcardListParam.setParams(userBankParam.platformType);
            requestHttpParam(mBankcardListParam);
            isOpen = userBankParam.isOpenAccount;

            if (userBankParam.isOpenAccount) {
                mHeader.setTitle("添加银行卡");
                mGxqSafetyGuaranteeView.setVisibility(View.GONE);
                mTTUserInfoParam.setOpenAccountText(ASSET_ADD_BANK, INTO_ASSET);
            } else {
                mHeader.setTitle("基金开户");
                mGxqSafetyGuaranteeView.setVisibility(View.VISIBLE);
                mTTUserInfoParam.setOpenAccountText(ASSET_OPEN_ACCOUNT, INTO_ASSET);
            }
            // The user-details section is hidden when the account is already open, since name and
            // ID then come from stored user info.
            mBodyView.findViewById(R.id.gxq_user_show).setVisibility(userBankParam.isOpenAccount ? View.GONE : View.VISIBLE);
            mSupportBanks = mApplication.getGxqSupportBankList().getSupportedBankByType(userBankParam.platformType);
            isShowSupportAddr = bankcardList.isExpandSupportedAddr(userBankParam.platformType);

            // Clears any value held under OPEN_ACCOUNT_EVENT so that earlier data does not carry
            // over.
            mApplication.clearValue(OPEN_ACCOUNT_EVENT); //统一处理，去掉前初设置的数据
        }else if(param instanceof FundAuthParam) {
            mFundAuthParam = (FundAuthParam) param;
            if (mFundAuthParam.lastBankCard != null) {
                mCurrentBank = mFundAuthParam.lastBankCard;
                // The card number field is locked only when the last card has a number; otherwise
                // it stays editable.
                if (!TextUtils.isEmpty(mCurrentBank.bankcardNo)) {
                    GxqUtils.setBankNumberFormat(bankCardEditText, mFundAuthParam.lastBankCard.bankcardNo);
                    bankCardEditText.setTextColor(-4737097);
                    bankCardEditText.setEnabled(false);
                }
                tvBankName.setText(mCurrentBank.bankName);
                tvBankName.setTextColor(-13421773);
                // isOpen is updated only when a last card is supplied; without one it keeps its
                // previous value.
                isOpen = mFundAuthParam.isOpenAccount;
            }
            mBodyView.findViewById(R.id.gxq_user_show).setVisibility(mFundAuthParam.isOpenAccount ? View.GONE : View.VISIBLE);
            // Any operateType other than ASSET_OPEN_ACCOUNT is treated as adding a card.
            mHeader.setTitle(mFundAuthParam.operateType == ASSET_OPEN_ACCOUNT?"基金开户":"添加银行卡");
            mGxqSafetyGuaranteeView.setVisibility(mFundAuthParam.operateType == ASSET_OPEN_ACCOUNT?View.VISIBLE:View.GONE);
            mTTUserInfoParam.setOpenAccountText(mFundAuthParam.operateType,INTO_ORDER);
            mBankcardListParam.setParams(mFundAuthParam.plateForm);
            isShowSupportAddr = bankcardList.isExpandSupportedAddr(mFundAuthParam.plateForm);
            requestHttpParam(mBankcardListParam);
            mSupportBanks = mApplication.getGxqSupportBankList().getSupportedBankByType(mFundAuthParam.plateForm);
        }
        /**
         * 展示支持银行地点
         */
        if (isShowSupportAddr) {
            // The support-address section is only ever shown here and never hidden again.
            mSupportAddrBodyLl.setVisibility(View.VISIBLE);
        }
        // If a real name or an ID number is already on file, both fields are filled from user info
        // and locked; otherwise the ID field is set up for entry.
        if (checkUserInfo()) {
            GxqUtils.setUserNameFormat(nameClearEditText, mUserInfo.getRealName());
            nameClearEditText.setTextColor(-6710887);
            nameClearEditText.setEnabled(false);
            GxqUtils.setIdCardFormat(idCardClearEditText, mUserInfo.getIdNumber());
            idCardClearEditText.setTextColor(-6710887);
            idCardClearEditText.setEnabled(false);
        } else {
            GxqViewUtils.setIdEditText(idCardClearEditText);
        }
    }

    /**
     * Annotates each unbound card with its daily limit text, matched by bank id against
     * mSupportBanks.
     */
    public void setBankLimit(){
        for(GxqParamUtils.BaseBankcardItem bankItem:mUnBindedCards){
            bankItem.bankLimit = getBankLimit(bankItem.bankId);
        }

    }
    /**
     * Returns "" when no supported bank has a matching id. Otherwise it multiplies the daily limit
     * by 10000 as a double, so a limit of 5 gives "单日限额: 50000.0".
     */
    public String getBankLimit(String id){
        String rs = "";
        for(GxqCommonSyncAppData.SupportedBank bank:mSupportBanks){
            if(bank.id.equals(id)){
                rs = "单日限额: "+bank.supportedProducts.ttInfo.dailyTransLimit*10000d;
                break;
            }
        }
        return rs;
    }
    private TextView bankcardTextView;
    private GxqTTFundBindCardParam.BindCardInfo mBindCardInfoBean;
    /**
     * 检测是否实名认证过
     *
     * @return true:已实名认证  false：未实名认证
     */
    private boolean checkUserInfo() {
        mUserInfo = mApplication.getUserInfo();
        return !TextUtils.isEmpty(mUserInfo.getRealName()) || !TextUtils.isEmpty(mUserInfo.getIdNumber());
    }

    /**
     * 点击事件监听
     */
    private class CommitOnClickListener extends OnTimerClickListener {
        @Override
        protected void onClicked(View v) {
            // msg stays null unless validation fails; a non-null msg is shown as a toast and
            // nothing is submitted.
            String msg = null;
            String userName = nameClearEditText.getText().toString().trim();
            String idCard = idCardClearEditText.getText().toString().trim();
            // Spaces are removed from the formatted card number, for example "1234 5678" becomes
            // "12345678".
            String bankCardId = bankCardEditText.getText().toString().trim().replaceAll(" ", "");
            String phoneNumber = telClearEditText.getText().toString().trim();
            String bankCity = bankCityText.getText().toString().trim();
            String subBankName = subbranchClearEditText.getText().toString().trim();
            // The address prompt text is treated as no city, so an empty string is sent.
            if ("请选择开户地址".equals(bankCity)) {
                bankCity = "";
            }

            // Without an open account, the trimmed ID must be exactly 15 or 18 characters long;
            // for example, 17 characters gives the toast.
            if (!isOpen && !(idCard.length() == 15 || idCard.length() == 18)) {
                msg = "请输入正确的身份证号";
            }

            if (msg != null) {
                doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(msg));
            } else {
                // The analytics event reported depends on two things: whether a card is being
                // added or an account opened, and whether the page was entered from an order or
                // from the account area.
                if (isOpen) {
                    userName = mApplication.getUserInfo().getRealName();
                    idCard = mApplication.getUserInfo().getIdNumber();
                    if(mTTUserInfoParam.getIntoType() == INTO_ORDER){
                        reportEventToUmeng(
                                "V3_T2_EVENT_07_010");// 添加银行卡-确定
                    }else{
                        reportEventToUmeng(
                                "V3_T3_EVENT_07_05_02");// 添加银行卡-确定
                    }
                } else {
                    if(mTTUserInfoParam.getIntoType() == INTO_ORDER) {
                        reportEventToUmeng(
                                "V3_T2_EVENT_07_002");// 基金开户-确定
                    }else {
                        reportEventToUmeng(
                                "V3_T3_EVENT_07_05_01");// 基金开户-确定
                    }
                }
                /**
                 * 后台已实名认证，信息不用修改所以要把用户名和身份证取出来
                 */
                if (checkUserInfo()) {
                    userName = mApplication.getUserInfo().getRealName();
                    idCard = mApplication.getUserInfo().getIdNumber();
                }
                String bankNumber = "";
                // A card number carried by the selected bank wins over whatever is in the field;
                // the field is only read when the bank has none.
                if (!TextUtils.isEmpty(mCurrentBank.bankcardNo)){
                    bankNumber = mCurrentBank.bankcardNo;
                }else{
                    bankNumber = bankCardEditText.getText().toString().trim().replaceAll(" ", "");
                }
                // The same values go to two places. mTTUserInfoParam is handed to TT_SEND_PIC
                // after success, and mTTFundBindCardParam is the request. Note that setParams
                // takes the ID number first and the name second, while setInfo takes the name
                // first.
                mTTUserInfoParam.setInfo(userName, idCard, mCurrentBank.bankId, bankNumber, phoneNumber, bankCity, subBankName);
                mTTFundBindCardParam.setParams(idCard, userName, mCurrentBank.bankId,
                		bankNumber, phoneNumber,
                        bankCity, subBankName);
                requestHttpParam(mTTFundBindCardParam);
                // The loading view stays up until onReceivedSucceed or onReceivedFailed closes it.
                controlLoaddingView(true, "正在添加");
            }

        }
    }

    /**
     * 输入状态监听，刷新提交按钮状态
     */
    private class MyTextWatch implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            checkCommitState();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }

    /**
     * Builds the agreement sentence: a fixed prefix plus the protocol names in the link colour.
     * Each name, split on "、", gets a clickable span whose index chooses the document to open. The
     * gxqServerInfo argument is not read.
     */
    private SpannableStringBuilder addClickablePart(String str, GxqCommonSyncAppData.GxqServerInfo gxqServerInfo) {

        SpannableString spanStr = new SpannableString(str);
        // str = "《title》、《title》"  如果str有变，则该业务无用
        spanStr.setSpan(new ForegroundColorSpan(0xff42cfc8), 0, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置协议文字颜色
        String preStr = "已阅读并同意";
        SpannableStringBuilder spBuilder = new SpannableStringBuilder(preStr);
        spBuilder.append(spanStr);
        String[] linkUsers = str.split("、");
        // With the six-character prefix and SALE_AND_INVERT_PROTOCOL, the first name spans 6 to
        // 14. The next span starts at 15 after skipping "、" and runs to 25, and it includes the
        // leading space of the second name.
        int start = preStr.length();
        for (int i = 0; i < linkUsers.length; i++) {
            String linkUser = linkUsers[i];
            spBuilder.setSpan(new MyClickSpan(i), start, start + linkUser.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 为第i个协议名称设置点击区域
            start += linkUser.length() + "、".length();
        }
        return spBuilder;
    }

    /**
     * 提交数据类
     */
    public static class TTUserInfoParam implements IEventFlower.IEventParam {

        public String userName;
        public String idNumber;
        public String bankCode;
        public String bankCardNumber;
        public String phoneNumber;
        public String bankCity;
        public String subBankName;
        public String fundCode;
        public double buyAmount;
        public int operate_type;
        public String orderId;
        public int into_type;
        /**
         * Sets only the bind-form fields; fund code, amount and name are left as they were.
         */
        public void setInfo(String userName, String idNumber, String bankCode, String bankCardNumber, String phoneNumber, String bankCity, String subBankName) {
            this.userName = userName;
            this.idNumber = idNumber;
            this.bankCode = bankCode;
            this.bankCardNumber = bankCardNumber;
            this.phoneNumber = phoneNumber;
            this.bankCity = bankCity;
            this.subBankName = subBankName;
        }

        /**
         * Same as the seven-argument form, plus the purchase details.
         */
        public void setInfo(String userName, String idNumber, String bankCode, String bankCardNumber, String phoneNumber, String bankCity, String subBankName, String fundCode, double buyAmount, String fundName) {
            this.userName = userName;
            this.idNumber = idNumber;
            this.bankCode = bankCode;
            this.bankCardNumber = bankCardNumber;
            this.phoneNumber = phoneNumber;
            this.bankCity = bankCity;
            this.subBankName = subBankName;
            this.fundCode = fundCode;
            this.buyAmount = buyAmount;
            this.fundName = fundName;
        }
        /**
         * 激活状态(1-开户 2-绑卡)
         * @param operate_type 操作类型
         * @param into_type 进入方式
         */
        public void setOpenAccountText( int operate_type,int into_type) {
            this.operate_type = operate_type;
            this.into_type = into_type;
        }
        public int getOperateType(){
            return operate_type;
        }

        public int getIntoType() {return  into_type;}

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
        public String fundName;
        public String showPhone;
        public void setShowPhoneNumber(String showPhoneNumber) {
            showPhone = showPhoneNumber;
        }
    }
    public static class FundAuthParam implements IEventFlower.IEventParam {
        public int plateForm;
        public int operateType;
        public boolean isOpenAccount;
        public GxqTradeP2pPrdAuthParam.TradeAuthSupportBank lastBankCard;

        /**
         * The argument order is last card, platform, operation type and open flag; the fields use
         * different names from the parameters.
         */
        public FundAuthParam( GxqTradeP2pPrdAuthParam.TradeAuthSupportBank lastbankCard,int type,int op,boolean isOpenAccount) {
            this.lastBankCard = lastbankCard;
            this.plateForm = type;
            this.operateType = op;
            this.isOpenAccount = isOpenAccount;
        }
    }

    /**
     * 协议链接点击
     */
    private class MyClickSpan extends ClickableSpan {
        private int index;

        public MyClickSpan(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            // Index 0 opens the sale-service rule and index 1 the investor notice. Other indexes,
            // or missing server info, do nothing.
            if (mGxqServerInfo != null) {
                if (index == 0) {
                    doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER,
                            new GxqActivityCenterViewHelper.GxqActivityCenterParam(mGxqServerInfo.tfundSaleFundRuleUrl.url, mGxqServerInfo.tfundSaleFundRuleUrl.title));
                } else if (index == 1) {
                    doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER,
                            new GxqActivityCenterViewHelper.GxqActivityCenterParam(mGxqServerInfo.tfundInvestorTipUrl.url, mGxqServerInfo.tfundInvestorTipUrl.title));
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the link in the same colour as the foreground span, without an underline or
            // shadow.
            super.updateDrawState(ds);
            ds.setColor(0xff42cfc8);
            ds.setUnderlineText(false);

            ds.clearShadowLayer();
        }
    }
}
