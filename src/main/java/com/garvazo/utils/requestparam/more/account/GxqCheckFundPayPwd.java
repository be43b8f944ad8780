/*
 * Checks a fund trade password: setPWD adds the user info and the RSA-encrypted password under
 * "oldPassword", then calls createMd5. CheckResult logs the raw response under TAG and returns the
 * base parser's result unchanged.
 */
package com.garvazo.utils.requestparam.more.account;

import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.utils.AndroidUtils;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/user/checkTradePassword", requestType = 2)
public class GxqCheckFundPayPwd extends GxqBaseRequestParam<GxqCheckFundPayPwd.CheckResult> {
    private static final String TAG = "GxqCheckFundPayPwd";
    public void setPWD(String pwd){
        resetParams();
        addUserInfo();
        // If encryption throws, the stack trace is printed, "oldPassword" is left out and
        // createMd5 still runs.
        try {
            addParam("oldPassword", GxqUtils.encryptRSA(pwd));
        } catch (Exception e) {
            e.printStackTrace();
        }
        createMd5();
    }
    public static class CheckResult extends GxqBaseJsonBean {
        @Override
        public boolean parserString(String string) {
            AndroidUtils.DEBUG(TAG,string);
            return super.parserString(string);
        }
    }
}
