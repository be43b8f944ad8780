/*
 * Asks for the apply-trade list, filtered by a bank card number and a fund code. Each entry of the
 * returned dataList is parsed into a DataBean row with product name, amount, status code and name,
 * time and tips.
 */
package com.garvazo.utils.requestparam.fundpurchase.product;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "strategy/balance/applyTradeList")
public class GxqFundDynmicApplyTradeParams extends GxqBaseRequestParam<GxqFundDynmicApplyTradeParams.FundDynmicApplyTradeBean>{

    /**
     * The second argument, named digest, is sent under the key fundCode. Both values are added
     * before user info, and createMd5 comes last.
     */
    public void setParams(String bankcardno, String digest) {
        resetParams();
        addParam("bankCardNo", bankcardno);
        addParam("fundCode", digest);
        addUserInfo();
        createMd5();
    }

    public static class DataBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "productName")
        public String productName;
        @JSONBeanField(name = "tradeAmount")
        public String tradeAmount;
        /**
         * This is an Integer with no default, so it stays null until a value is set, where an int
         * field would read 0.
         */
        @JSONBeanField(name = "tradeStatus")
        public Integer tradeStatus;
        @JSONBeanField(name = "tradeStatusName")
        public String tradeStatusName;
        @JSONBeanField(name = "tradeTime")
        public String tradeTime;
        @JSONBeanField(name = "tips")
        public String tips;
    }

    public static class FundDynmicApplyTradeBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "dataList")
        public List<DataBean> dataListBean = new ArrayList<DataBean>();
    }
}
