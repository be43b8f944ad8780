/*
 * Asks tfund/TargetSave/GetUserHistoryTargetData for the user's past targets. setParam sends only
 * user info, and the reply is read into Historys, which holds a total plus a list of HistoryItem
 * rows whose string fields default to empty.
 */
package com.garvazo.utils.requestparam.targetsave;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "tfund/TargetSave/GetUserHistoryTargetData")
public class GxqUserHistoryParam extends GxqBaseRequestParam<GxqUserHistoryParam.Historys> {

    public void setParam() {
        this.resetParams();

        addUserInfo();

        this.createMd5();
    }

    public static class Historys extends GxqBaseJsonBean {

        @JSONBeanField(name = "total")
        public int total;

        /**
         * The JSON key is data. The 10 is only a starting capacity, not a limit, and total is a
         * separate value from the reply, not derived from this list's size.
         */
        @JSONBeanField(name = "data")
        public ArrayList<HistoryItem> historyItems = new ArrayList<>(10);
    }

    public static class HistoryItem extends GxqBaseJsonBean {

        @JSONBeanField(name = "target")
        public String target = "";

        @JSONBeanField(name = "targetStatusDesc")
        public String targetStatusDesc = "";

        @JSONBeanField(name = "id")
        public int id;

        @JSONBeanField(name = "targetAmout")
        public String targetAmout = "";

        @JSONBeanField(name = "targetStart2Dendline")
        public String targetStart2Dendline = "";
    }
}
