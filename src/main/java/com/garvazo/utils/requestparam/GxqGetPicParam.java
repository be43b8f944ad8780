/*
 * Builds an image request against any given URL instead of an annotated action URI.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.HttpUtils;

public class GxqGetPicParam extends GxqBaseRequestParam<GxqBaseJsonBean> {
	private String url;

	/**
	 * Must run before onGetRequestUrl, because that method reads the url stored here.
	 */
	public void setImageParam(String url, String imgName) {
		this.url = url;
		resetParams();
		addParam("key", imgName);
		createMd5();
	}

	@Override
	protected String onGetRequestUrl() {
		String requestParamStr = HttpUtils.endcodeParamsUTF8(getParams());
		
		// With no encoded parameters the stored URL is returned trimmed; otherwise "?" and the
		// encoded parameters are appended to it.
		if(requestParamStr==null||"".equals(requestParamStr)){
			return url.trim();
		}
		
		return url + "?" + requestParamStr;
	}

	@Override
	protected int onGetRequestType() {
		return 1;
	}

}
