/*
 * Builds the request for the user/Property/PropertySummary action and declares the bean tree its
 * result fills. GxqAssetInfo is the type argument given to GxqBaseRequestParam, and it groups
 * position figures with a property list, counts of virtual holdings, three boolean switches and a
 * pop-up description. The amount and list item types come from GxqAssetDataBean rather than being
 * declared here. GxqAssetInfoPopDesc.hasData tests three of its strings for content, and setParams
 * keeps the reset, uid and sid, createMd5 order.
 */
package com.garvazo.utils.requestparam;

import android.text.TextUtils;

import com.garvazo.utils.GxqAssetDataBean;
import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Property/PropertySummary")
public class GxqAssetPropertySummaryParam extends GxqBaseRequestParam<GxqAssetPropertySummaryParam.GxqAssetInfo> {

	@SuppressWarnings("unchecked")
	public static class GxqAssetInfo extends GxqBaseJsonBean {

		/**
		 * positionProperty, virtualProperty and popDesc start as empty beans, not null. The three
		 * boolean flags are primitives and read false until set.
		 */
		@JSONBeanField(name = "positionProperty")
		public GxqAssetInfoPositionProperty positionProperty = new GxqAssetInfoPositionProperty();
		@JSONBeanField(name = "virtualProperty")
		public GxqAssetInfoVirtualProperty virtualProperty = new GxqAssetInfoVirtualProperty();
		@JSONBeanField(name = "isOpenAssetAnalysisJump")
		public boolean isOpenAssetAnalysisJump;
		@JSONBeanField(name = "isOpenSummaryJump")
		public boolean isOpenSummaryJump;
		@JSONBeanField(name = "p2pCloseButton")
		public boolean p2pCloseButton;
		@JSONBeanField(name = "popDesc")
		public GxqAssetInfoPopDesc popDesc = new GxqAssetInfoPopDesc();


	}

	@SuppressWarnings("unchecked")
	public static class GxqAssetInfoPositionProperty extends GxqBaseJsonBean {

		@JSONBeanField(name = "totalAmount")
		public GxqAssetDataBean.TotalAmount totalAmount = new GxqAssetDataBean.TotalAmount();
		@JSONBeanField(name = "totalIncome")
		public GxqAssetDataBean.TotalAmount totalIncome = new GxqAssetDataBean.TotalAmount();
		@JSONBeanField(name = "accumulativeIncome")
		public GxqAssetDataBean.TotalAmount accumulativeIncome = new GxqAssetDataBean.TotalAmount();
		/**
		 * The field is called list, but its annotation name is propertyList, and Java code refers
		 * to it as list.
		 */
		@JSONBeanField(name = "propertyList")
		public List<GxqAssetDataBean.HqbPropertyBean> list = new ArrayList<GxqAssetDataBean.HqbPropertyBean>();

	}
    
	@SuppressWarnings("unchecked")
	public static class GxqAssetInfoPopDesc extends GxqBaseJsonBean {

		@JSONBeanField(name = "picUrl")
		public String picUrl;
		@JSONBeanField(name = "content")
		public String content;
		@JSONBeanField(name = "btnTitle")
		public String btnTitle;
		@JSONBeanField(name = "shareTitle")
		public String shareTitle;
		@JSONBeanField(name = "shareUrl")
		public String shareUrl;
		@JSONBeanField(name = "shareContent")
		public String shareContent;
		
		/**
		 * TextUtils.isEmpty counts null as well as the empty string as empty, so a popDesc whose
		 * fields were never set returns false.
		 */
		public boolean hasData(){
			// picUrl, content and btnTitle are tested. hasData is true whenever all three are
			// non-empty, whatever the share fields hold.
			if ((!TextUtils.isEmpty(picUrl)) && (!TextUtils.isEmpty(content)) && (!TextUtils.isEmpty(btnTitle))){
				return true;
			}else{
				return false;
			}
		}

	}

	@SuppressWarnings("unchecked")
	public static class GxqAssetInfoVirtualProperty extends GxqBaseJsonBean {

		@JSONBeanField(name = "scoinCount")
		public String scoinCount;
		@JSONBeanField(name = "unusedCouponCount")
		public String unusedCouponCount;
		/**
		 * A boxed Integer with no initializer, null until set, so it must be null-checked before
		 * unboxing. The two counts above are strings, not numbers.
		 */
		@JSONBeanField(name = "hasNewCoupon")
		public Integer hasNewCoupon;

	}

	/**
	 * resetParams comes first and createMd5 last, with uid and sid added between them. The cast
	 * and the getUserInfo() calls throw if the application is another type or has no user info.
	 */
	public void setParams() {
		resetParams();

		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", app.getUserInfo().getUid());
		addParam("sid", app.getUserInfo().getSid());

		createMd5();
	}

}
