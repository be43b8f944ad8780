/*
 * Builds the fund/User/Auth request for one product and binds the reply into GxqFundAuthInfo. That
 * reply nests GxqFundAuthData, which holds the last used card and a GxqFundAuthExtroInfo block.
 * setParams takes uid and sid from the user info and the product id, type and platform from the
 * order object, then calls createMd5. The product name is kept on the instance for getPrdName and
 * is not sent.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri="fund/User/Auth",
		requestType=18)
public class GxqTradeFundPrdAuthParam
		extends GxqBaseRequestParam<GxqTradeFundPrdAuthParam.GxqFundAuthInfo> {

	public static class ExtraInfo extends GxqBaseJsonBean {
		@JSONBeanField(name = "startIncomeDesc")
		public String startIncomeDesc;
	}

	public static class GxqFundAuthExtroInfo extends GxqBaseJsonBean {
		@JSONBeanField(name = "fundCode")
		public String fundCode;
		@JSONBeanField(name = "prdType")
		public String prdType;
		@JSONBeanField(name = "buyType")
		public Integer buyType = 0;
		/**
		 * Shares its JSON name with minAmounts below, so the one minAmount key is declared both as
		 * a Double and as a String.
		 */
		@JSONBeanField(name = "minAmount")
		public Double minAmountd;
		@JSONBeanField(name = "minAmount")
		public String minAmounts;
		
		@JSONBeanField(name = "extraInfo")
		public ExtraInfo extraInfo = new ExtraInfo();
	}

	public static class GxqFundAuthBank extends GxqBaseJsonBean {
		@JSONBeanField(name = "bank_code")
		public String bankId;
		@JSONBeanField(name = "bankCardNo")
		public String bankcardNo;
		@JSONBeanField(name = "bank_name")
		public String bankName;

		/**
		 * Shows the bank name with the card's last four digits: name "X" and card "6222001234"
		 * give "X(1234)". A null card, or one under four characters, gives the name alone.
		 */
		public String getBankcardName() {
			if (bankcardNo != null && bankcardNo.length() >= 4) {
				return bankName + "(" + bankcardNo.substring(bankcardNo.length() - 4)
						+ ")";
			} else {
				return bankName;
			}
		}
	}
	
	public static class GxqFundAuthData extends GxqBaseJsonBean {
		/**
		 * These are values for actionType in this class. They are separate from the constants
		 * defined on GxqFundAuthInfo.
		 */
		public static final int ACTION_TYPE_APPLAY_FUND = 1;
		public static final int ACTION_TYPE_AUTH = 2;
		public static final int ACTION_TYPE_OPEN_ACCOUNT = 3;

		@JSONBeanField(name = "action")
		public Integer actionType;

		/**
		 * Unlike info, lastCard starts null rather than as an empty bean.
		 */
		@JSONBeanField(name = "lastCard")
		public GxqFundAuthBank lastCard;
		
		@JSONBeanField(name = "showExtraInfo")
		public GxqFundAuthExtroInfo info= new GxqFundAuthExtroInfo();
	}

	public static class GxqFundAuthInfo extends GxqBaseJsonBean {
		public static final int ACTION_TYPE_AUTH_FAILED = 1;
		public static final int ACTION_TYPE_APP_P2P = 2;
		public static final int ACTION_TYPE_APP_FUND = 4;
		public static final int ACTION_TYPE_APP_WEB = 3;

		@JSONBeanField(name = "type")
		public Integer actionType;

		@JSONBeanField(name = "data")
		public GxqFundAuthData data = new GxqFundAuthData();
	}

	private String prdName;
	
	public void setParams(GxqEventTradeTianTianModel.GxqTradeFundOrderParam info) {
		resetParams();
		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", app.getUserInfo().getUid());
		addParam("sid", app.getUserInfo().getSid());

		addParam("prdId", info.prdId);
		addParam("prdType", info.prdType);
		addParam("platformType", info.platformType);
		prdName = info.prdName;
		
		createMd5();
	}
	
	public String getPrdName() {
		return prdName;
	}

}
