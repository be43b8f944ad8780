/*
 * Uploads invitation records. setParam adds the user info, then the source type, the JSONArray of
 * records under array and the activity id, and calls createMd5 last.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;

import org.json.JSONArray;

// *************************************************************************************
// Explain:
// 上传邀请记录
// *************************************************************************************
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/Activity/UploadInvitateRecords", requestType = 2)
public class GxqPostUploadInvitateRecordsParam extends GxqBaseRequestParam<GxqBaseJsonBean>
{
	//--------------------------------------
	//    Function:
	//    Explain:   设置参数
	//--------------------------------------
	public void setParam(String content,int source_type,int act_id,JSONArray array)
	{
		resetParams();
		addUserInfo();
		addParam("source_type", source_type);
		addParam("array", array);
		// act_id is an int here, while the record-action request sends it as a string and uses "0"
		// when it is empty.
		addParam("act_id", act_id);
		createMd5();
	}
}
