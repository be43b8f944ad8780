/*
 * Fetches the carousel entries for one position. setPosition or setHotAd fills the parameters, and
 * the reply is parsed into a CarouselList of image, tag, position, jump and share data.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/Carousel/GetCarousel")
public class GxqGetAdImgParam extends GxqBaseRequestParam<GxqGetAdImgParam.CarouselList> {

    public GxqGetAdImgParam() {
        super();
    }

    /**
     * Shortcut for setPosition with the fixed value "5".
     */
    public void setHotAd() {
        setPosition("5");
    }

    /**
     * Clears earlier parameters, adds the current user's uid and sid and then the position, and
     * calls createMd5 after all of them.
     */
    public void setPosition(String position) {
        resetParams();
        GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        addParam("uid", app.getUserInfo().getUid());
        addParam("sid", app.getUserInfo().getSid());
        addParam("position", position);
        createMd5();
    }

    public static class CarouselList extends GxqBaseJsonBean {
        /**
         * Maps JSON key "sectionData"; starts empty, not null.
         */
        @JSONBeanField(name = "sectionData")
        public ArrayList<CarouselBean> mData = new ArrayList<CarouselBean>();
    }

    public static class CarouselBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "imgUrl")
        public String imgUrl;

        @JSONBeanField(name = "imgName")
        public String imgName;

        @JSONBeanField(name = "tag")
        public String tag;

        @JSONBeanField(name = "position")
        public String position;

        @JSONBeanField(name = "jump")
        public AppJumpBean jump;

        /**
         * share reuses the AppJumpBean type of jump.
         */
        @JSONBeanField(name = "share")
        public AppJumpBean share;
    }
}
