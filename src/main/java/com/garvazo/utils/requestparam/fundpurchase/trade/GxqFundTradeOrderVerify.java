/*
 * Builds the order verification call, which confirms an order by its orderId together with the
 * trade password, and parses successUrl from the reply. setParams sends orderId, the fund code
 * taken from originId, the encrypted password and cashFundCode, then calls createMd5.
 */
package com.garvazo.utils.requestparam.fundpurchase.trade;

import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

/**
 * 基金组合赎回验证接口
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/Trade/OrderVerify", requestType = 18)
public class GxqFundTradeOrderVerify extends GxqBaseRequestParam<GxqFundTradeOrderVerify.Bean>{

    /***
     * @param orderId 创建订单成功时返回的orderId
     * @param tradePwd 交易密码
     * @param originId 赎回的基金代码
     * */
    public void setParams(String orderId,String tradePwd,String originId,String cashFundCode) {
        resetParams();
        addUserInfo();
        addParam("orderId",orderId);
        addParam("fundCode", originId);
        try {
            // An encryption exception is printed and skipped, so tradePassword is left out while
            // cashFundCode and createMd5 still follow.
            addParam("tradePassword", GxqUtils.encryptRSA(tradePwd));
        } catch (Exception e) {
            e.printStackTrace();
        }
        addParam("cashFundCode",cashFundCode);
        createMd5();
    }

    public static class Bean extends GxqBaseJsonBean {

        @JSONBeanField(name = "successUrl")
        public String successUrl;

    }


}
