/*
 * Sends a user profile update as one Gson JsonObject under the key info, after the user info, and
 * parses the reply into Bean. Every text field except nickname starts with a non-null default, and
 * unreadFeedbackMsgNumber starts at 0.
 */
package com.garvazo.utils.requestparam;

import com.google.gson.JsonObject;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

// *************************************************************************************
// Explain:
// 修改用户信息
// *************************************************************************************
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Profile/UpdateUserProfile", requestType = 2)
public class GxqPostUpdateUserProfile extends GxqBaseRequestParam<GxqPostUpdateUserProfile.Bean>
{
	//--------------------------------------
	//    Function:
	//    Explain:   设置参数
	//--------------------------------------
	public void setParam(JsonObject json)
	{
		resetParams();
		addUserInfo();
	
		// The JsonObject is passed as it is; the keys inside it are up to the caller.
		addParam("info", json);
		createMd5();
	}
	
	// 返回用户信息
	public static class Bean extends GxqBaseJsonBean
	{
		/**
		 * No default, unlike the other fields, so it is null until set.
		 */
		@JSONBeanField(name = "nickname")
		public String nickname;
		
		/**
		 * Starts as "0", while isGestPwdWarn starts as "1".
		 */
		@JSONBeanField(name = "isUsedGestPwd")
		public String isUsedGestPwd = "0";
		
		@JSONBeanField(name = "gesturesPassward")
		public String gesturesPassward = ""; //手势密码
		
		@JSONBeanField(name = "isGestPwdWarn")
		public String isGestPwdWarn = "1"; //是否提示开启手势密码
		
		// 用户头像
		@JSONBeanField(name = "avatar")
		public String avatar = "";
		
		// 用户评级标签
		@JSONBeanField(name = "userRankIco")
		public String userRankIco = "";
		
		// 用户评级
		@JSONBeanField(name = "userRank")
		public String userRank = "";
		
		// 注册状态
		@JSONBeanField(name = "signupStatus")
		public String signupStatus = "";

		// 身份证
		@JSONBeanField(name = "idNumber")
		public String idNumber = "";
		
		// 真实名字
		@JSONBeanField(name = "realName")
		public String realName = "";
		
		// 风险等级
		@JSONBeanField(name = "riskAssessmentLevel")
		public String riskAssessmentLevel = "";
		
		// 未读反馈数量
		@JSONBeanField(name = "unreadFeedbackMsgNumber")
		public Integer unreadFeedbackMsgNumber = 0;
	}
}
