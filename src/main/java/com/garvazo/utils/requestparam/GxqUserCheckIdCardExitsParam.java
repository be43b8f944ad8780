/*
 * Builds the ID card check request from uid, sid and idCardNo, and reads the answer from the
 * response's exist key into the used field.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

/**
 * 检查某身份证在已有用户中是否已存在
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "common/Common/CheckIDCardExists")
public class GxqUserCheckIdCardExitsParam extends GxqBaseRequestParam<GxqUserCheckIdCardExitsParam.CheckIDCardUsedBean> {

    public void setParam(String idCardNo) {
        resetParams();
        GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        addParam("uid", application.getUserInfo().getUid());
        addParam("sid", application.getUserInfo().getSid());
        addParam("idCardNo", idCardNo);
        createMd5();
    }

    public static class CheckIDCardUsedBean extends GxqBaseJsonBean {
        /**
         * Defaults to true, so if the response never sets exist, the card reads as already used.
         */
        @JSONBeanField(name = "exist")
        public Boolean used = true;
    }
}
