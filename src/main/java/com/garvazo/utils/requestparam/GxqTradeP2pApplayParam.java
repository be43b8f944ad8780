/*
 * Builds the P2P payment request that carries the SMS code and turns a JSON object string into
 * flat data[key] params. The reply gives a success URL, task descriptions, the bought amount,
 * prize text and a middle page of confirmation and date notices. setParams clears earlier params,
 * adds the fixed fields, then the data entries, and signs last with createMd5.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "p2p/Trade/Payment", requestType = 18)
public class GxqTradeP2pApplayParam extends GxqBaseRequestParam<GxqTradeP2pApplayParam.GxqTradeP2pApplay>{

	public static class GxqTradeP2pApplay extends GxqBaseJsonBean{
		@JSONBeanField(name = "successUrl")
		public String successUrl;
		@JSONBeanField(name = "taskDesc")
		public List<String> tasks = new ArrayList<String>();
		@JSONBeanField(name = "buy_amount")
		public Double buy_amount;
		@JSONBeanField(name = "prize_desc")
		public String prize_desc;
		@JSONBeanField(name = "middlePage")
		public MiddlePage middlePage = new MiddlePage();
	}
	
	public static class MiddlePage extends GxqBaseJsonBean{
		@JSONBeanField(name = "confirmNotice")
		public String confirmNotice;
		@JSONBeanField(name = "confirmContent")
		public String confirmContent;
		@JSONBeanField(name = "effectiveNotice")
		public String effectiveNotice;
		@JSONBeanField(name = "effectiveDate")
		public String effectiveDate;
		@JSONBeanField(name = "endNotice")
		public String endNotice;
		@JSONBeanField(name = "endDate")
		public String endDate;

		@JSONBeanField(name = "prdType")
		public Integer prdType;
		@JSONBeanField(name = "prdCode")
		public String prdCode;
		@JSONBeanField(name = "platformType")
		public Integer platformType;
	}
	
	public void setParams(int action, String phone, int smsType, String smsCode, String data) {
		resetParams();
		GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication
				.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		addParam("action", action);
		addParam("phone", phone);
		addParam("smsType", smsType);
		addParam("sms_code", smsCode);
		// Each top-level key becomes "data[key]" with optString's text, e.g. {"a":1} gives
		// data[a]="1"; a nested object is sent as its JSON text. Null or malformed data throws
		// here, and the catch drops it, so the request goes out without any data params.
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
		// Signing comes after every addParam so the signature covers the data entries too.
		createMd5();
	}
	 
}
