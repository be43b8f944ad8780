/*
 * Requests a purchase summary page with no parameters beyond user info. The reply is parsed into
 * beans: a main figure with unit and colour, descriptor rows, per-product asset items, a purchase
 * area with total and jump, trade-button states and a trade-record jump. Several nested classes
 * share names with those in GxqAssetXJBDetailsParam, but they are separate types with other
 * fields, so references must name the right outer class. DescriptorList.getProfitColor maps its
 * value's sign to the same three colour ints used there.
 */
package com.garvazo.utils.requestparam.user.property;

import android.text.TextUtils;

import com.android.utils.IntegerColor;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.melronix.utils.FormatUtil;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

/**
 * 现金宝申购页面表
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/property/hqPurchase")
public class GxqAssetXJBPurchaseParam extends GxqBaseRequestParam<GxqAssetXJBPurchaseParam.GxqXJBPurchaseInfo> {

    public void setParams() {
        // Sends only user info, so every call builds the same parameter set.
        resetParams();
        addUserInfo();
        createMd5();
    }

    /**
     * 申购数据实体表
     */
    public static class GxqXJBPurchaseInfo extends GxqBaseJsonBean {
        @JSONBeanField(name = "tplId")
        public String tplId;

        @JSONBeanField(name = "marketProductId")
        public String marketProductId;

        @JSONBeanField(name = "mainInfo")
        public GxqMainInfo mainInfo = new GxqMainInfo();

        /**
         * The descriptor key fills descriptorBean and the list key fills productBean; both start
         * empty, not null.
         */
        @JSONBeanField(name = "descriptor")
        public List<DescriptorList> descriptorBean = new ArrayList<DescriptorList>();// 交易状态

        @JSONBeanField(name = "list")
        public List<ProductAssetItem> productBean = new ArrayList<ProductAssetItem>(); // 产品信息列表

        @JSONBeanField(name = "hqbPurchase")
        public GxqHqbPurchase hqbPurchase = new GxqHqbPurchase(); // 活期宝申购区域

        @JSONBeanField(name = "tradeState")
        public GxqTradeState tradeState = new GxqTradeState();

        @JSONBeanField(name = "tradeRecordJump")
        public AppJumpBean tradeRecordJump = new AppJumpBean(); // 交易记录
    }

    public static class GxqMainInfo extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title = "";
        @JSONBeanField(name = "subTitle")
        public String subTitle = ""; // 副标
        @JSONBeanField(name = "value")
        public String value = "";
        @JSONBeanField(name = "symbol")
        public String symbol = "";   // 单位
        @JSONBeanField(name = "color")
        public IntegerColor.IntegerColor16 color = new IntegerColor.IntegerColor16();   // 颜色
    }

    public static class DescriptorList extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title = ""; // 交易状态的title

        /**
         * Unlike its siblings, value has no initializer and may be null. getProfitColor returns 0
         * for null, as it does for an empty string.
         */
        @JSONBeanField(name = "value")
        public String value; // 交易状态的value

        @JSONBeanField(name = "tips")
        public String tips = ""; // 交易状态的tips

        @JSONBeanField(name = "color")
        public IntegerColor.IntegerColor16 color = new IntegerColor.IntegerColor16(); // 颜色

        // red for positive, blue for negative, gray otherwise, 0 when empty
        public int getProfitColor() {
            // The value is parsed once for the positive test and again for the negative one. For
            // example, "-3.1" returns the second constant, and "0" falls through to the final
            // return.
            if (TextUtils.isEmpty(value)) {
                return 0;
            } else {
                try {
                    if (FormatUtil.getString2Double(value) > 0) {

                        return -41420;
                    } else if (FormatUtil.getString2Double(value) < 0) {

                        return -11620777;
                    }
                } catch (Exception e) {
                    // A parse exception gets the same colour int as a zero value.
                    return -10461088;
                }
                return -10461088;
            }
        }
    }

    public static class GxqTradeState extends GxqBaseJsonBean {
        @JSONBeanField(name = "redeemState")
        public Integer redeemState = 0; // 赎回按钮状态   0 不可点击 1 可点击

        @JSONBeanField(name = "redeemDesc")
        public String redeemDesc = ""; // 赎回不可点击文案

        @JSONBeanField(name = "sellState")
        public Integer sellState = 0; // 转让按钮状态   0 不可点击 1 可点击

        @JSONBeanField(name = "sellDesc")
        public String sellDesc = ""; // 转让不可点击文案

        public boolean canRedeem() {
            // Unboxes redeemState, so a null value throws; only 1 counts as clickable.
            return redeemState == 1;
        }

        public boolean canSell() {
            // The same rule applies to sellState.
            return sellState == 1;
        }
    }

    public static class GxqHqbPurchase extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title = "";

        @JSONBeanField(name = "totalAmount")
        public String totalAmount = ""; // 申购金额总数

        @JSONBeanField(name = "jump")
        public AppJumpBean jump = new AppJumpBean(); // 申购页跳转
    }

    public static class ProductAssetItem extends GxqBaseJsonBean {
        @JSONBeanField(name = "productId")
        public String productId = "";

        @JSONBeanField(name = "label")
        public String label = "";

        @JSONBeanField(name = "productName")
        public String productName = "";

        @JSONBeanField(name = "confirmTip")
        public String confirmTip = ""; // 确认日

        /**
         * The amountSlice key fills dailyIncome, and the incomeSlice key below fills
         * purchaseIncome, as the annotations map them.
         */
        @JSONBeanField(name = "amountSlice")
        public DailyIncome dailyIncome = new DailyIncome(); // 每日收益标题

        @JSONBeanField(name = "incomeSlice")
        public DailyIncome purchaseIncome = new DailyIncome(); // 申购金额标题

        @JSONBeanField(name = "atRightLabel")
        public RightLabel atRightLabel = new RightLabel();

        @JSONBeanField(name = "bankCardNo")
        public String bankCardNo = ""; // 银行卡账号(理财无该键)

        @JSONBeanField(name = "bankInfo")
        public BankInfo bankInfo = new BankInfo(); // 银行卡icon和银行名称(理财无该键)

        /**
         * A primitive int that stays 0 unless the reply sets it.
         */
        @JSONBeanField(name = "recordTpl")
        public int recordTpl = 0;
    }

    /**
     * 每日收益标题
     */
    public static class DailyIncome extends GxqBaseJsonBean {
        @JSONBeanField(name = "descriptor")
        public String descriptor = "";

        @JSONBeanField(name = "value")
        public String value = ""; // 赚的钱

        /**
         * The only field in this bean without a default, so it may be null.
         */
        @JSONBeanField(name = "updating")
        public Integer updating;

        @JSONBeanField(name = "color")
        public IntegerColor.IntegerColor16 color = new IntegerColor.IntegerColor16(); // value颜色
    }

    public static class BankInfo extends GxqBaseJsonBean {
        @JSONBeanField(name = "bankName")
        public String bankName = "";

        @JSONBeanField(name = "bankIcon")
        public String bankIcon = "";

        public boolean isEmpty() {
            // True when either field equals "". A null field does not count, because
            // TextUtils.equals(null, "") is false.
            return TextUtils.equals(bankName, "") || TextUtils.equals(bankIcon, "");
        }

    }

    /**
     * 追加描述
     */
    public static class RightLabel extends GxqBaseJsonBean {
        @JSONBeanField(name = "name")
        public String name = "";

        @JSONBeanField(name = "jump")
        public AppJumpBean jump = new AppJumpBean();

        public String getName() {
            // Appends one trailing space, so "More" becomes "More ". A null name gives "null ".
            return name + " ";
        }

    }

}
