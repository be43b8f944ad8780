/*
 * Builds the portfolio redeem request for publicfunds/Trade/Redeem and parses the outcome.
 * setParams sends the amount, bank card, strategy group, encrypted password and target fund code,
 * with redeemType fixed to "1". RedeemResult holds successUrl plus an error code and message.
 */
package com.garvazo.utils.requestparam.fundpurchase.trade;

import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.melronix.utils.FormatUtil;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.utils.AndroidUtils;

/** 组合赎回接口 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/Trade/Redeem", requestType = 2)
public class GxqRedeemParams extends GxqBaseRequestParam<GxqRedeemParams.RedeemResult>{


    /**
     * @param productId  	组合id
     * @param amount     	赎回份额
     * @param bankCardNo 	银行卡号
     * @param pwd           交易密码
     * @param strategyType  赎回的调仓组
     * @param targetCode    目标基金代码
     */
    public void setParams(String productId, String amount, String bankCardNo, String pwd, String strategyType, String targetCode) {
        resetParams();
        addUserInfo();
        addParam("productId", productId);
        addParam("amount", amount);
        addParam("bankCardNo", bankCardNo);
        addParam("redeemType", "1");
        addParam("strategyType", strategyType);
        try {
            // On an encryption exception the trace is printed and tradePassword is omitted, but
            // targetCode and createMd5 still run.
            addParam("tradePassword", GxqUtils.encryptRSA(pwd));
            AndroidUtils.DEBUG("GxqRedeemParams", "setHomePagerParams");
        } catch (Exception e) {
            e.printStackTrace();
        }
        addParam("targetCode", targetCode);
        createMd5();
    }

    public static class RedeemResult extends GxqBaseJsonBean {

        @JSONBeanField(name = "successUrl")
        public String successUrl;

        @JSONBeanField(name = "errCode")
        public String code;

        @JSONBeanField(name = "errMsg")
        public String errMsg;

        /**
         * Converts errCode with FormatUtil.getString2Int. A NumberFormatException leaves the
         * result at 0, so 0 stands both for a parsed zero and for text that could not be parsed.
         * Other exception types are not caught.
         */
        public int getErrorCode() {

            int result = 0;
            try {
                result = FormatUtil.getString2Int(code);
            } catch (NumberFormatException e) {

            }
            return result;
        }
    }

}
