/*
 * Builds the fund/User/SyncUserFundBankCards request from the user's uid and sid only, then calls
 * createMd5. The reply is read as a plain GxqBaseJsonBean with no fields of its own.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "fund/User/SyncUserFundBankCards")
public class GxqGetSyncUserFundBankCards extends GxqBaseRequestParam<GxqBaseJsonBean> {

    public void setParams() {
        this.resetParams();
        GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        this.addParam("uid", app.getUserInfo().getUid());
        this.addParam("sid", app.getUserInfo().getSid());
        this.createMd5();
    }

}
