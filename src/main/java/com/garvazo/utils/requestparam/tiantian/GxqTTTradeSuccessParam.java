/*
 * Reports a finished trade to tfund/Trade/TradeSuccess. The reply is parsed into three blocks,
 * success, payment and deadline, and each block is a small text bean.
 */
package com.garvazo.utils.requestparam.tiantian;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

/**
 * 交易成功之后调用的接口
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "tfund/Trade/TradeSuccess", requestType = 2)
public class GxqTTTradeSuccessParam extends GxqBaseRequestParam<GxqTTTradeSuccessParam.TradeSuccessInfo>{
	/** type 1 - 普通赎回，2 - 快速赎回 3-普通购买 */
	public static final int TYPE_NORMAL_TAKE_CASH= 1;
	public static final int TYPE_FAST_TAKE_CASH= 2;
	public static final int TYPE_ORDER= 3;
	
	/**
	 * type should be one of the three constants above. Only the fund code, type, name and amount
	 * are added. Unlike the other requests here, no uid, sid or user info is added before
	 * createMd5.
	 */
	public void setParams(String fundName, int type, String fundCode, Double amount){
		resetParams();
		addParam("fundCode", fundCode);
		addParam("type", type);
		addParam("fundName", fundName);
		addParam("amount", amount);
		createMd5();
	}
	
	public static class TradeSuccessInfo extends GxqBaseJsonBean{
		/**
		 * The Java field is spelled sucess but reads the reply key success.
		 */
		@JSONBeanField(name="success")
		public SuccessInfo sucess;
		@JSONBeanField(name="payment")
		public PaymentInfo payment;
		@JSONBeanField(name="deadline")
		public DeadLineInfo deadline;
	}
	
	public static class SuccessInfo extends GxqBaseJsonBean{
		@JSONBeanField(name="title")
		public String title;
		@JSONBeanField(name="name")
		public String name;
		@JSONBeanField(name="notice")
		public String notice;
	}
	
	/**
	 * PaymentInfo and DeadLineInfo use the same two keys, date and notice, but are kept as
	 * separate types.
	 */
	public static class PaymentInfo extends GxqBaseJsonBean{
		@JSONBeanField(name="date")
		public String date;
		@JSONBeanField(name="notice")
		public String notice;
	}
	
	public static class DeadLineInfo extends GxqBaseJsonBean{
		@JSONBeanField(name="date")
		public String date;
		@JSONBeanField(name="notice")
		public String notice;
	}
}
