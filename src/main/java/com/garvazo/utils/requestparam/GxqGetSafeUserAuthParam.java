/*
 * Builds the safe/User/Auth request and describes the JSON reply it gets back. setParams sends the
 * signed-in user's uid and sid plus the product id, keeps the product id and name on the object,
 * and ends with createMd5. The reply Bean holds a DataBean, which holds bank card lists in
 * BankInfoBean and purchase limits in ShowExtraInfo. Each nested object is created in an instance
 * initializer, so every level of a fresh reply is non-null before parsing fills it.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全保证中验证用户信息
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "safe/User/Auth", requestType = 17)
public class GxqGetSafeUserAuthParam extends GxqBaseRequestParam<GxqGetSafeUserAuthParam.Bean> {

    /**
     * These copy the arguments of the last setParams call. Only prdId is also sent as a request
     * parameter; prdName stays on this object for callers to read.
     */
    public String prdId;
    public String prdName;

    public void setParams(String prodId, String prodName) {

        // Runs before any addParam, so parameters from an earlier setParams on this same object
        // are not carried into the new request.
        this.resetParams();

        // The cast needs the package application to be a GxqBaseApplication; any other type throws
        // ClassCastException here.
        GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication
                .getPackageApplication();
        this.addParam("uid", app.getUserInfo().getUid());
        this.addParam("sid", app.getUserInfo().getSid());
        this.addParam("prdId",prodId);

        this.prdId = prodId;
        this.prdName = prodName;
        // Runs after every addParam and field assignment, the same last step each setter in this
        // package takes.
        this.createMd5();
    }

    public static class Bean extends GxqBaseJsonBean {

        public static final int ACTION_TYPE_AUTH_FAILED = 1;//认证中,认证失败
        public static final int ACTION_TYPE_APP_NATIVE = 2;//app原生页面
        public static final int ACTION_TYPE_APP_WEB = 3;//app内部Webview页面

        @JSONBeanField(name = "type")
        public Integer type;

        @JSONBeanField(name = "data")
        public DataBean data;

        {
            // The instance initializer creates data so that reading data.url or data.bankInfo
            // finds an object even when the reply has no data key, unless parsing replaces it.
            data = new DataBean();
        }
    }

    public static class BankInfoBean extends GxqBaseJsonBean {

        @JSONBeanField(name = "supportBank")
        public List<CardBean> supportBank;

        @JSONBeanField(name = "bindCard")
        public List<CardBean> bindCard;

        @JSONBeanField(name = "lastCard")
        public CardBean lastCard;


        {
            // Both lists start empty and lastCard starts blank, so callers can iterate or read
            // lastCard fields without a null check when the reply leaves them out.
            supportBank = new ArrayList<>();
            bindCard = new ArrayList<>();
            lastCard = new CardBean();
        }
    }

    public static class CardBean extends GxqBaseJsonBean {

        @JSONBeanField(name = "bankCardNo")
        public String bank_cardNo;

        @JSONBeanField(name = "bank_name_abbr")
        public String bank_name_abbr;

        @JSONBeanField(name = "bank_name")
        public String bank_name;

        @JSONBeanField(name = "bank_ename_abbr")
        public String bank_ename_abbr;

        @JSONBeanField(name = "bankPhoneNum")
        public String bankPhoneNum;

        @JSONBeanField(name = "bank_code")
        public String bank_code;

        @JSONBeanField(name = "bank_pic")
        public String bank_pic;

        @JSONBeanField(name = "amountLimit")
        public String amountLimit;

        @JSONBeanField(name = "isBind")
        public String isBind;

        @JSONBeanField(name = "singleTradeLimitTips")
        public String singleTradeLimitTips;

        @JSONBeanField(name = "dailyTradeLimitTips")
        public String dailyTradeLimitTips;

        @JSONBeanField(name = "singlePayLimitTips")
        public String singlePayLimitTips;

        /**
         * Returns bank_name with the last four card digits in parentheses. For example, name "X"
         * with card "6222001234" gives "X(1234)". A null or empty card number returns bank_name
         * alone.
         */
        public String getBankcardName() {
            String str = bank_name;
            if (bank_cardNo != null && !bank_cardNo.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                sb.append(bank_name);
                sb.append("(");
                // A card number of four characters or fewer adds nothing inside the parentheses.
                // For example, name "X" with card "1234" gives "X()", not "X(1234)".
                if (bank_cardNo.length() > 4) {
                    sb.append(bank_cardNo.substring(bank_cardNo.length() - 4));
                }
                sb.append(")");
                return sb.toString();
            }
            return str;
        }
    }


    public static class ShowExtraInfo extends GxqBaseJsonBean {
        @JSONBeanField(name = "prdType")
        public String prdType;

        @JSONBeanField(name = "baseAmount")
        public Double baseAmount;

        @JSONBeanField(name = "maxAmount")
        public Double maxAmount;

        @JSONBeanField(name = "minAmount")
        public Double minAmount;

        @JSONBeanField(name = "shareUnit")
        public Double shareUnit;

        @JSONBeanField(name = "extraInfo")
        public ExtraInfo extraInfo = new ExtraInfo();

    }

    public static class ExtraInfo extends GxqBaseJsonBean {
        @JSONBeanField(name = "inputShareNotice")
        public String inputShareNotice;

        @JSONBeanField(name = "maxShareDesc")
        public String maxShareDesc;
    }

    public static class DataBean extends GxqBaseJsonBean {

        @JSONBeanField(name = "url")
        public String url;

        @JSONBeanField(name = "isBankBranchNeed")
        public Boolean isBankBranchNeed;

        @JSONBeanField(name = "message")
        public String message;

        @JSONBeanField(name = "idNumber")
        public String idNumber;

        @JSONBeanField(name = "realName")
        public String realName;

        @JSONBeanField(name = "idCardShowSwitch")
        public Integer idCardShowSwitch;

        @JSONBeanField(name = "showExtraInfo")
        public ShowExtraInfo showExtraInfo;

        @JSONBeanField(name = "bankInfo")
        public BankInfoBean bankInfo;

        {
            bankInfo = new BankInfoBean();
            showExtraInfo = new ShowExtraInfo();
        }
    }
}
