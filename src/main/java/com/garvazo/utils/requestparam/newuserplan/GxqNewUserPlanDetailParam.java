/*
 * Requests the new-user plan detail and models its response. setParams sends the current user's
 * uid and sid, and NewUserBean holds login and auth state plus three tabs. Tab1 carries fields for
 * a single product, Tab2 a list of ActivityDetail entries and Tab3 a list of ProductDetail
 * entries. ProductDetail turns raw fields into display text: getYearRate and getProgress build
 * spannable strings with a resized percent sign, getExtraIncome formats the extra rate, and
 * canSell reads sellStatus.
 */
package com.garvazo.utils.requestparam.newuserplan;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手计划详情页
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "newerplan/Product/GetPrdDetail")
public class GxqNewUserPlanDetailParam extends GxqBaseRequestParam<GxqNewUserPlanDetailParam.NewUserBean> {

    public void setParams() {
        resetParams();
        // Reads uid and sid straight from the application's user info instead of calling
        // addUserInfo, then calls createMd5 once both are added.
        GxqBaseApplication packageApplication = (GxqBaseApplication) GxqBaseApplication
                .getPackageApplication();
        addParam("uid", packageApplication.getUserInfo().getUid());
        addParam("sid", packageApplication.getUserInfo().getSid());
        createMd5();
    }

    public static class NewUserBean extends GxqBaseJsonBean {

        @JSONBeanField(name = "authingMsg")
        public String authingMsg;
        @JSONBeanField(name = "authingMsgTitle")
        public String authingMsgTitle;
        /**
         * isLogin and userP2pAuthType are primitives, so they read false and 0 whenever they have
         * not been filled.
         */
        @JSONBeanField(name = "isLogin")
        public boolean isLogin;
        @JSONBeanField(name = "userP2pAuthType")
        public int userP2pAuthType;
        @JSONBeanField(name = "tab1")
        public Tab1 tab1;
        @JSONBeanField(name = "tab2")
        public Tab2 tab2;
        @JSONBeanField(name = "tab3")
        public Tab3 tab3;

    }

    public static class Tab1 extends GxqBaseJsonBean {

        @JSONBeanField(name = "amount")
        public String amount;
        @JSONBeanField(name = "btnTip")
        public String btnTip;
        @JSONBeanField(name = "prizeDesc")
        public String prizeDesc;
        @JSONBeanField(name = "productName")
        public String productName;
        @JSONBeanField(name = "tabTitle")
        public String tabTitle;
        @JSONBeanField(name = "topTabBg")
        public String topTabBg;

    }

    public static class Tab2 extends GxqBaseJsonBean {

        /**
         * The Java field activitys is mapped from the JSON key "activity"; it starts as an empty
         * list, so reading it before a parse gives an empty list, not null.
         */
        @JSONBeanField(name = "activity")
        public List<ActivityDetail> activitys = new ArrayList<ActivityDetail>();
        @JSONBeanField(name = "tabTitle")
        public String tabTitle;

    }

    public static class ActivityDetail extends GxqBaseJsonBean {

        @JSONBeanField(name = "activityDesc")
        public String activityDesc;
        @JSONBeanField(name = "activityUrl")
        public String activityUrl;
        @JSONBeanField(name = "btnDesc")
        public String btnDesc;
        @JSONBeanField(name = "isFinished")
        public boolean isFinished;

    }

    public static class Tab3 extends GxqBaseJsonBean {

        /**
         * Starts as an empty list, the same as Tab2.activitys, so reading it before a parse does
         * not hit null.
         */
        @JSONBeanField(name = "data")
        public List<ProductDetail> data = new ArrayList<ProductDetail>();
        @JSONBeanField(name = "tabTitle")
        public String tabTitle;

    }

    public static class ProductDetail extends GxqBaseJsonBean {

        @JSONBeanField(name = "expectProfitDesc")
        public String expectProfitDesc;
        @JSONBeanField(name = "expectProfitRate")
        public String expectProfitRate;
        @JSONBeanField(name = "extra")
        public Extra extra;
        @JSONBeanField(name = "extraIncome")
        public String extraIncome;
        @JSONBeanField(name = "financingTimeLimit")
        public String financingTimeLimit;
        @JSONBeanField(name = "financingTimeLimitDesc")
        public String financingTimeLimitDesc;
        @JSONBeanField(name = "isGrayProduct")
        public boolean isGrayProduct;
        @JSONBeanField(name = "label")
        public String label;
        /**
         * lowestBuyPrice is a boxed Double, so it can be null, unlike the primitive int and
         * boolean fields beside it.
         */
        @JSONBeanField(name = "lowestBuyPrice")
        public Double lowestBuyPrice;
        @JSONBeanField(name = "platformType")
        public int platformType;
        @JSONBeanField(name = "prdType")
        public String prdType;
        @JSONBeanField(name = "prizeDesc")
        public String prizeDesc;
        @JSONBeanField(name = "productId")
        public String productId;
        @JSONBeanField(name = "productName")
        public String productName;
        @JSONBeanField(name = "sellStatus")
        public int sellStatus;
        @JSONBeanField(name = "tplId")
        public String tplId;

        public boolean canSell() {
            // Every sellStatus except 4 counts as sellable, including the default 0 when the field
            // was never filled.
            return sellStatus != 4;
        }

        /**
         * 显示总收益率
         */
        public CharSequence getYearRate(Context context) {
            // With expectProfitRate "6.5" this builds "6.5%": the span runs from index 3 to 4, so
            // only the "%" gets the 16dp absolute size. expectProfitRate must be non-null, because
            // its length is read.
            SpannableStringBuilder append = new SpannableStringBuilder(expectProfitRate);
            append.append("%");
            append.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(context, 16)), expectProfitRate.length(), append.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return append;
        }

        public String getExtraIncome() {
            // TextUtils.isEmpty treats both null and "" as empty, so either one yields "" rather
            // than "+null%"; "1.2" becomes "+1.2%".
            if (!TextUtils.isEmpty(extraIncome)) {
                return "+" + extraIncome + "%";
            } else {
                return "";
            }
        }

        public CharSequence getProgress(Context context) {
            // extra must be set. schedule is an int, so 35 becomes "35%", and the span covers only
            // the "%" at index 2 to 3, sized dip2px of 8/0.75, about 10.67dp.
            String yearRate = extra.schedule + "";
            SpannableStringBuilder append = new SpannableStringBuilder(yearRate);
            append.append("%");
            append.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(context, 8f/0.75f)), yearRate.length(), append.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return append;
        }

    }

    public static class Extra extends GxqBaseJsonBean {

        @JSONBeanField(name = "schedule")
        public int schedule;
        @JSONBeanField(name = "sell_time")
        public String sell_time;
        @JSONBeanField(name = "isNewerPrd")
        public boolean isNewerPrd;

    }

}
