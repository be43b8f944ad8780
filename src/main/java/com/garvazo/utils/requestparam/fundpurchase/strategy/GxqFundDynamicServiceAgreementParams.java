/*
 * Requests the service agreement for one fund from the common strategy endpoint, sending the fund
 * code and the user info. The reply tree matches the one in GxqFund28ServiceAgreementParams but is
 * declared again as its own nested classes. It holds the fund code and a business url, a titled
 * fund list with a status flag on each entry, and name and value pairs under the key "array".
 */
package com.garvazo.utils.requestparam.fundpurchase.strategy;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "strategy/common/getAgreement")
public class GxqFundDynamicServiceAgreementParams extends GxqBaseRequestParam<GxqFundDynamicServiceAgreementParams.AgreeBean> {

    /**
     * 普通 智投  服务协议
     *
     * @param fundCode 基金代码
     */
    public void setParams(String fundCode) {
        // resetParams runs first, then the fund code and the user info are added, and createMd5
        // runs last.
        resetParams();
        addParam("fundCode", fundCode);
        addUserInfo();
        createMd5();
    }

    /**
     * Every field has a non-null default, so a reply that lacks a key leaves an empty string or an
     * empty bean in place of null, as long as the parser skips absent keys.
     */
    public static class AgreeBean extends GxqBaseJsonBean {

        @JSONBeanField(name = "fundCode")
        public String fundCode = "";

        @JSONBeanField(name = "businessUrl")
        public String businessUrl = "";

        @JSONBeanField(name = "investmentFunds")
        public InvestmentFundsBean investmentFunds = new InvestmentFundsBean();

        @JSONBeanField(name = "fundFields")
        public FundFieldsBean fundFields = new FundFieldsBean();
    }

    public static class InvestmentFundsBean extends GxqBaseJsonBean {

        @JSONBeanField(name = "title")
        public String title = "";

        @JSONBeanField(name = "fundList")
        public List<InvestmentFundsItemBean> fundList = new ArrayList<>();

    }

    public static class InvestmentFundsItemBean extends GxqBaseJsonBean {

        @JSONBeanField(name = "fundCode")
        public String fundCode = "";

        @JSONBeanField(name = "fundName")
        public String fundName = "";

        /**
         * status is a boxed Boolean that starts as false, so an entry without the key counts as
         * false.
         */
        @JSONBeanField(name = "status")
        public Boolean status = false;

    }


    public static class FundFieldsBean extends GxqBaseJsonBean {

        /**
         * The JSON key "array" is read into the field named item, so the annotation name, not the
         * field name, must match the reply.
         */
        @JSONBeanField(name = "array")
        public List<FundFieldsItemBean> item = new ArrayList<>();

    }


    public static class FundFieldsItemBean extends GxqBaseJsonBean {

        @JSONBeanField(name = "name")
        public String name = "";

        @JSONBeanField(name = "value")
        public String value = "";
    }
}
