/*
 * Builds the request for the product related-info endpoint. setProduct clears params, adds prd_id
 * and calls createMd5, but adds no user info. The reply carries a defineField list and a
 * supportBank block that has no default, so it may be null.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "p2p/Product/GetPrdRelateInfo")
public class GxqPrdP2pDetail2Param extends GxqBaseRequestParam<GxqPrdP2pDetail2Param.P2PPrdRelateInfo> {

    /**
     * @param prd_id 产品id
     */
    public void setProduct(String prd_id) {
        resetParams();
        addParam("prd_id", prd_id);
        createMd5();
    }

    public static class P2PPrdRelateInfo extends GxqBaseJsonBean {
        @JSONBeanField(name = "productId")
        public String productId;
        @JSONBeanField(name = "productName")
        public String productName;
        @JSONBeanField(name = "defineField")
        public List<GxqDefineField> mDefineField = new ArrayList<>();
        @JSONBeanField(name = "supportBank")
        public PrdSupportBankList bankList;
    }
}
