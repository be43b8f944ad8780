/*
 * A field group whose JSON "data" arrives as a string holding a JSON array, which parserString
 * re-parses into child beans after the base parse.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GxqDefineFieldLn extends GxqBaseJsonBean {
	@JSONBeanField(name = "brief")
	public String brief;
	@JSONBeanField(name = "data")
	private String data;
	@JSONBeanField(name = "flag")
	public Integer flag;

	public static final int FLAG_TYPE_1 = 1;
	public static final int FLAG_TYPE_2 = 2;

	public List<GxqBaseJsonBean> fileds = new ArrayList<GxqBaseJsonBean>();

	@Override
	public boolean parserString(String string) {
		if (super.parserString(string)) {

			try {
				JSONArray arr = new JSONArray(data);
				int size = arr.length();
				if (flag != null && flag == FLAG_TYPE_2) {
					for (int i = 0; i < size; i++) {
						GxqDefineFieldLn bean = new GxqDefineFieldLn();
						if (bean.parserString(arr.getString(i))) {
							fileds.add(bean);
						}
					}
				} else {
					for (int i = 0; i < size; i++) {
						GxqDefineField bean = new GxqDefineField();
						if (bean.parserString(arr.getString(i))) {
							fileds.add(bean);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}
}
