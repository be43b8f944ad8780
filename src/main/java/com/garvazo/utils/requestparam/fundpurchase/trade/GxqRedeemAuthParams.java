/*
 * Requests redeem authorization for a portfolio at publicfunds/Trade/RedeemAuth and parses the
 * reply into AuthBean. AuthBean carries the cash funds and bank cards to pick from, the chosen
 * bank as RedeemBank, the fee details as RedeemFeeInfo and the amount limits as RedeemAmount.
 * RedeemAmount converts its string limits to float on demand and returns 0 when conversion throws.
 * FundBalanceRedeemAuthParams also uses RedeemBank as its bank type.
 */
package com.garvazo.utils.requestparam.fundpurchase.trade;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.BankInfoBean;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqGetFundAuthParam;
import com.melronix.utils.FormatUtil;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;
import java.util.List;

/** 赎回授权 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/Trade/RedeemAuth", requestType = 2)
public class GxqRedeemAuthParams extends GxqBaseRequestParam<GxqRedeemAuthParams.AuthBean>{


    /**
     * Uses the same parameter order as GxqCurrentReemAuthParams: product id, strategy type, then
     * the bank card under the key bankCard, followed by createMd5.
     */
    public void setParams(String productId, String bank, String strategyType) {
        resetParams();
        addUserInfo();
        addParam("productId", productId);
        addParam("strategyType", strategyType);
        addParam("bankCard", bank);
        createMd5();
    }


    public static class AuthBean extends GxqBaseJsonBean implements IEventFlower.IEventParam {

        /**
         * Both lists start empty, while amount, bank and feeInfo start null.
         */
        @JSONBeanField(name = "cashFundList")
        public List<GxqGetFundAuthParam.CashFundList> cashFundList = new ArrayList<GxqGetFundAuthParam.CashFundList>();

        @JSONBeanField(name = "amount")
        public RedeemAmount amount;

        @JSONBeanField(name = "bankList")
        public List<BankInfoBean.BankCardInfoBean> bankBean = new ArrayList<BankInfoBean.BankCardInfoBean>();

        @JSONBeanField(name = "strategyType")
        public String strategyType;

        @JSONBeanField(name = "bank")
        public RedeemBank bank;

        @JSONBeanField(name = "productId")
        public String productId;

        @JSONBeanField(name = "feeInfo")
        public RedeemFeeInfo feeInfo;

        @JSONBeanField(name = "bankCardNo")
        public String bankCardNo;

        /**
         * The JSON key feeDirectionUrl is read into the field url. FundBalanceRedeemAuthParams
         * reads the same key into a field named feeDirectionUrl.
         */
        @JSONBeanField(name = "feeDirectionUrl")
        public String url;

        @JSONBeanField(name = "redeemTip")
        public String redeemTip;

        @JSONBeanField(name = "redeemToCashTip")
        public String redeemToCashTip;

    }

    public static class RedeemFeeInfo extends GxqBaseJsonBean{

        @JSONBeanField(name = "tips")
        public String tips;

        @JSONBeanField(name = "detailUrl")
        public String detailUrl;

        @JSONBeanField(name = "fee")
        public String fee;

        //最大费用
        @JSONBeanField(name = "maxFee")
        public Double maxFee;

        //净值
        @JSONBeanField(name = "netValue")
        public Double netValue;

    }

    public static class RedeemBank extends GxqBaseJsonBean{

        @JSONBeanField(name = "name")
        public String name;

        @JSONBeanField(name = "tip")
        public String tip;

        @JSONBeanField(name = "card")
        public String card;

        /**
         * The field code is filled from the JSON key HXB, not from code as in the BankBean of
         * GxqCurrentReemAuthParams.
         */
        @JSONBeanField(name = "HXB")
        public String code;

        @JSONBeanField(name = "showName")
        public String showName;

        @JSONBeanField(name = "type")
        public Integer type;

        @JSONBeanField(name = "cashFundCode")
        public String cashFundCode;

    }

    public static class RedeemAmount extends GxqBaseJsonBean {

        //最小赎回
        @JSONBeanField(name = "min")
        public String min;

        //可赎回最大金额
        @JSONBeanField(name = "max")
        public String max;

        //最小份额
        @JSONBeanField(name = "base")
        public String base;

        @JSONBeanField(name = "tip")
        public String tips;

        /**
         * remain defaults to empty text, whereas min, max and base default to null. All four go
         * through StringToFloat.
         */
        @JSONBeanField(name = "remain")
        public String remain = "";


        /**
         * Any exception from FormatUtil.getString2Float is swallowed and 0 is returned, so a
         * getter that returns 0 may mean either a real zero or text that failed to convert.
         */
        private float StringToFloat(String str) {
            float result = 0;
            try {
                result = FormatUtil.getString2Float(str);
            } catch (Exception e) {
            }
            return result;
        }

        public float getMax() {
            return StringToFloat(max);
        }

        public float getMin() {
            return StringToFloat(min);
        }

        public float getBase() {
            return StringToFloat(base);
        }

        public float getRemain() {
            return StringToFloat(remain);
        }
    }

}
