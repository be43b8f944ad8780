/*
 * Requests the fund product list for one market tab. The tab id is sent under the key
 * productMarketTabId, and the reply is parsed into the MarketBean type shared with
 * GxqProductListParam3_3.
 */
package com.garvazo.utils.requestparam.fundpurchase.product;

import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/product/prdList")
public class GxqFundPrdListParams extends GxqBaseRequestParam<GxqProductListParam3_3.MarketBean> {

    public void setParams(String productMarkettabId) {
        resetParams();
        addUserInfo();
        addParam("productMarketTabId", productMarkettabId);
        createMd5();
    }
}
