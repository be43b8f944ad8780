/*
 * Describes the request for a user's fund redemption list and the response it maps into. setParams
 * resets the parameters, adds them in a fixed order and calls createMd5 only after the last
 * addParam. The response nests as PrdLists, which holds FundInfo entries under "fund", and each
 * FundInfo holds BankInfo entries under "buyBankList". Every list starts empty rather than null.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Trade/GetUserFundRedeemInfoList")
public class GxqTradeRedeemListParam extends GxqBaseRequestParam<GxqTradeRedeemListParam.PrdLists> {
    //是否货基，是
    public static final int YES_CASH_FUND = 1;
    //是否货基，否
    public static final int NO_CASH_FUND = 0;

    /**
     * Shortcut for the whole list: it delegates with an empty fund code, so a fundCode entry is
     * still sent, just empty.
     */
    public void setParams(int isCashFund) {
        setParams("", isCashFund);

    }

    /**
     * isCashFund is meant to be YES_CASH_FUND or NO_CASH_FUND, but any int is passed through
     * unchecked.
     */
    public void setParams(String fundCode, int isCashFund) {
        resetParams();
        addUserInfo();
        addParam("isCashFund", isCashFund);
        addParam("fundCode", fundCode);
        createMd5();
    }


    public static class PrdLists extends GxqBaseJsonBean {
        @JSONBeanField(name = "fund")
        public List<FundInfo> fundList = new ArrayList<>();

    }

    public static class FundInfo extends GxqBaseJsonBean {
        @JSONBeanField(name = "buyBankList")
        public List<BankInfo> bankInfos = new ArrayList<>();
        @JSONBeanField(name = "fundCode")
        public String fundCode;
        @JSONBeanField(name = "fundName")
        public String fundName;
        @JSONBeanField(name = "total")
        public String total;
        @JSONBeanField(name = "tips")
        public String tips;
        @JSONBeanField(name = "totalShare")
        public Double totalShare = 0d;
        @JSONBeanField(name = "totalNum")
        public Double totalNum = 0d;
        @JSONBeanField(name = "desc")
        public String desc;
        @JSONBeanField(name = "redeemStatus")
        public int redeemStatus = 0;
        @JSONBeanField(name = "redeemContent")
        public String redeemContent;
        @JSONBeanField(name = "position")
        public Integer position;

        /**
         * True only when redeemStatus exceeds 1: a status of 0 or 1 gives false, and 2 or 3 gives
         * true. The initial value 0 gives false.
         */
        public boolean isSupportRapid() {
            return redeemStatus > 1;
        }
    }

    public static class BankInfo extends GxqBaseJsonBean {
        @JSONBeanField(name = "bankId")
        public String bankId;
        @JSONBeanField(name = "tradeAcco")
        public String tradeAcco;
        @JSONBeanField(name = "bankName")
        public String bankName;
        @JSONBeanField(name = "bankCardNo")
        public String bankCardNo;
        @JSONBeanField(name = "redeemable")
        public String redeemable;
        @JSONBeanField(name = "redeemableNum")
        public Double redeemableNum = 0d;
        @JSONBeanField(name = "bankIco")
        public String bankIco;
        @JSONBeanField(name = "popTips")
        public String popTips;
        @JSONBeanField(name = "bankCard")
        public String bankCard;
        /**
         * Reads the JSON key "isTPlus0". Because the field is a Boolean with no initial value, it
         * can be null, so unboxing it needs a null check.
         */
        @JSONBeanField(name = "isTPlus0")
        public Boolean isTPlus;
        @JSONBeanField(name = "bankCode")
        public String bankCode;
        @JSONBeanField(name = "fundCode")
        public String fundCode;

        /**
         * Starts at 1 rather than null.
         */
        @JSONBeanField(name = "platformType")
        public Integer platformType = 1;

    }
}
