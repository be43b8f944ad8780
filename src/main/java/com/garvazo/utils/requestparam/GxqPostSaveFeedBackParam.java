/*
 * Submits a feedback entry. setParam adds the user info, then content, qq, an image JSONArray
 * under img and a type. It calls createMd5 last, and the reply type is Bean.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import org.json.JSONArray;

// *************************************************************************************
// Explain:
// 提交保存反馈【建议】
// *************************************************************************************
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/FeedBack/SaveFeedBack", requestType = 2)
public class GxqPostSaveFeedBackParam extends GxqBaseRequestParam<GxqPostSaveFeedBackParam.Bean>
{
	//--------------------------------------
	//    Function:
	//    Explain:   设置参数
	//--------------------------------------
	public void setParam(String qq,String content,JSONArray img,String type)
	{
		resetParams();
		addUserInfo();
		addParam("content", content);
		addParam("qq", qq);
		// The JSONArray is handed to addParam as the object itself, not turned into a string here.
		addParam("img", img);
		addParam("type", type);
		createMd5();
	}
	
	public static class Bean extends GxqBaseJsonBean
	{
		/**
		 * Both reply fields start as empty strings, not null.
		 */
		@JSONBeanField(name = "status")
		public String status = "";
		
		@JSONBeanField(name = "msg")
		public String msg = "";
	}
}
