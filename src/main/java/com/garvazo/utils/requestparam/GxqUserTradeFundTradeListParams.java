/*
 * Builds the paged user/trade/fundTradeList request for one fund and bank card, and reads the
 * reply into TradeFundTradeListBean, a list of TradeSingleItem rows with a count and the fund's
 * code and name. setParams turns the page number into an offset and limit, then adds the user
 * fields through addUserInfo and calls createMd5 last.
 */
package com.garvazo.utils.requestparam;

import com.android.utils.IntegerColor;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/trade/fundTradeList")
public class GxqUserTradeFundTradeListParams extends GxqBaseRequestParam<GxqUserTradeFundTradeListParams.TradeFundTradeListBean>{
	public void setParams(String fundCode, String bankCard, int isDividend, int page) {
		resetParams();
		
		addParam("fundCode", fundCode);
		addParam("bankCardNo", bankCard);
		addParam("isDividend", isDividend);
		// pages are 1-based, 20 items per page
		addParam("offset", (page - 1) * 20 + "");
		// This limit must stay equal to the 20 used to compute the offset. For example, page 3
		// gives offset (3 - 1) * 20 = 40, so the request asks for rows 40 to 59.
		addParam("limit", "20");
		
		addUserInfo();
		
		createMd5();
	}

	public static class TradeFundTradeListBean extends GxqBaseJsonBean {
		public @JSONBeanField(name = "data")	ArrayList<TradeSingleItem> data;
		public @JSONBeanField(name = "count")	String count;
		public @JSONBeanField(name = "fundCode")	String fundCode;
		public @JSONBeanField(name = "fundName")	String fundName;
		
		/**
		 * data starts as an empty list rather than null.
		 */
		public TradeFundTradeListBean(){
			data = new ArrayList<GxqUserTradeFundTradeListParams.TradeSingleItem>();
		}
	}
	
	public static class TradeSingleItem extends GxqBaseJsonBean {
		public @JSONBeanField(name = "tradeDetail")	String tradeDetail;
		public @JSONBeanField(name = "tradeDetailColor")IntegerColor.IntegerColor16 tradeDetailColor;
		public @JSONBeanField(name = "tradeTypeCn")	String tradeTypeCn;
		public @JSONBeanField(name = "tradeStatusName")	String tradeStatusName;
		public @JSONBeanField(name = "tradeTimeFormat")	String tradeTimeFormat;
		public @JSONBeanField(name = "tradeTime")	String tradeTime;
		public @JSONBeanField(name = "productName")	String productName;
		public @JSONBeanField(name = "bankId")	String bankId;
		public @JSONBeanField(name = "tradeAmount")	String tradeAmount;
		public @JSONBeanField(name = "tradeAmountColor")	String tradeAmountColor;
		public @JSONBeanField(name = "productId")	String productId;
		public @JSONBeanField(name = "productType")	String productType;
		public @JSONBeanField(name = "monthKey")	String monthKey;
		public @JSONBeanField(name = "tradeOrderId")	String tradeOrderId;
		
		/**
		 * Gives the amount color an empty string and the detail color a fresh IntegerColor16, so
		 * neither starts as null.
		 */
		public TradeSingleItem() {
			tradeAmountColor = "";
			tradeDetailColor = new IntegerColor.IntegerColor16();
		}
	}
}
