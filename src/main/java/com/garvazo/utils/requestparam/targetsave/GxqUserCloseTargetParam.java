/*
 * Closes a saving target through tfund/TargetSave/CloseTarget. setParam resets, adds user info and
 * the given targetId, then calls createMd5 last; the reply is read as a plain GxqBaseJsonBean.
 */
package com.garvazo.utils.requestparam.targetsave;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "tfund/TargetSave/CloseTarget" )
public class GxqUserCloseTargetParam extends GxqBaseRequestParam<GxqBaseJsonBean> {

    public void setParam(String targetId){
        this.resetParams();

        addUserInfo();
        addParam("targetId",targetId);

        this.createMd5();
    }
}
