/*
 * Builds the OpenAccount request. setParams clears earlier params and adds the user info and the
 * order id. It adds the card's bank code, number and phone under data[...] keys, plus the
 * RSA-encrypted trade password, then calls createMd5. The reply bean declares no fields.
 */
package com.garvazo.utils.requestparam.fundpurchase.user;

import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;

/**
 * 开户
 *
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/User/OpenAccount" , requestType = 18)
public class GxqFundOpenAccountParam extends GxqBaseRequestParam<GxqFundOpenAccountParam.Bean>
{
    public static class Bean extends GxqBaseJsonBean
    {       
    }

    public void setParams(final String orderId,final String password,final String bankCode,final String bankCardNo,final String phone)
    {
        resetParams();
        addUserInfo();

        addParam("orderId", orderId);           //订单id
        addParam("data[bankCode]", bankCode);             //银行id
        addParam("data[bankCardNo]", bankCardNo);             //银行卡号
        addParam("data[phone]", phone);             //手机号
        // An encryption failure is only printed. The request is still finished by createMd5,
        // without a tradePassword param.
        try
        {
            addParam("tradePassword", GxqUtils.encryptRSA(password));     //交易密码
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }

        createMd5();
    }
}
