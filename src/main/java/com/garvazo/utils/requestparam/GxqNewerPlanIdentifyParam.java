/*
 * Asks for the current user's p2p authentication state. setParams reads uid and sid from the
 * application's user info, clears earlier parameters, adds both and calls createMd5. The reply
 * nests a UserIdentifyInfoDetail under the userP2pAuthType key. That detail carries the real name,
 * the id number and the integer auth state, which uses the same key name again.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "newerplan/Product/Userp2pauthtype")
public class GxqNewerPlanIdentifyParam extends GxqBaseRequestParam<GxqNewerPlanIdentifyParam.UserIdentifyInfo> {

    public void setParams() {
        GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();

        resetParams();

        addParam("uid", app.getUserInfo().getUid());
        addParam("sid", app.getUserInfo().getSid());

        createMd5();
    }

    public static class UserIdentifyInfoDetail extends GxqBaseJsonBean {
        @JSONBeanField(name = "realName")
        public String realName;
        @JSONBeanField(name = "idNumber")
        public String idNumber;
        /*
         *   用户认证信息
         *   未认证:1: 去认证按钮跳转认证页面，未认证
              认证中:2: 点击无反应，认证中
              已认证:3:直接购买，认证已通过

         */
        @JSONBeanField(name = "userP2pAuthType")
        public Integer userP2pAuthType;

    }

    public static class UserIdentifyInfo extends GxqBaseJsonBean {
        @JSONBeanField(name = "userP2pAuthType")
        public UserIdentifyInfoDetail userP2pAuthTypeInfo;

    }
}
