/*
 * Builds the VerifyResetTradePasswordSMS request from an apply id and a verification code; the
 * reply type declares no fields beyond those of GxqBaseJsonBean.
 */
package com.garvazo.utils.requestparam.fundpurchase.user;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;

/**
 * 重置交易密码
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/User/VerifyResetTradePasswordSMS")
public class GxqVerifyResetTradePasswordSMSParam extends GxqBaseRequestParam<GxqVerifyResetTradePasswordSMSParam.ResetTradePasswordBean> {

    public static class ResetTradePasswordBean extends GxqBaseJsonBean {

    }

    public void setParams(String applyId, String verificationCode) {
        resetParams();
        // Unlike the other setters, this one reads uid and sid straight from the application's
        // user info instead of calling addUserInfo. The application object is cast to
        // GxqBaseApplication first.
        GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        addParam("uid", application.getUserInfo().getUid());
        addParam("sid", application.getUserInfo().getSid());
        addParam("applyId", applyId);
        addParam("verificationCode", verificationCode);
        createMd5();
    }

}
