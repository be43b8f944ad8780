/*
 * Holds share content read from JSON. isNull reports the reply incomplete when title, content or
 * url is null or empty; icon is never checked. For example, a reply with only a title and a url
 * counts as null.
 */
package com.garvazo.utils.requestparam.bean;

import android.text.TextUtils;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.selvavio.stringbean.JSONBeanField;

public class GxqShareBean extends GxqBaseJsonBean {

	@JSONBeanField(name = "title")
	public String title;

	@JSONBeanField(name = "content")
	public String content;

	@JSONBeanField(name = "url")
	public String url;

	@JSONBeanField(name = "icon")
	public String icon;

	/**
	 * 分享接口返回信息中填写不完整(缺少title字段或content字段或url字段)
	 */
	public boolean isNull() {
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || TextUtils.isEmpty(url)) {
			return true;
		}
		return false;
	}
}
