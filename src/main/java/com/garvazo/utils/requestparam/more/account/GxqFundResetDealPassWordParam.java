/*
 * Builds the reset-trade-password request. setParams takes uid and sid from the application's
 * current user info, then adds the applyId and the RSA-encrypted new password. It calls createMd5
 * only after all of these are added. The response bean adds no fields of its own.
 */
package com.garvazo.utils.requestparam.more.account;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/User/ResetTradePassword", requestType = 2)
public class GxqFundResetDealPassWordParam extends GxqBaseRequestParam<GxqFundResetDealPassWordParam.FundResetDealPassWordBean> {

    public void setParams(String applyId, String newPwd) {
        resetParams();
        GxqBaseApplication packageApplication = (GxqBaseApplication) GxqBaseApplication
                .getPackageApplication();
        addParam("uid", packageApplication.getUserInfo().getUid());
        addParam("sid", packageApplication.getUserInfo().getSid());
        addParam("applyId", applyId);
        // If encryption throws, "newPassword" is left out but createMd5 still runs on the other
        // parameters.
        try {
            addParam("newPassword", GxqUtils.encryptRSA(newPwd));
        } catch (Exception e) {
            e.printStackTrace();
        }
        createMd5();
    }

    public static class FundResetDealPassWordBean extends GxqBaseJsonBean {

    }
}
