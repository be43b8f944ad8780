/*
 * Builds the fund/User/UnsignBankCard request from a card number and a trade password, plus the
 * application's uid and sid. The password is sent only after
 * GxqUtils.encryptDESShumiUserTradePassword encodes it. The reply carries an errMsg text.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.GxqUtils;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "fund/User/UnsignBankCard", requestType = 2)
public class GxqUserUnbindFundBankcardParam extends GxqBaseRequestParam<GxqUserUnbindFundBankcardParam.UnbindMsg> {

	public void setParam(String cardNum, String passwd) {
		resetParams();

		GxqBaseApplication application = (GxqBaseApplication)GxqBaseApplication.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		addParam("data[bankCard]", cardNum);

		try {
			addParam("data[tradePass]", GxqUtils.encryptDESShumiUserTradePassword(passwd));
		} catch (Exception e) {
			addParam("data[tradePass]", "");
		}

		createMd5();
	}

	public static class UnbindMsg extends GxqBaseJsonBean{
		public @JSONBeanField(name = "errMsg")	String errMsg;
	}
}
