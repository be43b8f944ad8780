/*
 * Plain holder for the URL, suffix, type and optional local path of one file download. Its result
 * callbacks do nothing, so subclasses override them to act on the outcome.
 */
package com.selvavio.http.filegetter;

import android.webkit.MimeTypeMap;

public class HttpFileGetParams implements IHttpFileGetter.IHttpFileGetParams {
	
	private String url;
	private String suffixes;
	private int fileType;
	private String filePath;
	
	public HttpFileGetParams(){
		
	}
	
	public HttpFileGetParams(String httpUrl){
		setParams(httpUrl);
	}
	
	public HttpFileGetParams(String httpUrl, int fileType){
		setParams(httpUrl, fileType);
	}
	
	public HttpFileGetParams(String httpUrl, String fileSuffixes, int fileType){
		setParams(httpUrl, fileSuffixes, fileType);
	}
	
	public void setFilePath(String filePathName) {
		filePath = filePathName;
	}
	
	/**
	 * Defaults to FILE_TYPE_FILE with no suffix.
	 */
	public void setParams(String httpUrl) {
		setParams(httpUrl, FILE_TYPE_FILE);
	}
	
	public void setParams(String httpUrl, int fileType) {
		setParams(httpUrl, null, fileType);
	}
	
	public void setParams(String httpUrl, String fileSuffixes, int fileType) {
		this.url = httpUrl;
		this.suffixes = fileSuffixes;
		this.fileType = fileType;
	}
	
	@Override
	public String getHttpUrl() {
		return url;
	}

	@Override
	public String getFileSuffixes() {
		return suffixes == null ? MimeTypeMap.getFileExtensionFromUrl(url) : suffixes;
	}

	@Override
	public int getFileType() {
		return fileType;
	}

	/**
	 * Returning false reports the failure as not intercepted.
	 */
	@Override
	public boolean onFailed(int errorCode, String errorMsg) {
		return false;
	}

	@Override
	public void onSucceed(Object arg) {
	}

	@Override
	public String getFilePathName() {
		return filePath;
	}
	
}
