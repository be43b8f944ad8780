/*
 * Builds the fund redeem trade request for an amount taken from one share, normal or fast. It
 * keeps copies of the inputs so callers can read back what was sent, and parses the reply as
 * GxqTTFundOrderBean.
 */
package com.garvazo.utils.requestparam.tiantian;

import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.GxqTTFundOrderBean;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "tfund/Trade/Redeem",
        requestType = 17)
public class GxqTradeTTFundRedeemParam extends GxqBaseRequestParam<GxqTTFundOrderBean> {

    private static final int REDEEM_TYPE_NORMAL = 1; // 赎回类型 1普通赎回 2快速赎回
    public static final int REDEEM_TYPE_FAST = 2; // 赎回类型 1普通赎回 2快速赎回
    private String fundCode;
    private String tradeAccount;
    private String amount;
    private boolean isFast;


    public void setParams(String fundCode, String tradeAccount, String amount, boolean fast) {
        resetParams();
        addUserInfo();
        // Keys use the data[...] form, and the trade account goes out as data[shareId].
        addParam("data[fundCode]", fundCode);
        addParam("data[shareId]", tradeAccount);
        addParam("data[amount]", amount);
        addParam("data[redeemType]", fast ? REDEEM_TYPE_FAST : REDEEM_TYPE_NORMAL);
        // The getters return null or false until setParams has run.
        this.fundCode = fundCode;
        this.tradeAccount = tradeAccount;
        this.amount = amount;
        this.isFast = fast;
        createMd5();
    }

    public String getFundCode() {
        return fundCode;
    }

    public String getTradeAccount() {
        return tradeAccount;
    }

    public String getAmount() {
        return amount;
    }

    public boolean isFast() {
        return isFast;
    }
}
