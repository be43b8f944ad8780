/*
 * Fetches one page of the user's activities. MyActivityBean splits the reply into the activities
 * the user joined and a history list, both made of MyActivityListBean entries with thumb, status,
 * id, title and url.
 */
package com.garvazo.utils.requestparam.more;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/activity/getActivityList")
public class GxqMyActivityParams extends GxqBaseRequestParam<GxqMyActivityParams.MyActivityBean> {
	
	public static class MyActivityListBean extends GxqBaseJsonBean{
		
		public static final int TYPE_BANK = 1;
		
		@JSONBeanField(name = "thumb")
		public String thumb;
		@JSONBeanField(name = "status")
		public Integer status;
		@JSONBeanField(name = "act_id")
		public Integer act_id;
		@JSONBeanField(name = "title")
		public String title;
		@JSONBeanField(name = "url")
		public String url;
		
		/**
		 * msg and type carry no JSONBeanField annotation, unlike the fields above.
		 */
		public String msg;
		public int type;
		
	}

	public static class MyActivityBean extends GxqBaseJsonBean{
		@JSONBeanField(name = "userJoinActivity")
		public List<MyActivityListBean> userJoinActivity = new ArrayList<MyActivityListBean>();
		@JSONBeanField(name = "historyActivity")
		public List<MyActivityListBean> historyActivity = new ArrayList<MyActivityListBean>();
	}
	
	public void setParams(int page) {
		resetParams();
		addUserInfo();
		addParam("page", page);
		createMd5();
	}
}
