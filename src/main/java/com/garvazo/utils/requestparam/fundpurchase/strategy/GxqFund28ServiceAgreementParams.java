/*
 * Requests the service agreement for one fund, sending the fund code and the user info. The reply
 * tree holds the fund code and a business url, a titled list of investment funds that each carry a
 * status flag, and name and value pairs read from the JSON key "array". Every field starts with a
 * non-null default: an empty string, an empty list, a new bean or false.
 */
package com.garvazo.utils.requestparam.fundpurchase.strategy;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/strategy/getTwoEightAgreement")
public class GxqFund28ServiceAgreementParams extends GxqBaseRequestParam<GxqFund28ServiceAgreementParams.AgreeBean> {

    /**
     * @param fundCode 基金编码
     */
    public void setParams(String fundCode) {
        // The fund code is added before addUserInfo, and createMd5 still runs last, after both.
        resetParams();
        addParam("fundCode", fundCode);
        addUserInfo();
        createMd5();
    }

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
         * status is a boxed Boolean that defaults to false, so a reply without the key reads as
         * false rather than null unless the parser writes null.
         */
        @JSONBeanField(name = "status")
        public Boolean status = false;

    }


    public static class FundFieldsBean extends GxqBaseJsonBean {

        /**
         * The JSON key is "array" but the field is named item. The field can be renamed freely,
         * but the string in the annotation must match the reply.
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
