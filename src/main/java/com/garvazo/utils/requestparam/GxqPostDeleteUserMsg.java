/*
 * Builds the request that deletes user messages. setParam clears earlier parameters and reads uid
 * and sid from the user info held by the application. It adds the given JSONArray under msg as it
 * is and calls createMd5 last.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;

import org.json.JSONArray;

// *************************************************************************************
// Explain:
// 删除用户消息
// *************************************************************************************
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/Msg/DeleteUserMsg", requestType = 2)
public class GxqPostDeleteUserMsg extends GxqBaseRequestParam<GxqBaseJsonBean>
{
	//--------------------------------------
	//    Function:
	//    Explain:   设置参数
	//--------------------------------------
	public void setParam(JSONArray msg)
	{
		resetParams();
		GxqBaseApplication application = (GxqBaseApplication)GxqBaseApplication.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		addParam("msg", msg);
		createMd5();
	}
}
