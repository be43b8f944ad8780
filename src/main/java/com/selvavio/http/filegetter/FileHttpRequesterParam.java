/*
 * Request param that downloads a response to a local file and skips the network when the file
 * already exists. Unlike the bitmap param, it first writes to "<path>.temp" and renames that file
 * to the final path once the stream ends.
 */
package com.selvavio.http.filegetter;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.http.IHttpRequester;
import com.ixmevio.utils.AndroidUtils;
import com.ixmevio.utils.JavaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHttpRequesterParam extends AbsHttpRequestParam {
	
private static final String TAG = "FileHttpRequesterParam";
	
	private static final int BufferSize = 1024;

	private String mUrl;
	private String mPath;
	private int mrType;
	private File mFile;
	
	public void setHttpRequesterParam(String filePath, String fileUrl) {
		setHttpRequesterParam(filePath, fileUrl, IHttpRequester.REQUEST_TYPE_GET);
	}
	
	public void setHttpRequesterParam(String filePath, String fileUrl, int requestType) {
		mPath = filePath;
		mUrl = fileUrl;
		mrType = requestType;
	}

	/**
	 * Uses mFile, which only continueRequest sets, so continueRequest must run before this method.
	 * The final file appears only after the whole stream has been read.
	 */
	@Override
	public int parserStream(InputStream input) throws IOException {
		int size = -1; 
		byte[] bufArray = new byte[BufferSize];
		FileOutputStream fileOut = null;
		byte[] buffer;
		File tempFile = JavaUtils.createFile(mFile.getAbsolutePath() + ".temp");
		int fileSize = 0;

		try {
			fileOut = new FileOutputStream(tempFile);
			buffer = bufArray;
			while ((size = input.read(buffer)) != -1) {
				fileOut.write(buffer, 0, size);
				buffer = bufArray;
				fileOut.flush();
				fileSize += size;
			}
			AndroidUtils.DEBUG(TAG, "FileSize: " + fileSize);
			tempFile.renameTo(JavaUtils.createFile(mFile));
			return IHttpRequester.IHttpRequestParam.PARSER_STREAM_SUCCEED;
		}finally {
			if(fileOut != null) {
				fileOut.close();
			}
		}
	}

	@Override
	protected String onGetRequestUrl() {
		return mUrl;
	}

	@Override
	protected int onGetRequestType() {
		return mrType;
	}

	/**
	 * mFile is not cleared here; the next continueRequest replaces it.
	 */
	@Override
	public void resetParams() {
		super.resetParams();
		mPath = null;
		mUrl = null;
		mrType = IHttpRequester.REQUEST_TYPE_NULL;
	}

	/**
	 * Null until continueRequest has run.
	 */
	public File getFile() {
		return mFile;
	}
	
	public String getPath(){
		return mPath;
	}

	@Override
	@Deprecated
	public final boolean parserData(String data) {
		return false;
	}

	/**
	 * Also records mFile, which parserStream and getFile depend on.
	 */
	@Override
	public int continueRequest() {
		mFile = new File(mPath);
		return mFile.exists() ? IHttpRequester.IHttpRequestParam.UNCONTINUE_SUCCEED : IHttpRequester.IHttpRequestParam.CONTINUE_GO_ON;
	}

}
