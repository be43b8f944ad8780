/*
 * Builds a paged request for the activity list and defines the beans its array response is read
 * into.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/Activity/GetActivityList")
public class GxqNormalActivityParam extends GxqBaseRequestParam<GxqNormalActivityParam.ActivityList>{
	/**
	 * getOffset returns the offset from the most recent setParams call, and 0 before any call.
	 */
	private int offset;

	/**
	 * offset and limit must be non-null: offset is unboxed into the field, and both are turned
	 * into text with toString.
	 */
	public void setParams(Integer offset, Integer limit) {
		this.offset = offset;
		this.resetParams();
		this.addParam("offset", offset.toString());
		this.addParam("limit", limit.toString());
		createMd5();
	}
	
	public int getOffset() {
		return offset;
	}

	public static class ActivityList extends GxqBaseJsonBean {
		@JSONBeanField(name = "array")
		public List<ActivityItem> activityList = new ArrayList<ActivityItem>();
	}
	
	public static class ActivityItem extends GxqBaseJsonBean {
		
		/**
		 * Boxed with no default, so it can be null.
		 */
		@JSONBeanField(name = "isEnd")
		public Boolean isEnd;
		
		@JSONBeanField(name = "title")
		public String title;
		
		@JSONBeanField(name = "url")
		public String url;
		
		@JSONBeanField(name = "startTime")
		public String startTime;
		
		@JSONBeanField(name = "endTime")
		public String endTime;
		
		@JSONBeanField(name = "thumb")
		public String thumb;
		
	}
}
