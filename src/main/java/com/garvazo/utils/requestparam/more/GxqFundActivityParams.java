/*
 * Fetches the fund theme activity history for a themeType. FundActivityBean wraps the list found
 * under the JSON key array, and each FundActivityListBean holds a title, an image, a view count
 * and an AppJumpBean for its jump.
 */
package com.garvazo.utils.requestparam.more;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/activity/publicFundsThemeHistory")
public class GxqFundActivityParams extends GxqBaseRequestParam<GxqFundActivityParams.FundActivityBean> {
	
	public static class FundActivityListBean extends GxqBaseJsonBean{
		@JSONBeanField(name = "title")
		public String title;
		@JSONBeanField(name = "image")
		public String image;
		@JSONBeanField(name = "jump")
		public AppJumpBean fundActivityJump = new AppJumpBean();
		@JSONBeanField(name = "viewCount")
		public String viewCount;
	}
	
	public static class FundActivityBean extends GxqBaseJsonBean{
		@JSONBeanField(name = "array")
		public ArrayList<FundActivityListBean> lists;
	}
	
	public void setParams(String themeType) {
		resetParams();
		addUserInfo();
		addParam("themeType", themeType);
		createMd5();
	}
	
}
