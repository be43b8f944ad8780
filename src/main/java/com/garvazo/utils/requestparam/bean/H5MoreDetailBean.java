/*
 * Holds one tab's title and the H5 page URL it shows, read from the JSON keys tabTitle and tabUrl.
 */
package com.garvazo.utils.requestparam.bean;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.selvavio.stringbean.JSONBeanField;

public class H5MoreDetailBean extends GxqBaseJsonBean {

	@JSONBeanField(name = "tabTitle")
	public String tabTitle;// 标签标题
	@JSONBeanField(name = "tabUrl")
	public String tabUrl;// 标签对应的h5页面链接
}
