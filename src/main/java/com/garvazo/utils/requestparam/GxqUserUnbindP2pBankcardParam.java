/*
 * Builds the p2p/User/UnBindCard request from a card number, phone and password, and reuses
 * UnbindMsg from the fund unbind request as its reply type.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.utils.JavaUtils;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "p2p/User/UnBindCard", requestType = 2)
public class GxqUserUnbindP2pBankcardParam extends GxqBaseRequestParam<GxqUserUnbindFundBankcardParam.UnbindMsg> {

	public void setParam(String cardNum, String phone, String passwd) {
		resetParams();

		GxqBaseApplication application = (GxqBaseApplication)GxqBaseApplication.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		addParam("data[cardNum]", cardNum);
		addParam("data[phone]", phone);
		// The password is hashed twice: getStringMD5 runs on the raw text, then again on that
		// digest.
		addParam("data[passwd]", JavaUtils.getStringMD5(JavaUtils.getStringMD5(passwd)));

		createMd5();
	}

}
