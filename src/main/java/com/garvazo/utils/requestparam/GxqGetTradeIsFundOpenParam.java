/*
 * Builds the fund/Trade/IsFundOpen request with the user's uid, sid and an id number, then calls
 * createMd5. The reply Bean holds an integer action and a relation key. Authorize and OEPNANCCOUNT
 * name the action values 2 and 3.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri ="fund/Trade/IsFundOpen",requestType = 17 )
public class GxqGetTradeIsFundOpenParam extends GxqBaseRequestParam<GxqGetTradeIsFundOpenParam.Bean> {

    public  static  final int Authorize  = 2;
    public  static  final int OEPNANCCOUNT = 3;

    public void setParams(String idNumber) {
        this.resetParams();
        GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        this.addParam("uid", app.getUserInfo().getUid());
        this.addParam("sid", app.getUserInfo().getSid());
        this.addParam("idNumber", idNumber);
        this.createMd5();
    }

    static public class Bean extends GxqBaseJsonBean {

        {
            // action starts as OEPNANCCOUNT (3), so a reply with no action key leaves 3 in place
            // rather than null, unless parsing overwrites it.
            action = OEPNANCCOUNT;
        }
        @JSONBeanField(name = "action")
        public Integer action;

        @JSONBeanField(name = "relationKey")
        public String relationKey;

    }
}
