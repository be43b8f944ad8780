/*
 * Uploads the gesture-password setting, sending the current user's uid and sid, the two given
 * strings and a fixed isGestPwdWarn value.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.infos.GxqUserInfo;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Account/UploadGestPassword", requestType = 2)
public class GxqAppUserUploadGestPasswordParam extends GxqBaseRequestParam<GxqAppUserUploadGestPasswordParam.Bean> {
	/**
	 * Declares no fields of its own.
	 */
	public static class Bean extends GxqBaseJsonBean{}
	public GxqAppUserUploadGestPasswordParam() {}
	
	public void setParams(String isUseGest , String gPw){
		resetParams();
		GxqApplication mApp = (GxqApplication) GxqApplication.getPackageApplication();
		GxqUserInfo userInfo = mApp.getUserInfo();
		addParam("uid", userInfo.getUid());
		addParam("sid", userInfo.getSid());
		addParam("is_use_gest", isUseGest);
		addParam("gest_pass", gPw);
		// Always sent as "1"; callers have no way to change it.
		addParam("isGestPwdWarn", "1");
		createMd5();
	}
}
