/*
 * Sends a version id to the all-funds product list endpoint and reads back a single url from the
 * reply.
 */
package com.garvazo.utils.requestparam.fundpurchase.product;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

/**
 * 请求CSV 更新的 ，参数
 */

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/Product/GetAllFundPrdList")
public class GxqUpdateCSVParams extends GxqBaseRequestParam<GxqUpdateCSVParams.CSVBean> {


    /**
     * The version string is sent unchanged, with resetParams before it and createMd5 after it.
     */
    public void setParams(String version){
        resetParams();
        addParam("versionId", version);

        createMd5();
    }


    public static class CSVBean extends GxqBaseJsonBean{

        @JSONBeanField(name = "url")
        public String url;
    }
}
