/*
 * Builds an event report that goes to the environment's logger URL instead of the normal request
 * path. Each report carries an event code, a position id, the current user name, the device IMEI,
 * the channel id and a uid. The two-argument setParams fills the uid from the current user and
 * delegates to the three-argument one.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.context.AndroidPhoneInfo;

@AbsHttpRequestParam.HttpRequestParamTag (actionUri = "api/Index/ActionNotify", requestType = 2)
public class GxqAppLoggerParam extends GxqBaseRequestParam<GxqBaseJsonBean> {
	// Event codes for massageId, matching the numbering given in the setParams comments.
	public static final String REPORT_TYPE_COMMON_SETUP = "1";
	public static final String REPORT_TYPE_USER_ACTIVE = "2";
	public static final String REPORT_TYPE_USER_REG = "3";
	public static final String REPORT_TYPE_USER_LOGIN = "4";
	public static final String REPORT_TYPE_USER_EXIT = "5";
	public static final String REPORT_TYPE_USER_BACKTOAPP = "6";
	
	/**
	 * 使用当前用户的uid上报
	 * @param massageId 	消息id 1.启动:1;2.激活    3.注册:3;4.登录:4;5.退出登录:5
	 * @param appPositionId app消息在网站上的id
	 */
	public void setParams(String massageId , String appPositionId){
		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		// Delegates, so the reset and createMd5 happen only once, inside the three-argument
		// version.
		setParams(massageId, appPositionId, app.getUserInfo().getUid());
	}
	/**
	 * 
	 * @param massageId 	消息id 1.启动:1;2.激活    3.注册:3;4.登录:4;5.退出登录:5    6从后台返回前台
	 * @param appPositionId app消息在网站上的id
	 * @param uid
	 */
	public void setParams(String massageId , String appPositionId, String uid){
		resetParams();
		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		AndroidPhoneInfo phoneInfo = app.getGxqEnvironment().getPhoneInfo();
		addParam("msgtypeid", massageId);
		addParam("app_position_id", appPositionId);
		addParam("phone", app.getUserInfo().getUserName());
		addParam("peerid", phoneInfo.getIMEI());
		addParam("channel_id", app.getGxqEnvironment().getChannelId());
		// uid comes from the argument, so a report can carry a uid other than the current user's,
		// while phone still comes from the current user info.
		addParam("uid", uid);
		createMd5();
	}
	@Override
	public String onGetRequestUrl() {
		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		// Concatenates the logger URL and the tag path with no separator.
		return app.getGxqEnvironment().getLoggerUrl() + getRequestUrlFromTag();
	}
}
