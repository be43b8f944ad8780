/*
 * Builds the P2P order submission request, whose reply is parsed into GxqActionOrderBean.
 * setParams clears earlier params and sends user ids, product, action, identity, bank card,
 * branch, amount and coupon values, most under data[...] keys. The phone sent as data[relateTel]
 * comes from the application's user name, not from an argument. Six of the inputs are also kept in
 * fields so the getters can return them after the call.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.requestparam.bean.GxqActionOrderBean;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "p2p/Trade/Order", requestType = 18)
public class GxqTradeP2pOrderParam extends GxqBaseRequestParam<GxqActionOrderBean> {
	private int action;
	private String amount;
	private String bankcardId;
	private String bankId;

	private String couponId;
	private String couponUniqueId;
	

	/**
	 * prdId is sent twice, as prdId and as data[productId]; bankPhone, bankSupportAddr and
	 * bankSupportName are sent but not kept.
	 */
	public void setParams(int action, String prdId, String ID, String realName, String bankId, String bankcardId,
							String bankPhone, String bankSupportAddr, String bankSupportName, String amount, String couponId, String couponUniqueId) {
		resetParams();
		GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication
				.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		addParam("prdId", prdId);
		addParam("action", action);
		addParam("data[identityCardNumber]", ID);
		addParam("data[relateTel]", application.getUserInfo().getUserName());
		addParam("data[name]", realName);
		addParam("data[bankCode]", bankId);
		addParam("data[productId]", prdId);
		addParam("data[cardNum]", bankcardId);
		addParam("data[bankPhoneNum]", bankPhone);
		addParam("data[bankProvinceAndCity]", bankSupportAddr);
		addParam("data[bankBranchName]", bankSupportName);
		addParam("data[amount]", amount);
		addParam("data[couponId]", couponId);
		addParam("data[couponUniqueId]", couponUniqueId);
		// Only these six values are kept; the getters return 0 or null until setParams has run.
		this.amount = amount;
		this.bankId = bankId;
		this.bankcardId = bankcardId;
		this.action = action;
		this.couponId = couponId;
		this.couponUniqueId = couponUniqueId;
		createMd5();
	}
	
	public int getAction() {
		return action;
	}

	public String getBankcardId() {
		return bankcardId;
	}
	
	public String getAmount() {
		return amount;
	}

	public String getBankId() {
		return bankId;
	}
	
	public String getCouponId() {
		return couponId;
	}
	
	public String getCouponUniqId() {
		return couponUniqueId;
	}

	/**
	 * Plain holder with the same six fields that setParams keeps; it has no behaviour of its own.
	 */
	public static class OrderBaseBean{
		public int action;
		public String amount;
		public String couponId;
		public String couponUniqueId;
		public String bankcardId;
		public String bankId;
	}
	 
}
