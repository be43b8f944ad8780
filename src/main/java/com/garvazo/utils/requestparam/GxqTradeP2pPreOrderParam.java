/*
 * Builds the P2P pre-order request from the same identity, bank, amount and coupon inputs as the
 * order request. It keeps every argument so getGxqOrderBean can bundle them into a GxqOrderBean
 * for the following step. The reply gives an action type, the last order's id and description, a
 * coupon error code and message, and a phone. The kept fields are null until setParams runs, and
 * getGxqOrderBean copies whatever they hold at that moment.
 */
package com.garvazo.utils.requestparam;

import android.text.TextUtils;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "p2p/Trade/PreOrder", requestType = 18)
public class GxqTradeP2pPreOrderParam extends
		GxqBaseRequestParam<GxqTradeP2pPreOrderParam.Action> {

	public static class Action extends GxqBaseJsonBean {
		/**
		 * Codes for actionType, which is an Integer with no default.
		 */
		public static final int ACTION_TYPE_APP_NO_PHONE = 1;
		public static final int ACTION_TYPE_APP_PHONE = 2;
		@JSONBeanField(name = "action")
		public Integer actionType;
		/**
		 * Starts as an empty LastOrder, whose isEmpty is true.
		 */
		@JSONBeanField(name = "lastOrder")
		public LastOrder lastOrder = new LastOrder();
		@JSONBeanField(name = "couponRes")
		public CouponRes couponRes;
		@JSONBeanField(name = "phone")
		public String phone;
	}

	public static class LastOrder extends GxqBaseJsonBean {
		@JSONBeanField(name = "orderId")
		public String orderId;
		@JSONBeanField(name = "orderDesc")
		public String orderDesc;

		public boolean isEmpty() {
			// A last order counts only when both its id and its description are non-empty; either
			// one missing makes it empty.
			return TextUtils.isEmpty(orderDesc) || TextUtils.isEmpty(orderId);
		}
	}

	public static class CouponRes extends GxqBaseJsonBean {
		@JSONBeanField(name = "errCode")
		public String errCode;
		@JSONBeanField(name = "errMsg")
		public String errMsg;
	}

	/**
	 * Holder for one order's inputs; it is filled only through the constructor and read only
	 * through getters.
	 */
	public static class GxqOrderBean {

		private String amount;
		private String prdId;
		private String transferId;
		private String ID;
		private String realName;
		private String bankId;
		private String bankcardId;
		private String bankPhone;
		private String bankSupportAddr;
		private String bankSupportName;
		private String couponId;
		private String couponUniqueId;

		/**
		 * Argument order matters: transferId comes first and amount comes tenth, unlike the
		 * setParams order.
		 */
		public GxqOrderBean(String transferId, String prdId, String ID,
				String realName, String bankId, String bankcardId,
				String bankPhone, String bankSupportAddr,
				String bankSupportName, String amount, String couponId, String couponUniqueId) {
			this.amount = amount;
			this.prdId = prdId;
			this.transferId = transferId;
			this.ID = ID;
			this.realName = realName;
			this.bankId = bankId;
			this.bankcardId = bankcardId;
			this.bankPhone = bankPhone;
			this.bankSupportAddr = bankSupportAddr;
			this.bankSupportName = bankSupportName;
			this.couponId = couponId;
			this.couponUniqueId = couponUniqueId;
		}

		public String getTransferId() {
			return transferId;
		}

		public String getPrdId() {
			return prdId;
		}

		public String getID() {
			return ID;
		}

		public String getBankId() {
			return bankId;
		}

		public String getBankcardId() {
			return bankcardId;
		}

		public String getBankPhone() {
			return bankPhone;
		}

		public String getBankSupportAddr() {
			return bankSupportAddr;
		}

		public String getBankSupportName() {
			return bankSupportName;
		}

		public String getAmount() {
			return amount;
		}

		public String getRealName() {
			return realName;
		}

		public String getCouponId() {
			return couponId;
		}

		public String getCouponUniqueId() {
			return couponUniqueId;
		}
	}

	public GxqOrderBean getGxqOrderBean() {
		// transferId is always "" here, and amount is the kept string form of the double.
		return new GxqOrderBean("", getPrdId(), getID(), getRealName(),
				getBankId(), getBankcardId(), getBankPhone(),
				getBankSupportAddr(), getBankSupportName(), getAmount(), getCouponId(), getCouponUniquId());
	}

	private String ID;
	private String realName;
	private String bankId;
	private String bankcardId;
	private String bankPhone;
	private String bankSupportAddr;
	private String bankSupportName;
	private String prdId;
	private String amount;

	private String couponId;
	private String couponUniqueId;

	public void setParams(String prdId, String ID, String realName,
			String bankId, String bankcardId, String bankPhone,
			String bankSupportAddr, String bankSupportName, double amount, String couponId, String couponUniqueId) {
		resetParams();
		GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication
				.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		addParam("prdId", prdId);
		addParam("data[identityCardNumber]", ID);
		// data[relateTel] is the application's user name, not an argument.
		addParam("data[relateTel]", application.getUserInfo().getUserName());
		addParam("data[name]", realName);
		addParam("data[bankCode]", bankId);
		addParam("data[productId]", prdId);
		addParam("data[cardNum]", bankcardId);
		addParam("data[bankPhoneNum]", bankPhone);
		addParam("data[bankProvinceAndCity]", bankSupportAddr);
		addParam("data[bankBranchName]", bankSupportName);
		// amount is passed to addParam as a double, while the kept copy is Double.toString, e.g.
		// 1000 gives "1000.0".
		addParam("data[amount]", amount);
		addParam("data[couponId]", couponId);
		addParam("data[couponUniqueId]", couponUniqueId);
		this.amount = Double.toString(amount);
		this.prdId = prdId;
		this.ID = ID;
		this.realName = realName;
		this.bankId = bankId;
		this.bankcardId = bankcardId;
		this.bankPhone = bankPhone;
		this.bankSupportAddr = bankSupportAddr;
		this.bankSupportName = bankSupportName;
		this.couponId = couponId;
		this.couponUniqueId = couponUniqueId;
		// createMd5 comes after every addParam so the signature covers all params.
		createMd5();
	}

	public String getPrdId() {
		return prdId;
	}

	public String getID() {
		return ID;
	}

	public String getBankId() {
		return bankId;
	}

	public String getBankcardId() {
		return bankcardId;
	}

	public String getBankPhone() {
		return bankPhone;
	}

	public String getBankSupportAddr() {
		return bankSupportAddr;
	}

	public String getBankSupportName() {
		return bankSupportName;
	}

	public String getAmount() {
		return amount;
	}

	public String getRealName() {
		return realName;
	}

	public String getCouponId() {
		return couponId;
	}

	public String getCouponUniquId() {
		return couponUniqueId;
	}

}
