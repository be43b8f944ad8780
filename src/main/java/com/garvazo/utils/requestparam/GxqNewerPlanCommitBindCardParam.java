/*
 * Submits a newer-plan bank card binding and maps the reply that tells the app how to continue.
 * setParams clears earlier parameters, then adds uid and sid from the application's user info, the
 * card holder and card fields under data[...] keys, and appPosition. It stores the phone, bank id
 * and card number for the getters, then calls createMd5 last. The reply gives an action type, a
 * Data block with the request data and URL, an order id, a phone number and an SMS type.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "newerplan/Product/BankCardSubmitIdentity")
public class GxqNewerPlanCommitBindCardParam extends GxqBaseRequestParam<GxqNewerPlanCommitBindCardParam.NewerPlanBankVertifyAction> {
    // 手机号码
    private String phoneNumber;
    // 银行id
    private String bankId;
    // 卡号
    private String cardNumber;

    /**
     * Parameter names differ from the keys sent: bankId goes out as data[bankCode], addr as
     * data[bankProvinceAndCity], bankName as data[bankBranchName] and phone as data[bankPhoneNum].
     * The stored copies, and so the getters, reflect the most recent call.
     */
    public void setParams(String userName, String IDnumber, String bankId,
                          String cardNumber, String addr, String bankName, String phone, String appPosition) {
        resetParams();

        // getUserInfo() is dereferenced directly, so it must return a user when this runs.
        GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        addParam("uid", app.getUserInfo().getUid());
        addParam("sid", app.getUserInfo().getSid());
        addParam("data[name]", userName);
        addParam("data[identityCardNumber]", IDnumber);
        addParam("data[bankCode]", bankId);
        addParam("data[cardNum]", cardNumber);
        addParam("data[bankPhoneNum]", phone);
        addParam("data[bankProvinceAndCity]", addr);
        addParam("data[bankBranchName]", bankName);
        addParam("appPosition", appPosition);


        this.phoneNumber = phone;
        this.bankId = bankId;
        this.cardNumber = cardNumber;
        createMd5();
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getBankId() {
        return bankId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public static class Data extends GxqBaseJsonBean {
        /*
          req_data	string	请求加签信息数据
         */
        @JSONBeanField(name = "req_data")
        public String reqData;
        /*
         请求加签地址
         */
        @JSONBeanField(name = "payUrl")
        public String vertifyUrl;
    }

    public static class NewerPlanBankVertifyAction extends GxqBaseJsonBean {
        /*
          action	number	值：1.app原生；2.app加载链接
         */
        @JSONBeanField(name = "action")
        public Integer actionType;
        /*
          data	object	加签所需的数据
         */
        @JSONBeanField(name = "data")
        public Data data;
        /*
          order_id 加签成功后的订单号，存储，支付时需要
         */
        @JSONBeanField(name = "order_id")
        public String orderId;
        /*
          phone	string	加签的手机号，云平台提交手机号码时需要
         */
        @JSONBeanField(name = "phone")
        public String phone;
        /*
          smsType	string	加签的短信类型，默认为空
         */
        @JSONBeanField(name = "smsType")
        public String smsType;

        /**
         * These are the values of actionType, matching the 1 and 2 described in its comment.
         */
        public static final int ACTION_TYPE_APP_NATIVE = 1;
        public static final int ACTION_TYPE_APP_WEB = 2;
    }
}
