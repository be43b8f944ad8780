/*
 * Requests one fund's trade records for the current user and maps the reply into TransRecords,
 * which holds the record count, the record list, the product's state flags and the totals. Both
 * setParams overloads add the user, offset, limit, fundCode and countOnly parameters between
 * resetParams and createMd5. Only the deprecated overload sets the stored offset to the value it
 * sent, for getOffset to read. Records and extra info look up their bank lazily through the
 * application and cache the result.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Trade/FundTransRecordDetailByPrdCode")
public class GxqUserFundTradeRecordsParam extends GxqBaseRequestParam<GxqUserFundTradeRecordsParam.TransRecords> {

    /**
     * Offset sent by the deprecated overload, read back through getOffset; the one-argument
     * overload leaves whatever value was there.
     */
    private int offset;

    @Deprecated
    public void setParams(String fundCode, int tradeRecordId, int limit)
    {
        resetParams();
        addUserInfo();
        // tradeRecordId goes out under the offset key and is also stored below, so a tradeRecordId
        // of 40 with a limit of 20 sends offset=40 and limit=20.
        addParam("offset", Integer.toString(tradeRecordId));
        addParam("limit", Integer.toString(limit));
        addParam("fundCode", fundCode);
        addParam("countOnly","0");
        createMd5();

        this.offset = tradeRecordId;
    }

    public void setParams(String fundCode)
    {
        resetParams();
        final GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        addParam("uid", app.getUserInfo().getUid());
        addParam("sid", app.getUserInfo().getSid());
        // Offset and limit are both sent as 0 here, passed as ints rather than strings.
        addParam("offset", 0);
        addParam("limit", 0);
        addParam("fundCode", fundCode);
        addParam("countOnly", "0");
        createMd5();
        this.offset = this.offset;
    }

    public int getOffset()
    {
        return offset;
    }

    public static class TransRecordExtraInfo extends GxqBaseJsonBean
    {
        @JSONBeanField(name = "applySerial")
        public String applySerial;

        @JSONBeanField(name = "bankAccount")
        public String bankAccount;

        @JSONBeanField(name = "fundCode")
        public String fundCode;

        @JSONBeanField(name = "bankSerial")
        public String bankSerial;

        @JSONBeanField(name = "bankId")
        public String bankId;

        private GxqCommonSyncAppData.SupportedBank mSupportedBank;

        /**
         * Looks the bank up by bankId on the first call and caches it; a null result is not
         * cached, so later calls try the lookup again.
         */
        public GxqCommonSyncAppData.SupportedBank getSupportedBank()
        {
            if (mSupportedBank == null)
            {
                final GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
                mSupportedBank = app.getSupportedBank(bankId);
            }
            return mSupportedBank;
        }
    }

    public static class TransRecordItem extends GxqBaseJsonBean
    {
        @JSONBeanField(name = "date")
        public String date;

        @JSONBeanField(name = "time")
        public String time;

        @JSONBeanField(name = "statusName")
        public String statusName;

        @JSONBeanField(name = "actionName")
        public String actionName;

        @JSONBeanField(name = "principle")
        public String principle = "";

        @JSONBeanField(name = "cancelable")
        private String cancelable = "";

        @JSONBeanField(name = "applySerial")
        public String applySerial;

        @JSONBeanField(name = "bankAccount")
        public String bankAccount;

        @JSONBeanField(name = "bankId")
        public String bankId;

        private GxqCommonSyncAppData.SupportedBank mSupportedBank;

        public boolean cancelable(){
            // Only the strings "1" and "true" count as cancelable; "", "0", "false" or a missing
            // value give false.
            return "1".equals(cancelable) || "true".equals(cancelable);
        }

        public GxqCommonSyncAppData.SupportedBank getSupportedBank(){
            if (mSupportedBank == null)
            {
                final GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
                mSupportedBank = app.getSupportedBank(bankId);
            }
            return mSupportedBank;
        }
    }

    /** 产品信息 */
    public static class ProductInfo extends GxqBaseJsonBean
    {
        @JSONBeanField(name = "productId")
        public String productId;

        @JSONBeanField(name = "fundCode")
        public String fundCode;

        @JSONBeanField(name = "productName")
        public String productName;

        @JSONBeanField(name = "productType")
        public Integer productType = 0;

        @JSONBeanField(name = "purchaseMethod")
        public Integer purchaseMethod = 0 ;

        @JSONBeanField(name = "redeemState")
        public Integer redeemState = 0;

        @JSONBeanField(name = "sellState")
        public Integer sellState = 0 ;

        @JSONBeanField(name = "tips")
        public String tips ;

        @JSONBeanField(name = "platformType")
        public Integer platformType;
        /** 获取购买状态 */
        public String getPurchaseState()
        {
            // purchaseMethod 2 maps to "S"; every other value, including the default 0, maps to
            // "P".
            return 2 == purchaseMethod ? "S" : "P" ;
        }

        /** 是否是快速赎回 */
        public boolean isQuickRedeem()
        {
            return 2 == redeemState ;
        }

        /** 是否可以赎回 */
        public boolean canRedeem()
        {
            // Any nonzero redeemState allows redeeming, so the quick-redeem value 2 counts as
            // redeemable too.
            return 0 != redeemState ;
        }

        /** 是否可以购买 */
        public boolean canPurchase()
        {
            return 0 != purchaseMethod ;
        }
    }

    public static class TransRecords extends GxqBaseJsonBean
    {
        /**
         * These defaults keep the count at 0 and the list and product info non-null when the reply
         * leaves them out.
         */
        @JSONBeanField(name = "count")
        public Integer count = 0;

        @JSONBeanField(name = "records")
        public List<TransRecordItem> records = new ArrayList<TransRecordItem>();

        @JSONBeanField(name = "productInfo")
        public ProductInfo prdInfo = new ProductInfo();

        @JSONBeanField(name = "totalPrinciple")
        public String totalPrinciple;

        /**
         * Reads the same totalPrinciple key as the string field above, so the value is available
         * both as text and as a Double.
         */
        @JSONBeanField(name = "totalPrinciple")
        public Double totalPrincipled;

        @JSONBeanField(name = "totalIncome")
        public String totalIncome;

        /**
         * Same key as totalIncome, read as a Double.
         */
        @JSONBeanField(name = "totalIncome")
        public Double totalIncomed;
    }
}
