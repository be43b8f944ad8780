/*
 * Builds the transfer-authorization request from a trade order parameter object. It keeps that
 * object so the response can later be attached to it.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.viewhelpers.p2p.GxqP2pOrderViewHelper;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "p2p/Trade/TransferAuth", requestType = 18)
public class GxqTradeTransferAuthParam extends GxqBaseRequestParam<GxqTradeP2pPrdAuthParam.TradeAuthData> {
    private GxqP2pOrderViewHelper.GxqP2pTradeOrderParam param;

    public void setParams(GxqP2pOrderViewHelper.GxqP2pTradeOrderParam param) {
        resetParams();
        GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        addParam("uid", application.getUserInfo().getUid());
        addParam("sid", application.getUserInfo().getSid());
        addParam("prdId", param.getPrdId());
        addParam("transferId", param.getTransferId());
        // Stored for getGxqP2pBuyParam; the field is null until setParams runs.
        this.param = param;
        createMd5();
    }

    /**
     * Copies whatever getStringBean returns at call time into the stored order object, then
     * returns that same object. Calling it before setParams throws a NullPointerException because
     * param is still null.
     */
    public GxqP2pOrderViewHelper.GxqP2pTradeOrderParam getGxqP2pBuyParam() {
        param.setTradeAuthData(getStringBean());
        return param;
    }
}
