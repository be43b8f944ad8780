/*
 * Asks whether the user with a given identity card number and name has an account. setParams fills
 * in the request, and the reply carries one status field whose values 0, 1 and 2 are named by the
 * three ACTION_TYPE constants.
 */
package com.garvazo.utils.requestparam.fundpurchase.user;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

/**
 * 查询用户开户情况
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/User/OpenAccountStatus", requestType = 17)
public class GxqUserOpenAccountStatus extends GxqBaseRequestParam<GxqUserOpenAccountStatus.Bean> {

    public static final int ACTION_TYPE_NO_OPEN = 0;//未开户
    public static final int ACTION_TYPE_OPEN = 1;//已开户
    public static final int ACTION_TYPE_AUTHORIZE = 2;//已开户未授权

    public static class Bean extends GxqBaseJsonBean {
        /**
         * Starts at ACTION_TYPE_NO_OPEN, so a fresh Bean reads as 0 until a value is filled in.
         */
        @JSONBeanField(name = "fundSysOpenAccountStatus")
        public Integer fundSysOpenAccountStatus = ACTION_TYPE_NO_OPEN;
    }

    public GxqUserOpenAccountStatus() {
        super();
    }

    public void setParams(String idcard, String realname) {
        resetParams();
        addUserInfo();
        // Both values go under bracketed data[...] keys, added after the user info.
        addParam("data[identityCard]", idcard);
        addParam("data[name]", realname);
        createMd5();
    }

}
