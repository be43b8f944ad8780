/*
 * Builds the CancelTransfer request, sent with requestType 2, from a transfer id and order ids
 * plus the current user's uid and sid, and reads back a message string.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri="user/Property/CancelTransfer", requestType = 2)
public class GxqPostCancelTransferParam extends GxqBaseRequestParam<GxqPostCancelTransferParam.Bean>
{
	public void setParam(String transferId, String orderIds)
	{
		resetParams();
		GxqBaseApplication mApp = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		// uid and sid are added directly here, read from the application's user info at call time.
		addParam("uid", mApp.getUserInfo().getUid());
        addParam("sid", mApp.getUserInfo().getSid());
		addParam("transferId", transferId);
		addParam("orderIds", orderIds);
		createMd5();
	}
	public static class Bean extends GxqBaseJsonBean
	{
		@JSONBeanField(name="message")
		public String message;
	}
}
