/*
 * Builds the purchase order request for a fund or a portfolio and ends with createMd5. The reply
 * is read into Bean, which adds nothing to GxqTTFundOrderBean.
 */
package com.garvazo.utils.requestparam.fundpurchase.trade;

import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.GxqTTFundOrderBean;
import com.selvavio.http.AbsHttpRequestParam;

/**基金,组合申购 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/Trade/Order", requestType = 18)
public class GxqTradeOrderParam extends GxqBaseRequestParam<GxqTradeOrderParam.Bean>{

    public static final int ACTION_TYPE_PWD		  = 0x3;

    /***
     * @param bankCode 交易银行代码
     * @param cardNum  交易银行卡号
     * @param fundCode 基金代码
     * @param amount 申购金额
     * @param cashFundCode 自动转入现金宝基金
     * @param cashCardNum 现金宝开户银行卡号
     *
     * */
    public void setParams(String bankCode,String cardNum,String fundCode,String amount,String cashFundCode,String cashCardNum) {
        resetParams();
        addUserInfo();
        // Each key is wrapped as data[name], so the six caller values travel as members of a data
        // group rather than as top-level fields like the user info.
        addParam("data[bankCode]",bankCode);
        addParam("data[cardNum]",cardNum);
        addParam("data[fundCode]",fundCode);
        addParam("data[amount]",amount);
        addParam("data[cashFundCode]",cashFundCode);
        addParam("data[cashCardNum]",cashCardNum);
        createMd5();
    }

    public static class Bean extends GxqTTFundOrderBean {

    }


}
