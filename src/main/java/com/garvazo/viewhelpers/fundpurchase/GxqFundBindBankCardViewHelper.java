/*
 * Runs an add-bank-card screen for fund purchase: a refresh may carry a preselected bank or card,
 * fills the form with it, and always requests the user's bank and card lists. The user picks a
 * bank or card, an area and the protocol box, and types a card number, while checkSubmitBtn keeps
 * submit disabled until all are set. Submit opens a phone dialog whose phone starts the pre-bind
 * request. That reply either opens an SMS dialog, whose code sends the bind request, or a web
 * page. The three reused request objects are told apart by reference in the success and failure
 * callbacks, and the form state lives in MyController's fields.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.dialog.GxqPhoneDialog;
import com.garvazo.dialog.GxqSmsVertifyDialog;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTradeP2pModel;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.garvazo.utils.requestparam.bean.BankInfoBean;
import com.garvazo.utils.requestparam.bean.GxqActionOrderBean;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqFundPurchaseBankcardListParam;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqFundPurchaseBindBankCardParam;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqFundPurchasePreBindCardParam;
import com.garvazo.utils.views.GxqViewUtils;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.AbsTransparentVH;
import com.garvazo.viewhelpers.GxqAreaPickViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqP2pWebViewHelper;
import com.garvazo.viewhelpers.discover.GxqUserSelectBankCardViewHelper;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.UiController;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.EVENT_USER_BIND_BANK_CARD)
public class GxqFundBindBankCardViewHelper extends AbsGxqActivityViewHelper {

    /**
     * Each request object is reused for every call of its kind; onReceivedSucceed and
     * onReceivedFailed match replies to these exact instances with ==, so they must not be
     * replaced.
     */
    private GxqFundPurchaseBankcardListParam mFundPurchaseBankcardListParam = new GxqFundPurchaseBankcardListParam();
    private GxqFundPurchasePreBindCardParam mPreBindCardParam = new GxqFundPurchasePreBindCardParam();
    private GxqFundPurchaseBindBankCardParam mBindBankCardParam = new GxqFundPurchaseBindBankCardParam();

    /**
     * Built in onInit; getBodyView, onRecycle and every callback below dereference it.
     */
    private MyController mController;
    /**
     * Both dialogs are created on first use and then kept and reshown; recycle dismisses whichever
     * is showing.
     */
    private GxqPhoneDialog mPhoneDialog;
    private GxqSmsVertifyDialog mSmsVertifyDailog;

    @Override
    protected View getBodyView() {
        return mController.getView();
    }

    @Override
    protected void onInit() {
        mHeader.setTitle(R.string.gxq_txt_add_bank_card);
        // The right header icon reports an analytics event, then raises the custom-server event
        // with empty transparent params.
        mHeader.addToRight(true, R.drawable.gxq_fund_add_bank_right, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                reportEventToUmeng("V3_T5_EVENT_03_005");
                doEvent(GxqEventNormalModel.EVENT_CUSTOM_SERVER_VH, new AbsTransparentVH.TransparentParams());
            }
        });
        mController = new MyController();
        // init wires every listener and runs a first checkSubmitBtn, which leaves submit disabled
        // because no area is chosen yet.
        mController.init();
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        if (param != null) {

            // Any non-null refresh param must be a CardInfoEventParam, or this cast throws
            // ClassCastException.
            CardInfoEventParam p = (CardInfoEventParam) param;
            // A bound card fills the number field; a plain bank gets an empty number so the user
            // must type one.
            if (p.beans instanceof BankInfoBean.BankCardInfoBean) {
                BankInfoBean.BankCardInfoBean infoBean = (BankInfoBean.BankCardInfoBean) p.beans;
                mController.setBankInfo(infoBean.bankName, infoBean.bankCardNo, infoBean.amountLimit);
            } else {
                mController.setBankInfo(p.beans.bankName, "", p.beans.amountLimit);
            }
            // Kept so the pre-bind and bind requests can read bankCode from the preselection.
            mController.iBankInfo = p.beans;
        }

        // The list is fetched on every refresh, with or without a param; until it arrives, tapping
        // the bank row does nothing.
        mFundPurchaseBankcardListParam.setParams();
        requestHttpParam(mFundPurchaseBankcardListParam);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        if (mFundPurchaseBankcardListParam == params) {
            // Only the list reply goes through the base handler; the other two replies manage the
            // loading view themselves.
            super.onReceivedSucceed(params);
            mController.setBindListBean(mFundPurchaseBankcardListParam.getStringBean());

        } else if (mPreBindCardParam == params) {
            // Hides the loading view that requestSmsVertifyCode showed.
            controlLoaddingView(false);

            final GxqActionOrderBean orderBean = mPreBindCardParam.getStringBean();
            // actionType 1 asks for an SMS code, and 2 opens a web page with the reply's payUrl
            // and reqData; any other value only hides loading.
            if (orderBean.actionType == 1) {
                if (mSmsVertifyDailog == null)
                    mSmsVertifyDailog = new GxqSmsVertifyDialog(this, new GxqSmsVertifyDialog.OnSmsVertityDialogListener() {

                        @Override
                        public void onSubmitClicked(GxqSmsVertifyDialog dialog, String smsCode) {
                            String bankCardNo = mController.getBankCardNo();

                            // The bind uses the orderId from the latest pre-bind reply (read at
                            // submit time, so a resend's newer order wins), the typed code, the
                            // selected bank code, the space-stripped card number and the phone
                            // from the phone dialog.
                            mBindBankCardParam.setParams(mPreBindCardParam.getStringBean().orderId, smsCode,
                                    ((mController.iBankInfo.bankCode)), bankCardNo, mController.iPhone);
                            controlLoaddingView(true);
                            requestHttpParam(mBindBankCardParam);
                        }

                        @Override
                        public void onResendClicked(GxqSmsVertifyDialog dialog) {
                            // Resend repeats the pre-bind request; its reply comes back to the
                            // branch above, which resets and restarts this dialog.
                            mController.requestSmsVertifyCode();
                        }
                    });
                mSmsVertifyDailog.setCanceledOnTouchOutside(false);
                mSmsVertifyDailog.show();
                // Every show, including after a resend, clears the old error and code, shows the
                // masked phone and restarts the countdown.
                mSmsVertifyDailog.setErrorText("");
                mSmsVertifyDailog.setVertifyCode("");
                mSmsVertifyDailog.setVertifyContent(getVertifyContent(mController.iPhone));
                mSmsVertifyDailog.startTimmer();
            } else if (orderBean.actionType == 2) {
                doEvent(GxqEventTradeP2pModel.P2P_WEB_ACTION, new GxqP2pWebViewHelper.GxqP2pWebParam(orderBean.data.payUrl, orderBean.data.reqData));
            }

        } else if (params == mBindBankCardParam) {
            controlLoaddingView(false);
            showSucceedToast("绑卡成功");
            if (mSmsVertifyDailog != null && mSmsVertifyDailog.isShowing())
                mSmsVertifyDailog.dismiss();

            // When only a bank was chosen, a card record is built from the bank fields plus the
            // typed number and phone and marked bound, so the event result is a BankCardInfoBean
            // in both cases.
            if (!(mController.iBankInfo instanceof BankInfoBean.BankCardInfoBean)) {
                BankInfoBean.BankCardInfoBean temp = new BankInfoBean.BankCardInfoBean();
                temp.bankCardNo = mController.getBankCardNo();
                temp.bankCode = mController.iBankInfo.bankCode;
                temp.bankLogo = mController.iBankInfo.bankLogo;
                temp.bankName = mController.iBankInfo.bankName;
                temp.amountLimit = mController.iBankInfo.amountLimit;
                temp.dailyTradeLimitTips = mController.iBankInfo.dailyTradeLimitTips;
                temp.isBind = true;
                temp.bankPhoneNum = mController.iPhone;
                temp.singlePaymentLimit = mController.iBankInfo.singlePaymentLimit;

                mController.iBankInfo = temp;
            }

            // Ends the event with what 0 and the card record, then closes the screen.
            eventOver(new IEventFlower.DefaultEventParam(0, mController.iBankInfo), 0);
            finish();
        }
    }

    /**
     * Builds the HTML notice with the phone's first three and last digits around four stars, e.g.
     * 13812345678 becomes 138****5678 in the colored font span.
     */
    private CharSequence getVertifyContent(String phone) {
        StringBuilder sb = new StringBuilder();
        sb.append("已向手机<font color=\"#ff9125\">");
        // mask the middle digits of the phone number
        sb.append(phone.substring(0, 3));
        sb.append("****");
        sb.append(phone.substring(7, phone.length()));

        sb.append("</font>发送验证码");

        return Html.fromHtml(sb.toString());
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        // A list failure goes to the base handler; pre-bind and bind failures hide loading and
        // show the server message inside the SMS dialog if it is open, otherwise as a toast. True
        // is returned for every request.
        if (mFundPurchaseBankcardListParam == params) {
            super.onReceivedFailed(params, errorCode, errorMsg);
        } else {
            controlLoaddingView(false);

            if (mSmsVertifyDailog != null && mSmsVertifyDailog.isShowing())
                mSmsVertifyDailog.setErrorText(((GxqBaseRequestParam) params).getErrorMsg());
            else
                showErrorToast(((GxqBaseRequestParam) params).getErrorMsg());

        }
        return true;
    }

    @Override
    protected void onRecycle() {
        mController.recycle();
    }

    /**
     * Owns the form layout and the choices the requests read: the selected bank or card, the
     * phone, the area and the loaded lists.
     */
    private class MyController extends UiController {

        /**
         * Either a plain BankInfoBean or a BankCardInfoBean for an existing card; it is null until
         * chosen, and submit stays disabled while it is null.
         */
        private BankInfoBean iBankInfo;
        /**
         * Set when the phone dialog is submitted, before the pre-bind request is sent.
         */
        private String iPhone;
        private GxqFundPurchaseBankcardListParam.BindListBean iBindListBean;
        /**
         * The area picker's result text; submit stays disabled while it is empty.
         */
        private String iAddr;


        MyController() {
            super(mActivity, R.layout.gxq_add_fundpurchase_bank_layout);
        }

        void setBindListBean(GxqFundPurchaseBankcardListParam.BindListBean listBean) {
            this.iBindListBean = listBean;
        }

        @Override
        public void init() {
            super.init();
            // The card field is formatted through GxqViewUtils, and its text may hold spaces that
            // getBankCardNo strips.
            GxqViewUtils.setBankcardEditText((EditText) findView(R.id.gxq_add_bank_id_edit));

            findView(R.id.gxq_add_bank_body).setOnClickListener(new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {
                    // Tapping the bank row does nothing until the bank card list reply has been
                    // stored.
                    if (iBindListBean != null) {
                        // Passes the bank list and card list to the selector; the result's what
                        // says which kind of object came back.
                        doEvent(20046,
                                new GxqUserSelectBankCardViewHelper.FundBankInfo(iBindListBean.bankList, iBindListBean.bankCardList), new IEventFlower.OnEventCallback() {

                                    @Override
                                    public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
                                        if (isSucceed) {
                                            IEventFlower.DefaultEventParam p = (IEventFlower.DefaultEventParam) param;
                                            switch (p.what) {
                                                // An existing card: its number fills the field.
                                                case 0:
                                                    BankInfoBean.BankCardInfoBean cardInfo = (BankInfoBean.BankCardInfoBean) p.obj;
                                                    setBankInfo(cardInfo.bankName, cardInfo.bankCardNo, cardInfo.amountLimit);

                                                    iBankInfo = cardInfo;
                                                    break;
                                                // A bank only: the number field is cleared for
                                                // typing.
                                                case 1:
                                                    BankInfoBean bankInfo = (BankInfoBean) p.obj;
                                                    setBankInfo(bankInfo.bankName, "", bankInfo.amountLimit);

                                                    iBankInfo = bankInfo;
                                                    break;
                                            }
                                            // Runs after any successful result, including an
                                            // unmatched what, which leaves the choice unchanged.
                                            checkSubmitBtn();
                                        }
                                        return true;
                                    }
                                });
                    }
                }
            });

            // This row is looked up through the outer helper's findViewById, not the controller's
            // findView.
            GxqFundBindBankCardViewHelper.this.findViewById(R.id.gxq_add_addr).setOnClickListener(new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {

                    doEvent(GxqEventNormalModel.EVENT_NROMAL_AREA_PICK,
                            new GxqAreaPickViewHelper.AreaPickParam(2),
                            new IEventFlower.OnEventCallback() {

                                @Override
                                public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
                                    // Only state 4 takes the picker result; the param's toString
                                    // text becomes the area.
                                    if (state == 4) {
                                        iAddr = param.toString();
                                        setTextToSelectTextView(R.id.gxq_add_addr_name, R.string.gxq_txt_pls_select_open_card_addr, iAddr);
                                        checkSubmitBtn();
                                    }
                                    return true;
                                }
                            });
                }
            });

            // Both the protocol box and the card-number watcher recheck submit on every change.
            CheckBox cb = (CheckBox) findView(R.id.gxq_fund_sure_protocol);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    checkSubmitBtn();
                }
            });
            EditText et = (EditText) findView(R.id.gxq_add_bank_id_edit);
            et.addTextChangedListener(iTxtWatcher);

            findView(R.id.gxq_fund_protocol_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    GxqCommonSyncAppData.GxqServerInfo info = mApplication.getGxqServerInfo();

                    // Opens the server-provided bank tip page with its title; nothing happens
                    // while server info is still null.
                    if (info != null)
                        doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(info.tfundBankTipUrl.url, info.tfundBankTipUrl.title));

                }
            });

            findView(R.id.gxq_more_account_information_btn_add_bankcard).setOnClickListener(new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {

                    reportEventToUmeng("V3_fund_EVENT_02_005");

                    // The dialog and its listener are made once, so setDefaultPhoneNumber runs
                    // only at creation; its tip link opens the FAQ, and its submit stores the
                    // phone and sends the pre-bind request.
                    if (mPhoneDialog == null) {
                        mPhoneDialog = new GxqPhoneDialog(GxqFundBindBankCardViewHelper.this, new GxqPhoneDialog.OnPhoneListener() {

                            @Override
                            public void onTipSubmitClicked(GxqPhoneDialog dialog, String text) {
                                doEvent(GxqEventNormalModel.EVENT_NROMAL_FAQ);
                            }

                            @Override
                            public void onSubmitClicked(GxqPhoneDialog dialog, String phone) {
                                iPhone = phone;
                                requestSmsVertifyCode();
                            }
                        });
                        mPhoneDialog.setDefaultPhoneNumber();
                    }
                    mPhoneDialog.setCanceledOnTouchOutside(false);
                    // Each show passes the current bank code and stripped card number to the
                    // dialog.
                    mPhoneDialog.setPhoneBmpContent(((iBankInfo.bankCode)), getBankCardNo());
                    mPhoneDialog.setPhoneTag(Html
                            .fromHtml("修改银行预留手机号请<font color=\"#42cfc8\">查看这里</font>"));
                    mPhoneDialog.show();
                }
            });

            // Sets the starting state of submit once all listeners are attached.
            checkSubmitBtn();
        }

        /**
         * Removes every space, e.g. "6222 0000 1111 2222" becomes "6222000011112222".
         */
        private String getBankCardNo() {
            TextView tv = (TextView) findView(R.id.gxq_add_bank_id_edit);
            return tv.getText().toString().replaceAll(" ", "");
        }

        /**
         * Called from phone submit and SMS resend; the loading view it shows is hidden by the
         * matching success or failure branch.
         */
        private void requestSmsVertifyCode() {
            String bankCardNo = getBankCardNo();

            mPreBindCardParam.setParams(iBankInfo.bankCode, bankCardNo, iPhone, iAddr);
            controlLoaddingView(true);
            requestHttpParam(mPreBindCardParam);
        }

        /**
         * Detaches the shared watcher from both edit fields and closes any open dialog before the
         * base recycle.
         */
        @Override
        public void recycle() {
            EditText et = (EditText) findView(R.id.gxq_add_bank_id_edit);
            et.removeTextChangedListener(iTxtWatcher);

            EditText et1 = (EditText) findView(R.id.gxq_add_bank_tel_edit);

            if (mPhoneDialog != null && mPhoneDialog.isShowing())
                mPhoneDialog.dismiss();

            if (mSmsVertifyDailog != null && mSmsVertifyDailog.isShowing())
                mSmsVertifyDailog.dismiss();

            et1.removeTextChangedListener(iTxtWatcher);
            super.recycle();
        }

        /**
         * A single watcher shared by the edit fields; only afterTextChanged acts, rechecking
         * submit once each edit is done.
         */
        private TextWatcher iTxtWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSubmitBtn();
            }
        };

        /**
         * Empty or null text shows the default string resource in one color; real text shows in
         * another, so a placeholder looks different from a choice.
         */
        private void setTextToSelectTextView(int id, int defaultTxtId, String txt) {
            if (TextUtils.isEmpty(txt)) {
                setTextToTextView(id, defaultTxtId);
                setTextColorToTextView(id, 0xffb7b7b7);
            } else {
                setTextToTextView(id, txt);
                setTextColorToTextView(id, 0xff333333);
            }
        }

        /**
         * An empty cardNo clears the number field, and the limit text is shown as given.
         */
        private void setBankInfo(String name, String cardNo, String limit) {
            setTextToSelectTextView(R.id.gxq_add_bank_bank_name, R.string.gxq_more_add_bank_name, name);
            setTextToTextView(R.id.gxq_add_bank_id_edit, cardNo);
            setTextToTextView(R.id.gxq_bind_card_limit_tip, limit);
        }


        /**
         * Submit is enabled only if an area is chosen, the raw card text (spaces included) is
         * longer than 16 characters, a bank or card is chosen and the protocol is checked; each
         * test runs only if the previous one passed. For example, "6222 0000 1111 22" is 17
         * characters and passes, while 16 characters fail.
         */
        private void checkSubmitBtn() {

            View btn = findView(R.id.gxq_more_account_information_btn_add_bankcard);


            btn.setEnabled(!TextUtils.isEmpty(iAddr));

            if (btn.isEnabled()) {
                TextView tv = (TextView) findView(R.id.gxq_add_bank_id_edit);
                btn.setEnabled(!TextUtils.isEmpty(tv.getText()) && tv.getText().toString().length() > 16);

                if (btn.isEnabled()) {
                    btn.setEnabled(iBankInfo != null);

                    if (btn.isEnabled()) {
                        CheckBox cb = (CheckBox) findView(R.id.gxq_fund_sure_protocol);
                        btn.setEnabled(cb.isChecked());
                    }
                }

            }
        }
    }

    /**
     * Carries the preselected bank or card into onRequestRefreshView, which reads the
     * package-private beans field directly.
     */
    public static class CardInfoEventParam implements IEventFlower.IEventParam {

        BankInfoBean beans;

        public CardInfoEventParam(BankInfoBean beans) {
            this.beans = beans;
        }

    }

}
