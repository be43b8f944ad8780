/*
 * Builds the user/Property/GetZdbList request from the user's uid and sid, then calls createMd5.
 * The reply ZDBData holds a title and a "purchase" list of PurchaseInfo entries. Each entry nests
 * BaseInfo value/desc pairs for amounts and flags, plus a BankInfo. Every nested object and list
 * is created in an instance initializer, so a reply that omits one still gives non-null objects.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Property/GetZdbList")
public class GxqGetZDBListParam extends GxqBaseRequestParam<GxqGetZDBListParam.ZDBData> {

    public void setParam() {
        this.resetParams();
        GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        this.addParam("uid", app.getUserInfo().getUid());
        this.addParam("sid", app.getUserInfo().getSid());
        this.createMd5();
    }

    static public class ZDBData extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title;

        {
            // purchaseList starts empty, so a reply with no "purchase" key iterates as zero items
            // rather than failing.
            purchaseList = new ArrayList<PurchaseInfo>();
        }
        @JSONBeanField(name = "purchase")
        public List<PurchaseInfo> purchaseList;

        /**
         * The override only calls super.parserString, so ZDBData parses exactly as GxqBaseJsonBean
         * does and returns its result.
         */
        @Override
        public boolean parserString(String string) {
            return super.parserString(string);
        }

    }
    static public class PurchaseInfo extends GxqBaseJsonBean {
        {
            // The four nested beans start as blank objects, so reading purchaseAmount.value or
            // bankInfo.bankName never meets a null parent, unless parsing replaces it.
            purchaseAmount = new BaseInfo();
            currentIncome= new  BaseInfo();
            isRepeatedly= new  BaseInfo();
            bankInfo= new  BankInfo();
        }


        @Override
        public boolean parserString(String string) {
            // Like ZDBData.parserString, this only hands off to the base parser and returns its
            // result.
            return super.parserString(string);
        }

        @JSONBeanField(name = "productId")
        public String productId;

        @JSONBeanField(name = "productName")
        public String productName;

        @JSONBeanField(name = "productType")
        public String productType;

        /**
         * purchaseAmount, currentIncome and isRepeatedly arrive as value/desc pairs of strings,
         * not as numbers, so callers read the display text and its label together.
         */
        @JSONBeanField(name = "purchaseAmount")
        public BaseInfo purchaseAmount; //购买金额

        @JSONBeanField(name = "currentIncome")
        public BaseInfo currentIncome; //活期收益

        @JSONBeanField(name = "isRepeatedly")
        public BaseInfo isRepeatedly; //日复投

        /**
         * dailyIncome and expectedIncome are boxed Double, and financialPeriod, purchaseTimes and
         * detailShowType are boxed Integer. Each stays null when its key is missing, so unboxing
         * one before checking for null throws NullPointerException.
         */
        @JSONBeanField(name = "dailyIncome")
        public Double dailyIncome; //每日收益

        @JSONBeanField(name = "purchaseDate")
        public String purchaseDate; //购买日期

        @JSONBeanField(name = "singleLine")
        public String singleLine; //单日交易限额描述

        @JSONBeanField(name = "singleLineDesc")
        public String singleLineDesc;

        @JSONBeanField(name = "expectedIncome")
        public Double expectedIncome;


        @JSONBeanField(name = "financialPeriod")
        public Integer financialPeriod; //购买金融周期

        @JSONBeanField(name = "purchaseTimes")
        public Integer purchaseTimes;

        @JSONBeanField(name = "remainingTerm")
        public String remainingTerm;//剩余期次

        @JSONBeanField(name = "financialPeriodDesc")
        public String financialPeriodDesc;//金融周期

        @JSONBeanField(name = "detailShowType")
        public Integer detailShowType;

        @JSONBeanField(name = "showTypeValue")
        public String showTypeValue; //显示的值

        /**
         * The JSON key is "bankinfo" with a lowercase i, while the field is bankInfo. The
         * annotation sets the mapping, so the reply must use the lowercase key.
         */
        @JSONBeanField(name = "bankinfo")
        public BankInfo bankInfo;



    }

    static public class BankInfo extends  GxqBaseJsonBean {
        @JSONBeanField(name = "bankName")
        public String bankName;

        @JSONBeanField(name = "bankIcon")
        public String bankIcon;

        @JSONBeanField(name = "bankCode")
        public String bankCode;

    }
    static public class BaseInfo extends  GxqBaseJsonBean {
        @JSONBeanField(name = "value")
        public String value;

        @JSONBeanField(name = "desc")
        public String desc;
    }
}
