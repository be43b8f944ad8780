/*
 * Places a fund order at tfund/Trade/Order and parses the reply into OrderInfo with a nested Data
 * object. setParams sends uid and sid, then the same seven data[...] identity and card keys as the
 * bind-card request, then the fund code and amount. createMd5 runs last.
 */
package com.garvazo.utils.requestparam.tiantian;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

/**
 * 下单接口，返回短信认证的页面地址
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "tfund/Trade/Order", requestType = 2)
public class GxqTTOrderParam extends GxqBaseRequestParam<GxqTTOrderParam.OrderInfo>{
	
	/**
	 * @param idNumber
	 * @param userName
	 * @param bankCode
	 * @param cardNum
	 * @param bankPhoneNum
	 * @param bankProvinceAndCity
	 * @param bankBranchName
	 * @param fundCode
	 * @param amount
	 */
	public void setParams(String idNumber, String userName, String bankCode, String cardNum, String bankPhoneNum, String bankProvinceAndCity, String bankBranchName, String fundCode, Double amount){
		resetParams();
		GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		addParam("data[identityCardNumber]", idNumber);
		addParam("data[name]", userName);
		addParam("data[bankCode]", bankCode);
		addParam("data[cardNum]", cardNum);
		addParam("data[bankPhoneNum]", bankPhoneNum);
		addParam("data[bankProvinceAndCity]", bankProvinceAndCity);
		addParam("data[bankBranchName]", bankBranchName);
		addParam("data[fundCode]", fundCode);
		// amount is a boxed Double passed through unchanged; setParams does not check it for null
		// or for its sign.
		addParam("data[amount]", amount);
		createMd5();
	}
	public static class OrderInfo extends GxqBaseJsonBean{

		/**
		 * action starts at 0 before parsing.
		 */
		@JSONBeanField(name = "action")
		public Integer action=0;

		// 短信验证类型
		public Integer smsType;
		/**
		 * The reply's data object maps into the Data class below, not into flat bracketed keys as
		 * in BindCardInfo.
		 */
		@JSONBeanField(name = "data")
		public Data data;
		// 手机号码
		@JSONBeanField(name = "phone")
		public String phone;
		// 基金购买推送短信的唯一标识
		@JSONBeanField(name = "orderId")
		public String order_id;
	}

	public static class Data extends GxqBaseJsonBean {
		//加签后的数据。
		@JSONBeanField(name = "data[param][]")
		public String param;
		@JSONBeanField(name = "payUrl")
		public String payUrl;
	}
}
