/*
 * Holds two strings read from the JSON keys fundSpecialDesc and fundSpecialIcoin; both start as
 * null.
 */
package com.garvazo.utils.requestparam.bean;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.selvavio.stringbean.JSONBeanField;

public class FundSpecialInfo extends GxqBaseJsonBean{
	@JSONBeanField(name = "fundSpecialDesc")
	public String fundSpecialDesc;
	
	@JSONBeanField(name = "fundSpecialIcoin")
	public String fundSpecialIcoin;

}
