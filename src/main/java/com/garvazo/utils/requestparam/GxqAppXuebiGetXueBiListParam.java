/*
 * Requests the current user's xuebi list with uid and sid. The reply gives a tip, a xuebi string
 * and a list of items, each with in, out, monthName and its own list of detail rows.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/SnowCoin/GetXueBiList")
public class GxqAppXuebiGetXueBiListParam extends GxqBaseRequestParam<GxqAppXuebiGetXueBiListParam.Bean> {
	/**
	 * Both lists start empty and the strings start null, so iteration needs no null check unless
	 * the parser assigns null.
	 */
	public static class Bean extends GxqBaseJsonBean{
		@JSONBeanField(name = "tip")
		public String tip;
		@JSONBeanField(name = "xuebi")
		public String xuebi;
		@JSONBeanField(name = "list")
		public List<XueBiItem> list = new ArrayList<GxqAppXuebiGetXueBiListParam.XueBiItem>();
	}
	public static class XueBiItem extends GxqBaseJsonBean{
		/**
		 * in and out are kept as strings; nothing here sums them or parses them.
		 */
		@JSONBeanField(name = "in")
		public String in;
		@JSONBeanField(name = "monthName")
		public String monthName;
		@JSONBeanField(name = "out")
		public String out;
		@JSONBeanField(name = "detail")
		public List<XueBiItemDetail> details = new ArrayList<GxqAppXuebiGetXueBiListParam.XueBiItemDetail>();
	}
	public static class XueBiItemDetail extends GxqBaseJsonBean{
		@JSONBeanField(name = "behaviorName")
		public String behaviorName;
		@JSONBeanField(name = "date")
		public String date;
		@JSONBeanField(name = "tradingValue")
		public String tradingValue;
		/**
		 * type is raw text, and this code gives no meaning to its values.
		 */
		@JSONBeanField(name = "type")
		public String type;
	}
	
	public GxqAppXuebiGetXueBiListParam() {}
	
	/**
	 * uid and sid are read from the application's user info at call time.
	 */
	public void setParam(){
		resetParams();
		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", app.getUserInfo().getUid());
		addParam("sid", app.getUserInfo().getSid());
		createMd5();
	}
}
