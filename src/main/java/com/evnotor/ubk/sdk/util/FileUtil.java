/*
 * Provides the SDK's file helpers: it locates the shared storage root and the app's own files dir,
 * checks whether files exist, creates and deletes dirs, and reads or writes whole files as UTF-8
 * text or bytes. Every read goes through readBytes, which buffers the whole stream through copy
 * and then closes the input. Every write goes through writeBytes, which replaces the file's
 * contents and closes the output even when the write fails.
 */
package com.evnotor.ubk.sdk.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the SDK's storage dirs.
 */
public class FileUtil {

	/** The shared storage root, where the appubk dir of all apps with the SDK lives. */
	public static String getRootDir(Context ctx) {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** The app's own external files dir, used when the shared root cannot be written. */
	public static String getExternalDir(Context ctx) {
		File dir = ctx.getExternalFilesDir(null);
		// getExternalFilesDir can return null, for example when shared storage is not mounted, so
		// the internal files dir is used instead and the result is never null.
		if (dir == null) {
			dir = ctx.getFilesDir();
		}
		return dir.getAbsolutePath();
	}

	public static boolean exists(File file) {
		return file != null && file.exists();
	}

	public static boolean exists(String path) {
		// A null or empty path gives false without touching the file system.
		return path != null && path.length() > 0 && new File(path).exists();
	}

	public static boolean mkdirs(File dir) {
		return dir.mkdirs();
	}

	public static boolean createDir(String path) {
		File dir = new File(path);
		// An existing directory counts as success, so repeated calls stay true; a path that exists
		// as a plain file gives false.
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean delete(File file) {
		return file != null && file.delete();
	}

	/** The last part of a url or path, without its query. */
	public static String getFileName(String url) {
		if (url == null) {
			return "";
		}
		int q = url.indexOf('?');
		if (q >= 0) {
			url = url.substring(0, q);
		}
		// With no '/', lastIndexOf gives -1, so the whole string is kept; a trailing '/' gives "".
		return url.substring(url.lastIndexOf('/') + 1);
	}

	public static String readText(String path) throws IOException {
		// The stream opened here is closed by readBytes; a missing file throws
		// FileNotFoundException before any read.
		return readText(new FileInputStream(path));
	}

	public static String readText(InputStream in) throws IOException {
		return new String(readBytes(in), "UTF-8");
	}

	public static byte[] readBytes(InputStream in) throws IOException {
		// The caller hands the stream over: it is closed in finally even when copy throws.
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	public static void writeText(String path, String text) throws IOException {
		writeBytes(new File(path), text.getBytes("UTF-8"));
	}

	public static void writeBytes(File file, byte[] data) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	public static long copy(InputStream in, OutputStream out) throws IOException {
		// Copies in 8192-byte chunks until read returns -1, returning the byte count; neither
		// stream is closed here.
		byte[] buf = new byte[8192];
		long total = 0;
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
			total += n;
		}
		return total;
	}
}
