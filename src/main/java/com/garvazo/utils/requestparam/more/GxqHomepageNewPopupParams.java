/*
 * Requests the newer popup for a channel, with user info, and reuses
 * HomepagePopupParams.HomepagePopupBean as the reply type.
 */
package com.garvazo.utils.requestparam.more;

import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "newer/product/newerPopup")
public class GxqHomepageNewPopupParams extends GxqBaseRequestParam<GxqHomepagePopupParams.HomepagePopupBean> {
	
	public void setParams(String channel) {
		resetParams();
		addUserInfo();
		addParam("channel", channel);
		createMd5();
	}
}
