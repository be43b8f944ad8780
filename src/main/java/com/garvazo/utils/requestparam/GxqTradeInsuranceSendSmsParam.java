/*
 * Builds the safe/Trade/SendSms request from uid, sid, the given phone and SMS type, then calls
 * createMd5. It also adds one data[key] parameter per top-level key of the data JSON, so
 * {"orderId":"9"} adds data[orderId]=9. If the data cannot be parsed, it is ignored and createMd5
 * still runs.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;

import java.util.Iterator;

import org.json.JSONObject;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "safe/Trade/SendSms")
public class GxqTradeInsuranceSendSmsParam extends GxqBaseRequestParam<GxqBaseJsonBean> {
	public void setParams(String phone, int smsType, String data) {
		resetParams();
		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", app.getUserInfo().getUid());
		addParam("sid", app.getUserInfo().getSid());
		addParam("phone", phone);
		addParam("smsType", smsType);

		try {
			JSONObject json_r = new JSONObject(data);
			Iterator<String> it = json_r.keys();
			while (it.hasNext()) {
				String key = it.next();
				String value = json_r.optString(key);
				addParam("data[" + key + "]", value);
			}
		} catch (Exception e) {
		}
		createMd5();
	}
}
