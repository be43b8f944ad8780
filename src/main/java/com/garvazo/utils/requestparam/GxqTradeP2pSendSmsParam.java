/*
 * Builds the P2P SMS-send request from user ids, action, phone, SMS flow type and each top-level
 * key of the JSON string data as a data[key] param. If data is null or not a JSON object, the
 * catch drops the error and no data params are added. createMd5 runs after all params.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;

import java.util.Iterator;

import org.json.JSONObject;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "p2p/Trade/SendSms")
public class GxqTradeP2pSendSmsParam extends GxqBaseRequestParam<GxqBaseJsonBean> {
	public void setParams(int action, String phone, int smsType, String data) {
		resetParams();
		GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		addParam("action", action);
		addParam("phone", phone);
		addParam("smsType", smsType);	//短信流程类型
		try {
			JSONObject obj = new JSONObject(data);
			Iterator<?> it = obj.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				String value = obj.optString(key);
				addParam("data[" + key + "]", value);
			}
		} catch (Exception e) {
		}
		createMd5();
	}
}
