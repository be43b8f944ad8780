/*
 * Builds the signed request for one product's detail opened from the guess-you-like list on the
 * asset page. setParams clears old parameters, then adds uid and sid, the product id, product type
 * and page source, and createMd5 appends the device fields and signs everything added so far. The
 * reply lands in GuessZDBP, whose single member reuses the GuessZdb type from
 * GxqAssetP2pPrdDetailParam and starts non-null.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

/**
 * @Doc   总资产 -> 猜你喜欢 ->摇钱宝详情
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Property/GetZdbStatusInfo")
public class GxqAssetZDBPrdDetailParam
        extends GxqBaseRequestParam<GxqAssetZDBPrdDetailParam.GuessZDBP> {


    public void setParams(String productId, String productType, String pageSource) {
        resetParams();
        GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        addParam(USER_UID, app.getUserInfo().getUid());
        addParam(USER_SID, app.getUserInfo().getSid());
        addParam("productId", productId);
        addParam("productType", productType);
        addParam("pageSource", pageSource);
        createMd5();
    }

    /**
     *  摇钱宝详情
     */
    public static class GuessZDBP extends GxqBaseJsonBean {
        @JSONBeanField(name = "guessZdb")
        public GxqAssetP2pPrdDetailParam.GuessZdb guessZdb = new GxqAssetP2pPrdDetailParam.GuessZdb();
    }
}
