/*
 * Fetches the current user's activity list with uid and sid. The reply gives a count string and
 * ActivityItem entries carrying display text, image and link strings, plus two Integer fields that
 * have defaults.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/SnowCoin/UserSnowCoinActivity")
public class GxqAppXuebiGetXuebiActivityListParam extends GxqBaseRequestParam<GxqAppXuebiGetXuebiActivityListParam.Bean> {
	public static class ActivityItem extends GxqBaseJsonBean{
		@JSONBeanField(name = "name")
		public String name ;
		@JSONBeanField(name = "id")
		public String id;
		@JSONBeanField(name = "img")
		public String img;
		@JSONBeanField(name = "url")
		public String url;
		
		@JSONBeanField(name = "amount")
		public String amount;
		
		/**
		 * showType and next start at 1, so an item whose reply leaves them unset reads 1 rather
		 * than null.
		 */
		@JSONBeanField(name = "showType")
		public Integer showType = 1;
		@JSONBeanField(name = "next")
		public Integer next = 1;
		@JSONBeanField(name = "alertMsg")
		public String alertMsg;
		
		@JSONBeanField (name = "subName")
		public String subName;
		
		@JSONBeanField (name = "virAssertTypeId")
		public String virAssertTypeId;
	}
	
	public static class Bean extends GxqBaseJsonBean{
		@JSONBeanField(name = "count")
		public String count;
		@JSONBeanField(name = "list")
		public List<ActivityItem> list = new ArrayList<GxqAppXuebiGetXuebiActivityListParam.ActivityItem>();
	}

	/**
	 * uid and sid are taken from the current user info at the moment of the call.
	 */
	public void setParam(){
		resetParams();
		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", app.getUserInfo().getUid());
		addParam("sid", app.getUserInfo().getSid());
		createMd5();
	}
}
