/*
 * Builds the fund/Trade/FundTradeInfo request for a fund purchase or redemption and binds the
 * reply into GxqTradeFundPrdTradeInfo. setRedeemParams is the one place the parameters are built.
 * setApplayParams routes through it with an empty trade account and redeem share. The fund name
 * and trade account are also kept on the instance, so getFundName and getTradeAccmount can report
 * them after the call.
 */
package com.garvazo.utils.requestparam;

import android.text.TextUtils;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri="fund/Trade/FundTradeInfo",
		requestType=18)
public class GxqTradeFundPrdTradeParam extends GxqBaseRequestParam<GxqTradeFundPrdTradeParam.GxqTradeFundPrdTradeInfo>{
	
	public static final String NormalRedeem = "NormalRedeem"; //--正常赎回
	public static final String RapidRedeem = "RapidRedeem"; //--快速赎回
	public static class GxqTradeFundPrdTradeInfo extends GxqBaseJsonBean {
		@JSONBeanField(name = "fundCode")
		public String fundCode;
		@JSONBeanField(name = "tradeAmount")
		public String tradeAmount;
		@JSONBeanField(name = "tradeType")
		public Integer tradeType;
		@JSONBeanField(name = "tradeAccount")
		private String tradeAccount; //--交易账号
		@JSONBeanField(name = "shareType")
		private String shareType;
		@JSONBeanField(name = "relationKey")
		public String relationKey;
		
		public String getShareType() {
			// A null or empty share type from the reply falls back to "A".
			return TextUtils.isEmpty(shareType) ? "A" : shareType;
		}
	}
	private String fundName;
	private String tradeAccount; //--交易账号
	
	public void setRedeemParams(String fundName, String fundCode, String amount, String bankcard, int tradeType, 
			String tradeAccount, String redeemShare) 
	{
		resetParams();

		this.tradeAccount = tradeAccount;
		this.fundName = fundName;
		
		GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		
		addParam("fundCode", fundCode);
		addParam("amount",amount);
		
		addParam("bankCard", bankcard);

		// tradeType is sent as its decimal string, so 2 becomes "2".
		addParam("tradeType", Integer.toString(tradeType));
		
		addParam("redeemShare", redeemShare);
		addParam("tradeAccount", tradeAccount);

		createMd5();
	}
	
	// prefers the trade account returned by the server over the one passed in
	public String getTradeAccmount() {
		String account = null;
		if(getStringBean() != null) {
			account = getStringBean().tradeAccount;
		}
		// When no reply is bound, or its account is empty, the caller's value is used. After
		// setApplayParams that value is "", so the result is "" unless the server supplies an
		// account.
		if(TextUtils.isEmpty(account)) {
			account = tradeAccount;
		}
		return account;
	}
	
	public String getFundName() {
		return fundName;
	}

	public void setApplayParams(String fundName, String fundCode, String amount, String bankcard, int tradeType) {
		setRedeemParams(fundName, fundCode, amount, bankcard, tradeType, "", "");
	}
}
