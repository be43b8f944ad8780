/*
 * Builds the VerifyBindCard request, which completes a card binding with an SMS code. setParams
 * clears earlier params and adds the user info, the order id, the code and the card's bank code,
 * number and phone. It then calls createMd5. The reply is read as a NullStringBean.
 */
package com.garvazo.utils.requestparam.fundpurchase.user;

import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.webtools.NullStringBean;
import com.selvavio.http.AbsHttpRequestParam;

/**
 * 绑定银行卡
 *
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/User/VerifyBindCard", requestType = 2)
public class GxqFundPurchaseBindBankCardParam extends  GxqBaseRequestParam<NullStringBean>
{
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
