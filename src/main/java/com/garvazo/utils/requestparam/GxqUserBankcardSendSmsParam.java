/*
 * Builds the request that sends an SMS for a bank card operation. It uses the same phone, smsType
 * and data[order_id] keys as GxqUserBankcardConfirmParam, but sends no sms_code.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/BankCard/SendSms")
public class GxqUserBankcardSendSmsParam extends GxqBaseRequestParam<GxqBaseJsonBean> {


	public void setParams(String phone, String smsType, String orderId) {
		resetParams();
		GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		addParam("phone", phone);
		addParam("smsType", smsType);
		addParam("data[order_id]", orderId);
		createMd5();

	}


}
