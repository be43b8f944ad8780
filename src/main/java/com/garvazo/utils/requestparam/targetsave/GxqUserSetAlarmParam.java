/*
 * Sends a target's warning day and alarm switch to tfund/TargetSave/SettingWarnDay. The tag also
 * sets requestType to 2, and the reply is a plain GxqBaseJsonBean.
 */
package com.garvazo.utils.requestparam.targetsave;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "tfund/TargetSave/SettingWarnDay",requestType = 2)
public class GxqUserSetAlarmParam extends GxqBaseRequestParam<GxqBaseJsonBean> {

    public void setParam(String targetId,Object targetWarnDay,boolean isAlarm) {
        this.resetParams();

        addUserInfo();

        addParam("targetId", targetId);
        addParam("targetWarnDay", targetWarnDay);
        // The boolean is sent as 1 or 0, while targetWarnDay is passed to addParam as the given
        // Object with no conversion here.
        addParam("isAlarm",isAlarm ? 1 : 0);

        this.createMd5();
    }
}
