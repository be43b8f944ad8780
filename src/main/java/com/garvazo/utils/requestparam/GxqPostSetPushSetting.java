/*
 * Changes one push setting for the user and remembers which setting was requested, so a caller can
 * read it back through getCurrectSettingId. setParam sends uid, sid, settingId and settingValue,
 * then calls addUserInfo and finally createMd5.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;

// *************************************************************************************
// Explain:
// 修改推送设置
// *************************************************************************************
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/Setting/SetPushSetting")
public class GxqPostSetPushSetting extends GxqBaseRequestParam<GxqBaseJsonBean>
{
	//--------------------------------------------------
	//    Attribute
	//--------------------------------------------------
	private String mSettingId;
	
	//--------------------------------------
	//    Function:
	//    Explain:   设置参数
	//--------------------------------------
	public void setParam(String settingId, String settingValue)
	{
		resetParams();
		
		GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		// Kept in a private field the base class cannot reach, so resetParams leaves it alone;
		// each setParam call overwrites it.
		mSettingId = settingId;
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		addParam("settingId", settingId);
		addParam("settingValue", settingValue);
		
		addUserInfo();
		createMd5();
	}
	
	public String getCurrectSettingId()
	{
		return mSettingId;
	}
}
