/*
 * Builds the request that terminates a pledge, sending the bank card, plan number, RSA-encrypted
 * trade password and strategy type. The answer holds only a status.
 */
package com.garvazo.utils.requestparam.fundpurchase.pledge;

import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

/**
 * 终止质押
 */

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/pledge/terminate",
        requestType = 2)
public class GxqFundPledgeTerminateParam extends GxqBaseRequestParam<GxqFundPledgeTerminateParam.FundPledgeTerminateBean> {

    /**
     * @param bankCard      银行卡ID
     * @param planNo        定投计划ID
     * @param tradePassword 交易密码
     * @param strategyType  质押类型
     */
    public void setParams(String bankCard, String planNo, String tradePassword, String strategyType) {
        resetParams();
        addUserInfo();
        addParam("bankCard", bankCard);
        addParam("planNo", planNo);
        // On an encryption failure the stack trace is printed and the tradePassword key is left
        // out. strategyType is still added, and createMd5 still runs.
        try {
            addParam("tradePassword", GxqUtils.encryptRSA(tradePassword));
        } catch (Exception e) {
            e.printStackTrace();
        }

        addParam("strategyType", strategyType);

        createMd5();
    }

    public static class FundPledgeTerminateBean extends GxqBaseJsonBean {
        /**
         * status is a boxed Integer and stays null if the answer omits it.
         */
        @JSONBeanField(name = "status")
        public Integer status;
    }
}
