/*
 * Builds the pledge save-apply request from a FundPledgeSaveApplyBean holder and parses the
 * SaveApplyBean answer. Callers fill the holder through its setters, then pass it to setParams,
 * which reads it back through its getters. The applyId in the answer is the kind of value
 * GxqFundPledgeSaveParams.setParams takes as its first argument.
 */
package com.garvazo.utils.requestparam.fundpurchase.pledge;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

/**
 * 基金质押保存申请接口
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/pledge/saveApply",
        requestType = 2)
public class GxqFundPledgeSaveApplyParams extends GxqBaseRequestParam<GxqFundPledgeSaveApplyParams.SaveApplyBean> {
    private static final String TAG = "GxqFundPledgeSaveApplyParams";

    /**
     * bean must not be null, because the first getter call would throw a NullPointerException.
     * Only planNo is sent flat; every other field goes under a data[...] key. bankNum is sent as
     * data[bankCard], so the holder and wire names differ.
     */
    public void setParams(FundPledgeSaveApplyBean bean) {
        resetParams();
        addUserInfo();

        addParam("planNo", bean.getPlanNo());
        addParam("data[fundCode]", bean.getFundCode());
        addParam("data[amount]", bean.getAmount());
        addParam("data[bankCard]", bean.getBankNum());
        addParam("data[investPeriod]", bean.getInvestPeriod());
        addParam("data[investPeriodValue]", bean.getInvestPeriodValue());
        addParam("data[strategyType]", bean.getStrategyType());

        createMd5();
    }

    /**
     * All four fields are Strings with no initializer, so each is null when the answer leaves it
     * out; amount is a String here even though the request sent a float.
     */
    public static class SaveApplyBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "uid")
        public String uid;

        @JSONBeanField(name = "action")
        public String action;

        @JSONBeanField(name = "applyId")
        public String applyId;

        @JSONBeanField(name = "amount")
        public String amount;
    }

    /**
     * FundPledgeSaveApplyBean is a plain holder that does not extend GxqBaseJsonBean and has no
     * JSONBeanField tags, so it is only used to pass values in. Unset numeric fields default to 0,
     * and unset String fields default to null. Its fields are public as well as having getters,
     * and setParams uses the getters.
     */
    public static class FundPledgeSaveApplyBean {
        public String planNo;
        public String fundCode;
        /**
         * amount is a float, so it holds amounts like 100.5, but large or long-decimal values can
         * lose precision before they are sent.
         */
        public float amount;
        public String bankNum;
        public int investPeriod;
        public int investPeriodValue;

        public String strategyType;


        public String getPlanNo() {
            return planNo;
        }

        public void setPlanNo(String planNo) {
            this.planNo = planNo;
        }

        public String getFundCode() {
            return fundCode;
        }

        public void setFundCode(String fundCode) {
            this.fundCode = fundCode;
        }

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public String getBankNum() {
            return bankNum;
        }

        public void setBankNum(String bankNum) {
            this.bankNum = bankNum;
        }

        public int getInvestPeriod() {
            return investPeriod;
        }

        public void setInvestPeriod(int investPeriod) {
            this.investPeriod = investPeriod;
        }

        public int getInvestPeriodValue() {
            return investPeriodValue;
        }

        public void setInvestPeriodValue(int investPeriodValue) {
            this.investPeriodValue = investPeriodValue;
        }

        public String getStrategyType() {
            return strategyType;
        }

        public void setStrategyType(String strategyType) {
            this.strategyType = strategyType;
        }
    }
}
