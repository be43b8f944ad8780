/*
 * Builds the balance-strategy redeem request and reads back successUrl from the reply. setParams
 * sends the product, redeem rate, bank card, RSA-encrypted trade password and target code, with
 * createMd5 as the final step.
 */
package com.garvazo.utils.requestparam.fundpurchase.strategy.balance;

import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.utils.AndroidUtils;

/**
 * 赎回接口
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "strategy/balance/redeem", requestType = 2)
public class FundBalanceRedeemParams extends GxqBaseRequestParam<FundBalanceRedeemParams.BalanceRedeemResult> {
    private static final String TAG = "FundBalanceRedeem";

    /**
     * @param targetCode    现金宝基金代码
     */
    public void setParams(String productId, int redeemRate, String bankCardNo, String tradePassword, String targetCode) {

        resetParams();
        addUserInfo();
        addParam("productId", productId);
        // redeemRate is sent as its decimal text, so 50 becomes "50".
        addParam("redeemRate", String.valueOf(redeemRate));
        addParam("bankCardNo", bankCardNo);
        try {

            // If encryptRSA throws, the stack trace is printed and tradePassword is not added. The
            // request is still completed with targetCode and createMd5.
            addParam("tradePassword", GxqUtils.encryptRSA(tradePassword));
            AndroidUtils.DEBUG("GxqRedeemParams", "setHomePagerParams");
        } catch (Exception e) {
            e.printStackTrace();
        }
        addParam("targetCode", targetCode);
        createMd5();
    }

    public static class BalanceRedeemResult extends GxqBaseJsonBean {

        @JSONBeanField(name = "successUrl")
        public String successUrl;

    }
}
