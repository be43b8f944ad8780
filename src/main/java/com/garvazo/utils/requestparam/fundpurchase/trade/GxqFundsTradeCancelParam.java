/*
 * Builds the trade cancel request from the product id, originId, trade type and encrypted trade
 * password, ending with createMd5. The reply bean FundsTradeCancelBean declares no fields of its
 * own.
 */
package com.garvazo.utils.requestparam.fundpurchase.trade;

import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;

/**
 * 赎回取消
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/Trade/Cancel", requestType = 2)
public class GxqFundsTradeCancelParam extends GxqBaseRequestParam<GxqFundsTradeCancelParam.FundsTradeCancelBean>{


    /**
     * @param  productId 组合id
     * @param originId 基金id
     * @param tradeType 交易类型
     * @param tradePwd 交易密码
     *
     * */
    public void setParams(String productId, String originId, String tradeType,String tradePwd) {

        resetParams();
        addUserInfo();

        addParam("productId", productId);
        addParam("originId", originId);
        addParam("tradeType", tradeType);
        try {
            // If encryption throws, the trace is printed and the request is finished without
            // tradePassword.
            addParam("tradePassword", GxqUtils.encryptRSA(tradePwd));

        } catch (Exception e) {
            e.printStackTrace();
        }
        createMd5();

    }
    public static class FundsTradeCancelBean extends GxqBaseJsonBean {


    }



}
