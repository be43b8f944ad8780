/*
 * Keeps one process-wide cache, with bitmaps in a memory LRU and the downloaded bytes in files
 * named by the MD5 of the url. getBitmap reads memory, then disk. download fetches over HTTP,
 * writes the file and fills memory, so a later getBitmap for the same url is a hit.
 */
package com.evnotor.ubk.sdk.base.net.ubk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.evnotor.ubk.sdk.env.AdConstants;
import com.evnotor.ubk.sdk.util.CryptoUtil;
import com.evnotor.ubk.sdk.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The SDK's image cache: bitmaps in memory and the downloaded files in the app's cache dir. A url
 * that starts with "/" is on the ad server.
 */
public class UbkImageLoader {

	private static UbkImageLoader instance = null;

	private final File dir;
	/**
	 * Bounded at 4 MB of bitmap bytes rather than a count of entries, since sizeOf returns
	 * getByteCount; a single bitmap larger than that is evicted at once.
	 */
	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private UbkImageLoader(Context ctx) {
		dir = new File(ctx.getCacheDir(), "ubk_images");
		dir.mkdirs();
	}

	public static synchronized UbkImageLoader getInstance(Context ctx) {
		if (instance == null) {
			// Keeps the application context, so the singleton holds no Activity.
			instance = new UbkImageLoader(ctx.getApplicationContext());
		}
		return instance;
	}

	/** The image where it is cached, else null; never goes to the network. */
	public Bitmap getBitmap(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		Bitmap bitmap = memory.get(url);
		if (bitmap == null) {
			File file = fileOf(url);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				if (bitmap != null) {
					memory.put(url, bitmap);
				}
			}
		}
		return bitmap;
	}

	/** Fetches the image into the cache. */
	public Bitmap download(String url) throws ImageError {
		// A leading "/" marks a server path, which is prefixed with BASE_URL. The cache file and
		// memory entry are still keyed by the url as given, so getBitmap finds them under that
		// url.
		String address = url.startsWith("/") ? AdConstants.BASE_URL + url : url;
		byte[] data;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new ImageError(ImageError.NETWORK, address + " answered HTTP " + conn.getResponseCode());
			}
			data = FileUtil.readBytes(conn.getInputStream());
		} catch (IOException e) {
			throw new ImageError(ImageError.NETWORK, address + ": " + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Decoded before saving, so bytes that are not an image never reach disk or memory.
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) {
			throw new ImageError(ImageError.DECODE, address + " is no image");
		}
		try {
			FileUtil.writeBytes(fileOf(url), data);
		} catch (IOException e) {
			// kept in memory only
		}
		memory.put(url, bitmap);
		return bitmap;
	}

	private File fileOf(String url) {
		return new File(dir, CryptoUtil.md5Hex(url));
	}
}
