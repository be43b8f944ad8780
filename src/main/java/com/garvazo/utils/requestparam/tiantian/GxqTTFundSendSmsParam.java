/*
 * Sends an SMS code for an order to tfund/Trade/VerifySms, tagged with a verify type, and reads a
 * successUrl from the reply.
 */
package com.garvazo.utils.requestparam.tiantian;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

/**
 * 发送交易短信
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "tfund/Trade/VerifySms", requestType = 2)
public class GxqTTFundSendSmsParam extends GxqBaseRequestParam<GxqTTFundSendSmsParam.GxqSendSmsInfo>{
	
	/** 发送交易短信验证 , 1 购买 2 赎回 3绑卡*/
	public static final int VERTIFY_TYPE_APPLAY = 1;
	public static final int VERTIFY_TYPE_REDEEM = 2;
	public static final int VERTIFY_TYPE_BIND_CARD = 3;
	
	/**
	 * verifyType is sent as given and should be one of the three constants above; setParams does
	 * not check it. The order id goes out under the key order_id.
	 */
	public void setParams(String orderId, String smsCode, int verifyType){
		resetParams();
		addUserInfo();
		addParam("order_id", orderId);
		addParam("smsCode", smsCode);
		addParam("verifyType", verifyType);
		createMd5();
	}
	
	public static class GxqSendSmsInfo extends GxqBaseJsonBean{
		@JSONBeanField(name="successUrl")
		public String successUrl;
	}
}
