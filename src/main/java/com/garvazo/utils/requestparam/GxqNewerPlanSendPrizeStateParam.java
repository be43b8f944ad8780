/*
 * Builds the request for the newerplan MarkedUser action, sent with requestType 2, from the
 * current user's uid and sid plus a caller-given type string, ending with createMd5.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri="newerplan/Product/MarkedUser", requestType=2)
public class GxqNewerPlanSendPrizeStateParam extends GxqBaseRequestParam<GxqBaseJsonBean>{
	
	public void setParams( String type) 
	{
		GxqBaseApplication mGxqApp = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		resetParams();
		addParam("uid", mGxqApp.getUserInfo().getUid());
        addParam("sid", mGxqApp.getUserInfo().getSid());
		addParam("type", type);
		createMd5();
	}
}
