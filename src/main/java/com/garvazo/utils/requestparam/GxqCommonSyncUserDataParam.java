/*
 * Builds the SyncUserData request, which sends a user's uid and sid, and parses the reply into
 * login status, ids and user data. The no-argument setParams takes both from the application's
 * current user and resets state to CHECK_STATE; the overload takes them from the caller along with
 * a state.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "common/Common/SyncUserData", requestType = 1)
public class GxqCommonSyncUserDataParam extends GxqBaseRequestParam<GxqCommonSyncUserDataParam.GxqCheckUserBean> {

    public static final int CHECK_STATE = 0;
    public static final int LOGIN_STATE = 1;

    /**
     * Kept on the object for callers and not sent as a parameter; setParams() resets it to
     * CHECK_STATE.
     */
    public int state = CHECK_STATE;

    @Override
    public void setParams() {
        state = CHECK_STATE;
        resetParams();
        GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        addParam("uid", application.getUserInfo().getUid());
        addParam("sid", application.getUserInfo().getSid());
        createMd5();
    }

    public void setParams(String uId, String session, int state) {
        this.state = state;

        resetParams();
        addParam("uid", uId);
        addParam("sid", session);
        createMd5();
    }

    public static class GxqCheckUserBean extends GxqBaseJsonBean {

        @JSONBeanField(name = "is_login")
        public Boolean isLogin = false;

        @JSONBeanField(name = "uid")
        public String uid;

        @JSONBeanField(name = "sid")
        public String sid;

        @JSONBeanField(name = "user")
        public GxqUserDataBean userInfo = new GxqUserDataBean();
    }
}
