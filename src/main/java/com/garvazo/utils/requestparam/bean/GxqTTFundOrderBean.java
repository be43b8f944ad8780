/*
 * Maps a fund order reply. action is boxed but starts at 0, which matches neither
 * ACTION_TYPE_NATIVE (1) nor ACTION_TYPE_WEB (2) until parsing sets it. smsType has no default and
 * can be null. data holds a payUrl and a list of param strings.
 */
package com.garvazo.utils.requestparam.bean;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;

public class GxqTTFundOrderBean extends GxqBaseJsonBean {
	public final static int ACTION_TYPE_NATIVE = 1;
	public final static int ACTION_TYPE_WEB = 2;

	@JSONBeanField(name = "action")
	public Integer action = 0;

	@JSONBeanField(name = "phone")
	public String phone;// 手机号

	@JSONBeanField(name = "smsType")
	public Integer smsType;// 短信类型

	@JSONBeanField(name = "orderId")
	public String orderId;// 订单号

	@JSONBeanField(name = "data")
	public TTFundOrderDataBean data;

	public static class TTFundOrderDataBean extends GxqBaseJsonBean {

		// 需要跳转的地址链接
		@JSONBeanField(name = "payUrl")
		public String payUrl;
		// 请求参数数组
		@JSONBeanField(name = "param")
		public ArrayList<String> param;
	}
}
