/*
 * Deprecated request for one integer, is_show, sent with the current user's uid and sid.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@Deprecated
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/AlarmClock/GetUserAlarmStatus")
public class GxqAlarmShowInfoParam extends GxqBaseRequestParam<GxqAlarmShowInfoParam.AlarmShowStatus>{
	/**
	 * isShow is a primitive, so it reads 0 until the reply sets it.
	 */
	public static class AlarmShowStatus extends GxqBaseJsonBean {
		@JSONBeanField (name = "is_show")
		public int isShow;
	}
	
	/**
	 * uid and sid are read fresh from the application on each call.
	 */
	public void setParam(){
		resetParams();
		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", app.getUserInfo().getUid());
		addParam("sid", app.getUserInfo().getSid());
		createMd5();
	}
}
