/*
 * Builds the AuthAccount request that confirms a user's real-name details. setParams clears
 * earlier params and adds the logged-in user's info, the name, the ID card number and the
 * RSA-encrypted trade password. It calls createMd5 last. The reply bean declares no fields.
 */
package com.garvazo.utils.requestparam.fundpurchase.user;

import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;

/**
 * @class describe 用户身份信息验证 - 确认实名信息
 *
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/User/AuthAccount" , requestType = 18)
public class GxqAuthAccountParam extends GxqBaseRequestParam<GxqAuthAccountParam.Bean>
{
    public static class Bean extends GxqBaseJsonBean
    {       
    }

    public void setParams(final String userName, final String idcard, final String password)
    {
        resetParams();
        addUserInfo();

        addParam("name", userName);             //真实姓名
        addParam("identityCard", idcard); //身份证
        // If encryptRSA throws, the stack trace is printed and no tradePassword param is added.
        // createMd5 still runs, so the request is built without that param.
        try
        {
            addParam("tradePassword", GxqUtils.encryptRSA(password));     //密码
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }

        createMd5();
    }
}
