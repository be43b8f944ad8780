/*
 * Builds the user/Property/GetTransferQueue request from the user's uid and sid plus an order id
 * string and a transfer id, then calls createMd5. The reply is a flat Bean of display strings,
 * with the order ids and transfer ids echoed back.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

/**
 * 查看交易转让状态
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Property/GetTransferQueue")
public class GxqGetTransferQueueParam extends GxqBaseRequestParam<GxqGetTransferQueueParam.Bean>  {

    /**
     * The request key is transferId (singular), but the reply field maps transferIds (plural);
     * both travel as single strings.
     */
    public void setParams(String orderIds, String transferId) {
        this.resetParams();
        GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        this.addParam("uid", app.getUserInfo().getUid());
        this.addParam("sid", app.getUserInfo().getSid());
        this.addParam("orderIds", orderIds);
        this.addParam("transferId", transferId);
        this.createMd5();
    }

    static public class Bean extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title;

        @JSONBeanField(name = "description")
        public String description;

        @JSONBeanField(name = "rank")
        public String rank;

        @JSONBeanField(name = "cancelTips")
        public String cancelTips;

        @JSONBeanField(name = "orderIds")
        public String orderIds;

        @JSONBeanField(name = "transferIds")
        public String transferIds;

    }

}
