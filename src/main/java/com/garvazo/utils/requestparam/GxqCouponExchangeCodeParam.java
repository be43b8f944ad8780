/*
 * Builds a redeem-code exchange request carrying the code plus the current user's uid and sid, and
 * parses a success flag with explanatory text.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/RedeemCode/Exchange")
public class GxqCouponExchangeCodeParam extends GxqBaseRequestParam<GxqCouponExchangeCodeParam.ExchangeCodeInfo> {

    public void setParams(String code) {
        resetParams();
        // Assumes the running application is a GxqBaseApplication with user info available; the
        // cast and getUserInfo are used unchecked.
        GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        addParam("redeemCode", code);
        addParam("uid", app.getUserInfo().getUid());
        addParam("sid", app.getUserInfo().getSid());
        createMd5();
    }

    public static class ExchangeCodeInfo extends GxqBaseJsonBean {
        @JSONBeanField(name = "exchangeRes")
        public Boolean exchangeRes = false; //兑换结果
        @JSONBeanField(name = "exchangeResInfo")
        public String exchangeResInfo; //兑换结果说明
    }

}
