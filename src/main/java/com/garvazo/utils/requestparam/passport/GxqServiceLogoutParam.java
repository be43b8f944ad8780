/*
 * Builds the signed passport logout request, which carries only the current uid and sid plus the
 * common device parameters.
 */
package com.garvazo.utils.requestparam.passport;

import com.selvavio.http.AbsHttpRequestParam;

/**
 * 退出登录
 * <br>
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "service/logout", requestType = 18)
public class GxqServiceLogoutParam extends PBaseRequestParam<PBaseJsonBean> {
    public void setParam(){
        resetParams();
        addUserInfo();
        createPassPortSign();
    }
}
