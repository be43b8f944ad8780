/*
 * Builds the VerifyUnBindCard request from a trade password and a bank card number; the reply
 * exposes an errMsg string.
 */
package com.garvazo.utils.requestparam.fundpurchase.user;

import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/User/VerifyUnBindCard", requestType = 2)
public class GxqUserUnbindFundPurchaseBankcardParam extends GxqBaseRequestParam<GxqUserUnbindFundPurchaseBankcardParam.UnbindMsg> {

	public static class UnbindMsg extends GxqBaseJsonBean{
		@JSONBeanField(name = "errMsg")
		public String errMsg;
	}
	
	public void setParam(String tradePassword, String bankCardNo) {
		resetParams();
		addUserInfo();
		addParam("data[bankCardNo]", bankCardNo);
		// The password is passed through GxqUtils.encryptRSA before it is added. If that call
		// throws, tradePassword is still added as an empty string, so the key is always present
		// and createMd5 still runs.
		try {
			tradePassword = GxqUtils.encryptRSA(tradePassword);
			addParam("tradePassword", tradePassword);
		} catch (Exception e) {
			addParam("tradePassword", "");
		}
		createMd5();
	}

}
