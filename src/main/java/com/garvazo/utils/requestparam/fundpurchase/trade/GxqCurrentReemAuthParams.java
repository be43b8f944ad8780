/*
 * Requests redeem authorization for a cash product at publicfunds/Trade/RedeemAuth, with the same
 * URI and parameters as GxqRedeemAuthParams, and parses a differently shaped reply into
 * CurrentAuthBean. The reply groups product data, a protocol link, the bank, the amount limits and
 * a tplusStruct block that holds the redeem buttons and tips. AmountBean stores its limits as
 * strings and converts min and max to float through FormatUtil.
 */
package com.garvazo.utils.requestparam.fundpurchase.trade;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.melronix.utils.FormatUtil;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

/** 现金宝赎回授权 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/Trade/RedeemAuth", requestType = 2)
public class GxqCurrentReemAuthParams extends GxqBaseRequestParam<GxqCurrentReemAuthParams.CurrentAuthBean>{


    /**
     * All three values come from the caller and are sent as given: strategyType is added before
     * bankCard, and createMd5 is the last step.
     */
    public void setParams(String productId, String bank, String strategyType) {
        resetParams();
        addUserInfo();
        addParam("productId", productId);
        addParam("strategyType", strategyType);
        addParam("bankCard", bank);
        createMd5();
    }


    public static class CurrentAuthBean extends GxqBaseJsonBean {

        @JSONBeanField(name = "productName")
        public String productName;

        @JSONBeanField(name = "productId")
        public String productId;

        /**
         * protocol, bank, amount and tplusStruct start as empty objects, so a fresh
         * CurrentAuthBean has no null sub-objects before parsing.
         */
        @JSONBeanField(name = "protocol")
        public ProtocolData protocol = new ProtocolData();

        @JSONBeanField(name = "bank")
        public BankBean bank = new BankBean();

        /**
         * isTplus0 is kept as text, not as a Boolean, so it has to be compared as a string.
         */
        @JSONBeanField(name = "isTplus0")
        public String isTplus0;

        @JSONBeanField(name = "amount")
        public AmountBean amount = new AmountBean();

        @JSONBeanField(name = "tplusStruct")
        public TplusStructBean tplusStruct = new TplusStructBean();

    }

    /**
     * Holds the amount that can be redeemed and the redeem choices, one RedeemButton each.
     * redeemButtons starts as an empty list.
     */
    public static class TplusStructBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "couldRedeemAmount")
        public String couldRedeemAmount;

        @JSONBeanField(name = "redeemButtons")
        public List<RedeemButton> redeemButtons = new ArrayList<RedeemButton>();

        @JSONBeanField(name = "redeemTips")
        public String redeemTips;

        @JSONBeanField(name = "tradeDesc")
        public String tradeDesc;

        @JSONBeanField(name = "tradeDialog")
        public String tradeDialog;

        @JSONBeanField(name = "minRedeemTip")
        public String minRedeemTip;

    }

    public static class RedeemButton extends GxqBaseJsonBean {


        @JSONBeanField(name = "title")
        public String title;

        @JSONBeanField(name = "desc")
        public String desc;

        @JSONBeanField(name = "max")
        public String max;

        /**
         * redeemType, status and isRecommend are boxed and default to null. Unboxing a null one
         * throws NullPointerException.
         */
        @JSONBeanField(name = "redeemType")
        public Integer redeemType;

        @JSONBeanField(name = "maxRedeemTip")
        public String maxRedeemTip;

        @JSONBeanField(name = "status")
        public Integer status;

        @JSONBeanField(name = "isRecommend")
        public Boolean isRecommend;

    }

    public static class BankBean extends GxqBaseJsonBean {

        @JSONBeanField(name = "name")
        public String name;

        @JSONBeanField(name = "tip")
        public String tip;

        @JSONBeanField(name = "code")
        public String code;

        @JSONBeanField(name = "card")
        public String card;

        @JSONBeanField(name = "showName")
        public String showName;
    }

    public static class ProtocolData extends GxqBaseJsonBean {

        @JSONBeanField(name = "title")
        public String title;

        @JSONBeanField(name = "url")
        public String url;
    }

    /**
     * The limits arrive as strings. min and max are converted again on each call to getMin and
     * getMax, while base and remain are only available as text.
     */
    public static class AmountBean extends GxqBaseJsonBean {

        @JSONBeanField(name = "min")
        public String min;

        @JSONBeanField(name = "max")
        public String max;

        @JSONBeanField(name = "base")
        public String base;

        @JSONBeanField(name = "remain")
        public String remain;

        @JSONBeanField(name = "maxRedeemTip")
        public String maxRedeemTip;


        /**
         * Parses max with FormatUtil.getString2Float on every call. Unlike RedeemAmount in
         * GxqRedeemAuthParams, this method catches no exception from the parse, so any exception
         * reaches the caller.
         */
        public float getMax() {
            return FormatUtil.getString2Float(this.max);
        }

        public float getMin() {
            return FormatUtil.getString2Float(this.min);
        }

    }

}
