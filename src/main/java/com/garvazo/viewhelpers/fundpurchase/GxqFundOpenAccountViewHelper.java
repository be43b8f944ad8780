/*
 * Runs a three-step fund account opening screen. Step 1 checks identity, step 2 takes a bank card
 * and verifies it by SMS, and step 3 sets a trading password that must be entered twice.
 * onRequestRefreshView takes the prefilled bean and calls setData, which shows step 1. step2() and
 * step3() are called only from onReceivedSucceed, once the request for the step before succeeds.
 * One submit button serves every step: the click handler branches on the step field, while
 * checkSubmitBtnStep1, checkSubmitBtnStep2 and the password callbacks decide when it is enabled.
 * Values gathered along the way (phoneNo, bank, orderId, firstPwd) are shared, so later requests
 * repeat the card and order data of earlier ones.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melronix.app.utils.views.ClearEditText;
import com.garvazo.activity.R;
import com.garvazo.dialog.GxqPhoneDialog;
import com.garvazo.dialog.GxqSmsVertifyDialog;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqUserDataBean;
import com.garvazo.utils.requestparam.bean.BankInfoBean;
import com.garvazo.utils.requestparam.bean.GxqTTFundOrderBean;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqFundApplyOpenAccount;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqFundOpenAccountInfoParam;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqFundOpenAccountParam;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqFundVerifyOpenAccount;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqRiskChangedReportParam;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqUserOpenAccountStatus;
import com.garvazo.utils.views.GxqPasswordEditText;
import com.garvazo.utils.views.GxqViewUtils;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqAreaPickViewHelper;
import com.garvazo.viewhelpers.GxqLoadingViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogRiskReviewsViewHelper;
import com.garvazo.viewhelpers.discover.GxqUserSelectBankCardViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * 基金开户
 */
@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_OPEN_ANCCOUNT_DETAIL)
public class GxqFundOpenAccountViewHelper extends AbsGxqActivityViewHelper {
    /**
     * Prefilled account info. It starts as an empty bean and is replaced in onRequestRefreshView.
     * Its userInfo fills step 1 and its bankInfo lists supported banks and saved cards for the
     * bank picker.
     */
    public GxqFundOpenAccountInfoParam.Bean mBean = new GxqFundOpenAccountInfoParam.Bean();
    /**
     * Each request object here is created once and reused on every submit. The response handlers
     * tell replies apart by class and read results and error messages from these same instances.
     */
    public GxqUserOpenAccountStatus mGxqUserOpenAccountStatus = new GxqUserOpenAccountStatus();
    public GxqFundApplyOpenAccount mGxqFundApplyOpenAccount = new GxqFundApplyOpenAccount();
    public GxqFundVerifyOpenAccount mGxqFundVerifyOpenAccount = new GxqFundVerifyOpenAccount();
    public GxqFundOpenAccountParam mGxqFundOpenAccountParam = new GxqFundOpenAccountParam();
    private View mBodyView;
    private ClearEditText nameView, idView, controlName, tradeName;
    private RelativeLayout controlNameLayout, tradeNameLayout;
    private TextView bankName, tip, title, bankArea;
    private TextView btn;
    TextView CardNo;
    /**
     * Stays 0 until setData runs, then becomes 1, 2 or 3 through step1(), step2() and step3(). The
     * submit handler branches on this value.
     */
    private int step = 0;
    private CheckBox mCheckBox, mProtocolCheckBox;
    private GxqPasswordEditText mGxqPasswordEditText;
    /**
     * Bank reserved phone number. A picked saved card sets it, picking a bank without a card
     * clears it, and the phone dialog sets it from typed input. When it is empty, the step 2
     * submit asks for it before sending anything.
     */
    String phoneNo = "";
    /**
     * Set from the apply response when its action is 1. It is then sent with both the SMS verify
     * request and the final open request.
     */
    private String orderId = "";
    /**
     * The picked card or bank. sendSms, VerifySms, showPhoneDialog and the step 3 request all read
     * its bankCode, so each of them relies on a pick having been made in step 2.
     */
    BankInfoBean bank;
    private GxqPhoneDialog mGxqPhoneDialog;
    private GxqSmsVertifyDialog mGxqSmsVertifyDialog;
    /**
     * First entry of the trading password. Empty means the next completed entry is the first one;
     * non-empty means the next entry is the confirmation.
     */
    private String firstPwd = "";
    /**
     * The caller's event param from GxqOpenAnccountParam, passed on to the auth screen or to the
     * risk dialog.
     */
    private IEventFlower.IEventParam eventParam;
    /**
     * Shows the amountLimit text of whichever bank or card was picked.
     */
    TextView mStep2Tips;

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {

        mHeader.setTitle("开户");
        reportEventToUmeng("V5_OTHER_EVENT_SAFE_02_01");
        mBodyView = View.inflate(mActivity, R.layout.gxq_fund_open_account, null);

        mBodyView.findViewById(R.id.gxq_iv_bottom_line).setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        nameView = (ClearEditText) (mBodyView.findViewById(R.id.gxq_open_anccount_user_name_value));
        controlName = (ClearEditText) (mBodyView.findViewById(R.id.gxq_open_anccount_user_control_name_value));
        tradeName = (ClearEditText) (mBodyView.findViewById(R.id.gxq_open_anccount_user_trade_name_value));
        controlNameLayout = (RelativeLayout) (mBodyView.findViewById(R.id.gxq_open_anccount_user_control_name));
        tradeNameLayout = (RelativeLayout) (mBodyView.findViewById(R.id.gxq_open_anccount_user_trade_name));
        idView = (ClearEditText) (mBodyView.findViewById(R.id.gxq_open_anccount_user_id_value));
        bankName = (TextView) (mBodyView.findViewById(R.id.gxq_open_anccount_bank_name_value));
        btn = (TextView) (mBodyView.findViewById(R.id.gxq_open_anccount_submit));
        // bankCardNo and CardNo look up the same view id, as do idNo and idView, so the
        // GxqViewUtils formatters apply to the very fields read later. Requests remove spaces from
        // the card text before sending it.
        EditText bankCardNo = (EditText) (mBodyView.findViewById(R.id.gxq_open_anccount_bank_card_id_value));
        TextView idNo = (TextView) (mBodyView.findViewById(R.id.gxq_open_anccount_user_id_value));
        GxqViewUtils.setBankcardEditText(bankCardNo);
        GxqViewUtils.setIdEditText(idNo);
        CardNo = (TextView) (mBodyView.findViewById(R.id.gxq_open_anccount_bank_card_id_value));
        bankArea = (TextView) (mBodyView.findViewById(R.id.gxq_open_anccount_address_name_value));
        mGxqPasswordEditText = (GxqPasswordEditText) (mBodyView.findViewById(R.id.gxq_step3_edit));
        title = (TextView) (mBodyView.findViewById(R.id.gxq_step3_title));
        tip = (TextView) (mBodyView.findViewById(R.id.gxq_step3_tip));
        mStep2Tips = (TextView) (mBodyView.findViewById(R.id.gxq_open_anccount_tip));
        mCheckBox = (CheckBox) (mBodyView.findViewById(R.id.gxq_open_anccount_agree_protocol_title));
        mProtocolCheckBox = (CheckBox) (mBodyView.findViewById(R.id.gxq_open_anccount_user_protocol_title));
        // The tip tag records the password state: "" means first entry and "second" means
        // confirmation. The tip click handler acts only on "second".
        tip.setTag("");
        // All four step 1 fields share iTextWatcher, so any edit, including the setText in
        // step1Data, reruns the step 1 check.
        nameView.addTextChangedListener(iTextWatcher);
        idView.addTextChangedListener(iTextWatcher);
        controlName.addTextChangedListener(iTextWatcher);
        tradeName.addTextChangedListener(iTextWatcher);

        // Checked means the applicant's own account, as sendSms shows. Toggling reruns the step 1
        // check, which also shows or hides the controller and trader rows.
        mProtocolCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkSubmitBtnStep1();
        });

        // This agreement box is the last condition in checkSubmitBtnStep2, so unchecking it
        // disables the step 2 button.
        mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkSubmitBtnStep2();
        });

        // Tapping the agreement text opens the activity center on the open-account service
        // document taken from app info.
        mBodyView.findViewById(R.id.gxq_open_anccount_agraee_protocol_value).setOnClickListener(v -> {
            reportEventToUmeng("V3_T5_EVENT_03_002");
            doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(mApplication.getJfzAppInfoManager().getOpenAccountServiceDoc()));
        });

        // enterEnd runs when an entry is complete. afterTextChanged runs on each edit. Together
        // they manage the enter-twice flow and the enabled state of the 完成 button.
        mGxqPasswordEditText.setOnCallBack(new GxqPasswordEditText.onCompleted() {
            @Override
            public void enterEnd() {
                // First completed entry: keep it, clear the box and switch the prompt to
                // confirmation. The button stays disabled until a second entry matches.
                if (TextUtils.isEmpty(firstPwd)) {
                    firstPwd = mGxqPasswordEditText.getPassword();
                    mGxqPasswordEditText.clearPassword();
                    title.setText("再次输入交易密码");
                    tip.setText("");
                    tip.setTag("second");
                    btn.setEnabled(false);
                } else {
                    // A mismatch resets to the first-entry state, so the user must enter both
                    // values again.
                    if (!mGxqPasswordEditText.getPassword().equals(firstPwd)) {
                        showErrorToast("密码输入不一致");
                        firstPwd = "";
                        mGxqPasswordEditText.clearPassword();
                        title.setText("设置交易密码");
                        tip.setText("设置交易密码 保证资金安全");
                        tip.setTag("");
                        btn.setEnabled(false);
                    } else {
                        // A match enables 完成. The step 3 submit reads the password from the box,
                        // which still holds the matching confirmation.
                        btn.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(String s) {
                // With a first entry kept, editing the box down below six characters to anything
                // other than that entry restores the confirmation prompt and disables the button.
                // This way, changing a confirmed entry cannot leave submit enabled.
                if (s.length() >= 0 && s.length() < 6) {
                    if (!TextUtils.isEmpty(firstPwd)) {
                        if (!mGxqPasswordEditText.getPassword().equals(firstPwd)) {
                            title.setText("再次输入交易密码");
                            tip.setText("");
                            tip.setTag("second");
                            btn.setEnabled(false);
                        }
                    }
                }
            }
        });

        // During confirmation, a tap on the tip drops the first entry and starts the password
        // over. In the first-entry state, taps do nothing.
        tip.setOnClickListener(v -> {
            if ("second".equals(tip.getTag())) {
                reportEventToUmeng("V3_T5_EVENT_04_001");
                firstPwd = "";
                mGxqPasswordEditText.clearPassword();
                title.setText("设置交易密码");
                tip.setText("设置交易密码 保证资金安全");
                tip.setTag("");
                btn.setEnabled(false);
            }
        });

        // Every change to the card number reruns the step 2 check.
        CardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSubmitBtnStep2();
            }
        });

        // Opens event 20046 with the supported banks and the user's saved cards. The callback
        // fills step 2 from what was picked.
        mBodyView.findViewById(R.id.gxq_open_anccount_bank_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doEvent(20046, new GxqUserSelectBankCardViewHelper.FundBankInfo(mBean.bankInfo.supportBank, mBean.bankInfo.userBank), new IEventFlower.OnEventCallback() {
                    @Override
                    public boolean onEventOver(int event, boolean bSuc, int what, IEventFlower.IEventParam param) {
                        if (bSuc) {
                            IEventFlower.DefaultEventParam p = (IEventFlower.DefaultEventParam) param;
                            // what 0 is a saved card: it fills name, number and reserved phone.
                            // what 1 is a bank only: the card number and phone are cleared, so the
                            // user types the card and is asked for the phone on submit. Any other
                            // value changes nothing, but the step 2 check still reruns.
                            switch (p.what) {
                                case 0:
                                    BankInfoBean.BankCardInfoBean cardInfo = (BankInfoBean.BankCardInfoBean) p.obj;
                                    bankName.setText(cardInfo.bankName);
                                    CardNo.setText(cardInfo.bankCardNo);
                                    phoneNo = cardInfo.bankPhoneNum;
                                    bank = cardInfo;
                                    mStep2Tips.setText(cardInfo.amountLimit);
                                    break;

                                case 1:
                                    BankInfoBean bankInfo = (BankInfoBean) p.obj;
                                    bankName.setText(bankInfo.bankName);
                                    CardNo.setText("");
                                    phoneNo = "";
                                    bank = bankInfo;
                                    mStep2Tips.setText(bankInfo.amountLimit);
                                    break;
                            }

                            checkSubmitBtnStep2();
                        }

                        return true;
                    }
                });
            }
        });

        mBodyView.findViewById(R.id.gxq_open_anccount_address_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Area picker opened with AreaPickParam(2). Only a what of 4 carries a result.
                // Province and city are joined without a separator, so province "X" and city "Y"
                // show as "XY", and this text is sent as the bank area.
                doEvent(GxqEventNormalModel.EVENT_NROMAL_AREA_PICK, new GxqAreaPickViewHelper.AreaPickParam(2), new IEventFlower.OnEventCallback() {
                    @Override
                    public boolean onEventOver(int event, boolean bSuc, int what, IEventFlower.IEventParam param) {
                        if (what == 4) {
                            String provinceString = ((GxqAreaPickViewHelper.EventParamCb) param).province;
                            String cityString = ((GxqAreaPickViewHelper.EventParamCb) param).city;

                            bankArea.setText(provinceString + cityString);

                            checkSubmitBtnStep2();
                        }

                        return true;
                    }
                });
            }
        });

        // Dispatches on the current step. The step 1 and step 3 branches, and the step 2 branch
        // once a phone number is known, end by opening the "正在提交" loading dialog. Both response
        // handlers send EVENT_LOAD with parameter 2 first. While step is still 0, a tap only opens
        // that dialog and sends no request.
        btn.setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                reportEventToUmeng("V5_OTHER_EVENT_SAFE_02_02");
                // Step 1 sends the ID and name for a status check. The status it returns decides
                // between step 2 and the auth screen.
                if (step == 1) {
                    reportEventToUmeng("V3_T5_EVENT_02_001");
                    mGxqUserOpenAccountStatus.setParams(idView.getText().toString(), nameView.getText().toString());
                    requestHttpParam(mGxqUserOpenAccountStatus);
                } else if (step == 2) {
                    reportEventToUmeng("V3_T5_EVENT_03_001");
                    // Without a phone number, the phone dialog opens and the method returns. The
                    // dialog's submit then stores the typed number and calls sendSms itself.
                    if (TextUtils.isEmpty(phoneNo)) {
                        reportEventToUmeng("V3_T5_EVENT_03_003");
                        showPhoneDialog();
                        return;
                    } else {
                        reportEventToUmeng("V3_T5_EVENT_03_004");
                    }
                    sendSms();
                } else if (step == 3) {
                    reportEventToUmeng("V3_T5_EVENT_04_002");
                    // The final request sends the orderId from the apply response, the confirmed
                    // password, and the same card and phone used in step 2.
                    mGxqFundOpenAccountParam.setParams(orderId, mGxqPasswordEditText.getPassword(), bank.bankCode, CardNo.getText().toString().replace(" ", ""), phoneNo);
                    requestHttpParam(mGxqFundOpenAccountParam);
                }
                doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam("正在提交"));
            }
        });
    }


    /**
     * Sends the apply request whose success opens the SMS dialog. It is called from the step 2
     * submit, from the phone dialog and from the SMS dialog's resend button. With the own-account
     * box checked, the applicant's name fills both the controller and trader fields; otherwise the
     * two typed names are sent.
     */
    private void sendSms() {
        if (mProtocolCheckBox.isChecked()) { //本人委托账号
            mGxqFundApplyOpenAccount.setParams(idView.getText().toString(), nameView.getText().toString(), bank.bankCode, CardNo.getText().toString().replace(" ", ""), phoneNo, bankArea.getText().toString(), nameView.getText().toString(), nameView.getText().toString());
        } else {   //其他人委托账号
            mGxqFundApplyOpenAccount.setParams(idView.getText().toString(), nameView.getText().toString(), bank.bankCode, CardNo.getText().toString().replace(" ", ""), phoneNo, bankArea.getText().toString(), controlName.getText().toString(), tradeName.getText().toString());
        }
        requestHttpParam(mGxqFundApplyOpenAccount);
    }

    /**
     * Opens the loading dialog itself because it is called from the SMS dialog, not from the
     * submit button. On success the SMS dialog hides and step 3 starts; on failure the error text
     * appears inside the still-open dialog.
     */
    private void VerifySms(String smsCode) {
        doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam("正在提交"));
        mGxqFundVerifyOpenAccount.setParams(orderId, smsCode, bank.bankCode, CardNo.getText().toString().replace(" ", ""), phoneNo);
        requestHttpParam(mGxqFundVerifyOpenAccount);
    }

    /**
     * The dialog is built once, lazily. Every call (the first send and each successful resend)
     * shows it if hidden, refreshes the phone text and restarts its timer.
     */
    private void showSmsDialog() {
        if (mGxqSmsVertifyDialog == null) {
            mGxqSmsVertifyDialog = new GxqSmsVertifyDialog(this, new GxqSmsVertifyDialog.OnSmsVertityDialogListener() {
                @Override
                public void onSubmitClicked(GxqSmsVertifyDialog dialog, String vertifyCode) {
                    VerifySms(vertifyCode);
                }

                @Override
                public void onResendClicked(GxqSmsVertifyDialog dialog) {
                    sendSms();
                }
            });
        }

        if (!mGxqSmsVertifyDialog.isShowing()) {
            mGxqSmsVertifyDialog.show();
        }

        mGxqSmsVertifyDialog.setVertifyContent(Html.fromHtml("已向手机<font color=\"#ff9125\">" + phoneNo + "</font>发送验证码"));
        mGxqSmsVertifyDialog.setWarnText(Html.fromHtml("修改银行预留手机号请<font color=\"#42cfc8\">查看这里</font>"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doEvent(GxqEventNormalModel.EVENT_NROMAL_FAQ);
            }
        });

        mGxqSmsVertifyDialog.startTimmer();
    }

    /**
     * The dialog is built once. The bank code, card number and starting phone inside the null
     * check are set only on that first creation. The starting phone falls back to the logged-in
     * user's user name when phoneNo is empty.
     */
    private void showPhoneDialog() {
        if (mGxqPhoneDialog == null) {
            mGxqPhoneDialog = new GxqPhoneDialog(this, new GxqPhoneDialog.OnPhoneListener() {
                @Override
                public void onTipSubmitClicked(GxqPhoneDialog dialog, String text) {
                    doEvent(GxqEventNormalModel.EVENT_NROMAL_FAQ);
                }

                @Override
                public void onSubmitClicked(GxqPhoneDialog dialog, String inputText) {
                    phoneNo = inputText;
                    sendSms();
                }
            });

            mGxqPhoneDialog.setPhoneTag(Html.fromHtml("修改银行预留手机号请<font color=\"#42cfc8\">查看这里</font>"));
            mGxqPhoneDialog.setPhoneBmpContent(bank.bankCode, CardNo.getText().toString().replace(" ", ""));

            if (!TextUtils.isEmpty(phoneNo)) {
                mGxqPhoneDialog.setPhoneNumber(phoneNo);
            } else {
                mGxqPhoneDialog.setPhoneNumber(((GxqApplication) GxqApplication.getPackageApplication()).getUserInfo().getUserName());
            }
        }

        mGxqPhoneDialog.show();
    }

    /**
     * Enables the button only when bank name, card number and area are all non-empty and the
     * agreement is checked. Each test runs only while the previous ones left it enabled, so the
     * first failing test decides. For example, a bank picked with an empty card number ends
     * disabled after the second test.
     */
    final void checkSubmitBtnStep2() {
        btn.setEnabled(!TextUtils.isEmpty(bankName.getText()));
        if (btn.isEnabled()) {
            btn.setEnabled(!TextUtils.isEmpty(CardNo.getText()));
            if (btn.isEnabled()) {
                btn.setEnabled(!TextUtils.isEmpty(bankArea.getText()));
                if (btn.isEnabled()) {
                    btn.setEnabled(mCheckBox.isChecked());
                }
            }
        }
    }

    /**
     * Checked: hides the controller and trader rows and needs only name and ID. Unchecked: shows
     * the rows, reports an event on every call, and needs all four fields non-empty.
     */
    private void checkSubmitBtnStep1() {
        if (mProtocolCheckBox.isChecked()) {
            controlNameLayout.setVisibility(View.GONE);
            tradeNameLayout.setVisibility(View.GONE);
            btn.setEnabled((!(TextUtils.isEmpty(nameView.getText()) || TextUtils.isEmpty(idView.getText()))));
        } else {
            controlNameLayout.setVisibility(View.VISIBLE);
            tradeNameLayout.setVisibility(View.VISIBLE);
            reportEventToUmeng("V5_OTHER_EVENT_SAFE_02_03");
            btn.setEnabled((!(TextUtils.isEmpty(nameView.getText()) || TextUtils.isEmpty(idView.getText()) || TextUtils.isEmpty(controlName.getText()) || TextUtils.isEmpty(tradeName.getText()))));
        }
    }

    /**
     * Marks only step 1 as active on the progress indicators and shows only the step 1 panel. The
     * button starts disabled until a step 1 check enables it.
     */
    private void step1() {
        reportEventToUmeng("V3_T5_EVENT_02");
        step = 1;
        mBodyView.findViewById(R.id.gxq_openaccount_step2).setEnabled(false);
        mBodyView.findViewById(R.id.gxq_openaccount_step3).setEnabled(false);
        mBodyView.findViewById(R.id.gxq_openaccount_step2_text).setEnabled(false);
        mBodyView.findViewById(R.id.gxq_openaccount_step3_text).setEnabled(false);
        mBodyView.findViewById(R.id.gxq_step1).setVisibility(View.VISIBLE);
        mBodyView.findViewById(R.id.gxq_step2).setVisibility(View.GONE);
        mBodyView.findViewById(R.id.gxq_step3).setVisibility(View.GONE);
        btn.setText("下一步");
        btn.setEnabled(false);
    }

    /**
     * Entered when the status check returns 0. The step 2 indicators light up and the button waits
     * for checkSubmitBtnStep2.
     */
    private void step2() {
        reportEventToUmeng("V3_T5_EVENT_03");
        step = 2;
        mBodyView.findViewById(R.id.gxq_openaccount_step2).setEnabled(true);
        mBodyView.findViewById(R.id.gxq_openaccount_step3).setEnabled(false);
        mBodyView.findViewById(R.id.gxq_openaccount_step2_text).setEnabled(true);
        mBodyView.findViewById(R.id.gxq_openaccount_step3_text).setEnabled(false);
        mBodyView.findViewById(R.id.gxq_step1).setVisibility(View.GONE);
        mBodyView.findViewById(R.id.gxq_step2).setVisibility(View.VISIBLE);
        mBodyView.findViewById(R.id.gxq_step3).setVisibility(View.GONE);
        btn.setText("下一步");
        btn.setEnabled(false);
    }

    /**
     * Entered after SMS verification succeeds. The button reads 完成, and only a matching second
     * password entry enables it.
     */
    private void step3() {
        reportEventToUmeng("V3_T5_EVENT_04");
        step = 3;
        mBodyView.findViewById(R.id.gxq_openaccount_step2).setEnabled(true);
        mBodyView.findViewById(R.id.gxq_openaccount_step3).setEnabled(true);
        mBodyView.findViewById(R.id.gxq_openaccount_step2_text).setEnabled(true);
        mBodyView.findViewById(R.id.gxq_openaccount_step3_text).setEnabled(true);
        mBodyView.findViewById(R.id.gxq_step1).setVisibility(View.GONE);
        mBodyView.findViewById(R.id.gxq_step2).setVisibility(View.GONE);
        mBodyView.findViewById(R.id.gxq_step3).setVisibility(View.VISIBLE);
        btn.setText("完成");
        btn.setEnabled(false);
    }

    private void step1Data() {
        nameView.setText(mBean.userInfo.realName);
        idView.setText(mBean.userInfo.idNumber);
    }

    private void step2Data() {
        if (mBean.bankInfo.userBank.size() > 0) {
            BankInfoBean.BankCardInfoBean cardInfo = mBean.bankInfo.userBank.get(0);
            bankName.setText(cardInfo.bankName);
            CardNo.setText(cardInfo.bankCardNo);
            phoneNo = cardInfo.bankPhoneNum;
            bank = cardInfo;
        }
    }

    /**
     * Three cases. Prefilled name and ID with idCardShowSwitch 1 stay editable. Prefilled with any
     * other switch value become read-only. Missing either value leaves empty editable fields.
     * Where both fields request focus, the last request keeps it: ID in the first case, name in
     * the last.
     */
    public void setData() {
        if (!TextUtils.isEmpty(mBean.userInfo.idNumber) && !TextUtils.isEmpty(mBean.userInfo.realName)) {
            if (mBean.userInfo.idCardShowSwitch == 1) {
                step1();
                step1Data();
                nameView.setFocusable(true);
                nameView.setRightDrawable(true);
                nameView.setFocusableInTouchMode(true);
                nameView.requestFocus();

                idView.setFocusable(true);
                idView.setRightDrawable(true);
                idView.setFocusableInTouchMode(true);
                idView.requestFocus();
                checkSubmitBtnStep1();
            } else {
                step1();
                step1Data();
                checkSubmitBtnStep1();
                nameView.setFocusable(false);
                nameView.setRightDrawable(false);
                nameView.setFocusableInTouchMode(false);

                idView.setFocusable(false);
                idView.setRightDrawable(false);
                idView.setFocusableInTouchMode(false);
            }

        } else {
            step1();
            checkSubmitBtnStep1();
            idView.setFocusable(true);
            idView.setRightDrawable(true);
            idView.setFocusableInTouchMode(true);
            idView.requestFocus();

            nameView.setFocusable(true);
            nameView.setRightDrawable(true);
            nameView.setFocusableInTouchMode(true);
            nameView.requestFocus();
        }

        setToBodyView();
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int state, String error) {
        doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
        if (params instanceof GxqFundVerifyOpenAccount) {
            mGxqSmsVertifyDialog.setErrorText(mGxqFundVerifyOpenAccount.getErrorMsg());
        } else if (params instanceof GxqUserOpenAccountStatus) {
            showErrorToast(mGxqUserOpenAccountStatus.getErrorMsg());
        } else if (params instanceof GxqFundApplyOpenAccount) {
            showErrorToast(mGxqFundApplyOpenAccount.getErrorMsg());
        } else if (params instanceof GxqFundOpenAccountParam) {
            showErrorToast(mGxqFundOpenAccountParam.getErrorMsg());
        }

        return true;
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
        if (params instanceof GxqUserOpenAccountStatus) {
            GxqUserDataBean beans = new GxqUserDataBean();
            beans.realName = nameView.getText().toString();
            beans.idNumber = idView.getText().toString();

            // Status 0 moves on to step 2. Status 2 opens the auth screen with the typed name and
            // ID, the bean's company tips and the caller's param, then finishes this activity.
            int type = mGxqUserOpenAccountStatus.getStringBean().fundSysOpenAccountStatus;
            if (type == 0) {
                step2();
            } else if (type == 1) {

            } else if (type == 2) {
                doEvent(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_AUTH_ACCOUNT_DETAIL, new GxqFundAuthAccountViewHelper.GxqAuthAccountParam(nameView.getText().toString(), idView.getText().toString(), mBean.authOpenCompanyTips, eventParam));
                mActivity.finish();
            }
        } else if (params instanceof GxqFundApplyOpenAccount) {
            GxqTTFundOrderBean bean = mGxqFundApplyOpenAccount.getStringBean();
            // Only action 1 stores the order id and opens the SMS dialog. Any other action leaves
            // the screen as it is.
            if (bean.action == 1) {
                orderId = bean.orderId;
                showSmsDialog();
            }
        } else if (params instanceof GxqFundVerifyOpenAccount) {
            mGxqSmsVertifyDialog.hide();
            step3();
        } else if (params instanceof GxqFundOpenAccountParam) {
            // Final success records openAccountStatus 1 in the app's user info and finishes the
            // activity. It then sends a risk-change report with 1 and opens the risk review dialog
            // with the caller's param.
            GxqUserDataBean bean = new GxqUserDataBean();
            bean.openAccountStatus = 1;
            mApplication.setUserStringBeanInfo(bean);
            mActivity.finish();

            GxqRiskChangedReportParam report = new GxqRiskChangedReportParam();
            report.setParams(1);
            requestHttpParam(report);
            doEvent(GxqEventNormalModel.EVENT_RISK_DIALOG, new GxqDialogRiskReviewsViewHelper.GxqDialogRiskReviewsParam(true, eventParam));
        }
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        if (param != null) {
            GxqOpenAnccountParam p = (GxqOpenAnccountParam) param;
            mBean = p.bean;
            eventParam = p.param;
            setData();
        }
    }

    /**
     * Reruns the step 1 check on every text change in the name, ID, controller and trader fields.
     */
    private TextWatcher iTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkSubmitBtnStep1();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Refresh parameter that carries the prefilled account bean and the caller's own event param,
     * which is later passed on to the auth screen or risk dialog.
     */
    public static class GxqOpenAnccountParam implements IEventFlower.IEventParam {
        public GxqFundOpenAccountInfoParam.Bean bean;
        public IEventFlower.IEventParam param;

        public GxqOpenAnccountParam(GxqFundOpenAccountInfoParam.Bean b, IEventFlower.IEventParam param) {
            bean = b;
            this.param = param;
        }

    }
}
