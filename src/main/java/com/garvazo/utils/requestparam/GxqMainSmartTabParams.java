/*
 * Requests the strategy fund list with no parameters of its own: doRequest clears the set, then
 * calls createMd5.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/product/getStrategyFundList")
public class GxqMainSmartTabParams extends GxqBaseRequestParam<GxqProductListParam3_3.MarketBean> {

    public void doRequest() {
        this.resetParams();
        this.createMd5();
    }
}
