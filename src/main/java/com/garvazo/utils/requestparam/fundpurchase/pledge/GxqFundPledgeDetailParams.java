/*
 * Builds the pledge history detail request and declares the beans its JSON answer is parsed into.
 * setParams sends the plan number, fund code and strategy type in the same reset, user info,
 * fields, createMd5 order as the other pledge requests. FundPledgeDetailBean is the top-level
 * answer and holds AmountBean title/value pairs plus a list of RecordsListBean rows.
 */
package com.garvazo.utils.requestparam.fundpurchase.pledge;

import com.android.utils.IntegerColor;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

/**
 * 质押历史交易详情接口
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/pledge/detail")
public class GxqFundPledgeDetailParams extends GxqBaseRequestParam<GxqFundPledgeDetailParams.FundPledgeDetailBean> {
    /**
     * The value is an int, but setParams takes strategyType as a String, so callers must convert
     * it before passing it in.
     */
    public static final int STRSTEGY_TYPE = 5;
    public void setParams(String planNo,String fundCode,String strategyType) {
        resetParams();
        addUserInfo();

        addParam("planNo", planNo);
        addParam("fundCode", fundCode);
        addParam("strategyType", strategyType);
        createMd5();
    }

    /**
     * The nested bean fields and the records list start as empty objects when the bean is built,
     * not as null. The fields from popupTips down have no initializer and stay null until they are
     * parsed.
     */
    public static class FundPledgeDetailBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "fundCode")
        public String fundCode = null;

        @JSONBeanField(name = "fundName")
        public String fundName = null;

        @JSONBeanField(name = "jump")
        public AppJumpBean jump = new AppJumpBean();

        /**
         * The Java field is named amounts but is read from the JSON key "amount". Likewise, dates
         * is read from "date".
         */
        @JSONBeanField(name = "amount")
        public AmountBean amounts = new AmountBean();

        @JSONBeanField(name = "nextPayDate")
        public AmountBean nextPayDate = new AmountBean();

        @JSONBeanField(name = "totalPayAmount")
        public AmountBean totalPayAmount = new AmountBean();

        @JSONBeanField(name = "date")
        public AmountBean dates = new AmountBean();

        @JSONBeanField(name = "payPeriodCount")
        public AmountBean payPeriodCount = new AmountBean();

        @JSONBeanField(name = "records")
        public List<RecordsListBean> recordsList = new ArrayList<>();

        @JSONBeanField(name = "popupTips")
        public String popupTips;

        @JSONBeanField(name = "fundType")
        public String fundType;
        /**
         * riskLevel, status and changeType are boxed Integers, so unboxing one that the answer
         * left null throws a NullPointerException.
         */
        @JSONBeanField(name = "riskLevel")
        public Integer riskLevel;
        @JSONBeanField(name = "status")
        public Integer status;
        @JSONBeanField(name = "changeType")
        public Integer changeType;
        @JSONBeanField(name = "bankCardNumber")
        public String bankCardNumber;
        @JSONBeanField(name = "bank")
        public String bank;

    }

    /**
     * AmountBean is a shared title/value pair used for amounts, dates, the next pay date and the
     * period count alike, so its value is kept as a String and not as a number.
     */
    public static class AmountBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title = null;
        @JSONBeanField(name = "value")
        public String value = null;
    }

    public static class RecordsListBean extends GxqBaseJsonBean {

        @JSONBeanField(name = "statusName")
        public String statusName = null;

        @JSONBeanField(name = "fundName")
        public String fundName = null;

        /**
         * Both color fields start as empty IntegerColor16 instances. statusAmountColor is read
         * from the JSON key "statusColor", not "statusAmountColor".
         */
        @JSONBeanField(name = "amountColor")
        public IntegerColor.IntegerColor16 amountColor = new IntegerColor.IntegerColor16();

        @JSONBeanField(name = "amount")
        public String amount = null;

        @JSONBeanField(name = "statusColor")
        public IntegerColor.IntegerColor16 statusAmountColor = new IntegerColor.IntegerColor16();

        @JSONBeanField(name = "date")
        public String date = null;

        @JSONBeanField(name = "orderId")
        public String orderId;

    }

}
