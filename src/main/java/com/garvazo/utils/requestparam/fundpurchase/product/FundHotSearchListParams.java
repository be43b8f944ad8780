/*
 * Requests the hot-search fund list. Its only parameters are the user info added between
 * resetParams and createMd5. The response is a dataList of products, each with a code, name,
 * profit and profit label as strings.
 */
package com.garvazo.utils.requestparam.fundpurchase.product;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/optional/getHotSearchFundList")
public class FundHotSearchListParams extends GxqBaseRequestParam<FundHotSearchListParams.HotSearchBean> {

    public void setParams() {
        resetParams();
        addUserInfo();
        createMd5();
    }

    public static class HotSearchBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "dataList")
        public List<ProductBean> dataList = new ArrayList<ProductBean>();
    }

    public static class ProductBean extends GxqBaseJsonBean {
        /**
         * Each field starts as an empty string, so a field the parser does not fill reads as ""
         * rather than null.
         */
        @JSONBeanField(name = "fundCode")
        public String fundCode = "";
        @JSONBeanField(name = "profit")
        public String profit = "";
        @JSONBeanField(name = "fundName")
        public String fundName = "";
        @JSONBeanField(name = "profitLabel")
        public String profitLabel = "";
    }

}
