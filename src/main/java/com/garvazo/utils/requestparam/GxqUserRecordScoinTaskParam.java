/*
 * Builds the common/User/RecordScoinTaskAlertStatus request from the application's uid and sid
 * plus the given task id, which is passed to addParam as an int; the reply is read into a plain
 * GxqBaseJsonBean.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "common/User/RecordScoinTaskAlertStatus")
public class GxqUserRecordScoinTaskParam extends GxqBaseRequestParam<GxqBaseJsonBean>{
	public void setParams(int taskId) {
		resetParams();

		GxqBaseApplication application = (GxqBaseApplication)GxqBaseApplication.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		addParam("taskId", taskId);
		
		createMd5();
	}
}
