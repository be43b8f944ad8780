/*
 * Shows the trade-password menu with modify and reset entries, each sending a fund-purchase event,
 * plus a text view filled with the user name partly masked. onInit inflates the body and sets the
 * title, getBodyView hands it to the base class, and onRequestRefreshView attaches it and fills in
 * the masked name.
 */
package com.garvazo.viewhelpers.more.account;

import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = 20044)
public class GxqMoreAccountTransactionPwdViewHelper extends AbsGxqActivityViewHelper implements View.OnClickListener {

    private View mBodyView;
    private TextView mLoginPwd;

    @Override
    protected void onInit() {
        mBodyView = View.inflate(mActivity, R.layout.gxq_more_account_transaction_pwd, null);
        mBodyView.findViewById(R.id.gxq_main_more_modify_transaction_pwd).setOnClickListener(this);
        mBodyView.findViewById(R.id.gxq_main_more_reset_transaction_pwd).setOnClickListener(this);
        mLoginPwd = (TextView) mBodyView.findViewById(R.id.login_pwd_text);
        mHeader.setTitle("交易密码");
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gxq_main_more_modify_transaction_pwd:  //修改交易密码
                // Sends a default parameter of (1, "") with the modify event; its meaning is set
                // by the handler of that event.
                doEvent(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_RESET_DEAL_PWD, new IEventFlower.DefaultEventParam(1, ""));
                break;
            case R.id.gxq_main_more_reset_transaction_pwd: //重置交易密码
                reportEventToUmeng("V3_T4_EVENT_12_002");//交易密码
                doEvent(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_RESET_PWD);
                break;


        }
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // Attaches the body view before it is filled, so it is shown even when the user is not
        // logged in.
        setToBodyView();
        GxqUserInfo userInfo = mApplication.getUserInfo();
        if (mApplication.getUserInfo().isLogin()) {
            String phoneNumString = userInfo.getUserName();
            // Keeps the first three characters and everything from index 7, replacing indexes 3 to
            // 6 with asterisks, so "13812345678" becomes "138****5678" and "1234567" becomes
            // "123****". Names of six characters or fewer, or a null name, leave the text
            // unchanged.
            if (phoneNumString != null && phoneNumString.length() > 6) {
                mLoginPwd.setText(phoneNumString.substring(0, 3) + "****" + phoneNumString.substring(7, phoneNumString.length()));
            }
        }
    }
}
