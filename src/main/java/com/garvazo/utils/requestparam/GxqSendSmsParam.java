/*
 * Builds the common/User/SendSms request parameters. setParams sends the stored user name as the
 * phone, plus the caller's app id, business type and picture code, without uid or sid, then calls
 * createMd5.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "common/User/SendSms", requestType = 18)
public class GxqSendSmsParam extends GxqBaseRequestParam<GxqBaseJsonBean> {
	public void setParams(String picSmsCode, int appidint, int biztype) {
		resetParams();
		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("phone", app.getUserInfo().getUserName());
		addParam("appid", appidint);
		addParam("biztype", biztype);
		addParam("picCode", picSmsCode);
		createMd5();
	}
}
