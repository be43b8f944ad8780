/*
 * Request param that saves a response body straight to a local path, using a GET request by
 * default. continueRequest skips the network when that file already exists, and parserStream
 * writes the stream to it in 1024-byte chunks. String parsing is turned off, so responses are
 * handled only as streams.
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
import java.io.RandomAccessFile;

public class BitmapHttpRequesterParam extends AbsHttpRequestParam {
	
	private static final String TAG = "BitmapHttpRequesterParam";
	
	private static final int BufferSize = 1024;

	private String mUrl;
	private String mPath;
	private int mrType;
	
	public void setHttpRequesterParam(String bmpPath, String bmpUrl) {
		setHttpRequesterParam(bmpPath, bmpUrl, IHttpRequester.REQUEST_TYPE_GET);
	}
	
	public void setHttpRequesterParam(String bmpPath, String bmpUrl, int requestType) {
		mPath = bmpPath;
		mUrl = bmpUrl;
		mrType = requestType;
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
	 * Flushes after every chunk and counts the bytes for the debug log. If reading or writing
	 * throws, done stays false, and the finally block closes the file and then deletes it. An
	 * incomplete image is therefore never left at the path that continueRequest checks.
	 */
	@Override
	public int parserStream(InputStream input) throws IOException {
		int size = -1; 
		byte[] bufArray = new byte[BufferSize];
		FileOutputStream fileOut = null;
		byte[] buffer;
		File bmpFile = JavaUtils.createFile(mPath);
		int fileSize = 0;
		boolean done = false;

		try {
			fileOut = new FileOutputStream(bmpFile);
			buffer = bufArray;
			while ((size = input.read(buffer)) != -1) {
				fileOut.write(buffer, 0, size);
				buffer = bufArray;
				fileOut.flush();
				fileSize += size;
			}
			AndroidUtils.DEBUG(TAG, "FileSize: " + fileSize);
			done = true;
			return IHttpRequester.IHttpRequestParam.PARSER_STREAM_SUCCEED;
		}finally {
			if(fileOut != null) {
				fileOut.close();
			}
			if(!done && bmpFile != null) {
				bmpFile.delete();
			}
		}
	}

	@Override
	@Deprecated
	public final boolean parserData(String data) {
		return false;
	}

	/**
	 * Clears the path, URL and type so the param can be reused; REQUEST_TYPE_NULL marks the type
	 * as unset.
	 */
	@Override
	public void resetParams() {
		super.resetParams();
		mPath = null;
		mUrl = null;
		mrType = IHttpRequester.REQUEST_TYPE_NULL;
	}
	
	public String getBmpPath() {
		return mPath;
	}

	/**
	 * mPath must be set first; an existing file counts as a cache hit, and UNCONTINUE_SUCCEED is
	 * returned.
	 */
	@Override
	public int continueRequest() {
		File file = new File(mPath);
		return file.exists() ? IHttpRequester.IHttpRequestParam.UNCONTINUE_SUCCEED : IHttpRequester.IHttpRequestParam.CONTINUE_GO_ON;
	}

	private boolean isPic(final File file) {
        // 读取文件末尾附近的一个字节
        if (file != null && file.exists()) {
            RandomAccessFile rf = null;
            try {
                rf = new RandomAccessFile(file, "r");
                rf.seek(file.length() - 3);
                rf.readByte();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (rf != null) {
                    try {
                        rf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }
	
}
