/*
 * Builds the request for common/common/riskChangedReport: setParams clears earlier parameters,
 * adds the user info and an integer type, and calls createMd5 last; the reply is read as a plain
 * GxqBaseJsonBean.
 */
package com.garvazo.utils.requestparam.fundpurchase.user;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;

/**
 * Desc 客户风险测评 - 完成风险测评
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "common/common/riskChangedReport")
public class GxqRiskChangedReportParam extends GxqBaseRequestParam<GxqBaseJsonBean> {

    public void setParams(int type) {
        resetParams();
        addUserInfo();
        addParam("type", type);
        createMd5();
    }
}
