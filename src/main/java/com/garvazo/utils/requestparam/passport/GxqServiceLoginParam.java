/*
 * Builds the signed passport login request from a phone number and password and maps the reply
 * into Bean. The reply carries uid, email, phone, refer and sid. onParserData in the base class
 * also stores any top-level sid in the application's user info.
 */
package com.garvazo.utils.requestparam.passport;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

/**
 * 登录
 * <br>
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "service/login", requestType = 18)
public class GxqServiceLoginParam extends PBaseRequestParam<GxqServiceLoginParam.Bean> {

    public void setParam(String phonenum, String password){
        resetParams();
        addParam("account", phonenum);
        addParam("password", password);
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
    
    public String getPhoneParam(){
    	// Reads back the value that setParam stored under "account", so a caller can tell which
    	// phone number this request logged in with.
    	return getParams().get("account");
    	
    }

}
