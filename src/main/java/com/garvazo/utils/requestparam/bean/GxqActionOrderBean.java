/*
 * Maps an order action reply. actionType can be compared with ACTION_TYPE_APP_NATIVE (1) or
 * ACTION_TYPE_APP_WEB (2), and smsType with MSG_TYPE_GONGMING (1). Both are primitive ints, so an
 * unset value reads as 0. The nested data carries a request string, a payUrl and a param string.
 */
package com.garvazo.utils.requestparam.bean;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.selvavio.stringbean.JSONBeanField;

public class GxqActionOrderBean extends GxqBaseJsonBean {

	public static final int ACTION_TYPE_APP_NATIVE = 1;
	public static final int ACTION_TYPE_APP_WEB = 2;
	public static final int MSG_TYPE_GONGMING = 1;

	@JSONBeanField(name = "action")
	public int actionType;

	@JSONBeanField(name = "smsType")
	public int smsType;

	@JSONBeanField(name = "data")
	public TradeP2pOrderData data;

	@JSONBeanField(name = "phone")
	public String phone;

	@JSONBeanField(name = "orderId")
	public String orderId;

	@JSONBeanField(name = "amount")
	public String amount;

	public static class TradeP2pOrderData extends GxqBaseJsonBean {
		@JSONBeanField(name = "req_data")
		public String reqData;

		@JSONBeanField(name = "payUrl")
		public String payUrl;

		@JSONBeanField(name = "param")
		public String param;
	}

}
