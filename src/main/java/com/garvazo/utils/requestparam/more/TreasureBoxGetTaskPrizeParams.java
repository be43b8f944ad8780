/*
 * Claims a treasure box task prize. Like TreasureBoxFinishTaskParams, setParams sends the user
 * info, taskId and typeId, and it adds isShowMoreTaskBtn, all to more/treasureBox/getTaskPrize.
 */
package com.garvazo.utils.requestparam.more;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/treasureBox/getTaskPrize", requestType = 2)
public class TreasureBoxGetTaskPrizeParams extends GxqBaseRequestParam<GxqBaseJsonBean> {
    private static final String TAG = TreasureBoxFinishTaskParams.class.getSimpleName();

    public void setParams(String taskId, String typeId, String isShowMoreTaskBtn) {
        resetParams();
        addUserInfo();
        addParam("taskId", taskId);
        addParam("typeId", typeId);
        // isShowMoreTaskBtn is a string and is passed through as given, not as a boolean.
        addParam("isShowMoreTaskBtn", isShowMoreTaskBtn);
        createMd5();
    }
}
