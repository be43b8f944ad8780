/*
 * Reports searched fund ids by packing them into one JSON string parameter.
 */
package com.garvazo.utils.requestparam.fundpurchase.product;

import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报搜索基金
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/optional/reportHotSearchFund")
public class FundReportHotSearchParams extends GxqBaseRequestParam {

    /**
     * Each id becomes a key with the value "1", so ids A and B send upList as {"A":"1","B":"1"},
     * and a repeated id collapses to one key. With no ids, or when put throws JSONException,
     * upList is left out, but user info and createMd5 still run.
     */
    public void setParams(String... productId) {
        resetParams();
        addUserInfo();
        if (productId != null && productId.length > 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                for (String id : productId) {
                    jsonObject.put(id,"1");
                }
                addParam("upList",jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        createMd5();
    }
}
