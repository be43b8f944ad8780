/*
 * Builds the request for the balance-strategy redeem authorization call and models its reply.
 * setParams clears earlier parameters, adds the user info, the product id and the bank card, and
 * ends with createMd5. The reply is parsed into BalanceRedeemAuthData, whose getFee adds up
 * per-fund fees from the FeeBean entries in redeemFeeList.
 */
package com.garvazo.utils.requestparam.fundpurchase.strategy.balance;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.BankInfoBean;
import com.garvazo.utils.requestparam.fundpurchase.trade.GxqRedeemAuthParams;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqGetFundAuthParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.JavaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 赎回授权接口
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "strategy/balance/redeemAuth", requestType = 2)
public class FundBalanceRedeemAuthParams extends
        GxqBaseRequestParam<FundBalanceRedeemAuthParams.BalanceRedeemAuthData> {

    private static final String TAG = "FundBalanceRedeemAuth";
    /**
     * @param productId 组合id
     * @param bankCard  默认银行卡号
     */
    public void setParams(String productId, String bankCard) {
        // resetParams runs first and createMd5 runs last, after every addParam. Keep any new
        // parameter between them, as every request class in this package does.
        resetParams();
        addUserInfo();
        addParam("productId", productId);
        addParam("bankCard", bankCard);
        createMd5();
    }
    public static class BalanceRedeemAuthData extends GxqBaseJsonBean implements IEventFlower.IEventParam {

        @JSONBeanField(name = "cashFundList")
        public List<GxqGetFundAuthParam.CashFundList> cashFundList = new ArrayList<GxqGetFundAuthParam.CashFundList>();
        @JSONBeanField(name = "allowScaleList")
        public ArrayList<Integer> allowScaleList;

        @JSONBeanField(name = "bank")
        public GxqRedeemAuthParams.RedeemBank bank;

        @JSONBeanField(name = "redeemFeeList")
        public ArrayList<FeeBean> redeemFeeList;
        @JSONBeanField(name = "bankCardList")
        public List<BankInfoBean.BankCardInfoBean> bankBean = new ArrayList<BankInfoBean.BankCardInfoBean>();
        @JSONBeanField(name = "productId")
        public String productId;

        @JSONBeanField(name = "bankCardNo")
        public String bankCardNo;

        @JSONBeanField(name = "redeemTip")
        public String redeemTip;

        @JSONBeanField(name = "redeemToCashTip")
        public String redeemToCashTip;
        @JSONBeanField(name = "feeDirectionUrl")
        public String feeDirectionUrl;

        @JSONBeanField(name = "feeInfo")
        public FeeInfoBean feeInfo;

        /**
         * Calls getFeeByPercent on every entry in redeemFeeList with the same min and amounts,
         * adds the results, and formats the total with JavaUtils.getDecimalFormat. redeemFeeList
         * must not be null. An empty list formats a total of 0.0.
         */
        public String getFee(double min,double amounts){
            double tmp = 0.0;
            for (FeeBean fee : redeemFeeList){
               tmp += fee.getFeeByPercent(min,amounts);
            }
            return JavaUtils.getDecimalFormat(tmp);
        }
    }

    public static class FeeBean extends GxqBaseJsonBean{

        @JSONBeanField(name = "fundCode")
        public String fundCode;

        @JSONBeanField(name = "netValue")
        public Double netValue;

        @JSONBeanField(name = "totalShare")
        public Double totalShare;

        @JSONBeanField(name = "maxFee")
        public Double maxFee;


        /**
         * Scales the fund's holding value by min/amounts and by (1 - maxFee). Example: min 50 and
         * amounts 200 give 0.25, and with totalShare 1000, netValue 1.2 and maxFee 0.005 the
         * result is 0.25*1000*1.2*0.995 = 298.5. An amounts of zero gives an infinite or NaN
         * result. A null netValue, totalShare or maxFee throws NullPointerException when unboxed.
         */
        public double getFeeByPercent(double min,double amounts){
            double percent = min / amounts;
            return percent*totalShare*netValue*(1-maxFee);
        }

    }


    public static class FeeInfoBean extends GxqBaseJsonBean{

        @JSONBeanField(name = "tips")
        public String tips;

        @JSONBeanField(name = "detailUrl")
        public String detailUrl;

        @JSONBeanField(name = "fee")
        public String fee;

    }
}
