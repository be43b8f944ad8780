/*
 * Sends only uid and sid, and maps the reply into AlreadyAssetInfo. That holds a summary made of
 * three value/desc wrappers and a list of per-product entries. Each entry mixes flat strings with
 * further value/desc wrappers and a BankInfo, all declared as plain fields, so the parser fills
 * the tree by the annotated key names.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

/**
 * 已到账资产
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Property/ArrivalList")
public class GxqAlreadyAssetParam extends GxqBaseRequestParam<GxqAlreadyAssetParam.AlreadyAssetInfo> {
	
	/**
	 * None of the three bank strings has an initializer, so each is null until the reply fills it.
	 */
	public static class BankInfo extends GxqBaseJsonBean{
		/**
		 * 银行代号
		 */
		@JSONBeanField(name = "bankCode")
		public String bankCode;
		/**
		 * 银行名称
		 */
		@JSONBeanField(name = "bankName")
		public String bankName;
		/**
		 * 银行图标
		 */
		@JSONBeanField(name = "bankIcon")
		public String bankIcon;
	}
	
	/**
	 * Both value and desc arrive as text; nothing here interprets value as a flag.
	 */
	public static class IsRepeatedly extends GxqBaseJsonBean{
		@JSONBeanField(name = "value")
		public String value;
		@JSONBeanField(name = "desc")
		public String desc;
	}
	
	/**
	 * The same value/desc shape is repeated in each wrapper below; value stays a String, so days,
	 * amounts and counts arrive unparsed.
	 */
	public static class InvestmentDays extends GxqBaseJsonBean{
		@JSONBeanField(name = "value")
		public String value;
		/**
		 * 投资天数描述
		 */
		@JSONBeanField(name = "desc")
		public String desc;
	}

	public static class CurrentIncome extends GxqBaseJsonBean{
		@JSONBeanField(name = "value")
		public String value;
		/**
		 * 当前收益描述
		 */
		@JSONBeanField(name = "desc")
		public String desc;
	}
	
	/**
	 * No numeric parsing happens here; the amount text is kept exactly as the reply gives it.
	 */
	public static class PurchaseAmount extends GxqBaseJsonBean{
		@JSONBeanField(name = "value")
		public String value;
		/**
		 * 购买金额描述
		 */
		@JSONBeanField(name = "desc")
		public String desc;
	}
	
	public static class ArrivalProductCount extends GxqBaseJsonBean{
		@JSONBeanField(name = "value")
		public String value;
		/**
		 * 已到款产品数描述
		 */
		@JSONBeanField(name = "desc")
		public String desc;
	}
	
	public static class TotalHistoryIncome extends GxqBaseJsonBean{
		@JSONBeanField(name = "value")
		public String value;
		/**
		 * 历史总收益描述
		 */
		@JSONBeanField(name = "desc")
		public String desc;
	}
	
	public static class ArrivalAmount extends GxqBaseJsonBean{
		@JSONBeanField(name = "value")
		public String value;
		/**
		 * 已到款总额描述
		 */
		@JSONBeanField(name = "desc")
		public String desc;
	}
	
	/**
	 * None of the three parts has an initializer, so a reader must null-check each one before
	 * reaching its value or desc.
	 */
	public static class ArrivalSummary extends GxqBaseJsonBean{
//		已到款总额
		@JSONBeanField(name = "arrivalAmount")
		public ArrivalAmount arrivalAmount;
//		历史总收益
		@JSONBeanField(name = "totalHistoryIncome")
		public TotalHistoryIncome totalHistoryIncome;
//		已到款产品数
		@JSONBeanField(name = "arrivalProductCount")
		public ArrivalProductCount arrivalProductCount;
	}
	
	/**
	 * The flat strings and the nested wrappers all start null; only the keys present in the reply
	 * get filled.
	 */
	public static class ArrayListItemDetail extends GxqBaseJsonBean{
		/**
		 * 产品编号
		 */
		@JSONBeanField(name = "productId")
		public String productId;
		/**
		 * 产品名称
		 */
		@JSONBeanField (name = "productName")
		public String productName;
		/**
		 * 已到款产品标示
		 */
		@JSONBeanField(name = "label")
		public String label;
		/**
		 * 购买日期
		 */
		@JSONBeanField(name = "purchaseDate")
		public String purchaseDate;
		/**
		 * 产品类型
		 */
		@JSONBeanField(name = "productType")
		public String productType;
		/**
		 * 购买金额
		 */
		@JSONBeanField(name = "purchaseAmount")
		public PurchaseAmount purchaseAmount;
		/**
		 * 投资天数
		 */
		@JSONBeanField(name = "investmentDays")
		public InvestmentDays investmentDays;
		/**
		 * 当前收益
		 */
		@JSONBeanField(name = "currentIncome")
		public CurrentIncome currentIncome;
		/**
		 * 银行
		 */
		@JSONBeanField(name = "bankInfo")
		public BankInfo bankInfo;
		/**
		 * 是否重复购买
		 */
		@JSONBeanField(name = "isRepeatedly")
		public IsRepeatedly isRepeatedly;
	}
	
	/**
	 * arrivalList starts as an empty list while arrivalSummary starts null, so only the summary
	 * needs a null check before parsing.
	 */
	public static class AlreadyAssetInfo extends GxqBaseJsonBean{
		@JSONBeanField (name = "arrivalSummary")
		public ArrivalSummary arrivalSummary;
		
		@JSONBeanField (name = "arrivalList")
		public List<ArrayListItemDetail> arrivalList = new ArrayList<GxqAlreadyAssetParam.ArrayListItemDetail>();
	}
	
	/**
	 * uid and sid are taken from the application's current user info at the moment of the call.
	 */
	public void setParams (){
		resetParams();
		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", app.getUserInfo().getUid());
		addParam("sid", app.getUserInfo().getSid());
		createMd5();
	}
	
	
}
