/*
 * Builds the bank card identity confirmation request. It sends uid, sid, phone, SMS type, the
 * order id as data[order_id] and the SMS code under sms_code, and calls createMd5 last.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/BankCard/BankCardConfirmIdentity")
public class GxqUserBankcardConfirmParam extends GxqBaseRequestParam<GxqBaseJsonBean> {


	/**
	 * smsType is a String here, whereas the transfer SMS requests take an int.
	 */
	public void setParams(String smsCode, String phone, String smsType, String orderId) {
		resetParams();
		GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		addParam("phone", phone);
		addParam("smsType", smsType);
		addParam("data[order_id]", orderId);
		addParam("sms_code", smsCode);
		createMd5();

	}


}
