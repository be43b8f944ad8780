/*
 * An IStringBean with no content: parsing accepts any input, and packing gives null as an object
 * or an empty string.
 */
package com.garvazo.utils.webtools;

import com.selvavio.stringbean.IStringBean;

public class NullStringBean implements IStringBean {

	@Override
	public boolean parserString(String result) {
		return true;
	}

	@Override
	public Object packToObject() {
		return null;
	}

	@Override
	public String packString() {
		return "";
	}

}
