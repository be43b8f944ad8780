/*
 * Requests one product's detail page by id and parses the reply into nested beans. These hold a
 * main figure, descriptor rows, recent-yield entries, trade-button states, a holdings jump,
 * profit-rate series and an H5 more link. Most fields start as empty strings, lists or beans
 * instead of null. ProductDataList turns its numeric yield into a sign-coloured CharSequence.
 * ProfitRateItem parses a JSON object of date keys to rates into two parallel arrays, sorted by
 * key, on first access.
 */
package com.garvazo.utils.requestparam.user.property;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.garvazo.utils.requestparam.bean.H5MoreDetailBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 现金宝详情表
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/property/cashTreasurePropertyDetail")
public class GxqAssetXJBDetailsParam extends GxqBaseRequestParam<GxqAssetXJBDetailsParam.GxqXJBDetailsBean> {

    /**
     * Sends only the product id besides the user info.
     */
    public void setParams(String productId) {
        resetParams();
        addUserInfo();
        addParam("productId", productId);// 产品Id
        createMd5();
    }

    /**
     * 现金宝详情数据
     */
    public static class GxqXJBDetailsBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "productId")
        public String productId = ""; // 产品id

        @JSONBeanField(name = "productName")
        public String productName = ""; // 产品名

        @JSONBeanField(name = "marketProductId")
        public String marketProductId = ""; // 接口id

        @JSONBeanField(name = "mainInfo")
        public GxqMainInfo mainInfo = new GxqMainInfo(); // 主要信息

        /**
         * The descriptor key fills descriptorBean; like the other collections here, it starts as
         * an empty list, not null.
         */
        @JSONBeanField(name = "descriptor")
        public List<DescriptorList> descriptorBean = new ArrayList<DescriptorList>(); // 其他信息列表

        @JSONBeanField(name = "productData")
        public List<ProductDataList> productData = new ArrayList<ProductDataList>(); // 近期收益率

        @JSONBeanField(name = "tradeState")
        public GxqTradeState tradeState = new GxqTradeState(); // 交易状态判断

        @JSONBeanField(name = "tradeList")
        public GxqTradeList tradeList = new GxqTradeList();

        @JSONBeanField(name = "profitRateList")
        public ArrayList<ProfitRateItem> profitRateList = new ArrayList<ProfitRateItem>();

        @JSONBeanField(name = "h5MoreDetail")
        public H5MoreDetailBean h5MoreDetail = new H5MoreDetailBean(); // H5查看更多
    }

    /**
     * 主信息表
     */
    public static class GxqMainInfo extends GxqBaseJsonBean{
        @JSONBeanField(name = "title")
        public String title = ""; // 主信息标题

        @JSONBeanField(name = "value")
        public String value = ""; // 主信息标题没有单位
    }

    /**
     * 产品信息表
     */
    public static class DescriptorList extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title = ""; // 标题

        @JSONBeanField(name = "value")
        public String value = "";

        @JSONBeanField(name = "tips")
        public String tips = ""; // 解释文字

        @JSONBeanField(name = "jump")
        public AppJumpBean jump = new AppJumpBean();
    }

    /**
     * 近期收益率表
     */
    public static class ProductDataList extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title = ""; // 标题

        /**
         * A primitive float with no initializer, so it is 0 unless the parser sets it. It is read
         * only through the two formatters below.
         */
        @JSONBeanField(name = "value")
        private float value; // 收益率  带有加色的

        @JSONBeanField(name = "subLine")
        public String subLine = ""; // 副标题

        /**
         * Renders value plus a percent sign and colours the whole text by sign with one of three
         * colour ints. For example, 3.5 gives "3.5%" in the first colour and -1.2 gives "-1.2%" in
         * the second. No plus sign is added; the minus comes from float-to-string, which also
         * switches to forms like "1.0E7" for large values.
         */
        public CharSequence getProfitRate() {
            String horizontal = value + "%";
            SpannableStringBuilder style;
            if (value > 0) {
                style = new SpannableStringBuilder(horizontal); // 带符号
                ForegroundColorSpan redSpan = new ForegroundColorSpan(-41420);// 收益增长-红色
                style.setSpan(redSpan, 0, horizontal.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (value < 0) {
                style = new SpannableStringBuilder(horizontal); // 带符号
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(-11620777);
                style.setSpan(blueSpan, 0, horizontal.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else { // 不添加正负号
                // Zero drops the percent sign and shows "0.0". -0.0 and NaN also land here,
                // because neither compares above or below 0, and they print as "-0.0" and "NaN".
                style = new SpannableStringBuilder("" + value); // 不带符号
                ForegroundColorSpan grayColor = new ForegroundColorSpan(-10461088);
                style.setSpan(grayColor, 0, ("" + value).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return style;
        }

        /**
         * Uses the same sign colouring as getProfitRate, but no branch appends a percent sign, so
         * 2.0 renders as "2.0" and 0 as "0.0". sty only stages the span before being assigned to
         * style.
         */
        public CharSequence getProfitRate1() {
            String horizontal = value + ""; // 不带单位
            SpannableStringBuilder style;
            SpannableStringBuilder sty;
            if (value > 0) {
                sty = new SpannableStringBuilder(horizontal); // 带符号
                ForegroundColorSpan redSpan = new ForegroundColorSpan(-41420);// 收益增长-红色
                sty.setSpan(redSpan, 0, horizontal.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                style = sty;
            } else if (value < 0) {
                sty = new SpannableStringBuilder(horizontal); // 带符号
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(-11620777);
                sty.setSpan(blueSpan, 0, horizontal.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                style = sty;
            } else { // 不添加正负号
                style = new SpannableStringBuilder("" + value); // 不带符号
                ForegroundColorSpan grayColor = new ForegroundColorSpan(-10461088);
                style.setSpan(grayColor, 0, ("" + value).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return style;
        }

    }

    /**
     * 交易按钮表
     */
    public static class GxqTradeState extends GxqBaseJsonBean {
        @JSONBeanField(name = "redeemState")
        public Integer redeemState = 0; // 赎回按钮状态   0 不可点击 1 可点击

        @JSONBeanField(name = "redeemDesc")
        public String redeemDesc = ""; // 赎回不可点击文案

        @JSONBeanField(name = "sellState")
        public Integer sellState = 0; // 转让按钮状态   0 不可点击 1 可点击

        @JSONBeanField(name = "sellDesc")
        public String sellDesc = ""; // 转让不可点击文案

        /**
         * The == 1 check unboxes the Integer, so a null redeemState throws. Any value other than 1
         * means not clickable.
         */
        public boolean canRedeem() {
            return redeemState == 1;
        }

        /**
         * The same rule applies to sellState.
         */
        public boolean canSell() {
            return sellState == 1;
        }
    }

    /**
     * 持仓列表区域
     */

    public static class GxqTradeList extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title = ""; // 持仓列表跳转标题

        @JSONBeanField(name = "jump")
        public AppJumpBean jump = new AppJumpBean(); // 跳转

    }

    public static class ProfitRateItem extends GxqBaseJsonBean {
        @JSONBeanField(name = "dataTitle")
        public String dataTitle;

        @JSONBeanField(name = "unit")
        public String unit;

        /**
         * Holds JSON object text mapping date keys to rates; it is read only through getDatas and
         * getDates.
         */
        @JSONBeanField(name = "data")
        private String data;

        @JSONBeanField(name = "dataFrom")
        public String dataFrom;

        @JSONBeanField(name = "dataFromTip")
        public String dataFromTip;

        /**
         * Cache for the parse results. A non-null profitDatas marks them as built, and index i in
         * both arrays is one date and its rate.
         */
        private float[] profitDatas;
        private String[] profitDates;

        // parses the date -> rate JSON object once, sorted by date key
        private void createDatas() {
            if (profitDatas == null) {
                try {
                    // A failure building the object, such as from null or malformed data, is
                    // caught below and printed. profitDatas stays null, so the next getter call
                    // parses again.
                    JSONObject jsonobj = new JSONObject(data);
                    final int len = jsonobj.length();
                    profitDatas = new float[len];
                    profitDates = new String[len];
                    Iterator<?> it = jsonobj.keys();
                    ArrayList<String> keys = new ArrayList<String>(len);
                    while (it.hasNext()) {
                        keys.add((String) it.next());
                    }
                    // Keys sort as plain strings, so the order follows the dates only when keys
                    // share a fixed-width form; "10" sorts before "9".
                    Collections.sort(keys);
                    for (int i = 0; i < len; i++) {
                        profitDates[i] = keys.get(i);
                        // optDouble gives NaN for a value that is not a number instead of
                        // throwing.
                        profitDatas[i] = (float) jsonobj.optDouble(profitDates[i]);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Returns the cached array itself, so changes made by a caller are seen by later calls.
         * Returns null if parsing failed.
         */
        public float[] getDatas() {
            createDatas();
            return profitDatas;
        }

        /**
         * Dates come back in sorted key order, matching getDatas() index by index.
         */
        public String[] getDates() {
            createDatas();
            return profitDates;
        }
    }
}
