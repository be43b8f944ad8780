/*
 * Submits a bank card for verification to user/BankCard/BankCardSubmitIdentity. setParams sends
 * uid and sid plus the card details under data[...] keys, and calls createMd5 last. It also keeps
 * the phone, bank code and card number in fields, so the getters return the values from the latest
 * setParams call, or null before any call. The reply is read into BankVertifyAction, whose data
 * holds a request string and a URL.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/BankCard/BankCardSubmitIdentity")
public class GxqUserVertifyBankcardParam extends GxqBaseRequestParam<GxqUserVertifyBankcardParam.BankVertifyAction> {
	private String phoneNumber;
	private String bankId;
	private String cardNumber;

	public GxqUserVertifyBankcardParam() {
	}

	/**
	 * 
	 * @param bankId
	 *            '银行开户行code'
	 * @param subBankName
	 *            '开卡银行支行名'
	 * @param bankPhone
	 *            '银行预留手机号'
	 * @param provinceCity
	 *            '银行号对应的省市'
	 * @param cardNumber
	 *            '银行卡号'
	 */
	public void setParams(String bankId, String cardNumber, String provinceCity, String subBankName, String bankPhone, String source) {
		resetParams();
		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", app.getUserInfo().getUid());
		addParam("sid", app.getUserInfo().getSid());
		addParam("data[bankCode]", bankId);
		addParam("data[cardNum]", cardNumber);
		addParam("data[bankPhoneNum]", bankPhone);
		addParam("data[bankProvinceAndCity]", provinceCity);
		addParam("data[bankBranchName]", subBankName);
		addParam("data[source]", source);

		// Kept so callers can read back what was submitted once the reply arrives; these private
		// fields are not parameters themselves.
		this.phoneNumber = bankPhone;
		this.bankId = bankId;
		this.cardNumber = cardNumber;
		createMd5();
	}

	public static class BankVertifyAction extends GxqBaseJsonBean {

		public static final int ACTION_TYPE_APP_NATIVE = 1;
		public static final int ACTION_TYPE_APP_WEB = 2;

		/**
		 * Boxed, so it can be null. Compare it with ACTION_TYPE_APP_NATIVE (1) or
		 * ACTION_TYPE_APP_WEB (2) through equals or after a null check.
		 */
		@JSONBeanField(name = "action")
		public Integer actionType;

		@JSONBeanField(name = "data")
		public Data data;

		@JSONBeanField(name = "order_id")
		public String orderId;

		@JSONBeanField(name = "phone")
		public String phone;

		@JSONBeanField(name = "smsType")
		public String smsType;

	}

	public static class Data extends GxqBaseJsonBean {
		@JSONBeanField(name = "req_data")
		public String reqData;

		/**
		 * Read from the JSON key payUrl, despite the field's name.
		 */
		@JSONBeanField(name = "payUrl")
		public String vertifyUrl;

	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getBankId() {
		return bankId;
	}

	public String getCardNumber() {
		return cardNumber;
	}
}
