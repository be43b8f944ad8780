/*
 * Builds the signed passport registration request from a phone number, a password and an SMS code,
 * with type "1". The reply maps into Bean, which has the same uid, email, phone, refer and sid
 * fields that login returns.
 */
package com.garvazo.utils.requestparam.passport;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

/**
 * 注册接口
 * <br>
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "service/signin", requestType = 18)
public class GxqServiceSigninParam extends PBaseRequestParam<GxqServiceSigninParam.Bean> {

	public void setParam(String phonenum, String password, String sms_code) {
		resetParams();
		addParam("account", phonenum);
		addParam("password", password);
		addParam("verifyCode", sms_code);
		addParam("type", "1");
		createPassPortSign();
	}

	public static class Bean extends PBaseJsonBean {
		@JSONBeanField(name = "uid")
		public String uid;
		@JSONBeanField(name = "email")
		public String email;
		@JSONBeanField(name = "phone")
		public String phone;
		@JSONBeanField(name = "refer")
		public String refer;
		@JSONBeanField(name = "sid")
		public String sid;
	}
	
	
	/**
	 * Returns the phone number that setParam stored under "account", read from the current
	 * parameter map.
	 */
	public String getPhoneParam(){
    	return getParams().get("account");
    }
}
