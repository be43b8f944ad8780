/*
 * Sends bank-card binding details to tfund/User/BindFundCard and parses the reply into
 * BindCardInfo. setParams adds uid and sid from the application's user info, then seven identity
 * and card values under bracketed data[...] keys, and calls createMd5 last.
 */
package com.garvazo.utils.requestparam.tiantian;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

/**
 * 基金账户绑卡接口
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "tfund/User/BindFundCard", requestType = 2)
public class GxqTTFundBindCardParam extends GxqBaseRequestParam<GxqTTFundBindCardParam.BindCardInfo> {

	public void setParams(String idNumber, String userName, String bankCode, String cardNum, String bankPhoneNum, String bankProvinceAndCity, String bankBranchName) {
		resetParams();
		GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		// The seven caller values are added as given, and setParams itself checks none of them for
		// null or empty.
		addParam("data[identityCardNumber]", idNumber);
		addParam("data[name]", userName);
		addParam("data[bankCode]", bankCode);
		addParam("data[cardNum]", cardNum);
		addParam("data[bankPhoneNum]", bankPhoneNum);
		addParam("data[bankProvinceAndCity]", bankProvinceAndCity);
		addParam("data[bankBranchName]", bankBranchName);
		createMd5();
	}

	public static class BindCardInfo extends GxqBaseJsonBean {
		/**
		 * action starts at 0 before parsing.
		 */
		@JSONBeanField(name = "action")
		public Integer action=0;

		// 短信验证类型
		@JSONBeanField(name = "smsType")
		public Integer smsType;
		/**
		 * These mapped names contain the brackets literally, unlike the flat keys of the other
		 * fields in this bean.
		 */
		@JSONBeanField(name = "data[payUrl]")
		public String payUrl;
		//加签后的数据。
		@JSONBeanField(name = "data[param][]")
		public String param;
		// 手机号码
		@JSONBeanField(name = "phone")
		public String phone;
		// 基金购买推送短信的唯一标识
		@JSONBeanField(name = "orderId")
		public String order_id;
	}
}
