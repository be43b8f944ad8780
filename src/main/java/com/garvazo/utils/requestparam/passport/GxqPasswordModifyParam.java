/*
 * Builds the signed passport request that changes the logged-in user's password: uid and sid, the
 * old and new passwords, then createPassPortSign, which has to come last because it signs the
 * parameters already added.
 */
package com.garvazo.utils.requestparam.passport;

import com.selvavio.http.AbsHttpRequestParam;

/**
 * 修改密码
 * <br>
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "service/password/modify", requestType = 18)
public class GxqPasswordModifyParam extends PBaseRequestParam<PBaseJsonBean> {

    public void setParam(String oldpassword, String newpassword){
        resetParams();
        addUserInfo();
        addParam("old", oldpassword);
        addParam("new", newpassword);
        createPassPortSign();
    }
}
