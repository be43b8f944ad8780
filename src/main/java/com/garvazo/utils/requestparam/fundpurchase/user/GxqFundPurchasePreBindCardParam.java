/*
 * Builds the ApplyBindCard request and reads its reply as a GxqActionOrderBean. setParams takes
 * only the card's bank code, number, phone and province-and-city. The holder's ID number and real
 * name come from the application's stored user info, and createMd5 runs after every field is
 * added.
 */
package com.garvazo.utils.requestparam.fundpurchase.user;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.GxqActionOrderBean;
import com.selvavio.http.AbsHttpRequestParam;

/**
 * 预绑定银行卡
 *
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/User/ApplyBindCard", requestType = 2)
public class GxqFundPurchasePreBindCardParam extends GxqBaseRequestParam<GxqActionOrderBean>
{
    public void setParams(final String bankCode,final String bankCardNo,final String phone,final String addr)
    {
        resetParams();
        addUserInfo();

        GxqBaseApplication app = (GxqBaseApplication)GxqBaseApplication.getPackageApplication();

        // Both identity fields are read from this object as they stand at call time, so they must
        // already be set before a card is bound.
        GxqUserInfo info = app.getUserInfo();

        addParam("data[identityCard]", info.getIdNumber());             //身份证
        addParam("data[name]", info.getRealName());                     //名字
        addParam("data[bankCode]", bankCode);                           //银行id
        addParam("data[bankCardNo]", bankCardNo);                       //银行卡号
        addParam("data[phone]", phone);                                 //手机号
        addParam("data[bankProvinceAndCity]", addr);                    //银行省份及城市

        createMd5();
    }
}
