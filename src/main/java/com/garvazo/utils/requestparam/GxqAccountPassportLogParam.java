package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/account/passportLog", requestType = 18)
public class GxqAccountPassportLogParam extends GxqBaseRequestParam<GxqBaseJsonBean>{
	
	/**
	 * These values are sent as the "type" field in setParam.
	 */
	public static final String REGIST        = "1"; //注册
	public static final String LOGIN         = "2"; //登录
	public static final String RESTPWD       = "3"; //重置密码
	public static final String MODYFYPWD     = "4"; //修改密码
	public static final String LOGOUT        = "5"; //注销
	public static final String NEW_REGIST = "6"; //新注册

	/**
	 * @param uid
	 * @param sid
	 * @param type 1 注册 2 登录 3 重置密码 4 修改密码 5 注销 6 新注册
	 * @param reg_pos_id
	 */
	public void setParam(String uid, String sid, String type, String reg_pos_id){
		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		resetParams();
		addParam("uid", uid);
		addParam("sid", sid);
		addParam("type", type);
		// Taken from the logged-in user even when uid belongs to someone else.
		addParam("phone", app.getUserInfo().getUserName());
		addParam("data[reg_pos_id]", reg_pos_id);
		createMd5();
	}
	/**
	 * 使用当前用户信息
	 * @param type 1 注册 2 登录 3 重置密码 4 修改密码 5 注销 6 新注册
	 * @param reg_pos_id
	 */
	public void setParam(String type, String reg_pos_id){
		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		resetParams();
		addUserInfo();
		addParam("type", type);
		addParam("phone", app.getUserInfo().getUserName());
		addParam("data[reg_pos_id]", reg_pos_id);
		// createMd5 runs after the last addParam, as in every setter here.
		createMd5();
	}

}
