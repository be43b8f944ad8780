/*
 * Runs one download on a worker thread and reports each step back to
 * PackageInstallManager.onDownloadStatus through notify. It first checks for an apk already
 * present, then checks network and minimum version, then streams the body into a temporary file
 * and renames it.
 */
package com.evnotor.ubk.sdk.core.install;

import android.content.Context;

import com.evnotor.ubk.sdk.core.bean.DownloadRequest;
import com.evnotor.ubk.sdk.env.AdConstants;
import com.evnotor.ubk.sdk.util.ConfigUtil;
import com.evnotor.ubk.sdk.util.FileUtil;
import com.evnotor.ubk.sdk.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an apk into the download dir, through a ".tmp" file so that the apk is only there
 * whole. It waits (101) while offline or while the host app is older than the ad allows.
 */
class DownloadRunnable implements Runnable {

	final DownloadRequest request;
	final PackageInstallManager manager;

	DownloadRunnable(DownloadRequest request, PackageInstallManager manager) {
		this.request = request;
		this.manager = manager;
	}

	@Override
	public void run() {
		// manager.host must already be set, since the context is needed for the network and
		// version checks.
		Context ctx = manager.host.getContext();
		File dir = new File(AdConstants.getDownloadDir());
		dir.mkdirs();
		// The file name comes from the URL, so two requests for the same URL share one apk file.
		File apk = new File(dir, FileUtil.getFileName(request.getDownloadUrl()));
		if (apk.exists()) {
			// The length is cast to int, so an apk over 2 GB would report a wrong size.
			notify(-10, apk, (int) apk.length(), (int) apk.length());
			return;
		}
		// Waiting (101) means no file is touched, so a later retry starts clean.
		if (!ConfigUtil.isNetworkAvailable(ctx) || ConfigUtil.getVersionCode(ctx) < request.getMinVersion()) {
			notify(101, apk, 0, 0);
			return;
		}
		File tmp = new File(dir, apk.getName() + ".tmp");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(request.getDownloadUrl()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			// Any status other than 200 goes to the failure path, which reports 102.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			// -1 when the server sends no length, and that is what the start notice (1) carries.
			int size = conn.getContentLength();
			notify(1, apk, size, 0);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			long done;
			try {
				// Both streams are closed even when the copy throws. The exception then reaches
				// the catch, which deletes the temporary file.
				done = FileUtil.copy(in, out);
			} finally {
				out.close();
				in.close();
			}
			// The rename is what makes the apk appear. If it fails, the temporary file is deleted
			// and 102 is reported.
			if (!tmp.renameTo(apk)) {
				throw new IOException("cannot move " + tmp);
			}
			notify(100, apk, (int) done, (int) done);
		} catch (IOException e) {
			Logger.e("DownloadRunnable", request.getDownloadUrl() + " failed: " + e);
			FileUtil.delete(tmp);
			notify(102, apk, 0, 0);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Sets the status on the request before the callback, so the manager sees the new status in
	 * both the argument and the request.
	 */
	private void notify(int status, File apk, int fileSize, int completeSize) {
		request.setStatus(status);
		manager.onDownloadStatus(request, status, apk.getAbsolutePath(), fileSize, completeSize);
	}
}
