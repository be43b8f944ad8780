package com.selvavio.http.utils;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One part of a multipart/form-data body: the boundary line, the part's headers, a blank line,
 * the content and a line end. The closing boundary is written by the sender.
 */
public abstract class EntryPart {

	/**
	 * The boundary DefaultHttpRequester names in its Content-Type header and closes the body with.
	 */
	public static final String BOUNDARY = "--------adfasjdlfj7457454456";

	protected static final String LINE_END = "\r\n";

	protected String mName;

	public final void writePart(DataOutputStream out) throws IOException {
		out.write(("--" + BOUNDARY + LINE_END).getBytes("UTF-8"));
		out.write(getHeaders().getBytes("UTF-8"));
		out.write(LINE_END.getBytes("UTF-8"));
		writeContent(out);
		out.write(LINE_END.getBytes("UTF-8"));
	}

	/**
	 * The part's header lines, each ending with LINE_END.
	 */
	protected abstract String getHeaders();

	protected abstract void writeContent(DataOutputStream out) throws IOException;
}
