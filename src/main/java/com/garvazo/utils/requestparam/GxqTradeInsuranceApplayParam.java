/*
 * Builds the safe/Trade/Payment request for an insurance purchase and binds the reply into Bean,
 * whose middlePage carries product and date notices. setParams sends uid, sid and the SMS type and
 * code. It then spreads the purchase data JSON into separate form keys before calling createMd5.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri="safe/Trade/Payment",
		requestType=18)
public class GxqTradeInsuranceApplayParam extends GxqBaseRequestParam<GxqTradeInsuranceApplayParam.Bean> {

	public static class MiddlePage extends GxqBaseJsonBean{
		@JSONBeanField(name="prdType")
		public Integer prdType;
		
		@JSONBeanField(name="platformType")
		public Integer platformType;
		
		@JSONBeanField(name="prdCode")
		public String prdCode;
		
		@JSONBeanField(name="effectiveDate")
		public String effectiveDate;
		
		@JSONBeanField(name="effectiveNotice")
		public String effectiveNotice;
		
		@JSONBeanField(name="endDate")
		public String endDate;
		
		@JSONBeanField(name="endNotice")
		public String endNotice;
		
		@JSONBeanField(name="confirmNotice")
		public String confirmNotice;
		
		@JSONBeanField(name="confirmContent")
		public String confirmContent;
	}
	
	public static class Bean extends GxqBaseJsonBean {
		@JSONBeanField(name="buy_amount")
		public Double buy_amount;
		
		@JSONBeanField(name="prize_desc")
		public String prize_desc;
		
		/**
		 * Bound from the taskDesc key and starts as an empty list.
		 */
		@JSONBeanField(name="taskDesc")
		public List<String> tasks = new ArrayList<String>();
		
		@JSONBeanField(name="successUrl")
		public String successUrl;
		
		@JSONBeanField(name="middlePage")
		public MiddlePage middlePage = new MiddlePage();
	}
	
	public void setParams(int smsType, String smsCode, String purchasedata) {
		resetParams();
		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", app.getUserInfo().getUid());
		addParam("sid", app.getUserInfo().getSid());
		addParam("smsType", smsType);
		addParam("sms_code", smsCode);
		
		// Each top-level key of purchasedata becomes a data[key] parameter, with its value as a
		// string: {"amount":100,"plan":"A"} yields data[amount]=100 and data[plan]=A. If the text
		// cannot be parsed, the exception is dropped and createMd5 still runs with no data
		// entries.
		try {
			JSONObject json_r = new JSONObject(purchasedata);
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
