/*
 * Maps a bank's details and payment limits from JSON, and the subclass adds one user card. String
 * fields start empty, and the boxed limit numbers are read through getters that turn null into 0.
 * The HTML tip fields are returned as styled text via Html.fromHtml. BankCardInfoBean adds the
 * card number, the reserved phone and the binding state. It identifies cards by number alone and
 * labels them with the bank name and the card's last four digits.
 */
package com.garvazo.utils.requestparam.bean;

import android.text.Html;
import android.text.TextUtils;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.selvavio.stringbean.JSONBeanField;

public class BankInfoBean extends GxqBaseJsonBean {
    @JSONBeanField(name = "bankCode")
    public String bankCode ="";
    /**
     * 支持的银行名称
     */
    @JSONBeanField(name = "bankName")
    public String bankName = "";
    /**
     * 银行图标链接
     */
    @JSONBeanField(name = "bankLogo")
    public String bankLogo = "";
    /**
     * 每日交易限额提示
     */
    @JSONBeanField(name = "dailyTradeLimitTips")
    public String dailyTradeLimitTips = "";
    /**
     * 当前银行单笔限额
     */
    @JSONBeanField(name = "amountLimit")
    public String amountLimit = "";
    @JSONBeanField(name = "shareAmountDesc")
    public String shareAmountDesc = "";
    
    //限额
    @JSONBeanField(name = "singlePaymentLimit")
    public Float singlePaymentLimit;
    @JSONBeanField(name = "dayPaymentLimit")
    private Float dayPaymentLimit;
    @JSONBeanField(name = "monthPaymentLimit")
    private String monthPaymentLimit = "";
    @JSONBeanField(name = "singlePayLimitTips")
    private String singlePayLimitTips = "";

    /**
     * Returns 0 when the limit was never set, so callers cannot tell a missing limit from a zero
     * one.
     */
    public float getSinglePaymentLimit() {
        return singlePaymentLimit == null ? 0f : singlePaymentLimit;
    }

    public float getDayPaymentLimit() {
        return dayPaymentLimit == null ? 0f : dayPaymentLimit;
    }

    /**
     * Html.fromHtml parses the stored markup into styled text anew on each call.
     */
    public CharSequence getMonthPaymentLimit() {
        return Html.fromHtml(monthPaymentLimit);
    }
    public CharSequence getSinglePayLimitTips() {
        return Html.fromHtml(singlePayLimitTips);
    }
    public CharSequence getDailyTradeLimitTips() {
        return Html.fromHtml(dailyTradeLimitTips);
    }

    public String getNameDes() {
        return bankName;
    }


    public static class BankCardInfoBean extends BankInfoBean {
        /**银行卡号*/
        @JSONBeanField(name = "bankCardNo")
        public String bankCardNo = "";
        /**银行预留手机号*/
        @JSONBeanField(name = "bankPhoneNum")
        public String bankPhoneNum = "";
        //用户的绑卡状态，true: 已绑卡，false:未绑卡
        @JSONBeanField(name = "isBind")
        public boolean isBind;

        @JSONBeanField(name = "bindTips")
        public String binTips = "";

        @Override
        public boolean equals(Object o) {
            boolean result = false;
            // Only the card number is compared, through TextUtils.equals, which also accepts
            // nulls. hashCode uses the same field, so beans with equal numbers collapse to one
            // entry in a HashSet.
            if (o instanceof BankCardInfoBean){
                BankCardInfoBean bean = (BankCardInfoBean)o;
                result = TextUtils.equals(bean.bankCardNo, this.bankCardNo);
            }
            return result;
        }

        @Override
        public int hashCode() {
            return bankCardNo.hashCode();
        }

        @Override
        public String getNameDes() {
            StringBuilder des = new StringBuilder(bankName);
            des.append(" (");
            // Only numbers longer than four characters add digits. For example, bank X with
            // 6222021234567890 gives X (7890), while a short or null number gives X ().
            if (bankCardNo != null && bankCardNo.length() > 4) {
                des.append(bankCardNo.substring(bankCardNo.length() - 4));
            }
            des.append(")");
            return des.toString();
        }
    }
}
