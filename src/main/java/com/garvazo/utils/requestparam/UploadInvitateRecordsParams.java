/*
 * Builds the more/activity/uploadInvitateRecords request. After resetting, it adds the user info
 * and the channel, activity and action ids, then calls createMd5. The argument channeilID is sent
 * under the key channelID.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/activity/uploadInvitateRecords", requestType = 2)
public class UploadInvitateRecordsParams extends GxqBaseRequestParam<GxqBaseJsonBean> {
	public UploadInvitateRecordsParams() {
	}

	public void setParams(int channeilID, String activityID, int actionID) {
		resetParams();
		addUserInfo();
		addParam("channelID",channeilID);
		addParam("activityID",activityID);
		addParam("actionID",actionID);
		createMd5();
	}
}
