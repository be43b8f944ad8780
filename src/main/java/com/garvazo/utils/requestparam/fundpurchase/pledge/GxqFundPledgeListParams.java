/*
 * Builds the request that lists a user's fund pledges and parses the answer's "array" into
 * PledgeItem rows. The one-argument setParams delegates to the two-argument one, so both paths
 * produce the same set of keys.
 */
package com.garvazo.utils.requestparam.fundpurchase.pledge;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;

/**
 * 获取基金质押列表接口。
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/pledge/lists")
public class GxqFundPledgeListParams extends GxqBaseRequestParam<GxqFundPledgeListParams.PledgeList> {
    private static final String TAG = "GxqFundPledgeListParams";

    /**
     * 不限定基金代码查询。
     *
     * @param strategyType 策略类型
     */
    public void setParams(String strategyType) {
        // Passes "" as fundCode, so the fundCode key is still added, just with an empty value.
        setParams("", strategyType);
    }

    public void setParams(String fundCode, String strategyType) {
        resetParams();
        addUserInfo();

        addParam("fundCode", fundCode);
        addParam("strategyType", strategyType);

        createMd5();
    }

    /**
     * lists has no initializer, so it stays null until the answer is parsed.
     */
    public static class PledgeList extends GxqBaseJsonBean {
        @JSONBeanField(name = "array")
        public ArrayList<PledgeItem> lists;
    }

    public static class PledgeItem extends GxqBaseJsonBean {
        @JSONBeanField(name = "pledgePlanNo")
        public String pledgePlanNo;

        @JSONBeanField(name = "fundIcon")
        public String fundIcon;

        @JSONBeanField(name = "fundName")
        public String fundName;

        @JSONBeanField(name = "pledgeStatus")
        public Integer pledgeStatus;

        @JSONBeanField(name = "amount")
        public DV amount;

        @JSONBeanField(name = "nextPayInfo")
        public String nextPayInfo;

        @JSONBeanField(name = "bankInfo")
        public String bankInfo;

        @JSONBeanField(name = "pledgeDate")
        public DV pledgeDate;

        @JSONBeanField(name = "jump")
        public AppJumpBean jump;

        /**
         * pledgeStatus is an Integer, so comparing it with 0 unboxes it; a null status throws a
         * NullPointerException. Any status other than 0, such as 1, returns false.
         */
        public boolean isEnd() {
            return pledgeStatus == 0;
        }

        /**
         * DV is a desc/value text pair, used for both the amount and the pledge date.
         */
        public static class DV extends GxqBaseJsonBean {
            @JSONBeanField(name = "desc")
            public String desc;

            @JSONBeanField(name = "value")
            public String value;
        }
    }
}
