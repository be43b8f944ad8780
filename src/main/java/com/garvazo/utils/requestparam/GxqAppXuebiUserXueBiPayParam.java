/*
 * Sends a xuebi payment with uid, sid, a type and an id, and reads back one xuebi string.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/SnowCoin/UseXueBiPay", requestType = 2)
public class GxqAppXuebiUserXueBiPayParam extends GxqBaseRequestParam<GxqAppXuebiUserXueBiPayParam.Bean> {
	public static class Bean extends GxqBaseJsonBean{
		/**
		 * xuebi
		 */
		@JSONBeanField(name = "xuebi")
		public String xuebi;
	}
	public GxqAppXuebiUserXueBiPayParam() {}  
	
	public void setParam(String type , String id){
		resetParams();
		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", app.getUserInfo().getUid());
		addParam("sid", app.getUserInfo().getSid());
		addParam("type", type);
		// The id is sent under the literal key "info[id]", while type goes under a plain key.
		addParam("info[id]", id);
		createMd5();
	}
}
