/*
 * Builds the request for the fund market endpoint and declares the beans its JSON reply is read
 * into. The request takes no caller values. The reply nests three levels: a titled list of
 * fund-type groups, each group with a type code, name, description and product list, and each
 * product with its rate strings and a jump target.
 */
package com.garvazo.utils.requestparam.fundpurchase.product;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.List;

/**
 * 基金超市的参数
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/product/getPrdMarket")
public class GxqFundSuperMarketParams extends GxqBaseRequestParam<GxqFundSuperMarketParams.GxqFundSuperMarketBeanList> {
    private static final String TAG = "GxqFundSuperMarketParams";

    /**
     * Calls resetParams and then createMd5 with nothing added between them, so every call produces
     * the same parameter set.
     */
    public void setParams() {
        resetParams();
        createMd5();
    }

    /**
     * The top-level reply: a title string plus the data array, which is read into
     * GxqFundSuperMarketBean groups.
     */
    public static class GxqFundSuperMarketBeanList extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title;

        @JSONBeanField(name = "data")
        public List<GxqFundSuperMarketBean> beans;
    }

    public static class GxqFundSuperMarketBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "fundType")
        public Integer fundType;

        @JSONBeanField(name = "fundTypeName")
        public String fundTypeName;

        @JSONBeanField(name = "fundTypeDesc")
        public String fundTypeDesc;

        @JSONBeanField(name = "productList")
        public List<ProductListBean> productList;
    }


    /**
     * The income rate, its label and its unit arrive as three separate strings and are not parsed
     * here; the fund type is repeated on each product as well as on its group.
     */
    public static class ProductListBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "fundType")
        public Integer fundType;

        @JSONBeanField(name = "fundCode")
        public String fundCode;

        @JSONBeanField(name = "fundName")
        public String fundName;

        @JSONBeanField(name = "incomeRate")
        public String incomeRate;

        @JSONBeanField(name = "incomeRateName")
        public String incomeRateName;

        @JSONBeanField(name = "incomeRateUnit")
        public String incomeRateUnit;

        @JSONBeanField(name = "jump")
        public AppJumpBean jumpBean;
    }


}
