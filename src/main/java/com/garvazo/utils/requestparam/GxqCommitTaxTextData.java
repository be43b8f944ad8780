/*
 * Sends the selected tax resident type with the user's uid and sid, signed by createMd5; the reply
 * gives a boolean result and the stored type as an int.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "common/common/updateTaxResidentType")
public class GxqCommitTaxTextData extends GxqBaseRequestParam<GxqCommitTaxTextData.Result> {


    public void setParams(String type) {
        resetParams();
        addUserInfo();
        addParam("type", type);
        createMd5();
    }

    public static class Result extends GxqBaseJsonBean {
        @JSONBeanField(name = "result")
        public boolean result;
        @JSONBeanField(name = "type")
        public int type;
    }
}
