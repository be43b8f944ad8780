/*
 * Builds the request for the user/coupon/getcoupon action. setParams puts the coupon id and the
 * two source strings between resetParams/addUserInfo and a final createMd5. The reply is read into
 * CouponGrantBean, whose received flag starts false and whose message starts as an empty string.
 */
package com.garvazo.utils.requestparam.coupon;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

/**
 * 发放优惠券/获得优惠券
 * 
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/coupon/getcoupon")
public class GxqCouponGrantParam extends GxqBaseRequestParam<GxqCouponGrantParam.CouponGrantBean> {

    /** 优惠券发放bean */
    public static class CouponGrantBean extends GxqBaseJsonBean {
        /** 是否领取成功 */
        @JSONBeanField(name = "received")
        public boolean received;
        /** 接口返回的提示语句 */
        @JSONBeanField(name = "message")
        public String message = "";

    }


    /**
     * 优惠券发放调用
     * @param from 发放优惠券来源
     * @param fromDetail 发放来源详情
     */
    public void setParams(String couponId, String from, String fromDetail) {
        resetParams();
        addUserInfo();
        addParam("couponId", couponId);
        addParam("from", from);
        addParam("fromDetail", fromDetail);
        // createMd5 runs after the last addParam, the same order that every setter in these files
        // keeps.
        createMd5();
    }

}
