/*
 * Requests the current user's profit overview, sending only uid and sid. It parses the reply's
 * array into MainIncomePart groups, each with type names, a canShow flag and a list of
 * ProductProfit entries giving type, code, name and income.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Trade/GetProfit")
public class GxqUserIncomePartParam extends GxqBaseRequestParam<GxqUserIncomePartParam.MainIncomePartList> {
    public void setParams() {
        resetParams();

        final GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        addParam("uid", app.getUserInfo().getUid());
        addParam("sid", app.getUserInfo().getSid());
        createMd5();
    }

    public static class ProductProfit extends GxqBaseJsonBean {
        @JSONBeanField(name = "prdType")
        public Integer prdType;

        @JSONBeanField(name = "prdCode")
        public String prdCode;

        @JSONBeanField(name = "prdName")
        public String prdName;

        @JSONBeanField(name = "income")
        public Double income;
    }

    public static class MainIncomePart extends GxqBaseJsonBean {
        @JSONBeanField(name = "canShow")
        private Integer canShow = 0;

        @JSONBeanField(name = "profitTypeName")
        public String profitTypeName;

        @JSONBeanField(name = "prdTypeName")
        public String prdTypeName;

        @JSONBeanField(name = "products")
        public List<ProductProfit> products = new ArrayList<ProductProfit>();

        public boolean canShow() {
            // Only the value 1 means visible; 0, 2 or any other number returns false.
            return 1 == canShow;
        }
    }

    public static class MainIncomePartList extends GxqBaseJsonBean {
        /**
         * The reply key is array; the list starts empty so callers can loop over it without a null
         * check.
         */
        @JSONBeanField(name = "array")
        public List<MainIncomePart> mainProducts = new ArrayList<MainIncomePart>();
    }
}
