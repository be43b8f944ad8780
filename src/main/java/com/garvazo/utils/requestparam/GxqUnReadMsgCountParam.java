package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

/**
 * Fetches the unread message count for the logged-in user. Only uid and sid are sent.
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/Msg/GetUserUnReadMsgCount")
public class GxqUnReadMsgCountParam extends GxqBaseRequestParam<GxqUnReadMsgCountParam.UnreadMsgCount> {


    public void setParams() {
        resetParams();
        GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        addParam("uid", application.getUserInfo().getUid());
        addParam("sid", application.getUserInfo().getSid());
        createMd5();
    }


    public static class UnreadMsgCount extends GxqBaseJsonBean {
        @JSONBeanField(name = "count")
        public Integer count;

        /**
         * 服务端是否存储了用户的消息数
         *
         * @return hasUserMsgCounts
         */
        public boolean hasUserMsgCounts() {
            // Any count other than 0 gives true, negative values included.
            return (count != 0);
        }

        /**
         * @param unReadCount 未读数
         */
        public void setUnReadCount(int unReadCount) {
            // Replaces the count from the server with a value set on the client.
            count = unReadCount;
        }

    }


}
