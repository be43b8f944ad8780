/*
 * Builds the request for a redeem order's policy information by orderId, with a longer timeout,
 * and parses the reply into rule text and the "withdraw" field definitions. setParams clears
 * earlier params, adds uid, sid and orderId, and signs with createMd5 after all of them.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "safe/Trade/GetWithdrawPolicyInfo")
public class GxqTradeInsuranceUserRedeemOrderInfo extends
		GxqBaseRequestParam<GxqTradeInsuranceUserRedeemOrderInfo.OrderInfo> {

	public GxqTradeInsuranceUserRedeemOrderInfo(){
		super();
		// 90000 ms is a 90-second timeout.
		setTimeOutMills(90000);
	}
	public static class OrderInfo extends GxqBaseJsonBean {
		@JSONBeanField(name = "rules")
		private Rules rules = new Rules();
		@JSONBeanField(name = "withdraw")
		public List<GxqDefineField> definedFileds = new ArrayList<GxqDefineField>();

		/**
		 * Joins the title and each rule line as a bullet, e.g. title "T" with lines ["a","b"]
		 * gives "T\n · a\n · b"; a null title is appended as "null".
		 */
		public CharSequence getRules() {
			StringBuilder sb = new StringBuilder();
			sb.append(rules.title);
			for (String str : rules.rules) {
				sb.append("\n · ");
				sb.append(str);
			}
			return sb.toString();
		}
	}

	public static class Rules extends GxqBaseJsonBean {
		@JSONBeanField(name = "title")
		private String title;
		@JSONBeanField(name = "lines")
		private List<String> rules = new ArrayList<String>();
	}

	public void setParams(Object orderId){
		resetParams();
		GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication
				.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		addParam("orderId", orderId);
		createMd5();
	}
}
