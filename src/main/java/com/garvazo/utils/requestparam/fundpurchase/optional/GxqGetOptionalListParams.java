/*
 * Requests one page of the user's fund watch list from publicfunds/Optional/GetOptionalList,
 * optionally filtered by profit type. The reply, OptionalList, carries the available profit types
 * and the current one as KV pairs, plus the FundData rows. FundData compares rows by fund code
 * alone and uses productType to decide whether to show that code. It maps its two profit strings
 * to display colours through GxqUtils.getProfitColor.
 */
package com.garvazo.utils.requestparam.fundpurchase.optional;

import android.text.TextUtils;

import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.garvazo.utils.requestparam.fundpurchase.product.GxqGetHotPrdListParams;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;

/**
 * <b>获取基金自选列表</b></br>
 * 
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/Optional/GetOptionalList")
public class GxqGetOptionalListParams extends GxqBaseRequestParam<GxqGetOptionalListParams.OptionalList> {

    /**
     * Numbers are sent as decimal strings. Passing Integer.MAX_VALUE as profitType leaves the
     * filter out of the request entirely.
     */
    public void setParams(int pager, int pagerSize, int profitType) {
        resetParams();
        addUserInfo();
        addParam("pageNo", "" + pager);
        addParam("pageSize", "" + pagerSize);
        if (profitType != Integer.MAX_VALUE) {
            addParam("profitType", "" + profitType);
        }
        createMd5();
    }

    public static class OptionalList extends GxqBaseJsonBean {
        /** 收益类型的 KV列表 */
        @JSONBeanField(name = "profitType")
        public ArrayList<GxqGetHotPrdListParams.KV> profitType;
        /** 当前所选的收益类型 */
        @JSONBeanField(name = "currentType")
        public GxqGetHotPrdListParams.KV currentType;
        /** 自选列表 */
        @JSONBeanField(name = "dataList")
        public ArrayList<FundData> dataList;
    }

    /**
     * 基金自选列表项Bean
     */
    public static class FundData extends GxqBaseJsonBean {
        @JSONBeanField(name = "fundCode")
        public String fundCode;
        @JSONBeanField(name = "time")
        public String time;
        @JSONBeanField(name = "fundName")
        public String fundName;
        @JSONBeanField(name = "profit")
        public String profit;
        @JSONBeanField(name = "optionalProfit")
        public String sinceAddprofit;
        @JSONBeanField(name = "jump")
        public AppJumpBean jump;
        @JSONBeanField(name = "productType")
        public Integer productType;

        /**
         * Shows the code when productType is missing or is any value other than 708, 710 and 711;
         * for example, 701 shows it and 710 hides it.
         */
        public boolean needShowCode() {
            return productType == null || (productType != 708 && productType != 710 && productType != 711);
        }

        @Override
        public boolean equals(Object o) {
            // Two rows are equal when their fund codes match, and TextUtils.equals treats two null
            // codes as equal. Time, profit and every other field are ignored, so list lookups such
            // as contains or indexOf match by code alone.
            if (o instanceof FundData) {
                FundData other = (FundData) o;
                if (TextUtils.equals(fundCode, other.fundCode)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            return fundCode.hashCode();
        }

        @Override
        public String toString() {
            // productType is not part of this text.
            return "FundData{" + "fundCode='" + fundCode + '\'' + ", time='" + time + '\'' + ", fundName='"
                    + fundName + '\'' + ", profit='" + profit + '\'' + ", sinceAddprofit='" + sinceAddprofit + '\''
                    + ", jump=" + jump + '}';
        }

        public int getCurrentColor() {
            return GxqUtils.getProfitColor(profit);
        }

        /**
         * Colours the since-added profit, read from the JSON key optionalProfit, rather than the
         * current profit.
         */
        public int getSinceAddColor() {
            return GxqUtils.getProfitColor(sinceAddprofit);
        }
    }
}
