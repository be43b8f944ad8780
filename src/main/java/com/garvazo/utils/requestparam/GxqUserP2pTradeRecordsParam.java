/*
 * Builds the user/Trade/P2PTransRecordDetailByPrdCode request for one product code and product
 * type, and defines the beans its reply is read into. P2pTransInfo holds the totals, a protocol
 * URL and a recordList of P2pTansRecordDetail rows. Each detail row can resolve its bankId to a
 * SupportedBank through the running GxqApplication.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Trade/P2PTransRecordDetailByPrdCode")
public class GxqUserP2pTradeRecordsParam extends GxqBaseRequestParam<GxqUserP2pTradeRecordsParam.P2pTransInfo>{
	public void setParams(String prdCode, int productType) {
		resetParams();
		
		GxqBaseApplication application = (GxqBaseApplication)GxqBaseApplication.getPackageApplication();
		
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		addParam("prdCode", prdCode);
		// The int type is sent as its decimal text; for example, 2 becomes "2".
		addParam("prdType", Integer.toString(productType));
		
		createMd5();
	}
	
	public static class P2pTransInfo extends GxqBaseJsonBean{
		public @JSONBeanField(name = "productName")	String productName;
		public @JSONBeanField(name = "totalPrinciple")	String totalPrinciple;
		public @JSONBeanField(name = "totalIncome")	String totalIncome;
		/**
		 * Reads the same totalPrinciple key as the String field above, so the value is available
		 * both as text and as a Double.
		 */
		public @JSONBeanField(name = "totalPrinciple")	Double totalPrincipled;
		public @JSONBeanField(name = "protocolUrl")	String protocolUrl;
		public @JSONBeanField(name = "recordList")	List<P2pTansRecordDetail> detail = new ArrayList<P2pTansRecordDetail>();
	}
	
	public static class P2pTansRecordDetail extends GxqBaseJsonBean{
		public @JSONBeanField(name = "accountingDate")	String accountingDate;
		public @JSONBeanField(name = "principle")	String	principle;
		public @JSONBeanField(name = "return")	String	returns;
		public @JSONBeanField(name = "date")	String	date;
		public @JSONBeanField(name = "time")	String	time;
		public @JSONBeanField(name = "bankId")	String	bankId;
		public @JSONBeanField(name = "bankCardNo")	String	bankCardNo;
		
		/**
		 * Casts the package application to GxqApplication rather than GxqBaseApplication, because
		 * getSupportedBank is called on that type. The result depends on whichever bankId the
		 * reply carried for this row.
		 */
		public GxqCommonSyncAppData.SupportedBank getSupportedBank(){
			GxqApplication app = (GxqApplication)GxqApplication.getPackageApplication();
			return app.getSupportedBank(bankId);			
		}
	}
	
}
