/*
 * Requests one insurance product's trade records for the current user and parses the totals, the
 * redeem and sell flags and the record list into TransRecords. Each TransRecord offers display
 * helpers. It resolves and caches its bank from the application to supply an icon URL, shortens
 * the card number to its last four characters and joins date and time on two lines.
 */
package com.garvazo.utils.requestparam;

import android.text.TextUtils;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Trade/SafeTransRecordDetailByPrdCode")
public class GxqUserInsuranceTradeRecordsParam extends
        GxqBaseRequestParam<GxqUserInsuranceTradeRecordsParam.TransRecords> {

    /**
     * The parameters are Objects, so values of any type go straight to addParam with no conversion
     * here.
     */
    public void setParams(Object prdType, Object prdCode) {
        resetParams();
        final GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        addParam("uid", app.getUserInfo().getUid());
        addParam("sid", app.getUserInfo().getSid());
        addParam("prdCode", prdCode);
        addParam("prdType", prdType);
        createMd5();
    }

    public static class TransRecord extends GxqBaseJsonBean {
        @JSONBeanField(name = "date")
        private String date;

        @JSONBeanField(name = "time")
        private String time;

        @JSONBeanField(name = "bankId")
        private String bankId;

        @JSONBeanField(name = "bankCardNo")
        private String bankCardNo;

        @JSONBeanField(name = "principle")
        public String principle;

        /**
         * The holdOnDays key is read into the field named status.
         */
        @JSONBeanField(name = "holdOnDays")
        public String status;

        @JSONBeanField(name = "policyNo")
        public String policyNo;

        private GxqCommonSyncAppData.SupportedBank mSupportedBank;

        public GxqCommonSyncAppData.SupportedBank getSupportedBank() {
            if (mSupportedBank == null) {
                final GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
                mSupportedBank = app.getSupportedBank(bankId);
            }
            return mSupportedBank;
        }

        public CharSequence getBankCardNo() {
            // A null or empty number gives "", four or fewer characters are returned whole, and
            // longer numbers keep only their last four, e.g. "1234567890" gives "7890".
            if (TextUtils.isEmpty(bankCardNo)) {
                return "";
            } else if (bankCardNo.length() <= 4) {
                return bankCardNo;
            }
            return bankCardNo.subSequence(bankCardNo.length() - 4, bankCardNo.length());
        }

        public String getBankCardIconUrl() {
            GxqCommonSyncAppData.SupportedBank supportedBank = getSupportedBank();
            // Returns null instead of an icon URL when no supported bank matches bankId.
            return supportedBank != null ? supportedBank.iconUrl : null;
        }

        public CharSequence getTransRecordTime() {
            // String concatenation turns a missing date or time into the text "null" on its line.
            return date + "\n" + time;
        }
    }

    public static class TransRecords extends GxqBaseJsonBean {
        @JSONBeanField(name = "totalPrinciple")
        public String totalPrinciple;

        /**
         * Same totalPrinciple key as above, read as a Double; the totalIncome pair below works the
         * same way.
         */
        @JSONBeanField(name = "totalPrinciple")
        public Double totalPrincipled;

        @JSONBeanField(name = "totalIncome")
        public String totalIncome;

        @JSONBeanField(name = "totalIncome")
        public Double totalIncomed;

        @JSONBeanField(name = "recordList")
        public List<TransRecord> transRecords = new ArrayList<TransRecord>();

        /**
         * redeemState and sellState are read as Booleans here and stay null when the reply leaves
         * them out.
         */
        @JSONBeanField(name = "redeemState")
        public Boolean canRedeem;

        @JSONBeanField(name = "sellState")
        public Boolean canSell;
    }
}
