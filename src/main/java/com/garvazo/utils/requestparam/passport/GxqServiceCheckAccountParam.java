/*
 * Asks the passport service whether a phone number is already registered. setParams sends the
 * account with type "1" and then signs the request, and the reply's isReg field is read through
 * Bean.
 */
package com.garvazo.utils.requestparam.passport;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

/**
 * 检查账号是否注册
 * <br>
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "service/checkAccount", requestType = 17)
public class GxqServiceCheckAccountParam extends PBaseRequestParam<GxqServiceCheckAccountParam.Bean> {

    public void setParams(String phonenum){
        resetParams();
        addParam("account", phonenum);
        addParam("type", "1");
        createPassPortSign();
    }

    /**
     * 返回1代表已注册
     * <br>
     */
    public static class Bean extends PBaseJsonBean {
        @JSONBeanField(name = "isReg")
        private String isReg;

        public boolean isNull() {
            return isReg == null;
        }

        public void reset(){
            isReg = null;
        }

        public boolean isReg(){
            // A missing value, as before any reply or after reset, gives false. Any value other
            // than the string "1" also gives false.
            return isNull() ? false : "1".equals(isReg);
        }
    }

}
