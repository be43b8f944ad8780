/*
 * Builds the request for one public fund trade's details and declares the JSON beans that its
 * response is read into. setParams clears any earlier params. It then adds the current user's uid
 * and sid, taken from the application, followed by the product and order identifiers, and calls
 * createMd5 only after all five are added. The response bean GxqTradeDetails holds a list of
 * TradeDetailTableBean rows, a list of TradeRecordBean entries, a TradeDetailsExtra and a jump
 * command. Each field is bound to its JSON key through JSONBeanField.
 */
package com.garvazo.utils.requestparam.user.trade;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.utils.AndroidUtils;

import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/trade/publicFundTradeDetail")
public class GxqPublicFundTradeDetail extends GxqBaseRequestParam<GxqPublicFundTradeDetail.GxqTradeDetails> {
	public void setParams(String productId,String productType, String tradeOrderId){
		// Clears earlier params first, so that reusing this object for another order does not
		// carry old identifiers into the new request.
		resetParams();
		GxqBaseApplication application = (GxqBaseApplication)GxqBaseApplication.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		addParam("productId", productId);
		addParam("productType", productType);
		addParam("tradeOrderId", tradeOrderId);
		// Comes after every addParam call, so it runs over the complete set of five params.
		createMd5();
	}

    /**
     * One row of the detail table: a value with its description and two optional tip texts.
     */
    public static class TradeDetailTableBean extends GxqBaseJsonBean{

        @JSONBeanField(name = "value")
        public String value;
        @JSONBeanField(name = "desc")
        public String desc;
        @JSONBeanField(name = "tips")
        public String tips;
        @JSONBeanField(name = "popupTips")
        public String popupTips;
    }

    /**
     * One entry in the trade's record list, such as a status step with its time and id.
     */
    public static class TradeRecordBean extends GxqBaseJsonBean{
        @JSONBeanField(name = "tradeDesc")
        public String tradeDesc;
        @JSONBeanField(name = "tradeStatusName")
        public String tradeStatusName;
        /**
         * The JSON key tradeIcon is read into an int field named type.
         */
        @JSONBeanField(name = "tradeIcon")
        public int type;
        @JSONBeanField(name = "tradeTime")
        public String tradeTime;
        @JSONBeanField(name = "tradeId")
        public String tradeId;
        @JSONBeanField(name = "isFocus")
        public boolean isFocus;

        /**
         * Logs the raw JSON before delegating, and returns the parent parser's result unchanged.
         */
        @Override public boolean parserString(String text) {
            AndroidUtils.DEBUG("TAG","parserString:  " +text);
            return super.parserString(text);
        }
    }

    public static class GxqTradeDetails extends GxqBaseJsonBean{
        @JSONBeanField(name = "bankCardNo")
        public String bankCardNo;
        @JSONBeanField(name= "bankIcon")
        public String bankIcon;
        @JSONBeanField(name= "productName")
        public String productName;
        @JSONBeanField(name= "subProductName")
        public String subProductName;
        @JSONBeanField(name= "tradeAmount")
        public String tradeAmount;
        @JSONBeanField(name= "tradeDetailTable")
        public List<TradeDetailTableBean> tradeDetailTable;
        @JSONBeanField(name= "tradeRecord")
        public List<TradeRecordBean> tradeRecord;
        @JSONBeanField(name= "extra")
        public TradeDetailsExtra extra = new TradeDetailsExtra();
				@JSONBeanField(name= "productJumpCommand")
				public AppJumpBean jump = new AppJumpBean();

				/**
				 * Reads the flag from extra, for example to decide whether a cancel action is
				 * offered.
				 */
				public boolean cancelable(){
            return extra.cancelable;
        }
    }

    public static class TradeDetailsExtra extends GxqBaseJsonBean{
        @JSONBeanField(name = "cancelable")
        public boolean cancelable;
        @JSONBeanField(name = "originId")
        public String originId;
        @JSONBeanField(name = "productId")
        public String productId;
        @JSONBeanField(name = "tradeType")
        public String tradeType;
    }
}
