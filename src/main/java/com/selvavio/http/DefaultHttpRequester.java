/*
 * Concrete requester that performs GET and multipart POST requests with HttpURLConnection on pool
 * threads. getRequestRunnable takes a pooled Runner, which checks continueRequest, dispatches by
 * masked request type and then returns itself to the pool. GET appends the encoded params to the
 * URL. POST writes each param and upload file as multipart parts, adds a closing boundary and
 * hands the response stream to onReceivedData. The HttpClient only receives timeout settings,
 * while the connections themselves use the timeOut field.
 */
package com.selvavio.http;

import android.text.TextUtils;

import com.selvavio.http.utils.EntryFilePart;
import com.selvavio.http.utils.EntryTextPart;
import com.ixmevio.garbage.GarbageCollector;
import com.ixmevio.garbage.IGarbageCollector;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DefaultHttpRequester extends AbsLocalHttpRequester {

	private HttpClient mHttpClient;

	private int timeOut = 10000;

	public DefaultHttpRequester() {
		mHttpClient = new DefaultHttpClient();
	}

	/**
	 * Pool of Runner objects reused across requests. init and recycle tie its lifecycle to the
	 * dealer's.
	 */
	private GarbageCollector<Runner> collector = new GarbageCollector<Runner>() {

		@Override
		protected Runner newElement() {
			return new Runner();
		}

	};

	@Override
	public void init() {
		super.init();
		collector.init();
	}

	@Override
	public void recycle() {
		collector.recycle();
		super.recycle();
	}

	@Override
	public final void setTimeOut(int timeMills) {
		// Stored for connections opened later, and also pushed into the HttpClient's connect and
		// socket timeouts.
		timeOut = timeMills;
		HttpParams params = mHttpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, timeOut);
		HttpConnectionParams.setSoTimeout(params, timeOut);
	}

	protected void requesting(IHttpRequestParam param) {

		int type = getNormalRequestType(param);

		// Masked type REQUEST_TYPE_GET is GET and REQUEST_TYPE_POST is POST. Anything else fails
		// with no network access.
		if (REQUEST_TYPE_GET == type) {
			onGetRequesting(param);
		} else if (REQUEST_TYPE_POST == type) {
			onPostRequesting(param);
		} else {
			onFailed(param, ERROR_CODE_SERVER_NO_SUCH_METHOD,
					ERROR_CODE_SERVER_NO_SUCH_METHOD_STRING);
		}
	}

	protected HttpURLConnection crateConnection(String url, IHttpRequestParam param) {
		HttpURLConnection con = null;
		try {
			// The URL is trimmed before parsing. A malformed URL or an open failure is reported
			// through onFailed, and callers treat the resulting null as an already-reported
			// failure.
			URL u = new URL(url.trim());
			con = (HttpURLConnection) u.openConnection();
			con.setConnectTimeout(timeOut);
			con.setReadTimeout(timeOut);
			if(isHttpsRequest(param)){
				// Lets the param configure the HTTPS connection before it connects. The cast
				// relies on getRequestUrl having switched the scheme to https for the same flag.
				param.initHttpsConnection((HttpsURLConnection) con);
			}
			
			
		} catch (MalformedURLException e) {
			onFailed(param, ERROR_CODE_SERVER_URL_ERROR, e.getMessage());
		} catch (IOException e) {
			onFailed(param, ERROR_CODE_SERVER_URL_ERROR, e.getMessage());
		}
		return con;
	}
	
	protected void onGetRequesting(IHttpRequestParam param) {
		String url = getRequestUrl(param);
		String content = getRequestContent(param);

		if (!TextUtils.isEmpty(content)) {
			// With params a=1 and b="x y", the URL becomes url?a=1&b=x+y, in the map's iteration
			// order.
			url += "?" + content;
		}

		HttpURLConnection con = crateConnection(url, param);
		DEBUG("get: "+url);

		// A null connection was already reported by crateConnection, so nothing more is done here.
		if (con != null) {
			try {
				con.connect();
				onReceivedData(param, con.getInputStream());
			} catch (IOException e) {
				onFailed(param, ERROR_CODE_SERVER_REQUEST_ERROR, e.toString());
			} finally {
				// Disconnects whether the body was read or an error was raised.
				con.disconnect();
			}
		}
	}

	private final String BOUNDARY = "--------adfasjdlfj7457454456";

	private void postEnd(DataOutputStream outStream) throws IOException {
		// Writes the terminating delimiter, made of "--", the boundary and "--", followed by two
		// CRLFs.
		outStream.write("--".getBytes());
		outStream.write(BOUNDARY.getBytes());
		outStream.write("--".getBytes());
		outStream.write("\r\n".getBytes());
		outStream.write("\r\n".getBytes());
	}

	private void postParam(String url,DataOutputStream outStream, IHttpRequestParam param)
			throws IOException {

		Map<String, String> params = param.getParams();

		// One EntryTextPart is reused for every parameter and reset with setTextValue before each
		// write.
		if (params.size() > 0) {
			EntryTextPart text = new EntryTextPart();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				text.setTextValue(entry.getKey(), entry.getValue());
				text.writePart(outStream);
			}
		}

		Map<String, File> files = param.getUploadFiles();

		if (files.size() > 0) {
			EntryFilePart file = new EntryFilePart();
			for (Map.Entry<String, File> e : files.entrySet()) {
				file.setFile(e.getKey(), e.getValue());
				file.writePart(outStream);
			}
		}
		DEBUG("post: "+url+"  content:"+params.toString()+"  files:"+files.toString());
	}

	protected void onPostRequesting(IHttpRequestParam param) {
		String url = getRequestUrl(param);
		HttpURLConnection con = crateConnection(url, param);
		if (con != null) {
			DataOutputStream outStream = null;
			// Set once the body was sent and the response was handled. Until then, finally writes
			// the closing boundary before closing any stream still open.
			boolean pasterFlag = false;
			try {
				con.setConnectTimeout(timeOut);
				con.setReadTimeout(timeOut);
				con.setDoOutput(true);
				con.setDoInput(true);
				con.setRequestMethod("POST");
				con.setUseCaches(false);
				con.setInstanceFollowRedirects(true);
				con.setRequestProperty("Connection", "Keep-Alive");
				con.setRequestProperty("Content-Type",
						"multipart/form-data; boundary=" + BOUNDARY);
				con.connect();
				outStream = new DataOutputStream(con.getOutputStream());
				postParam(url,outStream, param);
				postEnd(outStream);
				outStream.close();
				// Setting the stream to null tells finally that it is already closed.
				outStream = null;
				onReceivedData(param, con.getInputStream());
				pasterFlag = true;
			} catch (ProtocolException e) {
				onFailed(param, ERROR_CODE_SERVER_REQUEST_ERROR, e.toString());
			} catch (IOException e) {
				onFailed(param, ERROR_CODE_SERVER_REQUEST_ERROR, e.toString());
			} finally {
				if (outStream != null) {
					try {
						if (!pasterFlag) {
							postEnd(outStream);
						}
						outStream.close();
					} catch (IOException e) {
					}
				}
				if (con != null) {
					con.disconnect();
				}
			}
		}
	}

	@Override
	protected Runnable getRequestRunnable(final IHttpRequestParam param) {
		// Each request gets its own Runner from the pool, so concurrent tasks do not share a
		// param.
		Runner runner = collector.pickGarbage();
		runner.setRequestParam(param);
		return runner;
	}

	private class Runner implements Runnable, IGarbageCollector.IGarbage {

		private IHttpRequestParam param;

		public void setRequestParam(IHttpRequestParam param) {
			this.param = param;
		}

		@Override
		public void reset() {
			param = null;
		}

		@Override
		public void run() {
			if (continueRequest(param)) {
				requesting(param);
			}
			// The Runner goes back to the pool only after requesting returns, whether the request
			// succeeded or failed.
			collector.collectGarbage(this);
		}

		@Override
		public void recycle() {
			reset();
		}
	};

}
