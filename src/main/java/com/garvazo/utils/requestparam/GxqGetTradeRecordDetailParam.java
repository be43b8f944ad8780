/*
 * Builds the user/Property/TradeRecordDetail request for one trade, named by product id, product
 * type and trade order id, then calls createMd5. The reply has three lists: product info rows, a
 * timeline of trade records and summary strings. It also has an ending text and an optional extra
 * object that Bean.cancelable reads.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Property/TradeRecordDetail")
public class GxqGetTradeRecordDetailParam extends GxqBaseRequestParam<GxqGetTradeRecordDetailParam.Bean> {

    /**
     * All three identifiers go to addParam exactly as given, after uid and sid, and createMd5 runs
     * only once every one has been added.
     */
    public void setParams(String productId, String productType, String tradeOrderId) {
        this.resetParams();
        GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        this.addParam("uid", app.getUserInfo().getUid());
        this.addParam("sid", app.getUserInfo().getSid());
        this.addParam("productId", productId);
        this.addParam("productType", productType);
        this.addParam("tradeOrderId", tradeOrderId);
        this.createMd5();
    }

    static public class Bean extends GxqBaseJsonBean {

        {
            // The three lists start empty, so a reply that omits any of them still iterates as
            // zero rows. extra has no default, which is why cancelable checks it for null.
            tradeProductInfo = new ArrayList<TradeProductInfo>();
            tradeRecord = new ArrayList<TradeRecord>();
            tradeSummary = new ArrayList<String>();
        }

        @JSONBeanField(name = "tradeProductInfo")
        public List<TradeProductInfo> tradeProductInfo;

        @JSONBeanField(name = "tradeRecord")
        public List<TradeRecord> tradeRecord;

        @JSONBeanField(name = "tradeSummary")
        public List<String> tradeSummary;

        @JSONBeanField(name = "tradeEnding")
        public String tradeEnding;

        /**
         * extra is the only nested object here left without a default, so it stays null when the
         * reply has no "extra" key.
         */
        @JSONBeanField(name = "extra")
        public ExtraData extra;


        /**
         * Returns false when no "extra" object was parsed; otherwise it returns that object's
         * primitive cancelable flag.
         */
        public boolean cancelable() {
            return extra != null && extra.cancelable ;
        }

    }

    static public class TradeProductInfo extends GxqBaseJsonBean {
        @JSONBeanField(name = "desc")
        public String desc;

        @JSONBeanField(name = "value")
        public String value;

        @JSONBeanField(name = "textColor")
        public String textColor;
    }

    static public class TradeRecord extends GxqBaseJsonBean {
        @JSONBeanField(name = "tradeTime")
        public String tradeTime;

        @JSONBeanField(name = "tradeTimeFormat")
        public String tradeTimeFormat;

        @JSONBeanField(name = "tradeAmount")
        public String tradeAmount;

        @JSONBeanField(name = "tradeBank")
        public String tradeBank;

        @JSONBeanField(name = "tradeStatusName")
        public String tradeStatusName;

        @JSONBeanField(name = "textColor")
        public String textColor;

        /**
         * isFocus is a primitive int, so a record with no isFocus key keeps Java's default 0.
         */
        @JSONBeanField(name = "isFocus")
        public int isFocus;

    }

    static public class ExtraData extends GxqBaseJsonBean {
        /**
         * cancelable is a primitive boolean, so an extra object without this key reads as false.
         */
        @JSONBeanField(name = "cancelable")
        public boolean cancelable;
        @JSONBeanField(name = "originId")
        public String originId;
        @JSONBeanField(name = "productId")
        public String productId;
        @JSONBeanField(name = "tradeType")
        public String tradeType;

    }

}
