/*
 * Requests the next scheduled investment date for a pledge purchase from an investment period and
 * its value, and reads back a single display string.
 */
package com.garvazo.utils.requestparam.fundpurchase.product;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

/**
 * 质押购买页展示下期计划日期的参数
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/pledge/queryNextPayDate")
public class GxqQueryNextPayDateParams extends GxqBaseRequestParam<GxqQueryNextPayDateParams.QueryNextPayDateBean> {

    /**
     * Both ints are passed straight to addParam without range checks. resetParams runs before them
     * and createMd5 after.
     */
    public void setParams(int investPeriod, int investPeriodValue) {
        resetParams();
        addParam("investPeriod", investPeriod);
        addParam("investPeriodValue", investPeriodValue);
        createMd5();
    }

    public static class QueryNextPayDateBean extends GxqBaseJsonBean {

        /**
         * 下期定投执行日
         */
        @JSONBeanField(name = "showLatestDate")
        public String showLatestDate;

    }


}
