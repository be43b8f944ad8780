/*
 * Builds the cover request, which adds no parameters of its own: setPrama only clears earlier ones
 * and calls createMd5. The reply fills GxqCover with a show time, an expiry time, titles and a
 * jump target. It also holds an ImageUrl whose address is read from the 1080_1920 key.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/Cover/GetCover")
public class GxqMoreGetCoverParam extends GxqBaseRequestParam<GxqMoreGetCoverParam.GxqCover> {
    public void setPrama() {
        resetParams();

        createMd5();
    }

    public static class ImageUrl extends GxqBaseJsonBean {
        @JSONBeanField(name = "1080_1920")
        public String imgUrl = "";
    }

    public static class Action extends GxqBaseJsonBean {
        @JSONBeanField(name = "url")
        public String actioUrl = "";
    }

    public static class GxqCover extends GxqBaseJsonBean {
        /**
         * These fields start at zero or empty values, so a new GxqCover holds no nulls in them
         * before a reply is mapped.
         */
        @JSONBeanField(name = "showTime")
        public Double showTime = 0.00;
        @JSONBeanField(name = "imgUrl")
        public ImageUrl imgUrl = new ImageUrl();
        @JSONBeanField(name = "mainTitle")
        public String mainTitle = "";
        @JSONBeanField(name = "subTitle")
        public String subTitle = "";
        @JSONBeanField(name = "expiredTime")
        public Long expiredTime = 0l;
        @JSONBeanField(name = "action")
        public AppJumpBean jumpBean = new AppJumpBean();

        public static final int ACTION_ACTIVITY_CETNER = 1;
    }
}
