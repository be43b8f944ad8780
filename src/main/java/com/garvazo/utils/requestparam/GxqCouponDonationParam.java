/*
 * Builds a request that gives a coupon, named by uniqueId, to the user with the given mobile
 * phone, and parses a status and message reply.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "/user/Coupon/PresentCoupon", requestType = 2)
public class GxqCouponDonationParam extends GxqBaseRequestParam<GxqCouponDonationParam.GxqDonationResult> {
    public void setParams(String mobilePhone, String uniqueId) {
        addUserInfo();
        addParam("toUser", mobilePhone);
        addParam("uniqueId", uniqueId);
        createMd5();
    }
    public static class GxqDonationResult extends GxqBaseJsonBean {
        @JSONBeanField(name = "status")
        public String status;
        /**
         * Maps the JSON key "message" onto the field msg.
         */
        @JSONBeanField(name = "message")
        public String msg;
    }
}
