/*
 * Builds the user/Property/TradeRecords request for one record type with a caller-given offset and
 * limit, and reads the reply into RecrodList. The reply nests three levels: RecrodList holds a
 * count and TransRecord groups, and each group has a title and a list of TransRecordExtraInfo
 * entries. The instance remembers the offset it last sent, so it can be read back with getOffset
 * after the request is built.
 */
package com.garvazo.utils.requestparam;

import com.android.utils.IntegerColor;
import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Property/TradeRecords")
public class GxqUserTradeRecordsParam extends GxqBaseRequestParam<GxqUserTradeRecordsParam.RecrodList>{
	/**
	 * Set only by setParams; it stays 0 until the first call.
	 */
	private int offset;
	public void setParams(int type, int offset, int limit) {
		resetParams();
		
		GxqBaseApplication application = (GxqBaseApplication)GxqBaseApplication.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		addParam("type", Integer.toString(type));
		addParam("offset", Integer.toString(offset));
		addParam("limit", Integer.toString(limit));
		
		createMd5();
		
		// Kept in a field as well as sent, so getOffset matches the offset in the most recently
		// built request.
		this.offset = offset;
	}
	
	public int getOffset(){
		return offset;
	}
	
	public static class RecrodList extends GxqBaseJsonBean{
		public @JSONBeanField(name = "recordList")	List<TransRecord> records;
		/**
		 * Defaults to 0 rather than null.
		 */
		public @JSONBeanField(name = "count")		Integer count = 0;
		/**
		 * Starts records as an empty list, so a reader never starts from a null list.
		 */
		public RecrodList(){
			records = new ArrayList<TransRecord>();
		}
	}

	public static class TransRecord extends GxqBaseJsonBean{
		public @JSONBeanField(name = "title")	String title;
		public @JSONBeanField(name = "list")	List<TransRecordExtraInfo> list;
		
		/**
		 * The group's entry list starts empty rather than null.
		 */
		public TransRecord(){
			list = new ArrayList<TransRecordExtraInfo>();
		}
	}

	public static class TransRecordExtraInfo extends GxqBaseJsonBean{
		public @JSONBeanField(name = "tradeTypeCn")			String tradeTypeCn;
		public @JSONBeanField(name = "tradeTypeCnColor")	IntegerColor.IntegerColor16 tradeTypeCnColor;
		public @JSONBeanField(name = "tradeStatusName")		String tradeStatusName;
		public @JSONBeanField(name = "tradeDetail")			String tradeDetail;
		public @JSONBeanField(name = "tradeDetailColor")	IntegerColor.IntegerColor16 tradeDetailColor;
		public @JSONBeanField(name = "tradeTimeFormat")		String tradeTimeFormat;
		public @JSONBeanField(name = "productName")			String productName;
		public @JSONBeanField(name = "tradeAmount")			String tradeAmount;
		public @JSONBeanField(name = "tradeAmountColor")	String  tradeAmountColor;
		public @JSONBeanField(name = "productId")			String  productId;
		public @JSONBeanField(name = "productType")			String  productType;
		public @JSONBeanField(name = "monthKey")			String  monthKey;
		public @JSONBeanField(name = "tradeTime")			String  tradeTime;
		public @JSONBeanField(name = "tradeOrderId")		String  tradeOrderId;
		
		/**
		 * Both color fields start as fresh IntegerColor16 objects rather than null.
		 */
		public TransRecordExtraInfo(){
			tradeTypeCnColor = new IntegerColor.IntegerColor16();
			tradeDetailColor = new IntegerColor.IntegerColor16();
		}
	}
}
