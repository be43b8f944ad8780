/*
 * Sends the identity number, token and secret, together with the user's uid and sid, to the fund
 * account endpoint using request type 17. It reads back one openStatus value.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "fund/Trade/FundOpenAccountInfo", requestType = 17)
public class GxqGetFundOpenAccountInfoParam extends GxqBaseRequestParam<GxqGetFundOpenAccountInfoParam.Bean> {
  public void setParams(String idNumber, String token, String secret) {
    resetParams();
    GxqBaseApplication baseApplication = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
    addParam("uid", baseApplication.getUserInfo().getUid());
    addParam("sid", baseApplication.getUserInfo().getSid());
    addParam("idNumber", idNumber);
    addParam("token", token);
    addParam("secret", secret);
    createMd5();
  }

  public static class Bean extends GxqBaseJsonBean {
    @JSONBeanField(name = "openStatus")
    public Integer openStatus = 2;
  }
}
