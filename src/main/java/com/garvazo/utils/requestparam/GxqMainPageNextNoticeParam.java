/*
 * Builds the common/common/operateNotice request from the user's info and a notice id, then calls
 * createMd5. The reply holds the next notice in the same NoticeBean shape that
 * GxqMainPageNoticeParam uses.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "common/common/operateNotice")
public class GxqMainPageNextNoticeParam extends GxqBaseRequestParam<GxqMainPageNextNoticeParam.Next>{

    public void setParams(String noticeId) {
        this.resetParams();
        this.addUserInfo();
        this.addParam("noticeId",noticeId);
        this.createMd5();
    }



    static public class Next extends GxqBaseJsonBean {
        {
            // nextNotice starts as an empty NoticeBean, so reading its id or title gives null
            // fields, not a NullPointerException, when the reply has no next notice.
            nextNotice = new GxqMainPageNoticeParam.NoticeBean();
        }

        @JSONBeanField(name = "nextNotice")
        public GxqMainPageNoticeParam.NoticeBean nextNotice;
    }
}
