/*
 * Builds the fund/Trade/RedeemAuth request for a fund and trade account and binds the reply into
 * GxqTradeFundRedeemAuthInfo. The public setParams keeps the caller's GxqFundRedeemVhParam and
 * feeds its fund code and trade account to the private overload. getGxqFundRedeemVhParam later
 * writes the bound reply back into that same object, so it gives a filled-in result only after the
 * response arrives.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "fund/Trade/RedeemAuth",
		requestType = 17)
public class GxqTradeFundRedeemAuthParam extends GxqBaseRequestParam<GxqTradeFundRedeemAuthParam.GxqTradeFundRedeemAuthInfo> {
	public static class RapidWithdrawInfo extends GxqBaseJsonBean{
		@JSONBeanField(name = "takeOverAmount")
		public Double takeOverAmount = 0.0d;
		@JSONBeanField(name = "takeOverTimes")
		public Integer takeOverTimes = 0;
		@JSONBeanField(name = "rapidDesc")
		public String rapidDesc;
	}
	
	public static class GxqTradeFundRedeemAuthInfo extends GxqBaseJsonBean {
		@JSONBeanField(name = "redeemSummary")
		public String redeemSummary;
		
		@JSONBeanField(name = "tradeType")
		public Integer tradeType;
		
		@JSONBeanField(name = "fastRedeemSummary")
		public String fastRedeemSummary;
		
		@JSONBeanField(name = "rapidWithdrawInfo")
		public RapidWithdrawInfo rapidWithdrawInfo = new RapidWithdrawInfo();
		
		public boolean canRapidRedeem() {
			// Rapid redemption needs both a positive amount and a positive count. The defaults of
			// 0.0 and 0 give false, and so does an amount of 500.0 with 0 times.
			return rapidWithdrawInfo.takeOverAmount > 0 && rapidWithdrawInfo.takeOverTimes > 0;
		}
	}
	private GxqEventTradeTianTianModel.GxqFundRedeemVhParam mParam;

	public void setParams(GxqEventTradeTianTianModel.GxqFundRedeemVhParam p) {
		mParam = p;
		setParams(p.getFundCode(), p.getTradeAcco());
	}
	
	private void setParams(String fundCode,String tradeAccount) {
		resetParams();

		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication
				.getPackageApplication();
		addParam("uid", app.getUserInfo().getUid());
		addParam("sid", app.getUserInfo().getSid());

		addParam("fundCode", fundCode);
		addParam("tradeAccount", tradeAccount);
		createMd5();
	}
	public GxqEventTradeTianTianModel.GxqFundRedeemVhParam getGxqFundRedeemVhParam(){
		// Returns null if setParams was never called; otherwise the current reply is attached on
		// every call.
		if(mParam != null){
			mParam.setGxqTradeFundRedeemAuthInfo(getStringBean());
		}
		return mParam;
	}
}
