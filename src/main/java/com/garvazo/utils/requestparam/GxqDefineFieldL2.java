/*
 * Holds a brief text and the list of GxqDefineField items parsed from JSON key "data"; the list
 * starts empty rather than null.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

public class GxqDefineFieldL2 extends GxqBaseJsonBean {
	@JSONBeanField(name = "brief")
	public String brief;
	@JSONBeanField(name = "data")
	public List<GxqDefineField> fileds = new ArrayList<GxqDefineField>();
}
