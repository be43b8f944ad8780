/*
 * Builds the money fund detail request and maps its reply. setProduct clears earlier parameters,
 * sends the product id under the fundCode key and calls createMd5 last, after that parameter is
 * added. The reply fills MoneyFundDetail1, whose helper methods turn raw fields into display
 * values. Its profitRateList entries are ProfitRateItem objects, which parse their own chart
 * series the first time they are read. Both getters of ProfitRateItem share one lazily built pair
 * of arrays.
 */
package com.garvazo.utils.requestparam;

import android.text.TextUtils;

import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.utils.JavaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "fund/Product/MoneyFundDetail")
public class GxqMoneyFundDetail1Param extends GxqBaseRequestParam<GxqMoneyFundDetail1Param.MoneyFundDetail1> {
    public void setProduct(String productId) {
        resetParams();

        addParam("fundCode", productId);

        createMd5();
    }

    /**
     * One chart series from profitRateList. data holds the text of a JSON object whose keys label
     * the points and whose values are the numbers; createDatas parses it once into the two arrays
     * below.
     */
    public static class ProfitRateItem extends GxqBaseJsonBean {
        @JSONBeanField(name = "dataTitle")
        public String dataTitle;
        @JSONBeanField(name = "dataFrom")
        public String dataFrom;
        @JSONBeanField(name = "unit")
        public String unit;
        @JSONBeanField(name = "data")
        private String data;

        /**
         * This cache is filled by createDatas. profitDatas[i] is the value of key profitDates[i],
         * so the two arrays have the same length and order.
         */
        private float[] profitDatas;
        private String[] profitDates;

        /**
         * Does nothing once profitDatas is set. If the JSONObject constructor throws, the
         * exception is printed and both arrays stay null, so getDatas and getDates return null and
         * the next call parses again.
         */
        private void createDatas() {
            if (profitDatas == null) {
                JSONObject object;
                try {
                    object = new JSONObject(data);
                    int length = object.length();

                    profitDatas = new float[length];
                    profitDates = new String[length];

                    Iterator<?> iterator = object.keys();
                    ArrayList<String> dateList = new ArrayList<>(length);
                    while (iterator.hasNext()) {
                        dateList.add((String) iterator.next());
                    }
                    // Keys are sorted as plain strings, so {"b":2,"a":1} gives dates [a, b] and
                    // datas [1.0, 2.0]. Numeric-looking keys sort by character, so "10" comes
                    // before "9".
                    Collections.sort(dateList);
                    for (int i = 0; i < length; i++) {
                        profitDates[i] = dateList.get(i);
                        // optDouble yields NaN when the value is not a number, and the double is
                        // narrowed to float.
                        profitDatas[i] = (float) object.optDouble(profitDates[i]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public float[] getDatas() {
            createDatas();
            return profitDatas;
        }

        public String[] getDates() {
            createDatas();
            return profitDates;
        }
    }

    public static class MoneyFundDetail1 extends GxqBaseJsonBean {
        @JSONBeanField(name = "defineField")
        public List<GxqDefineField> defineField = new ArrayList<GxqDefineField>();
        /*
        货币基金日收益率待定时间
        * */
        @JSONBeanField(name = "incomeTitle")
        public String incomeTitle;
        @JSONBeanField(name = "buyButtonTitle")
        public String buyButtonTitle;
       /*
       7日年化收益率
        * */
        @JSONBeanField(name = "sevenDaysPerYearProfitRate")
        public Double sevenDaysPerYearProfitRate;
        @JSONBeanField(name = "sevenDaysPerYearProfitRateList")
        private String sevenDaysPerYearProfitRateList;

        /**
         * fundCode		string
         * 基金code
         * prdId		string
         * 理财计划id
         * prdName		string
         * 产品名称
         * bankYearProfitRate	number
         * 当前银行存款利率
         * extraIncome		string
         * totalIncome		number
         * 累计收益
         * activityUrl		string
         * 活动相关url
         * perWanProfit		number
         * 每万份收益
         * activityPrizeDesc	string
         * 活动相应信息。如果不需要显示则为“”。如“<$7&天&$>送积分”
         * relatedKnowledgeUrl	string
         * 相关知识url
         * sellStatus			number
         * 是否可卖出，用来判断能否赎回
         * purchaseState		number
         * 产品是否可以购买
         * */
        @JSONBeanField(name = "fundCode")
        public String fundCode;
        /**
         * prdName is read from the fundName key, not from a prdName key.
         */
        @JSONBeanField(name = "fundName")
        public String prdName;
        @JSONBeanField(name = "prdId")
        public String prdId;

        @JSONBeanField(name = "bankYearProfitRate")
        public Double bankYearProfitRate;
        @JSONBeanField(name = "extraIncome")
        public String extraIncome;
        @JSONBeanField(name = "totalIncome")
        public String totalIncome;
        @JSONBeanField(name = "activityUrl")
        public String activityUrl;
        @JSONBeanField(name = "perWanProfit")
        public Double perWanProfit;
        @JSONBeanField(name = "activityPrizeDesc")
        public String activityPrizeDesc;
        @JSONBeanField(name = "relatedKnowledgeUrl")
        public String relatedKnowledgeUrl;
        @JSONBeanField(name = "sellStatus")
        public Integer sellStatus;
        @JSONBeanField(name = "subscribeState")
        public Integer subscribeState;
        @JSONBeanField(name = "purchaseState")
        public Integer purchaseState;
        @JSONBeanField(name = "shenGouTotal")
        private String shenGouTotal;
        @JSONBeanField(name = "shenGouCount")
        private Integer shenGouCount = 0;
        /**
         * Reads the same totalIncome key as the String field above, here as a Double.
         */
        @JSONBeanField(name = "totalIncome")
        public Double totalIncomed;
        @JSONBeanField(name = "share")
        public AppJumpBean appJumpBean = new AppJumpBean();

        /*
        最新的收益数据
        * */
        @JSONBeanField(name = "profitRateList")
        public List<ProfitRateItem> profitItems = new ArrayList<GxqMoneyFundDetail1Param.ProfitRateItem>();

        /**
         * A non-empty shenGouTotal is returned as is. Otherwise a positive shenGouCount gives text
         * such as "申购人数: 12人" for 12, and any other case gives an empty string.
         */
        public String getShengouAccount() {
            String account = "";
            if (TextUtils.isEmpty(shenGouTotal)) {
                if (shenGouCount > 0) {
                    account = "申购人数: " + shenGouCount + "人";
                }
            } else {
                account = shenGouTotal;
            }
            return account;
        }

        //"4.50"
        public String getQiri() {
            return JavaUtils.getCalculateDecimal(sevenDaysPerYearProfitRate, 2);
        }

        public String getPurchaseState() {
            // Derived from subscribeState, not from the purchaseState field: 1 gives "S" and any
            // other value gives "P".
            return 1 == subscribeState ? "S" : "P";
        }

        public boolean canSell() {
            // True only when sellStatus equals 1.
            return 1 == sellStatus;
        }

        /**
         * Returns null for a null or empty description. Otherwise it returns three parts: the text
         * before the first "<$", the text between that marker and the first "$>", and the text
         * after it. Tracing "<$7&天&$>送积分": start is 0 and end is 6, giving "", "7&天&" and "送积分".
         */
        public String[] getActivityPrizeDesc() {
            if (activityPrizeDesc != null && !"".equals(activityPrizeDesc)) {
                String[] prizes = new String[3];
                int start = activityPrizeDesc.indexOf("<$");
                int end = activityPrizeDesc.indexOf("$>");
                // 格式满足规定
                if (start < end && start > -1) {
                    prizes[0] = activityPrizeDesc.substring(0, start);
                    prizes[1] = activityPrizeDesc.substring(start + 2, end);
                    prizes[2] = activityPrizeDesc.substring(end + 2);
                } else {
                    // 格式不正确不做任何处理
                    prizes[0] = activityPrizeDesc;
                    prizes[1] = "";
                    prizes[2] = "";
                }
                return prizes;
            }
            return null;
        }

        /**
         * True when profitItems holds no entries.
         */
        public boolean isNullChartData() {
            return profitItems.size() == 0;
        }
    }
}
