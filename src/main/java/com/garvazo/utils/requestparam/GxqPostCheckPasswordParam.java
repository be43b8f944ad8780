/*
 * Builds the login password check. setParam clears earlier parameters and sends the phone number
 * unchanged under phone. The password goes under passwd only after two passes through
 * JavaUtils.getStringMD5, and createMd5 runs last; no user info is added.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.utils.JavaUtils;

// *************************************************************************************
// Explain:
// 登录检查密码
// *************************************************************************************
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Account/CheckPassword", requestType = 2)
public class GxqPostCheckPasswordParam extends GxqBaseRequestParam<GxqBaseJsonBean>
{
	//--------------------------------------
	//    Function:
	//    Explain:   设置参数
	//               @param phonenum：手机号  password：密码
	//--------------------------------------
	public void setParam(String phonenum, String password)
	{
		resetParams();
		addParam("phone", phonenum);
		addParam("passwd", JavaUtils.getStringMD5(JavaUtils.getStringMD5(password)));//密码md5加密两次
		createMd5();
	}
}
