/*
 * Looks an image up in the cache and downloads it where missing, on a shared background pool, then
 * posts the outcome to the main thread; a null or empty url fails at once on the calling thread
 * instead.
 */
package com.evnotor.ubk.sdk.base.net;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.evnotor.ubk.sdk.base.net.ubk.ImageError;
import com.evnotor.ubk.sdk.base.net.ubk.UbkImageLoader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images through the SDK's cache in the background and hands them to the main thread.
 */
public class ImageLoader {

	/**
	 * Static, so it is shared by every loader: at most two loads run at once and the rest wait in
	 * its queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);

	private final UbkImageLoader client;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(UbkImageLoader client) {
		this.client = client;
	}

	public void load(final String url, final ImageLoadCallback callback) {
		if (url == null || url.length() == 0) {
			callback.onImageFailed(new ImageError(ImageError.BAD_URL, "no url"));
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = client.getBitmap(url);
				// Taken before the download, so isCached is true only for a memory or disk hit.
				final boolean cached = bitmap != null;
				ImageError error = null;
				if (bitmap == null) {
					try {
						bitmap = client.download(url);
					} catch (ImageError e) {
						error = e;
					}
				}
				final Bitmap result = bitmap;
				final ImageError failure = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (failure != null) {
							callback.onImageFailed(failure);
						} else {
							callback.onImageLoaded(new ImageResult(url, result), cached);
						}
					}
				});
			}
		});
	}
}
