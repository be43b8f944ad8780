/*
 * Streams one file into a multipart/form-data body; setFile must run before EntryPart.writePart,
 * which calls getHeaders and writeContent in turn.
 */
package com.selvavio.http.utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * A file of a multipart body, sent under its own name with the content type its name suggests.
 */
public class EntryFilePart extends EntryPart {

	private File mFile;

	public void setFile(String name, File file) {
		mName = name;
		mFile = file;
	}

	@Override
	protected String getHeaders() {
		// Null when the extension is unknown, so the part falls back to application/octet-stream;
		// for example report.png gives image/png.
		String type = URLConnection.guessContentTypeFromName(mFile.getName());
		return "Content-Disposition: form-data; name=\"" + mName + "\"; filename=\"" + mFile.getName() + "\""
				+ LINE_END + "Content-Type: " + (type == null ? "application/octet-stream" : type) + LINE_END;
	}

	@Override
	protected void writeContent(DataOutputStream out) throws IOException {
		// Closed in finally so a read or write failure cannot leave the file open.
		InputStream in = new FileInputStream(mFile);
		try {
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
		}
	}
}
