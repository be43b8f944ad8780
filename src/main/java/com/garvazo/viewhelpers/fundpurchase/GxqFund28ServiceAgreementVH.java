/*
 * Confirms a fund service agreement before a purchase and then hands off to the buy flow.
 * onRequestRefreshView reads the product id, product type and bank card from a string map in the
 * event param and closes the screen if the id or type is empty. Otherwise checkLogin sends mParams
 * when a session exists. A successful response for mParams goes to setDatas, which fills the
 * title, the fund rows and the field rows, and stores the rule link on mRule as its tag. Next is
 * usable only while the checkbox is ticked, and it fires the buy event with the stored product
 * values.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTradeModel;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.utils.requestparam.fundpurchase.strategy.GxqFund28ServiceAgreementParams;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.util.Map;

/**
 * @Description:确认服务协议页面
 */
@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.EVENT_FUND_SERVICE_AGREEMENT)
public class GxqFund28ServiceAgreementVH extends AbsGxqActivityViewHelper implements View.OnClickListener {

    //名称
    private TextView mFundSubTitle;
    //基金名称list
    private LinearLayout mFundList;
    //估计项list
    private LinearLayout mFundFieldsList;
    //选择按钮
    private CheckBox mCheckButton;
    //规则
    private TextView mRule;
    //下一步按钮
    private TextView mNext;
    //主页面
    private View mMainView;
    //参数
    private GxqFund28ServiceAgreementParams mParams =new GxqFund28ServiceAgreementParams();
    /**
     * 产品code
     */
    private String mFundCode;
    /**
     * 产品类型
     */
    private String mFundType;
    //银行卡id
    private String mBankId;
    @Override
    protected View getBodyView() {
        return mMainView;
    }

    @Override
    protected void onInit() {
        // getBodyView returns this view, so it stays null until onInit has run.
        mMainView = View.inflate(mActivity,R.layout.gxq_fund_service_agreement,null);
        mHeader.setTitle("确认服务协议");
        mFundSubTitle = (TextView)mMainView.findViewById(R.id.fund_title);
        mFundList = (LinearLayout)mMainView.findViewById(R.id.fund_list);
        mFundFieldsList = (LinearLayout)mMainView.findViewById(R.id.fundFields_list);
        mCheckButton = (CheckBox) mMainView.findViewById(R.id.select_button);
        mRule = (TextView)mMainView.findViewById(R.id.rule);
        mNext = (TextView)mMainView.findViewById(R.id.next);
        // The listener is attached before setChecked(true), so the change to checked fires it and
        // enables mNext. mNext is already assigned by now, which the listener needs.
        mCheckButton.setOnCheckedChangeListener(mCheckListener);
        mCheckButton.setChecked(true);
        mRule.setOnClickListener(this);
        mNext.setOnClickListener(this);
        String pro = "我已知晓产品风险、交易规则并确认根据<font color=\"#1EC0B8\">《约定交易业务规则》</font>执行交易";
        // Html.fromHtml turns the font tag into a colored span around the rule name. The tap on
        // this text is handled in onClick.
        mRule.setText(Html.fromHtml(pro));
    }
    private CompoundButton.OnCheckedChangeListener mCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Next is enabled exactly while the agreement box is ticked.
            mNext.setEnabled(b);
        }
    };

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam eventParam) {
        super.onRequestRefreshView(eventParam);
        if(eventParam instanceof IEventFlower.DefaultEventParam){
            // The map is cast unchecked. A missing key yields null. If the param is of another
            // type, the fields keep whatever values they had before.
            Map<String, String> m = (Map<String, String>) ((IEventFlower.DefaultEventParam)eventParam).obj;
            mFundCode = m.get("productId");
            mFundType = m.get("productType");
            mBankId = m.get("bankCardNo");

        }
        // TextUtils.isEmpty treats both null and "" as empty. The bank card is not checked and may
        // reach the buy event as null.
        if (TextUtils.isEmpty(mFundCode) || TextUtils.isEmpty(mFundType) ) {
            mActivity.finish();
            return;
        }
        checkLogin();
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int state , String message) {
        return super.onReceivedFailed(params, state, message);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        // Only a response whose param equals this screen's own mParams fills the view.
        if(mParams.equals(params)){
            setDatas(mParams.getStringBean());
        }
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen while logged out closes it.
        if (!GxqBaseApplication.getInstance().getUserInfo().isLogin()) {
            finish();
        }
    }



    private void checkLogin() {
        GxqUserInfo userInfo = mApplication.getJfzUserInfoManager().getUserInfo();
        // A session counts only when both uid and sid are non-empty. With either one missing, the
        // screen asks for login instead of sending the request.
        if (!TextUtils.isEmpty(userInfo.getUid()) && !TextUtils.isEmpty(userInfo.getSid())) {
            //如果已经登陆,走请求接口
            mParams.setParams(mFundCode);
            requestHttpParam(mParams);
        } else {
            //如果未登陆,界面跳转 -> 登陆页
            doEvent(20001);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rule://规则
                // The tag is set from bean.businessUrl in setDatas. Before any response arrives,
                // or when the URL is empty, tapping the rule does nothing.
                Object obj = view.getTag();
                if(obj != null){
                    String jumpUrl =  obj.toString();
                    if(!TextUtils.isEmpty(jumpUrl)){
                        doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER_CHECK_USER,new GxqActivityCenterViewHelper.GxqActivityCenterParam(jumpUrl));
                    }
                }
                break;
            case R.id.next:
                // mFundType goes through FormatUtil.getString2Int because the buy param takes the
                // type as an int, while the id and the bank card pass through as strings.
                doEvent(GxqEventTradeModel.BUY_PRD_ALL, new GxqEventTradeModel.BuyPrdParam(FormatUtil.getString2Int(mFundType), mFundCode, mBankId,false));
                break;
            default:
                break;
        }

    }


     @Override
     public void onUserLogin(boolean bSucess){
         super.onUserLogin(bSucess);
         // After a successful login the request is sent again. A failed login leaves the screen as
         // it is.
         if(bSucess){
             checkLogin();
         }
     }
    /**
     * Rows already in both containers are removed first, then the new rows are appended.
     * The bean, investmentFunds, fundList, fundFields and item are all dereferenced without null
     * checks.
     */
    private void setDatas(GxqFund28ServiceAgreementParams.AgreeBean bean){
        //设置标题
        if (!TextUtils.isEmpty(bean.investmentFunds.title)) {
            mFundSubTitle.setText(bean.investmentFunds.title);
        }
        // The tag is read later by onClick when the rule text is tapped.
        mRule.setTag(bean.businessUrl);
        //设置基金list
        mFundList.removeAllViews();
        int fundListSize = bean.investmentFunds.fundList.size();
        for (int i = 0; i < fundListSize; i++) {
            final GxqFund28ServiceAgreementParams.InvestmentFundsItemBean item = bean.investmentFunds.fundList.get(i);
            View view = View.inflate(mActivity, R.layout.gxq_fund_service_agreement_fundlist_item, null);
            TextView textView = (TextView) view.findViewById(R.id.name);
            View v = view.findViewById(R.id.select);
            // An item whose status is false has its select marker hidden.
            if (!item.status) {
                v.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.fundName)) {
                textView.setText(item.fundName);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mFundList.addView(view, params);
        }
        mFundFieldsList.removeAllViews();
        int fundItemListSize = bean.fundFields.item.size();
        for (int i = 0; i < fundItemListSize; i++) {
            final GxqFund28ServiceAgreementParams.FundFieldsItemBean item = bean.fundFields.item.get(i);
            View view = View.inflate(mActivity, R.layout.gxq_fund_service_agreement_fields_item, null);
            TextView key = (TextView) view.findViewById(R.id.key);
            TextView value = (TextView) view.findViewById(R.id.value);
            if (!TextUtils.isEmpty(item.name)) {
                key.setText(item.name);
            }
            if (!TextUtils.isEmpty(item.value)) {
                value.setText(item.value);
            }
            // The last field row hides its divider. For example, with 3 items only i == 2 matches,
            // so just the third row loses its line.
            if (i == fundItemListSize - 1) {
                view.findViewById(garvazo.glibrary.R.id.line).setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mFundFieldsList.addView(view, params);
        }
    }

}
