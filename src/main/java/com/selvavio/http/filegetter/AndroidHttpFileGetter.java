/*
 * Downloads a remote file to local storage for an IHttpFileGetParams. httpFileGet chooses a bitmap
 * or a generic file request param by file type, gives it the local path from getFilePathName and
 * hands it to the wrapped requester. The inner params send completion back to the caller's params
 * through onSucceed and onFailed, which subclasses can override.
 */
package com.selvavio.http.filegetter;

import android.os.Environment;
import android.text.TextUtils;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.http.IHttpRequester;
import com.ixmevio.garbage.IGarbageCollector;
import com.ixmevio.utils.JavaUtils;

public class AndroidHttpFileGetter implements IHttpFileGetter {
	
	private IHttpRequester mRealRequester;
	private String rootPath;

	public AndroidHttpFileGetter(IHttpRequester httpRequester) {
		mRealRequester = httpRequester;
	}
	
	@Override
	public void init() {
	}

	@Override
	public void recycle() {
	}

	/**
	 * The given path is appended to the external storage directory, so it should start with a
	 * slash; for example, "/app" gives "<external>/app". Call this before any request that has no
	 * file path of its own.
	 */
	@Override
	public void setRootPath(String rootPath) {
		this.rootPath = Environment.getExternalStorageDirectory().getPath() + rootPath;
	}
	
	protected String getRootFilePath() {
		return rootPath;
	}
	
	protected String getSubDirBmp() {
		return "/bmp";
	}
	
	protected String getSubDirFile() {
		return "/file";
	}
	
	/**
	 * An explicit path from the params wins. Otherwise the path is the root, then "/bmp" or
	 * "/file", then "/" and a name made from the URL, then "$" and the suffix when there is one.
	 * For example, a bitmap with suffix "png" becomes "<root>/bmp/<name>$png". Unknown file types
	 * use the file subdirectory.
	 */
	protected String getFilePathName(IHttpFileGetParams httpFileGetParams) {
		String filePath = httpFileGetParams.getFilePathName();
		if(TextUtils.isEmpty(filePath)) {
			StringBuilder builder = new StringBuilder();
			String httpUrl = httpFileGetParams.getHttpUrl();
			String fileName = JavaUtils.createFileNameByUrl(httpUrl);
			String fileSufffixes = httpFileGetParams.getFileSuffixes();
			builder.append(getRootFilePath());
			switch (httpFileGetParams.getFileType()) {
			case IHttpFileGetParams.FILE_TYPE_BMP:	
				builder.append(getSubDirBmp());
				break;
			case IHttpFileGetParams.FILE_TYPE_FILE:
			default:
				builder.append(getSubDirFile());
				break;
			}
			builder.append("/");
			builder.append(fileName);
			if(fileSufffixes != null && !"".equals(fileSufffixes)) {
				builder.append("$");
				builder.append(fileSufffixes);
			}
			
			filePath = builder.toString();
		}
		return filePath;
	}
	
	/**
	 * A new param is built and reset before being filled on every call. The method always returns
	 * true, and the outcome comes later through the callbacks.
	 */
	@Override
	public boolean httpFileGet(IHttpFileGetParams httpFileGetParams) {
		AbsHttpRequestParam param = null;
		switch (httpFileGetParams.getFileType()) {
		case IHttpFileGetParams.FILE_TYPE_BMP:	
			BmpParam bmpParam = new BmpParam();
			bmpParam.resetParams();
			bmpParam.setHttpRequesterParam(getFilePathName(httpFileGetParams), httpFileGetParams.getHttpUrl());
			bmpParam.mParams = httpFileGetParams;
			param = bmpParam;
			break;
		case IHttpFileGetParams.FILE_TYPE_FILE:
		default:
			FileParam fileParam = new FileParam();
			fileParam.resetParams();
			fileParam.setHttpRequesterParam(getFilePathName(httpFileGetParams), httpFileGetParams.getHttpUrl());
			fileParam.mParams = httpFileGetParams;
			param = fileParam;
			break;
		}
		
		mRealRequester.request(param);
		return true;
	}
	
	protected boolean onFailed(IHttpFileGetParams httpFileGetParams, int errorCode, String errorMsg) {
		return httpFileGetParams.onFailed(errorCode, errorMsg);
	}
	
	protected void onSucceed(IHttpFileGetParams httpFileGetParams, Object filePathName) {
		httpFileGetParams.onSucceed(filePathName);
	}
	
	/**
	 * Bitmap results arrive through this param's own onDealingSucceed and onDealingFailed
	 * overrides; a success passes the local path string.
	 */
	private class BmpParam extends BitmapHttpRequesterParam implements IGarbageCollector.IGarbage {
		
		IHttpFileGetParams mParams;

		@Override
		public void reset() {
			resetParams();
		}

		@Override
		public boolean onDealingFailed(int errorCode, String errorMsg) {	
			return AndroidHttpFileGetter.this.onFailed(mParams, errorCode, errorMsg);
		}

		@Override
		public void onDealingSucceed() {
			AndroidHttpFileGetter.this.onSucceed(mParams, getBmpPath());
		}

		@Override
		public void recycle() {
			reset();
		}
		

	}
	
	/**
	 * This param registers itself as its own listener, so results arrive through onReceivedData
	 * and onDealingFailed; a success passes the File from getFile.
	 */
	private class FileParam extends FileHttpRequesterParam implements IGarbageCollector.IGarbage, IHttpRequester.OnHttpRequestParamListener{
		
		IHttpFileGetParams mParams;
		
		FileParam() {
			setOnHttpRequestParamListener(this);
		}

		@Override
		public void reset() {
			resetParams();
		}

		@Override
		public void onReceivedData(IHttpRequester.IHttpRequestParam params) {
			AndroidHttpFileGetter.this.onSucceed(mParams, getFile());
		}

		@Override
		public boolean onDealingFailed(IHttpRequester.IHttpRequestParam params, int errorCode,
				String errMsg) {
			return AndroidHttpFileGetter.this.onFailed(mParams, errorCode, errMsg);
		}

		@Override
		public void recycle() {
			reset();
		}
		
	}
	

}
