/*
 * Requests one product's newer-plan trade records, sending user info, prdCode and prdType. It
 * parses the reply into NewerPlanTransInfo, which holds the product name, the totals, a protocol
 * URL and a list of detail records. Each detail record resolves its bank through the application
 * when asked.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Trade/NewPlanTransRecordDetailByPrdCode")
public class GxqUserNewerPlanTradeRecordsParam extends GxqBaseRequestParam<GxqUserNewerPlanTradeRecordsParam.NewerPlanTransInfo>
{
    public void setParams(String prdCode,int prdType)
    {
        resetParams();

        addUserInfo();
        addParam("prdCode",prdCode);
        // prdType is sent as a string, so 3 becomes "3".
        addParam("prdType",Integer.toString(prdType));

        createMd5();
    }

    public static class NewerPlanTansRecordDetail extends GxqBaseJsonBean
    {
        @JSONBeanField(name = "date")
        public String date ;

        @JSONBeanField(name = "time")
        public String time ;

        @JSONBeanField(name = "bankId")
        public String bankId ;

        @JSONBeanField(name = "bankCardNo")
        public String bankCardNo ;

        @JSONBeanField(name = "principle")
        public String principle ;

        /**
         * The reply key is return, a Java keyword, so the field is named returns.
         */
        @JSONBeanField(name = "return")
        public String returns ;

        @JSONBeanField(name = "accountingDate")
        public String accountingDate ;

        public GxqCommonSyncAppData.SupportedBank getSupportedBank()
        {
            // Unlike the other record types, this lookup is not cached, so each call asks the
            // application again.
            final GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
            return app.getSupportedBank(bankId);
        }
    }

    public static class NewerPlanTransInfo extends GxqBaseJsonBean
    {
        @JSONBeanField(name = "productName")
        public String productName ;

        @JSONBeanField(name = "totalPrinciple")
        public String totalPrinciple ;

        /**
         * Same key as totalPrinciple, read as a Double; totalIncome comes only as a string.
         */
        @JSONBeanField(name = "totalPrinciple")
        public Double totalPrincipled ;

        @JSONBeanField(name = "totalIncome")
        public String totalIncome ;

        @JSONBeanField(name = "protocolUrl")
        public String protocolUrl ;

        @JSONBeanField(name = "recordList")
        public List<NewerPlanTansRecordDetail> detail = new ArrayList<NewerPlanTansRecordDetail>();
    }
}
