/*
 * Persisted wrapper for the list of fetched push messages, stored under the JSON key "lists".
 * GxqJPushUtils loads it, appends and removes entries, and saves it whole.
 */
package com.garvazo.utils;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqPostGetPushMessageInfoParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

/** 保存未弹出的推送通知 */
public class GxqJpushListsBean extends GxqBaseJsonBean {
	@JSONBeanField(name = "lists")
	public List<GxqPostGetPushMessageInfoParam.Bean> beans = new ArrayList<GxqPostGetPushMessageInfoParam.Bean>();
}
