/*
 * Sends a new saving target to tfund/TargetSave/SaveTargetData, and the reply is a plain
 * GxqBaseJsonBean with no added fields. setParam resets, adds user info and then the three target
 * strings, and calls createMd5 last.
 */
package com.garvazo.utils.requestparam.targetsave;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "tfund/TargetSave/SaveTargetData")
public class GxqSaveTargetDataParam extends GxqBaseRequestParam<GxqBaseJsonBean> {

    public void setParam(String target ,String targetAmout ,String targetDendline){
        this.resetParams();

        addUserInfo();

        addParam("target",target);
        addParam("targetAmout",targetAmout);
        addParam("targetDendline",targetDendline);

        this.createMd5();
    }
}
