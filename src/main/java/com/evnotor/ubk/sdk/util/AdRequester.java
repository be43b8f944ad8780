/*
 * Each endpoint method builds its own parameter map and goes one of two ways. post signs and
 * blocks the calling thread. postAsync signs on the calling thread and runs call on the shared
 * pool, which passes the answer to onSuccess or the failure status to onFail. createRequest with
 * send is a separate path for a caller that signs itself and supplies a full url. execute is the
 * one place that opens the connection, writes the form, checks for HTTP 200 and decrypts.
 */
package com.evnotor.ubk.sdk.util;

import android.content.Context;

import com.evnotor.ubk.sdk.base.net.HttpCallback2;
import com.evnotor.ubk.sdk.core.bean.DeviceBean;
import com.evnotor.ubk.sdk.core.bean.NotifyRequest;
import com.evnotor.ubk.sdk.core.bean.SignedRequest;
import com.evnotor.ubk.sdk.core.bean.StatsBean;
import com.evnotor.ubk.sdk.env.AdConstants;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the ad server at AdConstants.BASE_URL. A request is a form POST of the common
 * parameters (appid, devid, pkg, ts, nonce), its own ones and a sign over them (CryptoUtil.sign
 * with the app key); the answer is JSON {"code":..,"msg":..,"data":..} encrypted with the app
 * key (CryptoUtil.encrypt). The methods with a callback run on a thread of their own and call back
 * there; the others block and return the decrypted answer, or null.
 */
public class AdRequester {

	/** HTTP failed before any status came back. */
	public static final int ERROR_NETWORK = -1;
	/** The answer could not be decrypted. */
	public static final int ERROR_DATA = -2;

	/**
	 * Cached pool: an idle thread is reused, otherwise a new one starts, so concurrent requests do
	 * not queue behind each other.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	public static String fetchSchedule(Context ctx) {
		// Blocking; only the common parameters and the sign are sent.
		return post(ctx, "/ubk/schedule", new HashMap<String, String>());
	}

	public static String postRegister(Context ctx, DeviceBean device, StatsBean stats) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("device", device.toJson().toString());
		params.put("stats", stats.toJson().toString());
		return post(ctx, "/ubk/register", params);
	}

	/** Reports the user type of an ad type, param being {"utype":..}. */
	public static void postRequest(Context ctx, String param, HttpCallback2 callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("data", param);
		postAsync(ctx, "/ubk/report_utype", params, callback);
	}

	/** The recommend list; type 0 asks for ads of every type. */
	public static void requestRecommendList(Context ctx, int type, String requestData, HttpCallback2 callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(type));
		params.put("data", requestData);
		postAsync(ctx, "/ubk/recommend", params, callback);
	}

	public static void postReports(Context ctx, String base, String events, HttpCallback2 callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("base", base);
		params.put("events", events);
		postAsync(ctx, "/ubk/report_event", params, callback);
	}

	public static String requestNotifyConfig(Context ctx) {
		return post(ctx, "/ubk/notify_config", new HashMap<String, String>());
	}

	/** Texts of a download reminder, postData being {"appid":..,"status":..}. */
	public static String reportStatus(Context ctx, String postData) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("data", postData);
		return post(ctx, "/ubk/notify_status", params);
	}

	public static void sendNotifyRequest(Context ctx, NotifyRequest request, HttpCallback2 callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("data", request.toJson().toString());
		postAsync(ctx, "/ubk/notify_report", params, callback);
	}

	/** The common parameters joined to the given ones; the caller signs. */
	public static SignedRequest createRequest(Context ctx, Map params) {
		Map<String, String> all = commonParams(ctx);
		// Given params overwrite common ones on the same key; keys and values become text through
		// String.valueOf, so a null value is sent as "null".
		Iterator iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			all.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
		}
		return new SignedRequest(all);
	}

	/** Sends a request made by createRequest, with its sign and body, to url. */
	public static void send(final Context ctx, SignedRequest request, final String url, final HttpCallback2 callback) {
		// A copy, so adding sign and body leaves the request's own map as it was.
		final Map<String, String> params = new HashMap<String, String>(request.getParams());
		if (request.getSign() != null) {
			params.put("sign", request.getSign());
		}
		if (request.getBody() != null) {
			params.put("body", request.getBody());
		}
		// The url is used as given, not joined to BASE_URL, and nothing is signed here.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				call(ctx, url, params, callback);
			}
		});
	}

	private static void postAsync(final Context ctx, final String path, Map<String, String> params,
			final HttpCallback2 callback) {
		// Signed on the caller's thread, so ts is the time of the call, not of sending.
		final Map<String, String> signed = signedParams(ctx, path, params);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				call(ctx, AdConstants.BASE_URL + path, signed, callback);
			}
		});
	}

	private static void call(Context ctx, String url, Map<String, String> params, HttpCallback2 callback) {
		// The one-element array lets execute hand back a status beside the answer.
		int[] status = new int[1];
		String answer = execute(ctx, url, params, status);
		// A null answer carries its reason in status[0]: the HTTP code when it was not 200 (e.g.
		// 500), ERROR_DATA when decryption gave null, ERROR_NETWORK on an IOException.
		if (answer == null) {
			callback.onFail(status[0]);
		} else {
			callback.onSuccess(answer);
		}
	}

	private static String post(Context ctx, String path, Map<String, String> params) {
		// The failure status is dropped; callers only see null.
		return execute(ctx, AdConstants.BASE_URL + path, signedParams(ctx, path, params), new int[1]);
	}

	private static Map<String, String> commonParams(Context ctx) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", String.valueOf(PackageUtil.getAppId(ctx)));
		params.put("devid", String.valueOf(SdkStore.loadDevId(ctx)));
		params.put("pkg", PackageUtil.getPackageName(ctx));
		// Seconds: 12345678 ms gives "12345".
		params.put("ts", String.valueOf(System.currentTimeMillis() / 1000L));
		// A fresh random nonce on each call, so two requests in the same second still differ.
		params.put("nonce", UUID.randomUUID().toString());
		return params;
	}

	private static Map<String, String> signedParams(Context ctx, String path, Map<String, String> own) {
		Map<String, String> params = commonParams(ctx);
		// Own parameters overwrite common ones of the same name, and the sign covers both.
		params.putAll(own);
		try {
			// Signed over the method, the path (not the full url) and every parameter with the app
			// key; if signing throws, the request goes out without a sign.
			params.put("sign", CryptoUtil.sign("POST", path, params, PackageUtil.getSecretKey(ctx)));
		} catch (Exception e) {
			Logger.e("AdRequester", "no sign for " + path + ": " + e);
		}
		return params;
	}

	private static String execute(Context ctx, String url, Map<String, String> params, int[] status) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 10 s to connect, 20 s to read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			try {
				out.write(encode(params).getBytes("UTF-8"));
			} finally {
				out.close();
			}
			status[0] = conn.getResponseCode();
			// Any status other than 200 ends here with null, before the body is read.
			if (status[0] != HttpURLConnection.HTTP_OK) {
				Logger.w("AdRequester", url + " answered HTTP " + status[0]);
				return null;
			}
			String answer = CryptoUtil.decrypt(FileUtil.readText(conn.getInputStream()),
					PackageUtil.getSecretKey(ctx).getBytes());
			if (answer == null) {
				status[0] = ERROR_DATA;
			}
			return answer;
		} catch (IOException e) {
			Logger.w("AdRequester", url + " failed: " + e);
			status[0] = ERROR_NETWORK;
			return null;
		} finally {
			if (conn != null) {
				// Disconnected on every path, success or failure.
				conn.disconnect();
			}
		}
	}

	private static String encode(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Keys and values are URL-encoded in UTF-8, so "a b&c" is sent as "a+b%26c"; pairs are
			// joined by "&" in the map's iteration order.
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		return sb.toString();
	}
}
