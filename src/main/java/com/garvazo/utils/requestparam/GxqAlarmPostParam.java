/*
 * Sends either the full alarm settings or only the status, each with uid and sid, and reads back
 * one integer res.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/AlarmClock/EditUserAlarmRule", requestType = 18)
public class GxqAlarmPostParam extends GxqBaseRequestParam<GxqAlarmPostParam.AddAlarmResult> {
	/**
	 * 未打开
	 */
	public final static int STATUS_OFF = 0;
	/**
	 * 打开
	 */
	public final static int STATUS_ON = 1;
	/**
	 * 首次提醒
	 */
	public final static int STATUS_FIRST = -1;
	/**
	 * 该值表示首次提醒提示时用户未输入参数闹钟不开启
	 */
	public final static int STATUS_NOT_DATA = 2;
	/**
	 * res has no initializer and stays null until the reply sets it.
	 */
	public static class AddAlarmResult extends GxqBaseJsonBean {
		@JSONBeanField (name = "res")
		public Integer res;
	}

	/**
	 * The four integers are sent as given, with no range check here, so STATUS_FIRST (-1) or
	 * STATUS_NOT_DATA (2) can go out as the status.
	 */
	public void setParam(int interest , int duration , int timeType , int status){
		resetParams();
		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", app.getUserInfo().getUid());
		addParam("sid", app.getUserInfo().getSid());
		addParam("interest", interest);
		addParam("duration", duration);
		addParam("timeType", timeType);
		addParam("status", status);
		createMd5();
	}
	
	/**
	 * Status-only variant: interest, duration and timeType are not added at all, rather than being
	 * sent as zero.
	 */
	public void setParam(int status){
		resetParams();
		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", app.getUserInfo().getUid());
		addParam("sid", app.getUserInfo().getSid());
		addParam("status", status);
		createMd5();
	}
}
