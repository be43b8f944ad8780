/*
 * A labelled JSON value whose text is rendered, on first request, as a cached coloured
 * SpannableString, plus an expanded flag that callers toggle.
 */
package com.garvazo.utils.requestparam;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.selvavio.stringbean.JSONBeanField;

public class GxqDefineField extends GxqBaseJsonBean {
	private SpannableString sFieldValue;

	@JSONBeanField(name = "fieldName")
	public String fieldName;

	@JSONBeanField(name = "fieldValue")
	private String fieldValue;

	@JSONBeanField(name = "flag")
	public Integer flag;
	
	@JSONBeanField(name = "color")
	private String valueColor;
	

	private boolean isExpanded;

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setIsExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public void toggle() {
		this.isExpanded = !isExpanded;
	}

	/**
	 * Null or empty text is returned as is. Otherwise the span string is built once: the whole
	 * text is coloured with getValueColor, then grey runs from the first "(" through the last ")"
	 * inclusive, so for "10 (est.)" the grey covers "(est.)". Later calls return the cached copy.
	 */
	public CharSequence getFiledValue() {
		if (TextUtils.isEmpty(fieldValue)) {
			return fieldValue;
		} else {
			if (sFieldValue == null) {
				sFieldValue = new SpannableString(fieldValue);
				sFieldValue.setSpan(new ForegroundColorSpan(getValueColor()),
						0, fieldValue.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// the part in parentheses is shown in grey
				if (fieldValue.contains("(")) {
					int s = fieldValue.indexOf("(");
					int e = fieldValue.lastIndexOf(")");
					if (s >= 0 && e > 0) {
						sFieldValue.setSpan(new ForegroundColorSpan(0xff999999),
								s, e + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					}
				}
			}
			return sFieldValue;
		}
	}

	/**
	 * Parses valueColor as hex with no leading '#'. "FF0000" gives 0x00FF0000, whose top byte is
	 * zero, so full alpha is added to give 0xFFFF0000; "80FF0000" keeps its own alpha. Empty text
	 * gives dark grey 0xff606060, and non-hex text throws NumberFormatException.
	 */
	public int getValueColor(){
		int color;
		if (TextUtils.isEmpty(valueColor)) {
			color = 0xff606060;
		} else {
			color = (int) Long.parseLong(valueColor, 16);
			if ((color >> 24) == 0x00) {
				color |= 0xff000000;
			}
		}
		return color;
	}
}
