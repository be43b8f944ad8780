/*
 * Submits a real-name check with the name, the identity number and the password. It also sends the
 * user's uid, sid, and user name as phone, and reads back a verifyCode.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.utils.JavaUtils;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Profile/VerifyUser")
public class GxqGetProfileVerifyUserParam extends GxqBaseRequestParam<GxqGetProfileVerifyUserParam.Bean> {
  public void setParams(String truename, String identify, String password) {
    resetParams();
    GxqBaseApplication baseApplication = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
    addParam("truename", truename);
    addParam("identify", identify);
    addParam("uid", baseApplication.getUserInfo().getUid());
    addParam("sid", baseApplication.getUserInfo().getSid());
    addParam("phone", baseApplication.getUserInfo().getUserName());
    // The password is hashed twice: getStringMD5 runs on the raw text, then again on that result,
    // and only the second digest is sent.
    addParam("password", JavaUtils.getStringMD5(JavaUtils.getStringMD5(password)));
    createMd5();
  }

  public static class Bean extends GxqBaseJsonBean {
    @JSONBeanField(name = "verifyCode")
    public String verifyCode = "";
  }
}
