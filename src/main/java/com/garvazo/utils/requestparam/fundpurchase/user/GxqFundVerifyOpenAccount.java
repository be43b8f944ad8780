/*
 * Builds the VerifyOpenAccount request. It sends the same fields as the card-binding verification:
 * user info, order id, SMS code and the card's bank code, number and phone, followed by createMd5.
 * The reply bean has no fields.
 */
package com.garvazo.utils.requestparam.fundpurchase.user;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;

/**
 * 验证开户
 *
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/User/VerifyOpenAccount" , requestType = 18)
public class GxqFundVerifyOpenAccount extends GxqBaseRequestParam<GxqFundVerifyOpenAccount.Bean>
{
    /**
     * These three values equal the ACTION_TYPE_* constants in GxqGetFundAuthParam, and 0 and 1
     * match the openStatus codes used there.
     */
    public static final int  ACTION_TYPE_NO_OPEN =  0;       //没有开户

    public static final int  ACTION_TYPE_OPEN    =  1;       //已经开户

    public static final int  ACTION_TYPE_AUTHORIZE = 2;      //申请授权

    public static class Bean extends GxqBaseJsonBean
    {       
    }

    public void setParams(final String orderId,final String smsCode,final String bankCode,final String bankCardNo,final String phone)
    {
        resetParams();
        addUserInfo();

        addParam("orderId", orderId);           //订单id
        addParam("smsCode", smsCode);             //验证码
        addParam("data[bankCode]", bankCode);             //银行id
        addParam("data[bankCardNo]", bankCardNo);             //银行卡号
        addParam("data[phone]", phone);             //手机号

        createMd5();
    }
}
