/*
 * Builds the request for the discover page's fund entry, sending only the user info, and parses an
 * icon, a position and a jump target.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/activity/getDiscoverGoodFundEntry")
public class GxqDiscoverGoodFundEntryParam extends GxqBaseRequestParam<GxqDiscoverGoodFundEntryParam.DiscoverBean> {

    /**
     * Resets first so repeated calls do not carry earlier parameters, then calls createMd5 after
     * the user info is added.
     */
    public void setParams() {
        resetParams();
        addUserInfo();
        createMd5();
    }

    public static class DiscoverBean extends com.garvazo.utils.requestparam.GxqBaseJsonBean {
        public DiscoverBean() {
            super();
        }
        @JSONBeanField(name = "icon")
        public String icon;
        @JSONBeanField(name = "position")
        public Integer position;
        @JSONBeanField(name = "jump")
        public AppJumpBean jump;
    }

}
