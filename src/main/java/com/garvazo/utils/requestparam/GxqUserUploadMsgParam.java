/*
 * Builds the more/Msg/UploadMsgRead request and reads the reply into a plain base JSON bean.
 * setParams resets the parameters, adds the current user's uid and sid, the given msg_id and type,
 * and calls createMd5 last.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/Msg/UploadMsgRead")
public class GxqUserUploadMsgParam extends GxqBaseRequestParam<GxqBaseJsonBean> {
	public GxqUserUploadMsgParam() {
	}

	/**
	 * @param msgId
	 *            '列表id'
	 * @param type
	 *            '消息类型'
	 */
	public void setParams(String msgId, String type) {
		resetParams();
		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", app.getUserInfo().getUid());
		addParam("sid", app.getUserInfo().getSid());
		addParam("msg_id", msgId);
		addParam("type", type);
		createMd5();
	}
}
