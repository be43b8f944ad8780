/*
 * Builds the user/property/strategyPurchase request from the user's uid and sid, calling createMd5
 * last, and binds the reply into StrategyPurchaseBean. That bean reuses reply types from
 * GxqAssetXJBPurchaseParam, GxqFundPurchaseParam and AppJumpBean instead of declaring its own. A
 * change to those nested classes therefore changes how this reply is read.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.garvazo.utils.requestparam.user.property.GxqAssetXJBPurchaseParam;
import com.garvazo.utils.requestparam.user.property.GxqFundPurchaseParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/property/strategyPurchase")
public class GxqStrategyPurchaseParam extends GxqBaseRequestParam<GxqStrategyPurchaseParam.StrategyPurchaseBean> {
	public void setParams() {
		resetParams();
		GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		createMd5();
	}

	
	/**
	 * Every field starts as an empty object or list, so code reading it before a reply is bound
	 * gets empty values rather than null.
	 */
	public static class StrategyPurchaseBean extends GxqBaseJsonBean {
		@JSONBeanField(name = "mainInfo")
		public GxqAssetXJBPurchaseParam.GxqMainInfo mainInfo = new GxqAssetXJBPurchaseParam.GxqMainInfo();

		@JSONBeanField(name = "descriptor")
		public List<GxqAssetXJBPurchaseParam.DescriptorList> descriptorList = new ArrayList<GxqAssetXJBPurchaseParam.DescriptorList>();

		@JSONBeanField(name = "list")
		public List<GxqFundPurchaseParam.ProductAssetItem> productBean = new ArrayList<GxqFundPurchaseParam.ProductAssetItem>();
		
		@JSONBeanField(name = "pledgeTips")
		public GxqFundPurchaseParam.PledgeTips pledgeTips = new GxqFundPurchaseParam.PledgeTips();
		
		@JSONBeanField(name = "tradeRecordJump")
		public AppJumpBean tradeRecordJump = new AppJumpBean();
	}

}
