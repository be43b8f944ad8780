/*
 * Deprecated request that sends only the current user's uid and sid, and reads four integers back.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@Deprecated
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/AlarmClock/GetUserAlarmRule")
public class GxqAlarmDataParam extends GxqBaseRequestParam<GxqAlarmDataParam.AlarmData> {
	/**
	 * All four fields are primitives, so each reads 0 until the parser assigns it.
	 */
	public static class AlarmData extends GxqBaseJsonBean {
		@JSONBeanField (name = "interest")
		public int interest;
		@JSONBeanField (name = "duration")
		public int duration;
		@JSONBeanField (name = "timeType")
		public int timeType;
		@JSONBeanField (name = "status")
		public int status;
	}
	
	/**
	 * uid and sid are read from the application's user info at call time, so call this again after
	 * that info changes.
	 */
	public void setParam() {
		resetParams();
		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", app.getUserInfo().getUid());
		addParam("sid", app.getUserInfo().getSid());
		createMd5();
	}
}
