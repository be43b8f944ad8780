/*
 * Holds a share payload parsed from JSON and starts sharing through the application's event
 * system. doShare sends the SNS share event with this bean as the event object, but only when
 * ShareData has a title, content and url. When the event completes, an optional callback receives
 * the callBack action string and a string form of the returned event param.
 */
package com.garvazo.utils.requestparam;

import android.text.TextUtils;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.selvavio.stringbean.JSONBean;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;

public class GxqPrdShare extends GxqBaseJsonBean {
    private static final String TAG = "GxqPrdShare";
    @JSONBeanField(name = "channelID")
    public ArrayList<Integer> channelIds = new ArrayList<>(8);

    @JSONBeanField(name = "data")
    public ShareData data = new ShareData();
    @JSONBeanField(name = "report")
    public boolean isReport;
    @JSONBeanField(name = "key")
    public String key;
    @JSONBeanField(name = "viewTitle")
    public String viewTitle;
    /**
     * Read from the JSON key "callBack" and handed back unchanged as the first argument of
     * IShareCallBack.callBack.
     */
    @JSONBeanField(name = "callBack")
    public String action;

    public boolean isNull() {
        return data.isNull();
    }

    /**
     * Returns exactly what the superclass parse returns.
     */
    @Override
    public boolean parserString(String string) {
        if (super.parserString(string)) {
            return true;
        }
        return false;
    }

    public void doShare() {
        doShare(null);
    }

    /**
     * If isNull() is true, no event is sent and callBack is never called. The application object
     * is cast to GxqApplication before doEvent.
     */
    public void doShare(final IShareCallBack callBack) {
        if (!isNull()) {
            GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
            IEventFlower.DefaultEventParam param = new IEventFlower.DefaultEventParam();
            param.obj = this;

            app.doEvent(GxqEventNormalModel.EVENT_SHARE_SNS, param, new IEventFlower.OnEventCallback() {
                @Override
                public boolean onEventOver(int event_id, boolean is_succeed, int state
                        , IEventFlower.IEventParam param) {
                    if (callBack != null) {
                        // A null param fails the instanceof test and goes to the else branch,
                        // where it becomes "". GxqBaseJsonBean params are serialized with
                        // packString, and any other type with toString.
                        if (param instanceof GxqBaseJsonBean) {
                            callBack.callBack(action, param != null ? ((GxqBaseJsonBean) param).packString() : "");
                        } else {
                            callBack.callBack(action, param != null ? param.toString() : "");
                        }
                    }
                    // Returns true whatever the outcome. is_succeed and state are not passed on to
                    // the callback.
                    return true;
                }
            });
        }
    }

    public static class ShareData extends JSONBean {
        /**
         * title : 分享标题
         * content : 分享内容
         * icon : 图标url
         * url : 分享跳转网页url
         */

        @JSONBeanField(name = "title")
        public String title;
        @JSONBeanField(name = "content")
        public String content;
        @JSONBeanField(name = "icon")
        public String icon;
        @JSONBeanField(name = "url")
        public String url;

        /**
         * icon is not checked, so a payload with no icon still counts as shareable.
         */
        public boolean isNull() {
            return TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || TextUtils.isEmpty(url);
        }
    }

    public interface IShareCallBack {
        void callBack(String action, String backString);
    }

}
