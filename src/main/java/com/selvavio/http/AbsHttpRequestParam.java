/*
 * Holds one request's form parameters, upload files, timeout and listener. It also resolves the
 * request's URL and type, first from subclass overrides and then from the HttpRequestParamTag
 * annotation on the concrete class. A requester reads these values and reports back through
 * onDealingSucceed or onDealingFailed, which forward to the attached OnHttpRequestParamListener.
 * The request type is resolved once and cached, while the URL is looked up again on every call.
 */
package com.selvavio.http;

import android.text.TextUtils;

import com.selvavio.http.IHttpRequester.IHttpRequestParam;
import com.selvavio.http.IHttpRequester.OnHttpRequestParamListener;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;
import java.util.Map;

public abstract class AbsHttpRequestParam implements IHttpRequestParam {

	/**
	 * Cache for getRequestType, where -1 means unresolved. If neither the override nor the tag
	 * yields a type, it stays -1 and the lookup repeats on each call.
	 */
	private int mServiceType = -1;

	private HashMap<String, String> mParams = new HashMap<String, String>();

	private HashMap<String, File> mUploadFiles = new HashMap<String, File>();

	private int mTimeOutMills = 0;

	protected OnHttpRequestParamListener mListener;

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface HttpRequestParamTag {
		/**
		 * Used as the request URL whenever onGetRequestUrl returns null or an empty string.
		 */
		String actionUri();

		/**
		 * Defaults to 1 when the tag omits it, and is read only if onGetRequestType returns -1.
		 */
		int requestType() default 1;
	}

	public void clearUploadFiles() {
		// Replaces the map instead of emptying it, so a map obtained earlier from getUploadFiles
		// keeps its old entries.
		mUploadFiles = new HashMap<String, File>();
	}

	/**
	 * Registers the file only if the path exists at call time, and returns false otherwise. A
	 * repeated key replaces the earlier file.
	 */
	public boolean addUPloadFile(String key, String filePathName) {
		File file = new File(filePathName);
		boolean ret = false;
		if (file.exists()) {
			mUploadFiles.put(key, file);
			ret = true;
		}
		return ret;
	}

	/**
	 * A non-empty URL from onGetRequestUrl wins over the tag. With no override and no tag, the
	 * result is an empty string.
	 */
	public final String getRequestUrl() {
		String url = onGetRequestUrl();
		if (TextUtils.isEmpty(url)) {
			url = getRequestUrlFromTag();
		}
		return url;
	}

	protected String onGetRequestUrl() {
		return null;
	}

	protected final String getRequestUrlFromTag() {
		HttpRequestParamTag tag = this.getClass().getAnnotation(
				HttpRequestParamTag.class);
		if (null != tag) {
			return tag.actionUri();
		}
		return "";
	}

	public void resetParams() {
		// Swaps in a new map, so maps already returned by getParams keep the old parameters.
		mParams = new HashMap<String, String>();
	}

	public void addParam(String key, Object values) {
		// The key is trimmed and a null value is stored as an empty string, so addParam(" id ",
		// null) stores id mapped to "".
		String keyValue = key.trim();
		mParams.put(keyValue, values == null ? "" : values.toString());
	}

	@Override
	public Map<String, String> getParams() {
		// Returns the live map, not a copy, and HttpUtils takes its own snapshot under this map's
		// monitor before encoding.
		return mParams;
	}

	public Map<String, File> getUploadFiles() {
		return mUploadFiles;
	}

	@Override
	public int continueRequest() {
		// Subclasses override this so the requester can skip or abort the request before any
		// network traffic.
		return 0;
	}

	@Override
	public final int getRequestType() {
		// For example, a tag with requestType 0x11 and no override makes the first call store
		// 0x11, and later calls return the cached value.
		if (-1 == mServiceType) {
			int type = onGetRequestType();
			if (-1 == type) {
				type = getRequestTypeFromTag();
			}
			mServiceType = type;
		}
		return mServiceType;
	}

	protected int onGetRequestType() {
		return -1;
	}

	protected final int getRequestTypeFromTag() {
		HttpRequestParamTag tag = this.getClass().getAnnotation(
				HttpRequestParamTag.class);
		if (null != tag) {
			return tag.requestType();
		}
		return -1;
	}

	@Override
	public boolean onDealingFailed(int errorCode, String errorMsg) {
		// The return value tells whether the listener handled the failure. False lets the
		// requester fall back to its own onDealingFailed hook.
		if (mListener != null) {
			return mListener.onDealingFailed(this, errorCode, errorMsg);
		}
		return false;
	}

	@Override
	public void onDealingSucceed() {
		if (mListener != null) {
			mListener.onReceivedData(this);
		}
	}

	public OnHttpRequestParamListener getOnHttpRequestParamListener() {
		return mListener;
	}

	@Override
	public void setOnHttpRequestParamListener(OnHttpRequestParamListener l) {
		mListener = l;
	}

	@Override
	public void initHttpsConnection(Object con) {

	}

	@Override
	public final int getTimeOutMills() {
		return mTimeOutMills;
	}

	public void setTimeOutMills(int timeMills) {
		mTimeOutMills = timeMills;
	}

}
