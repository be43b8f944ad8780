/*
 * Builds the modify-trade-password request: setPwd adds the user info and both passwords, each
 * RSA-encrypted, and then calls createMd5. ModifyResult logs the raw response under TAG and
 * returns the base parser's result unchanged.
 */
package com.garvazo.utils.requestparam.more.account;

import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.utils.AndroidUtils;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/user/modifyTradePassword", requestType = 2)
public class GxqModifyFundPayPwd extends GxqBaseRequestParam<GxqModifyFundPayPwd.ModifyResult> {
    private static final String TAG = "GxqModifyFundPayPwd";

    public void setPwd(String oldPwd, String newPwd) {
        resetParams();
        addUserInfo();
        // Both encryptions share one try, so if the new password fails, the old one is never
        // added; createMd5 runs either way.
        try {
            addParam("newPassword", GxqUtils.encryptRSA(newPwd));
            addParam("oldPassword", GxqUtils.encryptRSA(oldPwd));
        } catch (Exception e) {
            e.printStackTrace();
        }
        createMd5();
    }

    public static class ModifyResult extends GxqBaseJsonBean {
        @Override
        public boolean parserString(String string) {
            AndroidUtils.DEBUG(TAG, string);
            return super.parserString(string);
        }
    }
}
