/*
 * Runs HTTP requests on a worker pool and turns each outcome into callbacks on the param and on
 * subclass hooks. request(param) asks the subclass for a Runnable and submits it to the
 * IRunnableDealer, which init creates with three threads. In DefaultHttpRequester that worker
 * calls continueRequest, performs the network call and passes the response stream to
 * onReceivedData. From there the data goes through the param's parserStream or parserData and ends
 * in onSucceed or onFailed, each notifying the param before the matching protected hook. init must
 * run before request, since request uses the dealer directly.
 */
package com.selvavio.http;

import android.text.TextUtils;

import com.ixmevio.thread.ExecutorServiceRunnableDealer;
import com.ixmevio.thread.IRunnableDealer;
import com.ixmevio.utils.AndroidUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 本地请求HTTP的基类，子类可以直接调用request去进行请求
 */
public abstract class AbsLocalHttpRequester extends AbsHttpRequester {

	public static final int ERROR_CODE_SERVER_BUSY = 300001;

	public static final String ERROR_CODE_SERVER_BUSY_STRING = "ERROR_CODE_SERVER_BUSY";

	public static final int ERROR_CODE_SERVER_NO_SUCH_METHOD = 300002;

	public static final String ERROR_CODE_SERVER_NO_SUCH_METHOD_STRING = "ERROR_CODE_SERVER_NO_SUCH_METHOD";

	public static final int ERROR_CODE_SERVER_RECIEVE_ERROR = 300003;

	public static final String ERROR_CODE_SERVER_RECIEVE_ERROR_STRING = "ERROR_CODE_SERVER_RECIEVE_ERROR";

	public static final int ERROR_CODE_SERVER_REQUEST_ERROR = 300004;

	public static final int ERROR_CODE_SERVER_URL_ERROR = 300005;

	public static final String ERROR_CODE_SERVER_URL_ERROR_NULL_STRING = "ERROR_CODE_SERVER_URL_ERROR_NULL";

	public static final int ERROR_CODE_SERVER_PASSER_ERROR = 300006;

	public static final int ERROR_CODE_SERVER_PASSER_STREAM_ERROR = 300006;

	public static final String ERROR_CODE_SERVER_PASSER_STREAM_ERROR_STRING = "ERROR_CODE_SERVER_PASSER_STREAM_ERROR";

	public static final int ERROR_CODE_SERVER_REQUEST_CANNT_CONTINUE = 300007;

	public static final String ERROR_CODE_SERVER_REQUEST_CANNT_CONTINUE_STRING = "ERROR_CODE_SERVER_REQUEST_CANNT_CONTINUE";

	public static final int ERROR_CODE_SERVER_REQUEST_HTTPS_ERROR = 300008;
	
	public static final int ERROR_CODE_SERVER_UPLOAD_ERROR = 300009;

	public static final String ERROR_CODE_SERVER_REQUEST_HTTPS_ERROR_STRING = "ERROR_CODE_SERVER_REQUEST_HTTPS_ERROR";

	public static final String ERROR_CODE_SERVER_UPLOAD_ERROR_STRING = "ERROR_CODE_SERVER_UPLOAD_ERROR";

	/**
	 * Default timeout in milliseconds, applied by init through setTimeOut.
	 */
	private static final int TIME_OUT = 10000;

	private IRunnableDealer mRunnableDealer;

	public void init() {
		if (mRunnableDealer == null) {
			// Created only once, so repeated init calls keep the same pool, but the timeout is
			// reset on every call.
			mRunnableDealer = new ExecutorServiceRunnableDealer(3);
			mRunnableDealer.init();
		}
		setTimeOut(TIME_OUT);
	}

	public void recycle() {
		mRunnableDealer.recycle();
	};

	abstract protected Runnable getRequestRunnable(final IHttpRequestParam param);

	protected int getNormalRequestType(IHttpRequestParam param) {
		// Removes the bits outside REQUEST_TYPE_MASK so the method value can be compared on its
		// own, apart from flags such as SERVICE_TYPE_HTTPS.
		return param.getRequestType() & REQUEST_TYPE_MASK;
	}

	public boolean request(final IHttpRequestParam param) {

		Runnable r = getRequestRunnable(param);
		if (r != null) {
			// A false result means the dealer refused the task. This is reported as
			// ERROR_CODE_SERVER_BUSY on the caller's thread, and onRequestingStart runs only after
			// a successful submit.
			boolean res = mRunnableDealer.addRunnable(r);
			if (res) {
				onRequestingStart(param);
			} else {
				onFailed(param, ERROR_CODE_SERVER_BUSY,
						ERROR_CODE_SERVER_BUSY_STRING);
			}
			return res;
		}

		// A null Runnable returns false without any callback to the param or the hooks.
		return false;
	}

	protected String getRequestContent(IHttpRequestParam param) {
		// Used to build GET query strings, with values URL-encoded as UTF-8.
		return HttpUtils.endcodeParamsUTF8(param.getParams());
	}

	protected boolean continueRequest(IHttpRequestParam param) {
		// CONTINUE_GO_ON lets the network request go ahead and UNCONTINUE_SUCCEED counts as
		// success without any traffic. Any other code is reported through onFailed, so the param's
		// own handler sees it first.
		int code = param.continueRequest();
		boolean res = true;
		if (code != IHttpRequestParam.CONTINUE_GO_ON) {
			res = false;
			if (IHttpRequestParam.UNCONTINUE_SUCCEED == code) {
				onSucceed(param);
			} else {
				onFailed(param, ERROR_CODE_SERVER_REQUEST_CANNT_CONTINUE,
						ERROR_CODE_SERVER_REQUEST_CANNT_CONTINUE_STRING);
			}

		}
		return res;
	}

	protected final void onRecivedStream(IHttpRequestParam param,
			InputStream is) throws IOException {
		// Decodes with the platform default charset. readLine drops line breaks, so a body of
		// "a\nb" reaches parserData as "ab".
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		StringBuilder content = new StringBuilder();
		String line = "";
		while ((line = in.readLine()) != null) {
			content.append(line);
		}
		onDealingData(param, content.toString());
	}

	protected final void onReceivedData(IHttpRequestParam param, InputStream is) {
		try {
			// UNPARSER_STREAM means the param did not consume the stream, so it is read as text.
			// PARSER_STREAM_SUCCEED means the param fully handled it. Whatever the outcome, the
			// stream is closed in finally.
			int code = param.parserStream(is);
			if (IHttpRequestParam.UNPARSER_STREAM == code) {
				onRecivedStream(param, is);
			} else if (IHttpRequestParam.PARSER_STREAM_SUCCEED == code) {
				onSucceed(param);
			} else {
				onFailed(param, ERROR_CODE_SERVER_PASSER_STREAM_ERROR,
						ERROR_CODE_SERVER_PASSER_STREAM_ERROR_STRING);
			}
		} catch (IOException e) {
			onFailed(param, ERROR_CODE_SERVER_RECIEVE_ERROR, e.toString());
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	protected void onDealingData(IHttpRequestParam param, String data) {
		// When parserData returns false, the raw response body itself becomes the error message.
		if (param.parserData(data)) {
			DEBUG("dealingData: "+getRequestUrl(param)+"-----------data:"+data);
			onSucceed(param);
		} else {
			onFailed(param, ERROR_CODE_SERVER_PASSER_ERROR, data);
		}
	}

	protected final boolean isHttpsRequest(IHttpRequestParam param) {
		// Bit SERVICE_TYPE_HTTPS (0x10) of the request type marks HTTPS, for example 0x11 is GET
		// over HTTPS.
		return (param.getRequestType() & SERVICE_TYPE_HTTPS) == SERVICE_TYPE_HTTPS;
	}

	protected final String getRequestUrl(IHttpRequestParam param) {
		String url = param.getRequestUrl();
		if (!TextUtils.isEmpty(url)) {
			if (isHttpsRequest(param)) {
				// Only the first "http:" is replaced, and a URL that already starts with https is
				// left unchanged.
				url = url.replaceFirst("http:", "https:");
			}
		}
		return url;
	}

	private void onSucceed(IHttpRequestParam param) {
		// The param is notified before the subclass hook.
		param.onDealingSucceed();
		onDealingSucceed(param);
	}

	public abstract void setTimeOut(int timeMills);

	protected void onRequestingStart(IHttpRequestParam param) {

	}

	protected void onDealingSucceed(IHttpRequestParam param) {

	}

	protected void onDealingFailed(IHttpRequestParam param, int errorCode,
			String errorMsg) {

	}

	protected final void onFailed(IHttpRequestParam param, int errorCode,
			String errorMsg) {
		DEBUG("failed: "+getRequestUrl(param)+" errorCode:"+errorCode+" errorMsg:"+errorMsg);
		// The subclass hook runs only when the param reports that it did not handle the failure.
		if (!param.onDealingFailed(errorCode, errorMsg)) {
			onDealingFailed(param, errorCode, errorMsg);
		}
	}

	public void setRunnableDealer(IRunnableDealer dealer) {
		// The previous dealer is recycled before being replaced. The new one is initialised here,
		// so a later init will not create another.
		if (mRunnableDealer != null) {
			mRunnableDealer.recycle();
		}
		mRunnableDealer = dealer;
		mRunnableDealer.init();
	}

	protected final void DEBUG(String msg) {
		AndroidUtils.DEBUG("AbsLocalHttpRequester", msg);
	}
}
