/*
 * Builds the ApplyOpenAccount request and parses its reply into a GxqTTFundOrderBean. setParams
 * clears earlier params and adds the user info. It then adds the account-opening fields under
 * data[...] keys, with loginMobile as the only top-level key, and calls createMd5 once every field
 * is in place.
 */
package com.garvazo.utils.requestparam.fundpurchase.user;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.GxqTTFundOrderBean;
import com.selvavio.http.AbsHttpRequestParam;

/**
 * 申请开户
 *
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/User/ApplyOpenAccount", requestType = 17)
public class GxqFundApplyOpenAccount extends GxqBaseRequestParam<GxqTTFundOrderBean>
{
    public void setParams(final String idcard, final String realname, final String bankCode, final String bankCardNo, final String phone, final String bankProvinceAndCity, final String actualCtrlName, final String beneficiary)
    {
        resetParams();
        addUserInfo();

        GxqBaseApplication app = (GxqBaseApplication)GxqBaseApplication.getPackageApplication();

        addParam("data[identityCard]", idcard);                             //识别码
        addParam("data[name]", realname);                                   //真实姓名
        addParam("data[bankCode]", bankCode);                               //银行id
        addParam("data[phone]", phone);                                     //手机号
        addParam("data[bankCardNo]", bankCardNo);                           //银行卡号
        addParam("data[bankProvinceAndCity]", bankProvinceAndCity);       //开户行城市省份
        // loginMobile comes from the stored user info's userName, not from the arguments, so the
        // application must already hold a user when this runs.
        addParam("loginMobile", app.getUserInfo().getUserName());           //登陆账号
        addParam("data[actualCtrlName]", actualCtrlName);
        addParam("data[beneficiary]", beneficiary);
        createMd5();
    }
}
