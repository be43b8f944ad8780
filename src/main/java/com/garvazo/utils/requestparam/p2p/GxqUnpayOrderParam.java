/*
 * Builds the request for the user's most recent unpaid P2P order and maps the reply into
 * UnpayOrderBean. A caller fills the parameters with setParams, which clears earlier values, adds
 * the order id and user info, and calls createMd5 only after every parameter is in place. The
 * bean's doPay passes the decoded payment data, with the bank and product fields, to the
 * application as an APPLAY_P2P_PAY event.
 */
package com.garvazo.utils.requestparam.p2p;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.eventmodel.GxqEventTradeP2pModel;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.GxqActionOrderBean;
import com.garvazo.utils.requestparam.bean.ListItemFiled;
import com.garvazo.viewhelpers.p2p.GxqP2pPayNativeViewHelper;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;

/**
 * 待支付订单
 * <br>
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "p2p/Trade/GetLastUnpaidOrder")
public class GxqUnpayOrderParam extends GxqBaseRequestParam<GxqUnpayOrderParam.UnpayOrderBean> {

    public void setParams(String orderid){
        // Clearing first keeps a reused instance from sending the previous order's parameters.
        resetParams();
        addParam("orderId", orderid);
        addUserInfo();
        createMd5();
    }

    
    public static class UnpayOrderBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "paymentData")
        public GxqActionOrderBean paymentData;
        @JSONBeanField(name = "orderDetail")
        public ArrayList<ListItemFiled> orderDetails;
        @JSONBeanField(name = "prdId")
        public String prdId;
        @JSONBeanField(name = "prdType")
        public String prdType;

        @JSONBeanField(name = "bankId")
        public String bankId;
        @JSONBeanField(name = "bankCardNo")
        public String bankCardNo;
        /**
         * Both payAmount and sPayAmount bind to the same "paidAmount" key, one as a number and one
         * as the raw text.
         */
        @JSONBeanField(name = "paidAmount")
        public float payAmount;
        @JSONBeanField(name = "paidAmount")
        public String sPayAmount;//已支付金额
        @JSONBeanField(name = "prdName")
        public String prdName;
        @JSONBeanField(name = "remainPayTime")
        public int remainPayTime;
        @JSONBeanField(name = "remainPayTimeDesc")
        public String remainPayTimeDesc;
        @JSONBeanField(name = "notice")
        public String notice;
        /**
         * Both objects are created up front, so doPay and readers of orderDetails never see null,
         * even when the reply leaves these keys out.
         */
        public UnpayOrderBean(){
        	paymentData = new GxqActionOrderBean();
        	orderDetails = new ArrayList<ListItemFiled>(3);
        }
        public final void doPay(){
        	// The amount sent comes from paymentData.amount, not from payAmount or sPayAmount.
        	GxqApplication.getPackageApplication().doEvent(GxqEventTradeP2pModel.APPLAY_P2P_PAY, new GxqP2pPayNativeViewHelper.GxqMsgCodeVertifyParam(paymentData, prdName, bankId, paymentData.amount, bankCardNo));
        }
    }
}
