/*
 * Requests the user's asset list, sending only uid and sid. The response holds income and
 * principal totals, a list of products, a pop-up share description, and a list of color, desc and
 * value entries under picData.
 */
package com.garvazo.utils.requestparam;

import android.text.TextUtils;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Trade/PropertyList")
public class GxqUserAssetParam extends GxqBaseRequestParam<GxqUserAssetParam.UserAsset> {


	/**
	 * Sends nothing beyond the user's uid and sid before createMd5.
	 */
	public void setParams() {
		resetParams();
		GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		createMd5();
	}

	public static class UserAsset extends GxqBaseJsonBean {
		@JSONBeanField(name = "totalIncome")
		public String totalIncome;
		/**
		 * Uses the same key as totalIncome but reads it as a Double, so the value is available
		 * both as text and as a number. totalPrinciple and totalPrincipled are paired the same
		 * way, and the Double copies have no initial value.
		 */
		@JSONBeanField(name = "totalIncome")
		public Double totalIncomed;
		@JSONBeanField(name = "totalPrinciple")
		public String totalPrinciple;
		@JSONBeanField(name = "totalPrinciple")
		public Double totalPrincipled;
		@JSONBeanField(name = "products")
		public List<AssetPrd> assetList = new ArrayList<AssetPrd>();
		/**
		 * Starts as an empty PopDes, so hasData can be called, and returns false, before any
		 * content is set.
		 */
		@JSONBeanField(name = "popDesc")
		public PopDes popDes = new PopDes();
		@JSONBeanField(name = "picData")
		public List<picData> picData = new ArrayList<picData>();
	}

	public static class AssetPrd extends GxqBaseJsonBean {

		@JSONBeanField(name = "productId")
		public String productId;
		@JSONBeanField(name = "productName")
		public String productName;
		@JSONBeanField(name = "dailyIncomeDesc")
		public String dailyIncomeDesc;
		@JSONBeanField(name = "principal")
		public String principal;
		@JSONBeanField(name = "principalDesc")
		public String principalDesc;
		/**
		 * The JSON key uses an underscore, unlike the camel-case keys around it.
		 */
		@JSONBeanField(name = "daily_income")
		public Double daily_income;
		@JSONBeanField(name = "income")
		public String income;
		@JSONBeanField(name = "fundCode")
		public String fundCode;
		@JSONBeanField(name = "prdStatus")
		public String prdStatus;
		@JSONBeanField(name = "platformType")
		public Integer platformType;
		@JSONBeanField(name = "productType")
		public Integer productType;

	}

	public static class PopDes extends GxqBaseJsonBean {
		@JSONBeanField(name = "picUrl")
		public String picUrl;
		@JSONBeanField(name = "shareUrl")
		public String shareUrl;
		@JSONBeanField(name = "content")
		public String content;
		@JSONBeanField(name = "shareTitle")
		public String shareTitle;
		@JSONBeanField(name = "shareContent")
		public String shareContent;
		@JSONBeanField(name = "btnTitle")
		public String btnTitle;

		/**
		 * True only when picUrl, shareUrl and content are all non-empty. TextUtils.isEmpty treats
		 * null and "" alike, so a null shareUrl on its own makes it false. shareTitle,
		 * shareContent and btnTitle are not checked.
		 */
		public boolean hasData() {
			return !TextUtils.isEmpty(picUrl) && !TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(content);
		}

	}

	public static class picData extends GxqBaseJsonBean {
		@JSONBeanField(name = "color")
		public String color;
		@JSONBeanField(name = "desc")
		public String desc;
		@JSONBeanField(name = "value")
		public String value;

	}

}
