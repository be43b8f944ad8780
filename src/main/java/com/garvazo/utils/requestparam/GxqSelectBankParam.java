/*
 * Builds the request parameters for fund/Trade/GetUserFundBankCardList and binds the reply into
 * BankDetail, whose array entry becomes a list of OpenApiBankInfo cards. Both setters reset the
 * parameters, send uid and sid, add a token and secret pair, then call createMd5. setParams reads
 * the pair from the stored user info, while setParam takes it from the caller.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri="fund/Trade/GetUserFundBankCardList", requestType = 17)
public class GxqSelectBankParam extends GxqBaseRequestParam<GxqSelectBankParam.BankDetail> {
	
	public void setParams() {
		resetParams();
		GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		addParam("token", application.getUserInfo().getShumiInfo().getTokenKey());
		addParam("secret", application.getUserInfo().getShumiInfo().getTokenSecret());
		createMd5();
	}
	
	public void setParam(String tokenKey, String tokenSecret) {
		resetParams();
		GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		addParam("token", tokenKey);
		addParam("secret", tokenSecret);
		createMd5();
	}
	
	public static class OpenApiBankInfo extends GxqBaseJsonBean {
		@JSONBeanField(name = "bankId")
		public String bankId;
		@JSONBeanField(name = "bankSerial")
		public String bankSerial;
		@JSONBeanField(name = "bankAccount")
		public String bankAccount;
		
		/**
		 * Shows the account's last four characters in parentheses: "6222001234" gives "(1234)". An
		 * account of four or fewer characters, such as "123", is shown whole as "(123)".
		 */
		public String getBankSubAccount() {
			int lenth = bankAccount.length();
			if (lenth > 4) {
				return "(" + bankAccount.substring(lenth - 4, lenth) + ")";
			} else {
				return "(" + bankAccount + ")";
			}
		}
	}
	
	public static class BankDetail extends GxqBaseJsonBean {
		@JSONBeanField(name="array")
		public List<OpenApiBankInfo> bankInfos = new ArrayList<OpenApiBankInfo>();
	}
	
}
