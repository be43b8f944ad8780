/*
 * Builds the more/Msg/MarkAllMessageAsRead request, which carries only the application's uid and
 * sid and expects a plain GxqBaseJsonBean reply.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/Msg/MarkAllMessageAsRead")
public class GxqUserUploadAllMsgParam extends GxqBaseRequestParam<GxqBaseJsonBean>{
	public void setParams() {
		resetParams();
		
		GxqBaseApplication application = (GxqBaseApplication)GxqBaseApplication.getPackageApplication();
		
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		
		createMd5();
	}
}
