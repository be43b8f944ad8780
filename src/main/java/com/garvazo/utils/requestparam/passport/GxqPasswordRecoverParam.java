/*
 * Builds the signed passport request that resets a password from a phone number, a new password
 * and an SMS code with type "1". No uid or sid is added, and createPassPortSign runs last.
 */
package com.garvazo.utils.requestparam.passport;

import com.selvavio.http.AbsHttpRequestParam;

/**
 * 找回密码
 * <br>
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "service/password/recover", requestType = 18)
public class GxqPasswordRecoverParam extends PBaseRequestParam<PBaseJsonBean> {

    public void setParam(String phonenum, String password, String sms_code){
        resetParams();
        addParam("account", phonenum);
        addParam("password", password);
        addParam("verifyCode", sms_code);
        addParam("type", "1");
        createPassPortSign();
    }
}
