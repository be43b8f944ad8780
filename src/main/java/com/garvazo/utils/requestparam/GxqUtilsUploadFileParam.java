/*
 * Uploads one file to common/Util/UploadFile and reads back a fileKey. setParams adds busi and
 * calls createMd5 before it touches the file part. It then clears earlier upload files and
 * attaches filePathName under the part name file.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "common/Util/UploadFile", requestType = 2)
public class GxqUtilsUploadFileParam extends GxqBaseRequestParam<GxqUtilsUploadFileParam.Bean> {

	public GxqUtilsUploadFileParam() {
	}

	/**
	 * @param busi
	 *            '文件存放目录，后台定义的枚举型参数'
	 * @param filePathName
	 *            '待上传文件路径'
	 */
	public void setParams(String busi, String filePathName) {
		resetParams();
		addParam("busi", busi);
		createMd5();
		clearUploadFiles();
		addUPloadFile("file", filePathName);
	}

	public static class Bean extends GxqBaseJsonBean {

		@JSONBeanField(name = "fileKey")
		public String fileKey;

	}
}
