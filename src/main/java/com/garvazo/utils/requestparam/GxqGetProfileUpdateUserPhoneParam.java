/*
 * Sends a phone-number change using request type 18. The request carries the SMS code, the verify
 * code, the new number, the current user's name as phone, and the uid and sid. The reply uses the
 * base bean, so no extra fields are read.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Profile/UpdateUserPhone", requestType = 18)
public class GxqGetProfileUpdateUserPhoneParam extends GxqBaseRequestParam<GxqBaseJsonBean> {
  public void setParams(String smsCode, String newPhone, String verifyCode) {
    resetParams();
    GxqBaseApplication baseApplication = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
    addParam("smsCode", smsCode);
    // The current phone comes from getUserName, not from a method argument.
    addParam("phone", baseApplication.getUserInfo().getUserName());
    addParam("newPhone", newPhone);
    addParam("uid", baseApplication.getUserInfo().getUid());
    addParam("sid", baseApplication.getUserInfo().getSid());
    addParam("verifyCode", verifyCode);
    createMd5();
  }
}
