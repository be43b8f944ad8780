/*
 * Builds the more/Setting/PushSettingList request from the user's uid and sid alone, and maps the
 * reply onto nested beans. The reply is an "array" of ItemBean groups, each with a type and a
 * "list" of ItemBeanType entries. Each entry carries a Data object with userSetting and config
 * values.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/Setting/PushSettingList")
public class GxqGetSettingListParam extends GxqBaseRequestParam<GxqGetSettingListParam.Bean> {

    public void setParam() {
        // Runs before uid and sid are added, so a second setParam call on this object starts from
        // a fresh parameter set.
        resetParams();
        GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        this.addParam("uid", app.getUserInfo().getUid());
        this.addParam("sid", app.getUserInfo().getSid());
        createMd5();
    }

    static public class Bean extends GxqBaseJsonBean {
        {
            // Each list and nested object in this file starts non-null, so iterating lists or
            // reading data.userSetting is safe even when the reply omits them.
            lists = new ArrayList<ItemBean>();
        }
        @JSONBeanField(name = "array")
        public List<ItemBean> lists;
    }


    static public class ItemBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "type")
        public String type;
        {
            lists = new ArrayList<ItemBeanType>();
        }
        @JSONBeanField(name = "list")
        public List<ItemBeanType> lists;
    }

    static public class ItemBeanType extends GxqBaseJsonBean {

        @Override
        public String toString() {
            // String conversion of an item gives its title. An entry with no title gives null
            // here, which string concatenation prints as "null".
            return title;
        }

        @JSONBeanField(name = "title")
        public String title;

        @JSONBeanField(name = "settingId")
        public String settingId;

        {
            data = new Data();
        }
        @JSONBeanField(name = "data")
        public Data data;

        @JSONBeanField(name = "tips")
        public String tips;

        @JSONBeanField(name = "currentSetting")
        public Boolean currentSetting;
    }

    static public class Data extends GxqBaseJsonBean {
        {
            // userSetting and config share the AlarmInterestInfo type, so the user's choice and
            // the configured values are read through the same fields.
            userSetting = new GxqAlarmInterestParam.AlarmInterestInfo();
            config = new GxqAlarmInterestParam.AlarmInterestInfo();
        }
        @JSONBeanField(name = "userSetting")
        public GxqAlarmInterestParam.AlarmInterestInfo userSetting;

        @JSONBeanField(name = "config")
        public GxqAlarmInterestParam.AlarmInterestInfo config;

    }
}
