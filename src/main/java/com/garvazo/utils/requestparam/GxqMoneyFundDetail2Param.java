/*
 * Builds the money fund related-info request and maps its reply into MoneyFundDeatial2. setProduct
 * clears earlier parameters, sends the product id under the prdId key (the detail request sends it
 * as fundCode) and calls createMd5 after adding it. The reply carries the fund identity fields,
 * the defineField entries and the supported bank list.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "fund/Product/MoneyFundRelateInfo")
public class GxqMoneyFundDetail2Param extends GxqBaseRequestParam<GxqMoneyFundDetail2Param.MoneyFundDeatial2> {
    public void setProduct(String productId) {
        resetParams();

        addParam("prdId", productId);

        createMd5();
    }

    public static class MoneyFundDeatial2 extends GxqBaseJsonBean {
        @JSONBeanField(name = "defineField")
        public List<GxqDefineField> defineField = new ArrayList<GxqDefineField>();

        @JSONBeanField(name = "fundCode")
        public String fundCode;
        @JSONBeanField(name = "fundName")
        public String fundName;
        @JSONBeanField(name = "prdId")
        public String prdId;
        @JSONBeanField(name = "supportBank")
        public PrdSupportBankList bankList;
    }
}
