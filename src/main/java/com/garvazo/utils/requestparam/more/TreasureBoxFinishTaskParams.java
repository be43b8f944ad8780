/*
 * Reports a finished treasure box task by sending the user info with a taskId and a typeId to
 * more/treasureBox/finishTask; the reply is a plain GxqBaseJsonBean.
 */
package com.garvazo.utils.requestparam.more;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/treasureBox/finishTask", requestType = 2)
public class TreasureBoxFinishTaskParams extends GxqBaseRequestParam<GxqBaseJsonBean> {
    private static final String TAG = TreasureBoxFinishTaskParams.class.getSimpleName();

    public void setParams(String taskId, String typeId) {
        resetParams();
        addUserInfo();
        // Both ids are strings and are added as given.
        addParam("taskId", taskId);
        addParam("typeId", typeId);
        createMd5();
    }
}
