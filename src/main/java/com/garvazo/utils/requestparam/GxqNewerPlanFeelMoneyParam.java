/*
 * Requests the newer-plan income detail for the current user and maps the reply. setParams clears
 * earlier parameters, adds the user info through addUserInfo and calls createMd5.
 * GxqNewerFeelMoneyDetail1 holds the rate, expected profit, amount and term, the income rules in
 * DuringFinancingTime, and a coupon block in FeelMoneyCoupon whose list holds CouponItem entries.
 * The span helpers join a number with its unit and give only the unit an absolute pixel size, so
 * the number keeps the size of the surrounding text.
 */
package com.garvazo.utils.requestparam;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.melronix.utils.FormatUtil;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "newerplan/Product/GetPrdIncomeDetail")
public class GxqNewerPlanFeelMoneyParam extends GxqBaseRequestParam<GxqNewerPlanFeelMoneyParam.GxqNewerFeelMoneyDetail1> {

    public void setParams() {
        resetParams();

        addUserInfo();

        createMd5();
    }

    public static class CouponItem extends GxqBaseJsonBean {
        /**
         * couponDescription	String
         * 优惠券描述
         */
        @JSONBeanField(name = "couponDescription")
        public String couponDescription;
        /**
         * couponId
         * 优惠券id
         */
        @JSONBeanField(name = "couponId")
        public String couponId;
        /**
         * couponBaseAmount String
         * 优惠券使用门槛
         */
        @JSONBeanField(name = "couponBaseAmount")
        public String couponBaseAmount;
        /**
         * couponType string
         * 1为收益券，2为直接抵扣的现金券
         */
        @JSONBeanField(name = "couponType")
        public String couponType;
        /**
         * couponUniqueId		string  应该是唯一Id
         */
        @JSONBeanField(name = "couponUniqueId")
        public String couponUniqueId;
        /**
         * couponTypeText	        string
         * 优惠券文字描述
         */
        @JSONBeanField(name = "couponTypeText")
        public String couponTypeText;
        /**
         * couponColor			String  优惠券颜色
         */
        @JSONBeanField(name = "couponColor")
        public String couponColor;
        /**
         * couponName			String
         * 优惠券名字，＋３０收益券，０元购等
         */
        @JSONBeanField(name = "couponName")
        public String couponName;
        /**
         * couponFailure		String
         * 优惠券失效时间
         */
        @JSONBeanField(name = "couponFailure")
        public String couponFailure;
        /**
         * couponAmount            String
         * 优惠券金额或类似
         */
        @JSONBeanField(name = "couponAmount")
        public String couponAmount;
        /**
         * couponAmountUnit			String
         * 优惠券单位
         */
        @JSONBeanField(name = "couponAmountUnit")
        public String couponAmountUnit;
        /**
         * isUseful				String  是否可以用
         */
        @JSONBeanField(name = "isUseful")
        public String isUseful;

        /**
         * Joins couponAmount and couponAmountUnit, then sets a 12sp size, converted to pixels and
         * truncated to int, on the unit part only. For "30" and "元" the span covers index 2 to 3.
         * couponAmount must be non-null, because its length marks where the span starts.
         */
        public CharSequence getCouponAmountAndUnit(Context context) {
            SpannableString spannableRate = new SpannableString(couponAmount
                    + couponAmountUnit);
            spannableRate.setSpan(new AbsoluteSizeSpan((int) AndroidUtils.sp2px(
                    context, 12f)), couponAmount.length(), spannableRate
                    .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableRate;
        }

        /**
         * Uses the argument, not the couponColor field, so "FF6600" becomes "#FF6600".
         */
        public String getColorFormat(String color) {
            return "#" + color;
        }
    }

    /**
     * Coupon block of the reply, read into the feelMoneyCoupon field from the finishFinancingTime
     * key.
     */
    public static class FeelMoneyCoupon extends GxqBaseJsonBean {
        /**
         * incomeTitle	String
         * 优惠券题目：01 开放中 平台投资“额外好处”
         */
        @JSONBeanField(name = "incomeTitle")
        public String incomeTitle;
        /**
         * couponList	Array
         * 优惠券列表
         */
        @JSONBeanField(name = "couponList")
        public List<CouponItem> couponData = new ArrayList<CouponItem>();
    }

    /**
     * Income-rule block read from duringFinancingTime. All three values are kept as text from the
     * reply.
     */
    public static class DuringFinancingTime extends GxqBaseJsonBean {
        /*
        incomeDesc	String
        预期收益描述：01 开放中 “领取收益”，02 已完成“预期收益：3.98 元”
        */
        @JSONBeanField(name = "incomeDesc")
        public String incomeDesc;
          /*
        incomeTitle	String
        金牛付息规则：“正常付息”
        */
        @JSONBeanField(name = "incomeTitle")
        public String incomeTitle;
         /*
        income	String
        收益率
        */
        @JSONBeanField(name = "income")
        public String income;
    }

    /**
     * Top-level reply. Its numeric-looking values stay as strings, and only getExpectProfit
     * converts one of them, each time it is called.
     */
    public static class GxqNewerFeelMoneyDetail1 extends GxqBaseJsonBean {
        // 期望年化收益率
        @JSONBeanField(name = "expectYearProfitRate")
        public String expectYearProfitRate;
        // 期望盈利金额
        @JSONBeanField(name = "expectProfit")
        public String expectProfit;
        // 投资金额
        @JSONBeanField(name = "amount")
        public String amount;
        // 期限／锁定期
        @JSONBeanField(name = "financingTimeLimit")
        public String financingTimeLimit;
        // 期望年化收益率单位：%
        @JSONBeanField(name = "unit")
        public String unit;
        // 预期收益和付息规则
        @JSONBeanField(name = "duringFinancingTime")
        public DuringFinancingTime duringFinancingTime;
        // 优惠券
        @JSONBeanField(name = "finishFinancingTime")
        public FeelMoneyCoupon feelMoneyCoupon;
        // string 冻结信息提示字段
        @JSONBeanField(name = "authingMsg")
        public String authingMsg;
        /*
         *   用户认证信息
         *   未认证:1: 去认证按钮跳转认证页面，未认证
              认证中:2: 点击无反应，认证中
              已认证:3:直接购买，认证已通过

         */
        @JSONBeanField(name = "userP2pAuthType")
        public Integer userP2pAuthType;

        /**
         * Converts the expectProfit text through FormatUtil.getString2Float.
         */
        public float getExpectProfit() {
            return FormatUtil.getString2Float(expectProfit);
        }

        /**
         * Follows the same pattern as the coupon amount, with 12sp on the unit: "8.5" and "%" give
         * "8.5%" with the span on index 3 to 4. expectYearProfitRate must be non-null, since its
         * length sets where the span starts.
         */
        public CharSequence getYearRateAndUnit(Context context) {
            SpannableString spannableRate = new SpannableString(expectYearProfitRate
                    + unit);
            spannableRate.setSpan(new AbsoluteSizeSpan((int) AndroidUtils.sp2px(
                    context, 12f)), expectYearProfitRate.length(), spannableRate
                    .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableRate;
        }

        /**
         * Appends the fixed unit 元 and sizes it at 15.333333sp, so "1000" gives "1000元" with the
         * span on index 4 to 5. amount must be non-null, since its length sets where the span
         * starts.
         */
        public CharSequence getAmountAndUnit(Context context) {
            SpannableString spannableAmount = new SpannableString(amount
                    + "元");
            spannableAmount.setSpan(new AbsoluteSizeSpan((int) AndroidUtils.sp2px(
                    context, 15.333333f)), amount.length(), spannableAmount
                    .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableAmount;
        }
    }
}
