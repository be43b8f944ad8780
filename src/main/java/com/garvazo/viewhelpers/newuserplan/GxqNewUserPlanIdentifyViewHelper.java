/*
 * Shows the identity step of the new-user flow, with name and ID-number fields and a next button
 * that hands both values to the add-bank screen. Each refresh request sends
 * GxqNewerPlanIdentifyParam. When the response's auth type is 2, the fields are filled through
 * GxqUtils and locked, and the button then uses the response values. Otherwise the ID field is set
 * up by GxqViewUtils and the user types both values. The screen finishes when the
 * "Gxq_newer_plan_close" action arrives.
 */
package com.garvazo.viewhelpers.newuserplan;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.melronix.app.utils.views.ClearEditText;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.GxqNewerPlanIdentifyParam;
import com.garvazo.utils.views.GxqViewUtils;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqToastViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNewUserPlanModel;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventCallBackerManager;
import com.ixmevio.eventflower.IEventFlower;

/**
 * description:user_p2p_auth_type=0或2，跳转到填充姓名，身份证号的页面
 */
@JfzViewHelperKeyTag(eventId = GxqEventNewUserPlanModel.NEW_USER_PLAN_IDENTIFY)
public class GxqNewUserPlanIdentifyViewHelper extends AbsGxqActivityViewHelper {
    public static final int USER_NO_IDENTIFY_NO_BIND_CARD = 0;
    public static final int USER_IDENTIFY_NO_BIND_CARD = 2;
    private View mBodyView;
    private TextView mNextButton;
    private ClearEditText mUserName;
    private ClearEditText mIdentifyCode;
    private GxqNewerPlanIdentifyParam mGxqNewerPlanIdentifyParam = new GxqNewerPlanIdentifyParam();
    /**
     * Null until a successful response. getRealName and getCardId choose their source based on it.
     */
    private GxqNewerPlanIdentifyParam.UserIdentifyInfo userInfo;
    private ToViewHelperParam mParam;

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {
        mBodyView = View.inflate(mActivity, R.layout.gxq_newer_plan_identification, null);
        mUserName = (ClearEditText) mBodyView.findViewById(R.id.gxq_add_bank_name_edit);
        mIdentifyCode = (ClearEditText) mBodyView.findViewById(R.id.gxq_market_p2p_buy_idno_edit);
        mNextButton = (TextView) mBodyView.findViewById(R.id.gxq_more_account_information_btn_add_bankcard);
        mHeader.setTitle("身份认证");
        mNextButton.setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                String error = null;
                String realName = getRealName();
                String ID = getCardId();
                // Before userInfo arrives, or if the request fails, both getters return the text
                // typed into the fields.
                if (realName.isEmpty()) {
                    error = "请输入您的姓名";
                } else if (ID.isEmpty()) {
                    error = "请输入您的身份证";
                } else if (!(ID.length() == 15 || ID.length() == 18)) {
                    error = "请输入正确的身份证号";
                }

                if (error == null) {
                    // Both values go to the add-bank screen only after all three checks pass;
                    // otherwise a toast shows the first error found.
                    doEvent(GxqEventNewUserPlanModel.NEW_USER_PLAN_ADD_BANK, new GxqNewerPlanAddBankViewHelper.UserIdentifyParam(realName, ID));
                } else {
                    doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(error));
                }
            }
        });

        regiestEventCallBacker("Gxq_newer_plan_close", new IEventCallBackerManager.IEventCallBacker() {
            @Override
            public void onEventCallBack(String action, Message msg) {
                // Unregisters before finishing the host activity, so the callback does not outlive
                // it.
                unregiestEventCallBacker("Gxq_newer_plan_close", this);
                mActivity.finish();
            }
        });

        // Runs after all views and listeners are set up.
        setToBodyView();
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        if (param != null) {
            // A null param keeps the earlier value. A non-null param of another type would throw
            // ClassCastException at this cast.
            mParam = (ToViewHelperParam) param;
        }
        // The request is sent on every refresh, before the base class handling.
        mGxqNewerPlanIdentifyParam.setParams();
        requestHttpParam(mGxqNewerPlanIdentifyParam);
        super.onRequestRefreshView(param);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        // Identity check: only this helper's own request updates userInfo.
        if (mGxqNewerPlanIdentifyParam == params) {
            userInfo = mGxqNewerPlanIdentifyParam.getStringBean();
            verificationUser(userInfo);
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        // Failures go to the default handling. userInfo stays null, so the button reads the typed
        // fields.
        return super.onReceivedFailed(params, errorCode, errorMsg);
    }

    private void verificationUser(GxqNewerPlanIdentifyParam.UserIdentifyInfo info) {
        // A null response body leaves the fields unchanged and editable.
        if (info != null) {
            if (info.userP2pAuthTypeInfo.userP2pAuthType == 2) {
                GxqUtils.setIdCardFormat(mIdentifyCode, info.userP2pAuthTypeInfo.idNumber);
                GxqUtils.setUserNameFormat(mUserName, info.userP2pAuthTypeInfo.realName);
                // Type 2 greys the text with 0xff999999 and disables both fields; the getters then
                // return the raw response values rather than the formatted field text.
                mUserName.setTextColor(0xff999999);
                mIdentifyCode.setTextColor(0xff999999);
                mIdentifyCode.setEnabled(false);
                mUserName.setEnabled(false);
            } else {
                // For any other auth type, only the ID field gets extra setup and the name field
                // is left as it is.
                GxqViewUtils.setIdEditText(mIdentifyCode);
            }
        }
    }

    public static class ToViewHelperParam implements IEventFlower.IEventParam {
        private int positon;

        public ToViewHelperParam(int position) {
            this.positon = position;
        }
    }

    private String getRealName() {
        String name = mUserName.getText().toString();
        // Example: with auth type 2 the response's realName is returned whatever the field shows;
        // with any other type, or with no response, the typed text is returned.
        if (userInfo != null) {
            if (userInfo.userP2pAuthTypeInfo.userP2pAuthType == 2) {
                name = userInfo.userP2pAuthTypeInfo.realName;
            } else {
                name = mUserName.getText().toString();
            }
        }
        return name;
    }

    private String getCardId() {
        String id = mIdentifyCode.getText().toString();
        // Follows the same rule as getRealName, returning the response's idNumber only for auth
        // type 2.
        if (userInfo != null) {
            if (userInfo.userP2pAuthTypeInfo.userP2pAuthType == 2) {
                id = userInfo.userP2pAuthTypeInfo.idNumber;
            } else {
                id = mIdentifyCode.getText().toString();
            }
        }
        return id;
    }

    @Override
    protected void onRecycle() {
    }
}
