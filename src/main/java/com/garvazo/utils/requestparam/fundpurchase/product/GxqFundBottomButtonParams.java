/*
 * Fetches the bottom buttons for one fund. setParams sends fundCode plus user info and calls
 * createMd5 last, and the response is a list of button states.
 */
package com.garvazo.utils.requestparam.fundpurchase.product;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.user.property.GxqFundPropertyDetailParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/product/getPrdButtons")
public class GxqFundBottomButtonParams extends GxqBaseRequestParam<GxqFundBottomButtonParams.FundTradeProfitBean> {

    public void setParams(String fundCode) {
        resetParams();
        addParam("fundCode",fundCode);
        addUserInfo();
        createMd5();
    }

    /**
     * Reuses ButtonStatus from GxqFundPropertyDetailParam instead of a local type, so changes to
     * that class also change this response. buttons starts as an empty list.
     */
    public static class FundTradeProfitBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "buttons")
        public List<GxqFundPropertyDetailParam.ButtonStatus> buttons = new ArrayList<GxqFundPropertyDetailParam.ButtonStatus>();

    }

}
