/*
 * Builds the p2p/User/BindCard request, tagged with requestType = 2, from the given card, phone
 * and branch details plus the application's uid and sid. setParams keeps the same order as the
 * other requests here: resetParams first, so no earlier values remain, then every addParam, then
 * createMd5 last.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "p2p/User/BindCard", requestType = 2)
public class GxqUserP2pBindCardParam extends GxqBaseRequestParam<GxqBaseJsonBean>{
	public void setParams(String bankCode, String cardNum, String bankPhoneNum, String bankProvinceAndCity, String bankBranchName) {
		resetParams();
		
		GxqBaseApplication application = (GxqBaseApplication)GxqBaseApplication.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		addParam("data[bankCode]", bankCode);
		addParam("data[cardNum]", cardNum);
		addParam("data[bankPhoneNum]", bankPhoneNum);
		addParam("data[bankProvinceAndCity]", bankProvinceAndCity);
		addParam("data[bankBranchName]", bankBranchName);
		
		createMd5();
	}
}
