/*
 * Asks the user to confirm a service agreement before buying a fund. The entry parameter supplies
 * product id, fund type and bank id; if the id or type is missing the activity closes. Otherwise a
 * logged-in user triggers a request for the agreement data. Its fields are rendered as rows, and
 * its rule link is stored on the rule text view. A checkbox gates the next button, which hands the
 * same three values on to the buy flow, and login state is checked again on resume and on login
 * events.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTradeModel;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.utils.requestparam.fundpurchase.strategy.GxqFundDynamicServiceAgreementParams;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = 10512)
public class GxqFundDynamicServiceAgreementViewHelper extends AbsGxqActivityViewHelper implements View.OnClickListener {

    private View mMainView;

    private LinearLayout mFundFieldsList;
    private CheckBox mCheckButton;
    private TextView mRule;
    private TextView mNext;

    private String mFundCode;
    private String mFundType;
    private String mBankId;
    /**
     * One instance is reused for every request. onReceivedSucceed compares against it with equals
     * to recognise its own response.
     */
    private GxqFundDynamicServiceAgreementParams mParams = new GxqFundDynamicServiceAgreementParams();
    /**
     * Keeps the next button enabled exactly while the agreement box is ticked.
     */
    private CompoundButton.OnCheckedChangeListener mCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mNext.setEnabled(isChecked);
        }
    };

    @Override
    protected View getBodyView() {
        return mMainView;
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onInit() {
        mMainView = View.inflate(mActivity, R.layout.gxq_fund_dynamic_service_agreement_layout, null);
        mHeader.setTitle("确认服务协议");
        mFundFieldsList = (LinearLayout) mMainView.findViewById(R.id.dynamic_service_agreement_list);
        mCheckButton = (CheckBox) mMainView.findViewById(R.id.dynamic_service_agreement_select_button);
        mRule = (TextView) mMainView.findViewById(R.id.dynamic_service_agreement_rule);
        mNext = (TextView) mMainView.findViewById(R.id.dynamic_service_agreement_next);
        // The listener is attached before setChecked(true) so that, if the box starts unchecked,
        // the change reaches it and enables the next button.
        mCheckButton.setOnCheckedChangeListener(mCheckListener);
        mCheckButton.setChecked(true);

        mRule.setOnClickListener(this);
        mNext.setOnClickListener(this);
        // The HTML colours the rule title, but the whole text view is the click target. Tapping it
        // does nothing until setDatas stores a URL in its tag.
        String str = "我已知晓产品风险、交易规则并确认根据<font color=\"#1EC0B8\">《约定交易业务规则》</font>执行交易";
        mRule.setText(Html.fromHtml(str));
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        // The cast is unchecked, so any other parameter type throws ClassCastException.
        final GxqDynamicServiceAgreementParam temp = (GxqDynamicServiceAgreementParam) param;
        mFundCode = temp.prdId;
        mFundType = temp.fundType;
        mBankId = temp.bankId;
        // Only the code and type are required; bankId may be empty.
        if (TextUtils.isEmpty(mFundCode) || TextUtils.isEmpty(mFundType)) {
            mActivity.finish();
        } else {
            checkLogin();
        }
    }

    private void checkLogin() {
        GxqUserInfo userInfo = mApplication.getJfzUserInfoManager().getUserInfo();
        if (TextUtils.isEmpty(userInfo.getUid())
                || TextUtils.isEmpty(userInfo.getSid())) {
            // Without both uid and sid no request is sent; event 20001 is fired instead.
            // onUserLogin runs this check again once a login is reported.
            doEvent(20001);
        } else {
            mParams.setParams(mFundCode);
            requestHttpParam(mParams);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the screen whenever it returns to the foreground without a logged-in user.
        if (!GxqBaseApplication.getInstance().getUserInfo().isLogin()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dynamic_service_agreement_next:
                // The fund type string is converted to int for the buy parameters, and false is
                // passed as the last flag.
                doEvent(GxqEventTradeModel.BUY_PRD_ALL, new GxqEventTradeModel.BuyPrdParam(
                        FormatUtil.getString2Int(mFundType),
                        mFundCode,
                        mBankId,
                        false));
                break;
            case R.id.dynamic_service_agreement_rule:
                Object obj = v.getTag();
                // The tag stays null until a response with a non-empty businessUrl arrives, so
                // earlier taps are ignored.
                if (null != obj) {
                    String url = obj.toString();
                    if (!TextUtils.isEmpty(url)) {
                        doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER_CHECK_USER, new GxqActivityCenterViewHelper.
                                GxqActivityCenterParam(url));
                    }
                }
                break;
        }
    }

    @Override
    public void onUserLogin(boolean islogin) {
        super.onUserLogin(islogin);
        if (islogin) {
            checkLogin();
        }
    }

    /**
     * Appends one key/value row per fund field without clearing mFundFieldsList first. A second
     * successful response therefore adds its rows below the earlier ones.
     */
    private void setDatas(GxqFundDynamicServiceAgreementParams.AgreeBean agreeBean) {
        if (!TextUtils.isEmpty(agreeBean.businessUrl)) {
            mRule.setTag(agreeBean.businessUrl);
        }
        int ss = agreeBean.fundFields.item.size();
        for (int x = 0; x < ss; x++) {
            GxqFundDynamicServiceAgreementParams.FundFieldsItemBean itemBean = agreeBean.fundFields.item.get(x);
            View view = View.inflate(mActivity, R.layout.gxq_fund_service_agreement_fields_item, null);
            TextView key = (TextView) view.findViewById(R.id.key);
            TextView value = (TextView) view.findViewById(R.id.value);
            // An empty name or value leaves the row layout's own text in place.
            if (!TextUtils.isEmpty(itemBean.name)) {
                key.setText(itemBean.name);
            }
            if (!TextUtils.isEmpty(itemBean.value)) {
                value.setText(itemBean.value);
            }
            // The divider is hidden only on the last row, so rows are separated but the list has
            // no trailing line. With zero items the loop adds nothing.
            if (x == ss - 1) {
                view.findViewById(garvazo.glibrary.R.id.line).setVisibility(View.GONE);
            }
            mFundFieldsList.addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        // Responses to other requests pass only through the base handler.
        if (mParams.equals(params)) {
            setDatas(mParams.getStringBean());
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errCode, String errorMsg) {

        return super.onReceivedFailed(params, errCode, errorMsg);
    }

    /**
     * The fields are private but read directly by the enclosing class.
     */
    public static class GxqDynamicServiceAgreementParam implements IEventFlower.IEventParam {
        private String prdId;
        private String fundType;
        private String bankId;

        public GxqDynamicServiceAgreementParam(String prdId, String fundType, String bankId) {
            this.prdId = prdId;
            this.fundType = fundType;
            this.bankId = bankId;
        }
    }
}
