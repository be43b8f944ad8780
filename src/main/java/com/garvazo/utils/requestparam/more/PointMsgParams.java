/*
 * Fetches point messages for the user. setParams sends only the user info, and the reply PointList
 * holds PointObj entries, each with tip, dot and dotKey strings.
 */
package com.garvazo.utils.requestparam.more;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/activity/getPointMsg")
public class PointMsgParams extends GxqBaseRequestParam<PointMsgParams.PointList> {
    private static final String TAG = PointMsgParams.class.getSimpleName();

    public static class PointObj extends GxqBaseJsonBean {
        @JSONBeanField(name = "tip")
        public String tip;
        @JSONBeanField(name = "dot")
        public String dot;
        @JSONBeanField(name = "dotKey")
        public String dotKey;
    }

    public static class PointList extends GxqBaseJsonBean {
        @JSONBeanField(name = "pointList")
        public ArrayList<PointObj> lists;
    }

    public void setParams() {
        resetParams();
        addUserInfo();
        createMd5();

    }

}
