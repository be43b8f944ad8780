/*
 * Sends an error text plus the user fields to a base URL given at construction, and registers
 * itself as listener so that the process is killed as soon as the request either succeeds or
 * fails.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.http.IHttpRequester;

@AbsHttpRequestParam.HttpRequestParamTag (actionUri = "api/Index/LogAppCatch", requestType = 2)
public class AppReportParam extends GxqBaseRequestParam<GxqBaseJsonBean> 
						implements IHttpRequester.OnHttpRequestParamListener{
	private String mLogUrl;
	
	public AppReportParam(String reportUrl) {
		this.mLogUrl = reportUrl;
	}
	
	public void setParams(final String errorInfo){
		resetParams();
		addUserInfo();
		addParam("info", errorInfo);
		createMd5();
		// The listener is set here, so the exit handlers below only apply once setParams has been
		// called.
		setOnHttpRequestParamListener(this);
	}
	
	@Override
	protected String onGetRequestUrl() {
		// Plain concatenation with no separator, so mLogUrl must end the way the tag path needs.
		return mLogUrl + getRequestUrlFromTag();
	}
	
	@Override
	public void onReceivedData(final IHttpRequester.IHttpRequestParam params) {
		// Ends the process whatever the response contains.
		android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(-1);
	}

	@Override
	public boolean onDealingFailed(IHttpRequester.IHttpRequestParam params,
			int errorCode, String errorMsg) {
		android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(-1);
		return false;
	}

}
