/*
 * Builds the request for the user's usable coupons for a product and amount, and defines the beans
 * the array response is read into. Each OrderCouponDetail is one group named by key, and
 * getListItem turns a group into android Message rows whose what field marks the row kind, with
 * the coupon as obj.
 */
package com.garvazo.utils.requestparam;

import android.content.Context;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri="user/Coupon/GetUserCouponUseful")
public class GxqOrderCouponParam extends GxqBaseRequestParam<GxqOrderCouponParam.OrderCouponDetailList>{
	
	/**
	 * uid and sid come from the application's current user info; resetParams comes before the adds
	 * and createMd5 after them.
	 */
	public void setParams(String prdType, String prdId, String amount)
	{
		resetParams();
		GxqBaseApplication mGxqApp = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("prdType", prdType);
		addParam("prdId", prdId);
		addParam("uid", mGxqApp.getUserInfo().getUid());
		addParam("sid", mGxqApp.getUserInfo().getSid());
		addParam("amount", amount);
		createMd5();
	}
	
	public static class OrderCouponDetailList extends GxqBaseJsonBean
	{
		@JSONBeanField(name = "array")
		public List<OrderCouponDetail> couponDetails = new ArrayList<OrderCouponDetail>();
	}
	
	public static class OrderCouponDetail extends GxqBaseJsonBean
	{
		@JSONBeanField(name = "key")
		public String key;
		
		@JSONBeanField(name = "count")
		public Integer count;
		
		@JSONBeanField(name = "title")
        public String title;
		
		@JSONBeanField(name = "data")
        public List<OrderCouponData> couponData = new ArrayList<OrderCouponData>();
		
		/**
		 * Wraps count in parentheses, so 3 gives "(3)" and a missing count gives "(null)".
		 */
		public String getCount() {
			return "(" + count + ")";
		}
		
		/**
		 * Every result starts with a header row, what 1, carrying fixed text. Coupons follow as
		 * what 0 when key is useful and what 2 when key is useless; any other key leaves only the
		 * header. Rows come from Message.obtain, and 100 is only the starting capacity.
		 */
		public List<Message> getListItem() {
			List<Message> result = new ArrayList<Message>(100);
			Message title = Message.obtain();
			title.what = 1;
			title.obj = "以下优惠券该产品不支持使用";
			result.add(title);
			if ("useful".equals(key)) {
				for(OrderCouponData couponData: couponData) {
					Message msg = Message.obtain();
					msg.obj = couponData;
					msg.what = 0;
					result.add(msg);
				}
			} else if ("useless".equals(key)) {
				for(OrderCouponData couponData: couponData) {
					Message msg = Message.obtain();
					msg.obj = couponData;
					msg.what = 2;
					result.add(msg);
				}
			}
			return result;
		}
	}
	
	public static class OrderCouponData extends GxqBaseJsonBean
	{
		@JSONBeanField(name = "couponId")
		public String couponId;
		
		@JSONBeanField(name = "couponDescription")
        public String couponDescription;
		
		@JSONBeanField(name = "couponUniqueId")
		public String couponUniqueId;
		
		@JSONBeanField(name = "couponName")
		public String couponName;
		
		@JSONBeanField(name = "couponStatus")
		public boolean couponStatus = true;
		
		@JSONBeanField(name = "couponLimitInfo")
		public List<String> couponLimitInfo = new ArrayList<String>();
		
		@JSONBeanField(name = "couponType")
		public String couponType;
		
		@JSONBeanField(name = "couponColor")
		public String couponColor;
		
		@JSONBeanField(name = "couponAmount")
		public String couponAmount;
		
		@JSONBeanField(name = "couponAmountUnit")
		public String couponAmountUnit;
		
		@JSONBeanField(name = "couponFailure")
		public String couponFailure;
		
		@JSONBeanField(name = "isGivenCoupon")
        public boolean isGivenCoupon = true;
		
		@JSONBeanField(name = "couponStatusText")
		public String couponStatusText;
		
		@JSONBeanField(name = "couponErrorTip")
		public String couponErrorTip;
		
		@JSONBeanField(name = "couponTypeText")
		public String couponTypeText;
		
		/**
		 * couponAmount must be non-null, because its length marks where the 12sp span starts; the
		 * span covers only the unit, so amount "50" with a two-character unit is sized from index
		 * 2 to 4.
		 */
		public CharSequence getCouponAmountAndUnit(Context context) {
            SpannableString amount = new SpannableString(couponAmount + couponAmountUnit);
                amount.setSpan(new AbsoluteSizeSpan((int) AndroidUtils.sp2px(context, 12)),
                        couponAmount.length(), amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return amount;
        }
		
		/**
		 * Prefixes # to the given text, so "FF8800" becomes "#FF8800".
		 */
		public String getColorFormat(String colorStr){
			return "#" + colorStr;
		}
	}

}
