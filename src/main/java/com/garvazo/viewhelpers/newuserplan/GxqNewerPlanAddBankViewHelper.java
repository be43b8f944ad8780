/*
 * Lets the user bind a bank card. A refresh stores the caller's real name and ID number, then
 * requests the user's account info. When that reply succeeds, its bank info is kept, which enables
 * the bank picker. Choosing a bank through the list event sets the current bank. The save button
 * checks the input, then sends the bind request built from the identity and the form. When the
 * bind reply succeeds, it opens the verification web page, posts NEWER_PLAN_CLOSE and finishes the
 * activity. The identity must be set by a refresh before save is pressed, because the bind
 * parameters read its fields.
 */
package com.garvazo.viewhelpers.newuserplan;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melronix.app.utils.views.ClearEditText;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.GxqNewerPlanCommitBindCardParam;
import com.garvazo.utils.requestparam.GxqUserOpenAccountUserInfoParam;
import com.garvazo.utils.views.GxqViewUtils;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqLoadingViewHelper;
import com.garvazo.viewhelpers.GxqToastViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqP2pWebViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNewUserPlanModel;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTradeP2pModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = GxqEventNewUserPlanModel.NEW_USER_PLAN_ADD_BANK)
public class GxqNewerPlanAddBankViewHelper extends AbsGxqActivityViewHelper {

    /**
     * Key for the entry type held by the application; it is read with clearValue on the first
     * valid save.
     */
    public static final String INTO_BIND_CARD_TYPE = "band_card_into";
    public static final String INTO_TYPE_LAYER = "1";
    public static final String INTO_TYPE_DETAIL = "2";
    /**
     * Message name sent to event callbackers after a bind reply that carries data.
     */
    public static final String NEWER_PLAN_CLOSE = "Gxq_newer_plan_close";
    private View mBodyView;
    private View selectBank;
    private ClearEditText mCardNum;//银行卡卡号
    private ClearEditText mPhoneNum;//手机号
    private TextView selectBankValue;
    private TextView mUserLineTip;
    /**
     * Stays null until the user-info reply arrives; until then, tapping the bank row does nothing.
     */
    private GxqUserOpenAccountUserInfoParam.BankInfo mBanksInfo;
    /**
     * A single reused instance; the reply callbacks tell requests apart by reference against it.
     */
    private GxqUserOpenAccountUserInfoParam mUserInfoParam = new GxqUserOpenAccountUserInfoParam();
    private GxqUserOpenAccountUserInfoParam.UserBankInfo mCurrentBank;
    public String mDialogMsg;
    private GxqUserOpenAccountUserInfoParam.GxqUserAccountInfo mInfo;
    private TextView mNextButton;
    private UserIdentifyParam mUserIdentifyParam;
    //绑卡接口参数
    private GxqNewerPlanCommitBindCardParam mP2pAccountParam = new GxqNewerPlanCommitBindCardParam();
    /**
     * Null until the first submission that passes the checks; after that, the cached value is
     * reused.
     */
    private String mIntoType;
    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {
        mBodyView = View.inflate(mActivity, R.layout.gxq_newer_plan_add_bank, null);
        selectBank = mBodyView.findViewById(R.id.gxq_p2p_bank_name);
        mCardNum = (ClearEditText) mBodyView.findViewById(R.id.gxq_p2p_bank_card_id_value);
        mPhoneNum = (ClearEditText) mBodyView.findViewById(R.id.gxq_p2p_bank_phone_value);
        selectBankValue = (TextView) mBodyView.findViewById(R.id.gxq_p2p_bank_name_value);
        GxqViewUtils.setBankcardEditText( mCardNum);
        mUserLineTip = (TextView)mBodyView.findViewById(R.id.gxq_add_bank_user_line_tip);
        mNextButton = (TextView) mBodyView.findViewById(R.id.gxq_more_account_information_btn_add_bankcard);
        mHeader.setTitle("绑定银行卡");
        selectBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only when bank info has loaded and lists at least one supported
                // bank.
                if(mBanksInfo != null && mBanksInfo.supportBanks.size() > 0) {
                    doEvent(GxqEventNewUserPlanModel.NEW_USER_PLAN_BANK_LIST, new GxqNewUserPlanManageBankViewHelper.NewPlanBankInfo(mBanksInfo, 1), new IEventFlower.OnEventCallback() {
                        @Override
                        public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
                            // On a failed selection the previously chosen bank stays in place.
                            if (isSucceed) {
                                GxqNewUserPlanManageBankViewHelper.CurrentBankEventParam p2 = (GxqNewUserPlanManageBankViewHelper.CurrentBankEventParam) param;
                                setCurrentBank(p2.data);
                            }
                            return true;
                        }
                    });
                }
            }
        });
        //点击保存
        mNextButton.setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                reportEventToUmeng("V3_T1_EVENT_06_003");
                String showMsg = null;
                String bankId = "";
                String bankPhone = getPhoneNumber();
                String bankcardId = getBankcardId();
                if (mCurrentBank != null) {
                    bankId = mCurrentBank.bankId;
                }
                // The checks run in order and only the first failure is shown. For example, with a
                // bank chosen and the phone filled, card "6222 0200 1234" strips to 12 digits, and
                // 12 < 16 gives "请输入正确的银行卡号". The phone's length is not checked.
                if (TextUtils.isEmpty(bankId)) {
                    showMsg = "请选择银行卡";
                } else if (TextUtils.isEmpty(bankcardId)) {
                    showMsg = "请输入银行卡号";
                } else if (TextUtils.isEmpty(bankPhone)) {
                    showMsg = "请输入银行卡预留手机号";
                }else if(bankcardId.length() < 16){
                    showMsg = "请输入正确的银行卡号";
                }
                if (showMsg == null) {
                    //显示正在提交
                    if (mIntoType == null) {
                        mIntoType = (String)((GxqApplication)mActivity.getApplication()).
                                clearValue(INTO_BIND_CARD_TYPE);
                    }
                    String intoType = mIntoType;
                    doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam("正在提交"));
                    // The fifth and sixth arguments are sent as empty strings. realName and
                    // idNumber come from the identity stored by onRequestRefreshView.
                    mP2pAccountParam.setParams(mUserIdentifyParam.realName,mUserIdentifyParam.idNumber,bankId,bankcardId, "", "",bankPhone,intoType);
                    requestHttpParam(mP2pAccountParam);
                } else {
                    // Failed checks only show a toast; no request is sent.
                    doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(showMsg));
                }
            }
        });
        //提示文本取自后台字段 icbcBankCardNotice
        GxqUtils.setColorText(mUserLineTip, mApplication.getGxqServerInfo().icbcBankCardNotice);
    }


    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        // Returns true for a bind failure, after hiding the loading view and toasting the error. A
        // user-info failure returns whatever super decides, and any other request returns false.
        boolean isbreadk = false;
        if (params == mUserInfoParam) {
            isbreadk = super.onReceivedFailed(params, errorCode, errorMsg);
        }   else if (params == mP2pAccountParam) {
            controlLoaddingView(false);
            showErrorToast(params);
            isbreadk = true;
        }
        return isbreadk;
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        if (params == mUserInfoParam) {
            // Base handling runs first, then the account info and its bank info are kept for the
            // picker.
            super.onReceivedSucceed(params);
            mInfo = mUserInfoParam.getStringBean();
            mBanksInfo = mInfo.bankInfo;
        }  else if (params == mP2pAccountParam) {
            controlLoaddingView(false);
            GxqNewerPlanCommitBindCardParam.NewerPlanBankVertifyAction bean = mP2pAccountParam.getStringBean();
            // With a null bean there is no web page and no close message, but the activity still
            // finishes below.
            if (bean != null) {
                {
                    // The verification URL and its request data both come from the reply's data
                    // object.
                    doEvent(GxqEventTradeP2pModel.P2P_WEB_ACTION,
                            new GxqP2pWebViewHelper.GxqP2pWebParam(bean.data.vertifyUrl, bean.data.reqData));
                    sendMessageToEventCallBacker(NEWER_PLAN_CLOSE, null);
                }
            }
            mActivity.finish();
        }
    }

    @Override
    protected void onRecycle() {

    }


    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        // A null param keeps the identity from the earlier refresh.
        if(param != null){
            mUserIdentifyParam = (UserIdentifyParam) param;
        }
        // Every refresh asks for the account info again, replacing the stored bank list once the
        // reply succeeds.
        mUserInfoParam.setParams();
        requestHttpParam(mUserInfoParam);
    }

    private void setCurrentBank(GxqUserOpenAccountUserInfoParam.UserBankInfo bank) {
        // A null selection is ignored, and the label keeps the last bank name.
        if (bank != null) {
            mCurrentBank = bank;
            selectBankValue.setText(mCurrentBank.bankName);
        }
    }

    private String getPhoneNumber() {
        return mPhoneNum.getText().toString();
    }

    public String getBankcardId() {
        // Spaces are removed, so "6222 0200 1234 5678" becomes "6222020012345678", whose 16
        // characters pass the length check.
        return mCardNum.getText().toString().replaceAll(" ", "");
    }

    /**
     * Carries the identity passed with the refresh event; the outer class reads its private fields
     * directly as a nested class.
     */
    public static class UserIdentifyParam implements IEventFlower.IEventParam{

        private String realName;
        private String idNumber;

        public UserIdentifyParam(String realName, String idNumber) {
            this.realName = realName;
            this.idNumber = idNumber;
        }
    }
}
