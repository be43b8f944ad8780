/*
 * Requests the user's holdings from user/Property/Hqb and models the reply. setParams sends only
 * the user info, added after resetParams and signed last by createMd5. The reply parses into
 * TTFundAssetBean, which holds header figures, a list of held funds, special info, a trade state
 * and an activity config. TTFundAssetData is reused both for the header figures and for the
 * current income and purchase amount of each TTFundItem. TradeState turns its numeric states into
 * booleans for callers.
 */
package com.garvazo.utils.requestparam.tiantian;

import android.text.TextUtils;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.FundSpecialInfo;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Property/Hqb")
public class GxqTTFundAssetParam extends GxqBaseRequestParam<GxqTTFundAssetParam.TTFundAssetBean>{
	/**
	 * Takes no arguments, so the request carries only what addUserInfo adds.
	 */
	public void setParams(){
		resetParams();
		addUserInfo();
		createMd5();
	}
	public static class TTFundAssetBean extends GxqBaseJsonBean {

		@JSONBeanField(name="propertyHead")
		public ArrayList<TTFundAssetData> propertyHeads;
		/**
		 * Pre-sizes two lists, with capacities 3 and 4, so they are non-null before parsing.
		 * fundList is not created here and stays null until parsing sets it.
		 */
		public TTFundAssetBean(){
			propertyHeads = new ArrayList<TTFundAssetData>(3);
			fundSpecialInfos= new ArrayList<>(4);
		}

		@JSONBeanField(name="fundList")
		public ArrayList<TTFundItem> fundList;
		@JSONBeanField(name="fundSpecialInfo")
		public ArrayList<FundSpecialInfo> fundSpecialInfos ;

		@JSONBeanField(name="tradeState")
		public TradeState tradeState;

		@JSONBeanField(name="marketProductId")
		public String marketProductId;

		@JSONBeanField(name = "fundActConfig")
		public TTFundActConfig fundActConfig;

	}

	public static class TTFundActConfig extends GxqBaseJsonBean{
		@JSONBeanField(name = "title")
		public String title;
		@JSONBeanField(name = "url")
		public String url;
		/**
		 * Only url decides emptiness: a null or "" url gives true even when title is set.
		 */
		public boolean isEmpty() {
			return TextUtils.isEmpty(url);
		}
	}
	
	public static class TTFundAssetData extends GxqBaseJsonBean{
		@JSONBeanField(name="value")
		public String value;
		@JSONBeanField(name="desc")
		public String desc;
		@JSONBeanField(name="popupTips")
		public String popupTips;
	}

	/**
	 *         "productId": "1111",
	 *         "productName": "收益宝",
	 *         "currentIncome": {},         				当前收益数字 TTFundAssetData
	 *         "purchaseAmount": {},         				买入本金数字
	 *         "expectedIncome": "2.54930",          			预计收益数字
	 *         "dailyIncome": "1.648",      				每日收益数字
	 *         "purchaseTimes": "2",        				买入次数
	 *         "productType": 0,          					产品类型，0为货币基金，1为基金产品
	 *         "label": ["货币金融","AA+"],          		标签描述
	 */
	public static class TTFundItem extends GxqBaseJsonBean {
		@JSONBeanField(name = "productId")
		public String productId;
		@JSONBeanField(name = "productName")
		public String productName;
		@JSONBeanField(name = "currentIncome")
		public TTFundAssetData currentIncome;
		@JSONBeanField(name = "purchaseAmount")
		public TTFundAssetData purchaseAmount;
		@JSONBeanField(name = "expectedIncome")
		public String expectedIncome;
		@JSONBeanField(name = "dailyIncome")
		public String dailyIncome;
		@JSONBeanField(name = "purchaseTimes")
		public String purchaseTimes;
		/**
		 * Starts at 0, the value the sample above gives for a money fund.
		 */
		@JSONBeanField(name = "productType")
		public Integer productType = 0;
		@JSONBeanField(name = "label")
		public ArrayList<String> label;
		@JSONBeanField(name = "singleLineDesc")
		public String singleLineDesc;
		@JSONBeanField(name = "tips")
		public String tips;
		/**
		 * label gets a list of capacity 2 up front, so it is non-null before parsing.
		 */
		public TTFundItem(){
			label = new ArrayList<String>(2);
		}
	}
	public static class TradeState extends GxqBaseJsonBean {
		/**
		 * "tradeState": {
		 "redeemState": 1,			货币基金赎回状态		1-可赎回 -1-不可赎回
		 "sellState": 1,				基金卖出状态			1-可赎回 -1-不可赎回
		 "redeemDesc": "交易日16:30之前赎回次日清算。",   货币的交易规则信息文案，
		 "sellDesc": "交易时间内，赎回T+1个工作日到账，15:00交易...", 基金的交易规则文案，如果返回空，UI可以自己预制
		 }
		 */
		@JSONBeanField(name = "redeemState")
		private Integer redeemState = 0;
		/**
		 * Both states are private and read only through canRedeem and canSell, and the 0 defaults
		 * read as false.
		 */
		@JSONBeanField(name = "sellState")
		private Integer sellState = 0;
		@JSONBeanField(name = "redeemDesc")
		public String redeemDesc;
		@JSONBeanField(name = "sellDesc")
		public String sellDesc;

		/**
		 * The Integer is unboxed and compared with 1, so only exactly 1 gives true. The default 0
		 * and the -1 shown in the sample both give false.
		 */
		public boolean canRedeem() {
			return redeemState == 1;
		}

		/**
		 * Applies the same rule as canRedeem to sellState.
		 */
		public boolean canSell() {
			return sellState == 1;
		}
	}
}
