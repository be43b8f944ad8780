/*
 * Authorizes a fund account with the user's trade password. onRequestRefreshView takes the nested
 * GxqAuthAccountParam and shows the tip and a masked name and ID. It also keeps the raw name, the
 * ID and a follow-on event param. The submit button is enabled only at six password characters.
 * Submitting shows a loading dialog and sends the request param with the name, the ID and the
 * password. On failure the screen closes the dialog, clears the password, shows the keyboard again
 * and puts the error in red. On success it syncs the login state; whatever the outcome, finishPage
 * closes the loading dialog, opens the risk dialog with the follow-on param and finishes the
 * activity.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.infos.GxqUserInfoManager;
import com.garvazo.utils.views.GxqPasswordEditText;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqLoadingViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogRiskReviewsViewHelper;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * Title: 开户授权
 */

@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_AUTH_ACCOUNT_DETAIL)
public class GxqFundAuthAccountViewHelper extends AbsGxqActivityViewHelper {
    private View mBodyView;
    //密码输入框
    private GxqPasswordEditText mGxqPasswordEditText;
    //基金授权接口
    private com.garvazo.utils.requestparam.fundpurchase.user.GxqAuthAccountParam mGxqAuthAccountParam =new com.garvazo.utils.requestparam.fundpurchase.user.GxqAuthAccountParam();
    //成功后需要处理事件信息
    private IEventFlower.IEventParam eventParam;
    //姓名
    private String name;
    //身份证号
    private String identityCard;
    //提交按钮
    private TextView btn;
    //文字标题
    private TextView TipTitle;
    private TextView TipValue;
    private TextView tip;

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int state, String message) {
        // The loading dialog opened on submit is closed first. The password is then cleared so the
        // user types it again.
        doEvent(GxqEventNormalModel.EVENT_LOAD,new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
        mGxqPasswordEditText.clearPassword();
        postDelayRunnable(new Runnable() {
            @Override
            public void run() {
                mGxqPasswordEditText.showSoftKeyboard(true);
            }
        }, 200);
        //有错误提示
        if(params instanceof  com.garvazo.utils.requestparam.fundpurchase.user.GxqAuthAccountParam){
            //显示错误信息
            tip.setText(Html.fromHtml("<font color=\"#EB4A4A\">" + mGxqAuthAccountParam.getErrorMsg()+ "</font>"));
        }
        return true;
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        //检查登陆
        mApplication.getUserManager().checkUserLoginForListener(new GxqUserInfoManager.OnSyncUserInfoListener() {
            @Override
            public void onSyncUserInfoSussedLogin() {
                // Both the logged-in and the logged-out outcome end in finishPage, so the risk
                // dialog follows any successful submit.
                finishPage();
            }

            @Override
            public void onSyncUserInfoSussedLogout() {
                finishPage();
            }
        });
    }

    //结束页面
    private void finishPage(){
        //隐藏加载框
        doEvent(GxqEventNormalModel.EVENT_LOAD,new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
        //打开风险提示页面
        doEvent(GxqEventNormalModel.EVENT_RISK_DIALOG,new GxqDialogRiskReviewsViewHelper.GxqDialogRiskReviewsParam(true,eventParam));
        //结束此页面
        mActivity.finish();
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam eventParam) {
        if(eventParam != null){
            // With a null param this setup is skipped, but the body is still shown. name and
            // identityCard then stay null and are sent that way on submit.
            GxqAuthAccountParam param = (GxqAuthAccountParam) eventParam;
            TipTitle.setText(param.authOpenCompanyTips);
            TipValue.setText(assembleString(param.realName, param.idNumber));
            this.name=param.realName;
            this.identityCard=param.idNumber;
            this.eventParam =param.param;
        }
        setToBodyView();
    }

    //用名字和身份证，组成脱敏后的字符串
    private String assembleString(String realname, String idcard){
        String text = "授权账户：";

        // The name keeps only its last character. For "ABC" the loop adds 2 stars and then "C",
        // giving "**C". A one-character name adds no stars and is not shown at all, because of the
        // length check below.
        for (int index = 0; index < (realname.length()-1); index++){
            text = text + "*";
        }
        if(realname.length()>1){
            text = text + realname.substring(realname.length()-1, realname.length());
        }

        text = text + " (";

        // For an ID longer than 8 characters the first 6 and the last 2 stay visible, with len-8
        // stars between them. For 18 characters that is 6 + 10 + 2, so the masked string keeps the
        // original length. An ID of 8 characters or fewer shows as " ()".
        if(idcard.length() > 8){
            text = text + idcard.substring(0,6);
        }
        for (int index = 0; index < (idcard.length()-8); index++){
            text = text + "*";
        }
        if (idcard.length() > 8){
            text = text + idcard.substring(idcard.length()-2, idcard.length());

        }
        text = text + ")";
        return text;
    }
    @Override
    protected void onRecycle() {

    }
    /**
     * 参数类
     */
    public static class GxqAuthAccountParam implements IEventFlower.IEventParam {

        /**
         * 真实姓名
         */
        public String realName;
        /**
         * 身份证
         */
        public String idNumber;
        /**
         * 开户授权提示
         */
        public String authOpenCompanyTips;

        /**
         * This param is not used on this screen. It is handed to the risk dialog in finishPage.
         */
        public IEventFlower.IEventParam param;

        public GxqAuthAccountParam(String realName,String idNumber,String authOpenCompanyTips, IEventFlower.IEventParam param) {
            this.realName=realName;
            this.idNumber=idNumber;
            this.authOpenCompanyTips=authOpenCompanyTips;
            this.param=param;
        }

    }
    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {
        mHeader.setTitle("开户授权");
        mBodyView = View.inflate(mActivity, R.layout.gxq_fund_auth_account, null);
        TipTitle=(TextView) mBodyView.findViewById(R.id.gxq_auth_tip_title);
        TipValue=(TextView) mBodyView.findViewById(R.id.gxq_auth_tip_value);
        btn=(TextView)mBodyView.findViewById(R.id.gxq_auth_anccount_submit);
        tip=(TextView)mBodyView.findViewById(R.id.gxq_auth_tip);
        // Submit starts disabled and is only enabled by afterTextChanged.
        btn.setEnabled(false);
        mGxqPasswordEditText = (GxqPasswordEditText) mBodyView.findViewById(R.id.gxq_auth_edit);
        //点击事件
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示加载页面
                doEvent(GxqEventNormalModel.EVENT_LOAD,new GxqLoadingViewHelper.GxqLoadingDialogParam("正在提交"));
                // name and identityCard come from onRequestRefreshView, and the password is read
                // at the moment of the tap.
                mGxqAuthAccountParam.setParams(name,identityCard,mGxqPasswordEditText.getPassword());
                requestHttpParam(mGxqAuthAccountParam);
            }
        });
        mGxqPasswordEditText.setOnCallBack(new GxqPasswordEditText.onCompleted() {
            @Override
            public void enterEnd() {

            }

            @Override
            public void afterTextChanged(String result) {
                // Exactly 6 characters enables submit. Any other length disables it and replaces
                // the tip, which also overwrites an earlier error message.
                if (result.length() == 6) {
                    btn.setEnabled(true);

                } else {
                    btn.setEnabled(false);
                    tip.setText("请使用同一组交易密码");
                }
            }

        });
        // The keyboard is opened after a 200 ms delay. The failure path uses the same delay to
        // reopen it.
        postDelayRunnable(new Runnable() {
            @Override
            public void run() {
                mGxqPasswordEditText.showSoftKeyboard(true);
            }
        }, 200);
    }


}
