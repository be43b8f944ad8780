/*
 * Requests the coupons for one product from user/coupon/getproductcouponlist and maps the reply
 * into ProductCouponListBean. That bean holds the grant source as a CouponInfo and the coupons as
 * CouponListBean items. Fields start as empty strings and lists, so a reply without them leaves
 * usable defaults. Each item keeps its claim state in a private int: callers read it through
 * canPullDown and change it through setCallPullDown. getDescriptions flattens the description list
 * into one multi-line string.
 */
package com.garvazo.utils.requestparam.coupon;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取产品优惠券列表
 * 
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/coupon/getproductcouponlist")
public class GxqProductCouponListParam extends GxqBaseRequestParam<GxqProductCouponListParam.ProductCouponListBean> {


    public static class ProductCouponListBean extends GxqBaseJsonBean {
        /** 领取的优惠券来源 */
        @JSONBeanField(name = "getCouponInfo")
        public CouponInfo couponInfo = new CouponInfo();
        /** 可使用的产品优惠券信息列表 */
        @JSONBeanField(name = "list")
        public List<CouponListBean> couponList = new ArrayList<CouponListBean>();

    }

    /** 领取的优惠券来源 */
    public static class CouponInfo extends GxqBaseJsonBean {
        /** 发放渠道 */
        @JSONBeanField(name = "from")
        public String from = "";
        /** 发放渠道详情 */
        @JSONBeanField(name = "fromDetail")
        public String fromDetail = "";

    }

    /** 可使用的产品优惠券信息列表 */
    public static class CouponListBean extends GxqBaseJsonBean {
        /** 优惠券id */
        @JSONBeanField(name = "couponId")
        public String couponId = "";
        /** 优惠券名字 */
        @JSONBeanField(name = "name")
        public String name = "";
        /** 优惠券中说明 */
        @JSONBeanField(name = "description")
        public List<String> descriptionList = new ArrayList<String>();
        /** 优惠券锁定区域值 */
        @JSONBeanField(name = "amount")
        public String amount = "";
        /** 优惠券锁定区域单位 */
        @JSONBeanField(name = "amountUnit")
        public String amountUnit = "";
        /** 优惠券类型id */
        @JSONBeanField(name = "type")
        public String type = "";
        /** 优惠券类型 */
        @JSONBeanField(name = "typeName")
        public String typeName = "";
        /** 领取状态，0 表示可领取 */
        @JSONBeanField(name = "isReceived")
        private int isReceived;
        /** 领取按钮名称 */
        @JSONBeanField(name = "receivedBtnName")
        public String receivedBtnName = "";

        /**
         * True only while isReceived is 0, the claimable value; an int field also starts at 0
         * before any reply sets it.
         */
        public boolean canPullDown() {
            return isReceived == 0;
        }

        /**
         * Writes 2 for true and 1 for false; neither is 0, so after any call canPullDown returns
         * false.
         */
        public void setCallPullDown(boolean is) {
            isReceived = is ? 2 : 1;
        }

        /** 
         * 获取优惠券的说明,并转换为多行显示
         */
        public String getDescriptions() {
            String des = "";
            // Appending the list uses its toString, for example [满100减10, 限新用户].
            des += descriptionList;
            // Strips the brackets, turns each comma into a line break and drops every space, so
            // the example becomes 满100减10 and 限新用户 on two lines. Commas and spaces inside an item
            // are changed too, and an empty list yields an empty string.
            des = des.replace("[", "").replace("]", "").replace(",", "\n").replace(" ", "");
            return des;
        }

    }

    /**
     * 获取产品优惠券列表的调用
     * @param productId 产品id
     */
    public void setParams(String productId) {
        resetParams();
        addUserInfo();
        addParam("productId", productId);
        createMd5();
    }

}
