/*
 * Builds the voice SMS request for a phone number and business type, here passed as a string, with
 * a fixed appid; the reply carries one notice text.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "common/User/SendVoiceSms")
public class GxqGetCommonSendVoiceSmsParam extends GxqBaseRequestParam<GxqGetCommonSendVoiceSmsParam.VoiceNotice> {

    public void setParam(String phonenum, String bizType) {
        resetParams();
        addParam("phone", phonenum);
        addParam("biztype", bizType);
        addParam("appid", "2");
        createMd5();
    }

    public static class VoiceNotice extends GxqBaseJsonBean {
        @JSONBeanField(name = "notice")
        public String notice = "";
    }
}
