/*
 * Builds the cash-portfolio redeem request for publicfunds/Trade/Redeem and parses successUrl from
 * the reply. setParams fixes strategyType to "1" and takes the redeem method from the caller.
 * GxqRedeemParams posts to the same URI but fixes redeemType to "1" instead.
 */
package com.garvazo.utils.requestparam.fundpurchase.trade;

import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.utils.AndroidUtils;

/**
 * 现金组合赎回接口
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/Trade/Redeem", requestType = 2)
public class GxqCurrentRedeemParams extends GxqBaseRequestParam<GxqCurrentRedeemParams.CurrentRedeemResult>{


    /**
     * @param productId  现金组合id
     * @param amount     赎回份额
     * @param bankCardNo 银行卡号
     * @param pwd        交易密码
     * @param redeemType 提现方式
     */
    public void setParams(String productId, String amount, String bankCardNo, String pwd, int redeemType) {
        resetParams();
        addUserInfo();
        addParam("productId", productId);
        addParam("amount", amount);
        addParam("bankCardNo", bankCardNo);
        // strategyType is always "1" here, so only redeemType varies between calls.
        addParam("strategyType", "1");
        try {
            // On an encryption exception the trace is printed and no tradePassword is sent, but
            // redeemType and createMd5 still run.
            addParam("tradePassword", GxqUtils.encryptRSA(pwd));
            AndroidUtils.DEBUG("GxqRedeemParams", "setHomePagerParams");
        } catch (Exception e) {
            e.printStackTrace();
        }
        addParam("redeemType", redeemType);
        createMd5();
    }

    public static class CurrentRedeemResult extends GxqBaseJsonBean {

        @JSONBeanField(name = "successUrl")
        public String successUrl;
    }

}
