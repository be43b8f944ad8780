/*
 * Builds the common/common/getNotice request from the user's info alone, then calls createMd5. The
 * reply's "array" is parsed into NoticeBean entries, each with an id, title, tplId and an
 * AppJumpBean.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "common/common/getNotice")
public class GxqMainPageNoticeParam extends GxqBaseRequestParam<GxqMainPageNoticeParam.Info> {

    public void setParams() {
        this.resetParams();
        this.addUserInfo();
        this.createMd5();
    }

    static public class Info extends GxqBaseJsonBean {
        {
            // The list starts empty, so a reply without "array" still iterates as zero notices.
            bean = new ArrayList<NoticeBean>();
        }
        @JSONBeanField(name = "array")
        public List<NoticeBean> bean;


    }

    static public class NoticeBean extends GxqBaseJsonBean {

        @JSONBeanField(name = "id")
        public String id;
        @JSONBeanField(name = "title")
        public String title;
        @JSONBeanField(name = "tplId")
        public String tplId;
        {
            // jump starts as an empty AppJumpBean, so a notice with no jump data still has an
            // object to read, unless parsing replaces it.
            jump = new AppJumpBean();
        }
        @JSONBeanField(name = "jump")
        public AppJumpBean jump;

    }
}
