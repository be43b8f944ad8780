/*
 * Requests the user's bound bank cards by sending a platformType along with uid and sid. It maps
 * the response's "array" key into a list of GxqParamUtils.BaseBankcardItem.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户绑定的银行卡
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/BankCard/BindedBankCardList")
public class GxqUserBindedBankcardListParam extends GxqBaseRequestParam<GxqUserBindedBankcardListParam.BankcardListInfo> {
    /**
     * Delegates with platformType 0, so the parameter is always sent.
     */
    public void setParams() {
        setParams(0);
    }

    public void setParams(int platformType) {
        resetParams();
        GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        addParam("uid", application.getUserInfo().getUid());
        addParam("sid", application.getUserInfo().getSid());
        addParam("platformType", platformType);
        createMd5();
    }


    public static class BankcardListInfo extends GxqBaseJsonBean {
        /**
         * Starts empty, so callers can iterate it without a null check before a response is
         * mapped.
         */
        @JSONBeanField(name = "array")
        public List<GxqParamUtils.BaseBankcardItem> banks = new ArrayList<>();


    }
}
