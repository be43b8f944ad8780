/*
 * Builds the SMS send request for a phone number and business type, with a fixed appid and an
 * empty picCode; the reply is a plain GxqBaseJsonBean.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "common/user/sendSms", requestType = 18)
public class GxqGetCommonSendSmsParam extends GxqBaseRequestParam<GxqBaseJsonBean> {

    /**
     * Values for setParam's bizType argument.
     */
    public static final int BIZ_TYPE_REGIST = 1;
    public static final int BIZ_TYPE_FIND_PSW = 2;
    public static final int BIZ_TYPE_EXCHANGE_PHONE = 6;// 修改手机号

    public void setParam(String phonenum, int bizType) {
        resetParams();
        addParam("phone", phonenum);
        addParam("biztype", bizType);
        addParam("appid", "2");
        addParam("picCode", "");
        createMd5();
    }
}
