/*
 * Writes one text field of a multipart body after setTextValue has given its name and value.
 */
package com.selvavio.http.utils;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A form field of a multipart body, its value in UTF-8.
 */
public class EntryTextPart extends EntryPart {

	private String mValue;

	public void setTextValue(String name, String value) {
		mName = name;
		mValue = value;
	}

	@Override
	protected String getHeaders() {
		return "Content-Disposition: form-data; name=\"" + mName + "\"" + LINE_END
				+ "Content-Type: text/plain; charset=UTF-8" + LINE_END;
	}

	@Override
	protected void writeContent(DataOutputStream out) throws IOException {
		// A null value is sent as an empty field rather than the text null.
		out.write((mValue == null ? "" : mValue).getBytes("UTF-8"));
	}
}
