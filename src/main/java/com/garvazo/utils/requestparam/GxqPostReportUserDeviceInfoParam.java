/*
 * Reports the push registration id together with the user's uid, without sid. The reply type is
 * Bean, which declares no fields of its own.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqApplication;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "common/MsgPush/ReportUserDeviceInfo", requestType = 2)
public class GxqPostReportUserDeviceInfoParam extends GxqBaseRequestParam<GxqPostReportUserDeviceInfoParam.Bean>
{
	public void setParam(String registrationId)
	{
		resetParams();
		GxqApplication application = (GxqApplication) GxqApplication.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("registrationId", registrationId);
		createMd5();
	}

	public static class Bean extends GxqBaseJsonBean
	{
	}
}
