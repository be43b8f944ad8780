/*
 * Requests a bet record for one product and bet type on behalf of the current user, and parses two
 * display texts from the reply.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Property/BetGamblingRecord")
public class GxqGetBetGamblingRecord extends GxqBaseRequestParam<GxqGetBetGamblingRecord.Bean> {

    /**
     * Both arguments are sent as the given strings; uid and sid come from the application's user
     * info, which must be present because getUserInfo is dereferenced without a check.
     */
    public void setParams(String productId,String betType) {
        resetParams();
        GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        addParam("uid", app.getUserInfo().getUid());
        addParam("sid", app.getUserInfo().getSid());
        addParam("productId", productId);
        addParam("betType", betType);
        createMd5();
    }

    public static class Bean extends com.garvazo.utils.requestparam.GxqBaseJsonBean {
        public Bean() {
            super();
        }
        @JSONBeanField(name = "noticeText")
        public String noticeText;

        @JSONBeanField(name = "resultText")
        public String resultText;

    }
}
