/*
 * Builds the request for the user/Property/ExperienceAmountList action and declares the beans its
 * result fills. FeelMoneyInfo is the type argument given to GxqBaseRequestParam, and it holds a
 * list of DataListItem entries plus a TotalAmount and an ExpectIncome, all made of string fields.
 * setParams adds the current user's uid and sid, read from the application object, in a fixed
 * order: reset, add, then createMd5.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Property/ExperienceAmountList")
public class GxqAssetFeelMoneyParam extends GxqBaseRequestParam<GxqAssetFeelMoneyParam.FeelMoneyInfo> {

	@SuppressWarnings("unchecked")
	public static class DataListItem extends GxqBaseJsonBean {

		@JSONBeanField(name = "productId")
		public String productId;
		@JSONBeanField(name = "productName")
		public String productName;
		@JSONBeanField(name = "purchaseDate")
		public String purchaseDate;
		@JSONBeanField(name = "productType")
		public String productType;
		@JSONBeanField(name = "detailShowType")
		public String detailShowType;
		@JSONBeanField(name = "showTypeValue")
		public String showTypeValue;
		@JSONBeanField(name = "purchaseStatus")
		public String purchaseStatus;
		@JSONBeanField(name = "purchaseAmount")
		public String purchaseAmount;
		@JSONBeanField(name = "expectedIncome")
		public String expectedIncome;
		@JSONBeanField(name = "purcahseRemark")
		public String purcahseRemark;
	}

	@SuppressWarnings("unchecked")
	public static class TotalAmount extends GxqBaseJsonBean {
		@JSONBeanField(name = "desc")
		public String desc;
		@JSONBeanField(name = "value")
		public String value;
		@JSONBeanField(name = "subDesc")
		public String subDesc;
	}

	@SuppressWarnings("unchecked")
	public static class ExpectIncome extends GxqBaseJsonBean {
		@JSONBeanField(name = "desc")
		public String desc;
		@JSONBeanField(name = "value")
		public String value;
	}

	@SuppressWarnings("unchecked")
	public static class FeelMoneyInfo extends GxqBaseJsonBean {
		@JSONBeanField(name = "dataList")
		public List<DataListItem> dataList = new ArrayList<DataListItem>();
		@JSONBeanField(name = "totalAmount")
		public TotalAmount totalAmount;
		@JSONBeanField(name = "expectIncome")
		public ExpectIncome expectIncome;
	}

	/**
	 * resetParams runs before the addParam calls and createMd5 runs after both, so createMd5 is
	 * reached with uid and sid already added. The cast throws ClassCastException if the package
	 * application is not a GxqBaseApplication, and a null getUserInfo() result throws
	 * NullPointerException.
	 */
	public void setParams() {
		resetParams();

		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", app.getUserInfo().getUid());
		addParam("sid", app.getUserInfo().getSid());

		createMd5();
	}
}
