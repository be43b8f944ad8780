/*
 * Builds the request for the user/Property/P2pPurchase action and declares the bean tree its
 * result fills. TotalFastenDetailInfo is the type argument given to GxqBaseRequestParam, and it
 * pairs one Summary of account-wide figures and flags with a purchaseList of TabListItem rows.
 * Each row nests PurchaseAmount value/desc pairs and a Bankinfo. setParams sends only the user's
 * uid and sid, read from the application object, and takes no product argument.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Property/P2pPurchase")
public class GxqAssetP2pAssetDetailParam extends GxqBaseRequestParam<GxqAssetP2pAssetDetailParam.TotalFastenDetailInfo> {

	@SuppressWarnings("unchecked")
	public static class TabListItem extends GxqBaseJsonBean {

		@JSONBeanField(name = "productId")
		public String productId;
		@JSONBeanField(name = "productName")
		public String productName;
		@JSONBeanField(name = "productType")
		public String productType;
		@JSONBeanField(name = "purchaseDate")
		public String purchaseDate;
		@JSONBeanField(name = "detailShowType")
		public String detailShowType;
		@JSONBeanField(name = "showTypeValue")
		public String showTypeValue;
		@JSONBeanField(name = "expectedIncome")
		public String expectedIncome;
		@JSONBeanField(name = "dailyIncome")
		public String dailyIncome;
		/**
		 * currentIncome, purchaseAmount and isRepeatedly are PurchaseAmount objects, each a value
		 * string with its desc, rather than plain strings or a boolean. All three start null.
		 */
		@JSONBeanField(name = "currentIncome")
		public PurchaseAmount currentIncome;
		@JSONBeanField(name = "purchaseAmount")
		public PurchaseAmount purchaseAmount;
		@JSONBeanField(name = "isRepeatedly")
		public PurchaseAmount isRepeatedly;
		@JSONBeanField(name = "financialPeriod")
		public String financialPeriod;
		@JSONBeanField(name = "financialPeriodDesc")
		public String financialPeriodDesc;
		@JSONBeanField(name = "remainingTerm")
		public String remainingTerm;
		@JSONBeanField(name = "purchaseTimes")
		public String purchaseTimes;
		@JSONBeanField(name = "singleLine")
		public String singleLine;
		@JSONBeanField(name = "singleLineDesc")
		public String singleLineDesc;
		@JSONBeanField(name = "rightBtnText")
		public String rightBtnText;
		@JSONBeanField(name = "bankinfo")
		public Bankinfo bankinfo;
	}

	@SuppressWarnings("unchecked")
	public static class Bankinfo extends GxqBaseJsonBean{
		@JSONBeanField(name = "bankCode")
		public String bankCode;
		@JSONBeanField(name = "bankName")
		public String bankName;
		@JSONBeanField(name = "bankIcon")
		public String bankIcon;
	}

	@SuppressWarnings("unchecked")
	public static class PurchaseAmount extends GxqBaseJsonBean {
		@JSONBeanField(name = "value")
		public String value;
		@JSONBeanField(name = "desc")
		public String desc;
	}

	@SuppressWarnings("unchecked")
	public static class Summary extends GxqBaseJsonBean {
		/**
		 * This is a primitive boolean, so it reads false until set. The neighbouring IsJumpDetail
		 * flags are strings that start null and must be compared as text.
		 */
		@JSONBeanField(name = "isShowArrivalListEnter")
		public boolean isShowArrivalListEnter;
		@JSONBeanField(name = "totalAmount")
		public String totalAmount;
		@JSONBeanField(name = "currentTotalIncome")
		public String currentTotalIncome;
		@JSONBeanField(name = "currentTotalIncomeIsJumpDetail")
		public String currentTotalIncomeIsJumpDetail;
		@JSONBeanField(name = "experienceAmount")
		public String experienceAmount;
		@JSONBeanField(name = "experienceAmountIsJumpDetail")
		public String experienceAmountIsJumpDetail;
		@JSONBeanField(name = "purchaseTotalTimes")
		public String purchaseTotalTimes;

	}

	@SuppressWarnings("unchecked")
	public static class TotalFastenDetailInfo extends GxqBaseJsonBean {

		@JSONBeanField(name = "summary")
		public Summary summary = new Summary();

		@JSONBeanField(name = "purchaseList")
		public List<TabListItem> purchaseList = new ArrayList<TabListItem>();
	}

	/**
	 * Follows the same order as the other requests in this package: resetParams, then uid and sid
	 * from the user info, then createMd5 last. The cast and the getUserInfo() calls throw if the
	 * application is of another type or has no user info.
	 */
	public void setParams() {
		resetParams();

		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", app.getUserInfo().getUid());
		addParam("sid", app.getUserInfo().getSid());

		createMd5();
	}

}
