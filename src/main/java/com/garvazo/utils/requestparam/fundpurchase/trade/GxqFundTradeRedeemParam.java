/*
 * Requests the redeem list for a product and parses it into nested beans. FundTradeRedeemBean
 * holds one FundTradeRedeemDataBean per fund under the JSON key array, and each of those holds
 * DataListBean rows with bank and fund details. setParams builds the uid and sid fields itself
 * from the application's user info instead of calling addUserInfo.
 */
package com.garvazo.utils.requestparam.fundpurchase.trade;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

/**
 * 赎回列表
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/Trade/RedeemList", requestType = 2)
public class GxqFundTradeRedeemParam extends GxqBaseRequestParam<GxqFundTradeRedeemParam.FundTradeRedeemBean>{

    /** productId 资产组合id */
    public void setParams(String productId) {
        this.resetParams();
        // The package application must be a GxqBaseApplication, or the cast throws
        // ClassCastException. If getUserInfo returns null, reading uid and sid throws
        // NullPointerException.
        GxqBaseApplication mApplication = (GxqBaseApplication)GxqBaseApplication.getPackageApplication();
        this.addParam("uid", mApplication.getUserInfo().getUid());
        this.addParam("sid", mApplication.getUserInfo().getSid());
        this.addParam("productId", productId);
        this.createMd5();
    }
    public static class FundTradeRedeemBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "array")
        public List<FundTradeRedeemDataBean> listBean = new ArrayList<FundTradeRedeemDataBean>() ;

    }
    public static class FundTradeRedeemDataBean extends GxqBaseJsonBean {

        /**
         * Java field names differ from the JSON keys: fundname reads fundName and totalamount
         * reads totalAmount. Both default to empty text.
         */
        @JSONBeanField(name = "fundName")
        public String fundname = "";

        @JSONBeanField(name = "totalAmount")
        public String totalamount = "";

        @JSONBeanField(name = "dataList")
        public List<DataListBean> dataListBean = new ArrayList<DataListBean>();

    }
    public static class DataListBean extends GxqBaseJsonBean{
        @JSONBeanField(name = "bankCode")
        public String bankCode = "";

        @JSONBeanField(name = "bankName")
        public String bankName = "";

        @JSONBeanField(name = "fundCode")
        public String fundCode = "";

        /**
         * strategyType defaults to null, unlike the other strings in this bean, which default to
         * empty text.
         */
        @JSONBeanField(name = "strategyType")
        public String strategyType;

        @JSONBeanField(name = "bankIcon")
        public String bankIcon = "";

        @JSONBeanField(name = "bankCard")
        public String bankCard = "";

        @JSONBeanField(name = "redeemAmountDescriptor")
        public String redeemAmountDescriptor = "";

    }

}
