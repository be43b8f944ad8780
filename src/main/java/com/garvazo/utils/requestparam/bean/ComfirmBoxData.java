/*
 * Carries the texts of a confirmation box read from JSON: the tip, the left and right button
 * captions and an icon value, each starting as an empty string.
 */
package com.garvazo.utils.requestparam.bean;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.selvavio.stringbean.JSONBeanField;

public class ComfirmBoxData extends GxqBaseJsonBean {

	@JSONBeanField(name = "comfirmTip")
	public String comfirmTip = "";

	@JSONBeanField(name = "leftBtnDesc")
	public String leftBtnDesc = "";

	@JSONBeanField(name = "rightBtnDesc")
	public String rightBtnDesc = "";

	@JSONBeanField(name = "comfirmTipIcon")
	public String comfirmTipIcon = "";

}
