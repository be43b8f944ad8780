/*
 * A name and value pair read from the JSON keys fieldName and fieldValue; both are null until set.
 */
package com.garvazo.utils.requestparam.bean;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.selvavio.stringbean.JSONBeanField;

public class ListItemFiled extends GxqBaseJsonBean {

	@JSONBeanField(name = "fieldName")
	public String fieldName;

	@JSONBeanField(name = "fieldValue")
	public String fieldValue;

}
