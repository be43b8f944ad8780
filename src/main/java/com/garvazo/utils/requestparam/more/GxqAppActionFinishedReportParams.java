/*
 * Reports to more/activity/appActionFinished that an app action has finished, sending the user
 * info, an action_key and an extra string; the reply is a plain GxqBaseJsonBean.
 */
package com.garvazo.utils.requestparam.more;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/activity/appActionFinished")
public class GxqAppActionFinishedReportParams extends GxqBaseRequestParam<GxqBaseJsonBean> {

    private static final String TAG = GxqAppActionFinishedReportParams.class.getSimpleName();

    public void setParams(String action_key, String extra) {
        resetParams();
        addUserInfo();
        // Both strings are passed to addParam as given, with no check for null or empty values.
        addParam("action_key", action_key);
        addParam("extra", extra);
        createMd5();
    }

}
