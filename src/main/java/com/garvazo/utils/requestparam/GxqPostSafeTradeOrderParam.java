/*
 * Places an insurance order. setParams sends uid and sid and fixed applicant and bank-card fields
 * under data[...] keys. It then adds one data[id] entry for each InfoControl from the pre-order
 * reply and finishes with createMd5. It also keeps action, amount, bankCode and cardNum on the
 * object for the caller to read.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.List;

// *************************************************************************************
// Explain:
// 投保下单
// *************************************************************************************
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "safe/Trade/Order", requestType = 18)
public class GxqPostSafeTradeOrderParam extends GxqBaseRequestParam<GxqPostSafeTradeOrderParam.Bean>
{
	/**
	 * Kept on the object only; setParams does not add it as a request parameter.
	 */
	public int action;
	public String amount;
	public String bankCode;
	public String cardNum;
	
	public GxqPostSafeTradeOrderParam()
	{
		// 90000 ms, that is 90 seconds.
		setTimeOutMills(90000);
	}
	
	//--------------------------------------
	//    Function:
	//    Explain:   设置参数
	//--------------------------------------
	public void setParams(int action,String identityCardNumber,
			String name ,String bankCode,String productId,
			String cardNum ,String bankPhoneNum ,String bankProvince,
			String bankCity ,String bankBranchName ,List<GxqPostSafeTradePreOrder.InfoControl> listControl,
			String PhoneNum,String amount)
	{
		resetParams();
		GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		
		addParam("data[identityCardNumber]",identityCardNumber); //身份证号码
		addParam("data[name]",name); //持卡人姓名
		addParam("data[bankCode]",bankCode); //银行编码
		addParam("data[productId]",productId); //产品id
		addParam("data[cardNum]",cardNum); //银行卡号
		addParam("data[bankPhoneNum]",bankPhoneNum); //银行预留手机号
		addParam("data[bankProvince]",bankProvince); //银行地址：省
		addParam("data[bankCity]",bankCity); //银行地址：市
		addParam("data[bankBranchName]",bankBranchName); //银行地址：银行支行名字
		addParam("data[PhoneNum]",PhoneNum); //投保人手机号
		addParam("data[amount]",amount); //金额
		
		// listControl must not be null; pass an empty list when there are no extra fields. An
		// entry with id "email" is sent as data[email] carrying its storeData.
		for(GxqPostSafeTradePreOrder.InfoControl items : listControl)
		{
			addParam("data["+items.id+"]", items.storeData);
		}
		createMd5();
		
		// These copies come after createMd5 and are plain fields, not request parameters.
		this.action = action;
		this.amount = amount;
		this.bankCode = bankCode;
		this.cardNum = cardNum;
	}
	
	public static class TradeInsuranceOrderData extends GxqBaseJsonBean
	{
		@JSONBeanField(name = "payUrl")
		public String payUrl;

		@JSONBeanField(name = "param")
		public String param;

		@JSONBeanField(name = "req_data")
		public String reqData;
	}
	
	public static class Bean extends GxqBaseJsonBean
	{
		/**
		 * Values for actionType in the reply.
		 */
		public static final int ACTION_TYPE_APP_NATIVE = 1;
		public static final int ACTION_TYPE_APP_WEB = 2;
		@JSONBeanField(name = "action")
		public Integer actionType;

		@JSONBeanField(name = "phone")
		public String phone;

		@JSONBeanField(name = "amount")
		public String amount;

		@JSONBeanField(name = "smsType")
		public Integer smsType;

		/**
		 * Holds payUrl, param and req_data; the last is mapped to the Java field reqData.
		 */
		@JSONBeanField(name = "data")
		public TradeInsuranceOrderData data;
		
		public static final int MSG_TYPE_GONGMING = 1;

	}
}
