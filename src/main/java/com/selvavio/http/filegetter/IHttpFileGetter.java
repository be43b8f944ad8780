/*
 * Contract for fetching a remote file into local storage, with the outcome reported back through
 * the params' onSucceed and onFailed.
 */
package com.selvavio.http.filegetter;

import com.ixmevio.objects.IObject;

public interface IHttpFileGetter extends IObject {
	
	public boolean httpFileGet(IHttpFileGetParams httpFileGetParams);
	
	public void setRootPath(String rootPath);
	
	public interface IHttpFileGetParams {
		/**
		 * AndroidHttpFileGetter treats any value other than these two as FILE_TYPE_FILE.
		 */
		public static final int FILE_TYPE_FILE = 0;
		public static final int FILE_TYPE_BMP = 1;
		
		public String getHttpUrl();
		
		public String getFileSuffixes();
		
		public String getFilePathName();
		
		public int getFileType();
		
		public boolean onFailed(int errorCode, String errorMsg);
		
		public void onSucceed(Object arg);
		
	}
	

}
