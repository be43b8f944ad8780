/*
 * Builds the user/Coupon/GetCouponInfoByUid request, which sends only the uid, and reads the reply
 * into PlanGift, which holds an amount and a notice text.
 */
package com.garvazo.utils.requestparam;

import android.text.TextUtils;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Coupon/GetCouponInfoByUid")
public class GxqUserPlanGiftParam extends GxqBaseRequestParam<GxqUserPlanGiftParam.PlanGift> {

	public void setParams() {
		resetParams();
		GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		createMd5();
	}
	
	public static class PlanGift extends GxqBaseJsonBean{
		public @JSONBeanField(name = "coupon_amount") String coupon_amount; // 礼包总金额
		public @JSONBeanField(name = "notice") String notice;
		
		/**
		 * True when either coupon_amount or notice is null or empty, so a gift counts as present
		 * only when both are filled.
		 */
		public boolean isNull(){
			return TextUtils.isEmpty(coupon_amount) || TextUtils.isEmpty(notice);
		}
		
	}
}
