/*
 * Holds a supported-bank reply: two brief texts and, under the JSON key data, a list of banks.
 * Each bank has a name, an image URL and an amount limit kept as a string. The list starts empty
 * rather than null.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

public class PrdSupportBankList extends GxqBaseJsonBean {

	public static class GxqBankInfo extends GxqBaseJsonBean {

		@JSONBeanField(name = "bankName")
		public String bankName;

		@JSONBeanField(name = "imgUrl")
		public String imgUrl;

		@JSONBeanField(name = "amountLimit")
		public String amountLimit;
	}

	@JSONBeanField(name = "brief")
	public String brief;

	@JSONBeanField(name = "briefExt")
	public String briefExt;

	@JSONBeanField(name = "data")
	public List<GxqBankInfo> banks = new ArrayList<GxqBankInfo>();
}
