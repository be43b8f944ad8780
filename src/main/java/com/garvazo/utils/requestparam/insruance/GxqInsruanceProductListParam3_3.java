/*
 * Requests the insurance product list from safe/Product/GetPrdList. setParam adds no parameters
 * and no user info before createMd5, and the reply reuses GxqProductListParam3_3.MarketBean.
 */
package com.garvazo.utils.requestparam.insruance;

import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "safe/Product/GetPrdList")
public class GxqInsruanceProductListParam3_3 extends GxqBaseRequestParam<GxqProductListParam3_3.MarketBean> {
    
    public void setParam() {
        resetParams();
        createMd5();
    }

}
