/*
 * Fetches a popup from more/activity/getHomepagePopup. Both setters send the user info; the fund
 * setter adds type 3, while the homepage setter adds no type. The reply HomepagePopupBean carries
 * text, an image url, ids and an AppJumpBean command.
 */
package com.garvazo.utils.requestparam.more;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/activity/getHomepagePopup")
public class GxqHomepagePopupParams extends GxqBaseRequestParam<GxqHomepagePopupParams.HomepagePopupBean> {
	
	public static class HomepagePopupBean extends GxqBaseJsonBean{
		@JSONBeanField(name = "title")
		public String title;
		@JSONBeanField(name = "content")
		public String content;
		@JSONBeanField(name = "img_url")
		public String img_url;
		/**
		 * With no initializer, jump_command stays null until the reply fills it.
		 */
		@JSONBeanField(name = "jump_command")
		public AppJumpBean jump_command;
		@JSONBeanField(name = "id")
		public String id;
		@JSONBeanField(name = "actionId")
		public String actionId;
	}
	
	public void setHomePagerParams() {
		resetParams();
		addUserInfo();
		createMd5();
	}
	
	public void setFundPagerParams() {
		resetParams();
		addUserInfo();
		addParam("type", "3");//类型: 1.首页; 2.P2P; 3.基金; 4.黄金;
		createMd5();
	}
	
}
