/*
 * Builds the common/common/getMainPageTpl request and maps the home-page template reply. setParams
 * adds lastUid before the user info, then calls createMd5. The reply Info carries tplId,
 * serviceNumber and a DataInfo. DataInfo holds a new user's prize amount (NewerInfo) and a guide
 * (NewerLead) with a tip and a navigation list.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页接口
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "common/common/getMainPageTpl")
public class GxqMainPageParam extends GxqBaseRequestParam<GxqMainPageParam.Info> {

    static public class Info extends GxqBaseJsonBean {
        {
            tplData = new DataInfo();
        }

        @JSONBeanField(name = "tplId")
        public Integer tplId = new Integer(0);

        @JSONBeanField(name = "serviceNumber")
        public Integer serviceNumber = new Integer(0);

        @JSONBeanField(name = "tplData")
        public DataInfo tplData;
    }

    static public class DataInfo extends GxqBaseJsonBean {
        {
            newerInfo = new NewerInfo();
            newerLead = new NewerLead();
        }


        @JSONBeanField(name = "newerInfo")
        public NewerInfo newerInfo;

        @JSONBeanField(name = "newerLead")
        public NewerLead newerLead;

    }

    static public class NewerInfo extends GxqBaseJsonBean {
        @JSONBeanField(name = "prizeAmount")
        public String prizeAmount;
    }

    static public class NewerLead extends GxqBaseJsonBean {
        {
            list = new ArrayList<Navigation>();
        }


        @JSONBeanField(name = "navigationTip")
        public String navigationTip;

        /**
         * The "navigation" key fills the field named list, which starts empty, so a reply without
         * navigation entries iterates as zero items.
         */
        @JSONBeanField(name = "navigation")
        public List<Navigation> list;

    }

    static public class Navigation extends GxqBaseJsonBean {


        /**
         * Unlike the other nested beans in this file, jump has no default object, so it is null
         * when a navigation entry has no jump key.
         */
        @JSONBeanField(name = "jump")
        public AppJumpBean jump;

        @JSONBeanField(name = "title")
        public String title;

    }

    public void setParams(String lastUid) {
        this.resetParams();
        // lastUid is added before the user info and both are in place before createMd5; a null
        // lastUid goes to addParam unchanged.
        this.addParam("lastUid", lastUid);
        this.addUserInfo();
        this.createMd5();
    }

}
