/*
 * Builds the signed request for the full asset detail list and describes the JSON it returns.
 * setParams clears earlier parameters, adds the logged-in user's uid and sid from the application,
 * then calls createMd5, which appends the device fields and the signature. The signature covers
 * only what was added before it, so that call comes last. The reply's res object is parsed into
 * TotalAssetDetailInfo, which holds a summary, the chart slices and the purchases grouped by tab,
 * each tab holding its own list of TabListItem rows.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

/**
 * @Doc   总资产 -> 全部资产详情 请求网络参数
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Property/PurchaseList")
public class GxqAssetTotalAssetDetailParam
        extends GxqBaseRequestParam<GxqAssetTotalAssetDetailParam.TotalAssetDetailInfo> {


    /**
     * Takes no arguments: the user identity is read from the application at call time, so it sends
     * whatever uid and sid the user info holds at that moment. Adding them here has the same
     * effect as addUserInfo in the base class.
     */
    public void setParams() {
        resetParams();
        GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        addParam(USER_UID, app.getUserInfo().getUid());
        addParam(USER_SID, app.getUserInfo().getSid());
        createMd5();
    }

    /**
     * 数据部分
     */
    public static class TotalAssetDetailInfo extends GxqBaseJsonBean {
        /**
         * All three members start non-null, so a caller may read summary or iterate charts and
         * purchase before any reply has been parsed.
         */
        @JSONBeanField(name = "summary")
        public Summary summary = new Summary();
        @JSONBeanField(name = "charts")
        public List<Chart> charts = new ArrayList<>();
        @JSONBeanField(name = "purchase")
        public List<Purchase> purchase = new ArrayList<>();

    }

    /**
     * 总体情况
     */
    public static class Summary extends GxqBaseJsonBean {
        /**
         * Every figure, amounts and counts included, is kept as a String, so any arithmetic or
         * comparison needs an explicit conversion by the caller.
         */
        @JSONBeanField(name = "totalAmount")
        public String totalAmount;
        @JSONBeanField(name = "currentTotalIncome")
        public String currentTotalIncome;
        @JSONBeanField(name = "purchaseTotalTimes")
        public String purchaseTotalTimes;
        @JSONBeanField(name = "experienceAmount")
        public String experienceAmount;
        /**
         * This flag and the two after it are Strings too, not booleans, and nothing here checks
         * which values the server puts in them.
         */
        @JSONBeanField(name = "isShowArrivalListEnter")
        public String isShowArrivalListEnter;
        @JSONBeanField(name = "experienceAmountIsJumpDetail")
        public String experienceAmountIsJumpDetail;
        @JSONBeanField(name = "currentTotalIncomeIsJumpDetail")
        public String currentTotalIncomeIsJumpDetail;
    }

    /**
     * 图表部分
     */
    public static class Chart extends GxqBaseJsonBean {
        /**
         * Each entry is one chart slice; its value and colour are text exactly as the server sent
         * them.
         */
        @JSONBeanField(name = "sliceColor")
        public String sliceColor;
        @JSONBeanField(name = "sliceKey")
        public String sliceKey;
        @JSONBeanField(name = "sliceLegend")
        public String sliceLegend;
        @JSONBeanField(name = "sliceName")
        public String sliceName;
        @JSONBeanField(name = "sliceValue")
        public String sliceValue;
    }

    /**
     * 投资组成部分
     */
    public static class Purchase extends GxqBaseJsonBean {
        /**
         * One tab of the investment breakdown: tabKey and tabName identify it, and tabList holds
         * its rows, starting as an empty list.
         */
        @JSONBeanField(name = "tabKey")
        public String tabKey;
        @JSONBeanField(name = "tabName")
        public String tabName;
        @JSONBeanField(name = "tabList")
        public List<TabListItem> tabList = new ArrayList<>();
    }

    /**
     * One purchase row. Unlike the list fields above, currentIncome, bankinfo, purchaseAmount and
     * isRepeatedly have no initializer, so they stay null unless the parser fills them; check them
     * before dereferencing.
     */
    public static class TabListItem extends GxqBaseJsonBean {
        @JSONBeanField(name = "currentIncome")
        public CurrentIncome currentIncome;
        @JSONBeanField(name = "bankinfo")
        public Bankinfo bankinfo;
        @JSONBeanField(name = "purchaseDate")
        public String purchaseDate;
        @JSONBeanField(name = "purchaseAmount")
        public PurchaseAmount purchaseAmount;
        @JSONBeanField(name = "financialPeriodDesc")
        public String financialPeriodDesc;
        @JSONBeanField(name = "rightBtnText")
        public String rightBtnText;
        @JSONBeanField(name = "singleLine")
        public String singleLine;
        @JSONBeanField(name = "financialPeriod")
        public String financialPeriod;
        @JSONBeanField(name = "productId")
        public String productId;
        @JSONBeanField(name = "productType")
        public String productType;
        @JSONBeanField(name = "productName")
        public String productName;
        @JSONBeanField(name = "dailyIncome")
        public String dailyIncome;
        @JSONBeanField(name = "singleLineDesc")
        public String singleLineDesc;
        @JSONBeanField(name = "showTypeValue")
        public String showTypeValue;
        @JSONBeanField(name = "remainingTerm")
        public String remainingTerm;
        @JSONBeanField(name = "purchaseTimes")
        public String purchaseTimes;
        @JSONBeanField(name = "isRepeatedly")
        public IsRepeatedly isRepeatedly;
        @JSONBeanField(name = "detailShowType")
        public String detailShowType;
    }

    /**
     * CurrentIncome, PurchaseAmount and IsRepeatedly share the same value-plus-desc pair of
     * strings, keeping a figure and its caption together.
     */
    public static class CurrentIncome extends GxqBaseJsonBean {
        @JSONBeanField(name = "value")
        public String value;
        @JSONBeanField(name = "desc")
        public String desc;
    }

    public static class Bankinfo extends GxqBaseJsonBean {
        @JSONBeanField(name = "bankIcon")
        public String bankIcon;
        @JSONBeanField(name = "bankCode")
        public String bankCode;
        @JSONBeanField(name = "bankName")
        public String bankName;
    }

    public static class PurchaseAmount extends GxqBaseJsonBean {
        @JSONBeanField(name = "value")
        public String value;
        @JSONBeanField(name = "desc")
        public String desc;
    }

    public static class IsRepeatedly extends GxqBaseJsonBean {
        @JSONBeanField(name = "value")
        public String value;
        @JSONBeanField(name = "desc")
        public String desc;
    }

}
