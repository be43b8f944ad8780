/*
 * Requests the prize for one treasure-box task, sending taskId, typeId and isShowMoreTaskBtn with
 * the user's uid and sid before createMd5 signs them. The reply's showInfo is parsed into
 * ShowInfo. ShowInfo adds nothing to GxqBaoXiangParam.TeQuan, so it carries the same title, desc,
 * template id and redirect fields.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/treasureBox/getTaskPrize", requestType = 2)
public class GxqBaoXiangPrizeParam extends GxqBaseRequestParam<GxqBaoXiangPrizeParam.Bean> {


    public void setParams(String taskId, String typeId, String isShowMoreTaskBtn) {
        resetParams();
        addUserInfo();
        addParam("taskId", taskId);
        addParam("typeId", typeId);
        addParam("isShowMoreTaskBtn", isShowMoreTaskBtn);
        createMd5();
    }


    public static class Bean extends GxqBaseJsonBean {
        @JSONBeanField(name = "showInfo")
        public ShowInfo info = new ShowInfo();
    }


    public static class ShowInfo extends GxqBaoXiangParam.TeQuan {

    }

}
