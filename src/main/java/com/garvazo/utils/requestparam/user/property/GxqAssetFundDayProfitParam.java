/*
 * Requests one product's daily profit series and parses the reply's array into entries of date
 * text, profit text and colour.
 */
package com.garvazo.utils.requestparam.user.property;

import com.android.utils.IntegerColor;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;

/**
 * 基金当天收益
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/property/dailyProfit")
public class GxqAssetFundDayProfitParam extends GxqBaseRequestParam<GxqAssetFundDayProfitParam.FundDayProfitBean> {

    /**
     * @param productType 产品类型
     * @param productId   基金产品id
     * @param bankCardNo  银行卡账号（基金无）
     * @param strategyType 稳健型（C）、进取型（A）--只有指数定投、主题投资有该字段
     */
    public void setParams(String productType, String productId, String bankCardNo, String strategyType) {
        resetParams();
        addUserInfo();
        // All four values are always added, including bankCardNo and strategyType for products
        // that have none. Nothing here drops null or empty values.
        addParam("productType", productType);
        addParam("productId", productId);
        addParam("bankCardNo", bankCardNo);
        addParam("strategyType", strategyType);
        createMd5();
    }

    // 基金当天收益柱状图数据
    public static class FundDayProfitBean extends GxqBaseJsonBean {
        /**
         * Unlike the entry fields, lists has no initializer, so it is null whenever the parser
         * does not set it.
         */
        @JSONBeanField(name = "array")
        public ArrayList<DailyProfitListBean> lists;
    }

    public static class DailyProfitListBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "dateTime")
        public String dateTime; // 16:00:00, 展示XX年XX月XX日

        @JSONBeanField(name = "profit")
        public String profit; // 收益

        /**
         * The colour starts as an empty IntegerColor16 rather than null.
         */
        @JSONBeanField(name = "color")
        public IntegerColor.IntegerColor16 color = new IntegerColor.IntegerColor16(); // 颜色
    }
}
