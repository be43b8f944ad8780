/*
 * Records an invitation action for the current user. It sends uid and sid from the application's
 * user info, the activity id, the source type and an empty mobileNo.
 */
package com.garvazo.utils.requestparam;

import android.text.TextUtils;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "app/Activity/RecordInvitateAction", requestType = 2)
public class GxqPostRecordInvitateActionParam extends GxqBaseRequestParam<GxqBaseJsonBean>
{
	public void setParam(String act_id,int source_type)
	{
		resetParams();
		GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		// TextUtils.isEmpty is true for null as well as "", so both cases send act_id "0".
		if(TextUtils.isEmpty(act_id))
		{
			addParam("act_id", "0");
		}
		else
		{
			addParam("act_id", act_id);
		}
		addParam("source_type", source_type);
		addParam("mobileNo", "");
		createMd5();
	}
}
