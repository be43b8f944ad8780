/*
 * Runs the pre-purchase check for a fund and models its reply. setParams clears earlier params and
 * adds the user info, the product id, the T+0 flag as "1" or "0" and the card number, then calls
 * createMd5. The reply, AuthBean, pairs a type code that picks the next step with TradeAuthInfo.
 * TradeAuthInfo nests the user's open status, the supported and bound cards, and display data for
 * the fund such as limits, risk level, fees, scale tables and tips. It also holds an optional
 * investment plan and a list of cash funds. A few beans add helpers that turn string fields into
 * numbers or percent text.
 */
package com.garvazo.utils.requestparam.fundpurchase.user;

import android.text.TextUtils;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.GxqTradeP2pPrdAuthParam;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.garvazo.utils.requestparam.bean.BankInfoBean;
import com.melronix.utils.FormatUtil;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买预校验
 *
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/User/Auth" , requestType = 17)
public class GxqGetFundAuthParam extends GxqBaseRequestParam<GxqGetFundAuthParam.AuthBean>
{
    /**
     * Account states. UserInfo.openStatus uses 0 and 1 and starts at ACTION_TYPE_NO_OPEN.
     */
    public static final int  ACTION_TYPE_NO_OPEN =  0;       //没有开户

    public static final int  ACTION_TYPE_OPEN    =  1;       //已经开户

    public static final int  ACTION_TYPE_AUTHORIZE = 2;      //申请授权

    /**
     * Values of Fee.feeType, which starts as FUND_FEE_RATE.
     */
    public static final int FUND_FEE_RATE  = 1;
    public static final int FUND_FEE       = 2;

    /**
     * The JSON keys bankCode and bankCardNo land in fields named bankId and bankcardNo, so the
     * field names differ from the keys for these two.
     */
    public static class FundTradeAuthSupportBank extends GxqTradeP2pPrdAuthParam.TradeAuthSupportBank
    {
		@JSONBeanField(name = "bankCode")
        public String bankId;       //银行id

        @JSONBeanField(name = "bankName")
        public String bankName;     //银行名字

        @JSONBeanField(name = "bankCardNo")
        public String bankcardNo;    //银行卡号

        @JSONBeanField(name = "bankNameAbbr")
        public String bankNameAbbr; //银行名称缩写

        @JSONBeanField(name = "bankEnameAbbr")
        public String bankEnameAbbr;    //银行名称英文缩写

        @JSONBeanField(name = "bankSerial")
        public String bankSerial;   //银行编号
    }

    public static class UserInfo extends GxqBaseJsonBean
    {
        /**
         * Starts at 0, the not-opened state, before any reply value is applied.
         */
        @JSONBeanField(name = "openStatus")
        public Integer openStatus = ACTION_TYPE_NO_OPEN;  //状态 0未开户 1已开户

        /**
         * This is a String here, unlike the Integer read from the same key in
         * GxqFundOpenAccountInfoParam.UserInfo. It must be compared as text, such as "1".
         */
        @JSONBeanField(name = "idCardShowSwitch")
        public String idCardShowSwitch;  //是否展示身份证输入框 0否 更新 1是

        @JSONBeanField(name = "realName")
        public String realName;         //真名

        @JSONBeanField(name = "idNumber")
        public String idNumber;         //身份证

    }

    /**
     * One fee entry. min, max and originFee start at 0.0 and feeType at FUND_FEE_RATE, while
     * newFee and fixFeeAmount stay as raw strings.
     */
    public static class Fee extends GxqBaseJsonBean
    {
        @JSONBeanField(name = "min")
        public Double min     =   0.0;

        @JSONBeanField(name = "max")
        public Double max     =   0.0;

        @JSONBeanField(name = "originFee")
        public Double originFee =   0.0;

        @JSONBeanField(name = "newFee")
        public String  newFee;

        @JSONBeanField(name = "feeType")
        public Integer feeType =   FUND_FEE_RATE;

        @JSONBeanField(name = "fixFeeAmount")
        public String fixFeeAmount;

        /**
         * True when newFee is null or the empty string.
         */
        public boolean isNullNewFee() {
            return TextUtils.isEmpty(newFee);
        }


        /**
         * Any exception from FormatUtil.getString2Double yields 0. A result of 0 alone therefore
         * does not tell an unparseable value from a real zero fee.
         */
        public double getNewFee(){
            double d = 0;
            try {
                d = FormatUtil.getString2Double(newFee);
            } catch (Exception e){
                d = 0;
            }

            return d;
        }
    }

    /**
     * Pairs a fund code with its own list of fee entries. The list starts empty.
     */
    public static class BalancefeeBean extends GxqBaseJsonBean
    {
        @JSONBeanField(name = "fee")
        public List<Fee>  fee = new ArrayList<Fee>();

        @JSONBeanField(name = "fundCode")
        public String fundCode;
    }

    /**
     * A fund's scale kept as a string fraction, which getStringScale turns into percent text.
     */
    public static class BefaultScaleBean extends GxqBaseJsonBean
    {
        @JSONBeanField(name = "fundCode")
        public String  fundCode;

        @JSONBeanField(name = "fundName")
        public String fundName;

        @JSONBeanField(name = "scale")
        public String  scale;

        public String getStringScale(){
            // Scales the fraction to a percent. The cast to long below truncates toward zero, so
            // the two are equal only when the percent is a whole number. "0.25" gives 25 and
            // prints 25%. "0.125" gives 12.5 and prints 12.50% through the two-decimal branch.
            double percent = FormatUtil.getString2Double(scale)*100;
            long longPercent = (long)percent;

            return percent == longPercent?
                    longPercent +"%"
                    :
                    String.format("%.2f", percent) +"%";
        }
    }

    /**
     * A bank card number with its own scale list, kept apart from the default scales in
     * BankProBean.
     */
    public static class UserCardProBean extends GxqBaseJsonBean
    {
        @JSONBeanField(name = "bankCard")
        public String  bankCard;

        @JSONBeanField(name = "scale")
        public List<BefaultScaleBean> scale = new ArrayList<BefaultScaleBean>();
    }

    /**
     * defaultScale holds the general per-fund scales and userCardPro holds the per-card ones. Both
     * lists start empty.
     */
    public static class BankProBean extends GxqBaseJsonBean
    {
        @JSONBeanField(name = "defaultScale")
        public List<BefaultScaleBean> defaultScale = new ArrayList<BefaultScaleBean>();

        @JSONBeanField(name = "userCardPro")
        public List<UserCardProBean>  userCardPro  = new ArrayList<UserCardProBean>();

        @JSONBeanField(name = "scaleTips")
        public String scaleTips;

        @JSONBeanField(name = "scaleIntro")
        public String scaleIntro;
    }

    /**
     * Texts and fee data for the purchase. bankPro and both fee lists start non-null, and every
     * String field starts null.
     */
    public static class ExtraInfo extends GxqBaseJsonBean
    {
        //费率说明
        @JSONBeanField(name = "feeTip")
        public String feeTip;

        //风险承受级别
        @JSONBeanField(name = "riskTip")
        public String riskTip;

        //下次打款时间
        @JSONBeanField(name = "nextPayTip")
        public String nextPayTip;

        @JSONBeanField(name = "notice")
        public String notice;

        @JSONBeanField(name = "riskFundPurchaseDoc")
        public String riskFundPurchaseDoc;

        //弹框
        @JSONBeanField(name = "popupTips")
        public String  popupTips;

        //支持银行
        @JSONBeanField(name = "bankPro")
        public BankProBean bankPro = new BankProBean();

        //预计发生份额
        @JSONBeanField(name = "inputShareNotice")
        public String inputShareNotice;

        //申购费率
        @JSONBeanField(name = "fee")
        public List<Fee>   fee = new ArrayList<Fee>();


        @JSONBeanField(name = "fundPledgeDoc")
        public String  fundPledgeDoc;


        //收益起点
        @JSONBeanField(name = "startIncomeDesc")
        public String startIncomeDesc;

        @JSONBeanField(name = "balancefee")
        public List<BalancefeeBean>   balancefee = new ArrayList<BalancefeeBean>();

        @JSONBeanField(name = "makeIncomeTip")
        public String  makeIncomeTip;

        @JSONBeanField(name = "balanceFeeTip")
        public String  balanceFeeTip;
    }

    /**
     * minRate and maxRate are Floats with no default, and textButton is not pre-built, so all
     * three start null.
     */
    public static class RealPledgeAmount extends GxqBaseJsonBean
    {
        @JSONBeanField(name = "textButton")
        public TextButton  textButton;

        @JSONBeanField(name = "minRate")
        public Float  minRate;

        @JSONBeanField(name = "maxRate")
        public Float  maxRate;
    }

    /**
     * A label and its jump target. jump starts as an empty AppJumpBean rather than null.
     */
    public static class TextButton extends GxqBaseJsonBean
    {
        @JSONBeanField(name = "text")
        public String  text;

        @JSONBeanField(name = "jump")
        public AppJumpBean jump = new AppJumpBean();
    }

    /**
     * Investment plan fields such as amount, card, plan number and next invest date. The numeric
     * fields are boxed and start null.
     */
    public static class PlanDetail extends GxqBaseJsonBean
    {
        @JSONBeanField(name = "fundCode")
        public String fundCode;

        @JSONBeanField(name = "fundName")
        public String  fundName;

        @JSONBeanField(name = "amount")
        public Float   amount;

        @JSONBeanField(name = "bankCard")
        public String  bankCard;

        @JSONBeanField(name = "nextInvestDate")
        public String  nextInvestDate;

        @JSONBeanField(name = "bankInfo")
        public BankInfoBean.BankCardInfoBean  bankInfo;

        @JSONBeanField(name = "planNo")
        public String  planNo;

        @JSONBeanField(name = "bankCardNo")
        public String  bankCardNo;

        @JSONBeanField(name = "investPeriod")
        public Integer investPeriod;

        @JSONBeanField(name = "investPeriodValue")
        public Integer investPeriodValue;

        @Override
        public boolean parserString(String data) {
            // Delegates unchanged to the base parser.
            return super.parserString(data);
        }
    }

    /**
     * Fund data for the purchase. minAmount and maxAmount are boxed Doubles. Every field here,
     * extraInfo and subFundTip included, starts null.
     */
    public static class ShowExtraInfo extends GxqBaseJsonBean
    {
        @JSONBeanField(name = "fundCode")
        public String  fundCode;

        @JSONBeanField(name = "fundName")
        public String  fundName;

        @JSONBeanField(name = "subFundName")
        public String  subFundName;

        @JSONBeanField(name = "minAmount")
        public Double  minAmount;         //最小的金额

        @JSONBeanField(name = "maxAmount")
        public Double  maxAmount;         //最大的金额

        @JSONBeanField(name = "riskLevel")
        public Integer  riskLevel;         //风险等级

        @JSONBeanField(name = "realPledgeAmount")
        public RealPledgeAmount  realPledgeAmount;   //信用穿透

        @JSONBeanField(name = "prdType")
        public Integer  prdType;         //基金类型

        @JSONBeanField(name = "strategyType")
        public Integer  strategyType;         //基金策略

        @JSONBeanField(name = "extraInfo")
        public ExtraInfo extraInfo;         //额外信息

        @JSONBeanField(name = "buyType")
        public String buyType;        //购买类型

        @JSONBeanField(name = "subFundTip")
        public SubFundTip  subFundTip;
    }

    /**
     * Title and popup texts that ShowExtraInfo.subFundTip refers to.
     */
    public static class SubFundTip extends GxqBaseJsonBean
    {
        @JSONBeanField(name = "title")
        public String  title;

        @JSONBeanField(name = "popupTips")
        public String  popupTips;

        @JSONBeanField(name = "popupTitle")
        public String  popupTitle;
    }

    /**
     * The JSON keys supportBank and userBank fill fields named supportBanks and bindCards.
     * lastCard has no default and starts null.
     */
    public static class TradeAuthBankInfo extends GxqBaseJsonBean
    {
        @JSONBeanField(name = "supportBank")
        public List<BankInfoBean> supportBanks = new ArrayList<BankInfoBean>();    //支持的银行

        @JSONBeanField(name = "userBank")
        public List<BankInfoBean.BankCardInfoBean> bindCards  = new ArrayList<BankInfoBean.BankCardInfoBean>();  //已经绑定的银行卡

        @JSONBeanField(name = "lastCard")
        public BankInfoBean.BankCardInfoBean  lastCard;   //上次绑定的银行卡
    }

    /**
     * userInfo, bankInfo, showExtraInfo and cashFundList start as empty objects, planDetail starts
     * null and isTPlus0 starts false.
     */
    public static class TradeAuthInfo extends GxqBaseJsonBean
    {
        @JSONBeanField(name = "userInfo")
        public UserInfo userInfo = new UserInfo();                          //当前用户是否已经开户

        @JSONBeanField(name = "bankInfo")
        public TradeAuthBankInfo bankInfo = new TradeAuthBankInfo();        //银行卡信息

        @JSONBeanField(name = "isTPlus0")
        public boolean isTPlus0;

        @JSONBeanField(name = "showExtraInfo")
        public ShowExtraInfo  showExtraInfo = new ShowExtraInfo();  //额外的信息

        @JSONBeanField(name = "planDetail")
        public PlanDetail planDetail;

        @JSONBeanField(name = "cashFundList")
        public List<CashFundList> cashFundList = new ArrayList<GxqGetFundAuthParam.CashFundList>();

        /**
         * Calls isNULL on planDetail directly, so planDetail must be non-null when this runs.
         * Unlike the other nested beans here, it has no initialiser.
         */
        public boolean isModify(){
            return !planDetail.isNULL();
        }
    }

    /**
     * One cash fund entry. shareAmount is a primitive double, so it reads 0 until set, while the
     * String fields start null.
     */
    public static class CashFundList extends GxqBaseJsonBean{

        @JSONBeanField(name = "cashCardIco")
        public String cashCardIco;

        @JSONBeanField(name = "cashCardNum")
        public String cashCardNum;

        @JSONBeanField(name = "cashFundCode")
        public String cashFundCode;

        @JSONBeanField(name = "shareAmount")
        public double shareAmount;

        @JSONBeanField(name = "showName")
        public String showName;

        @JSONBeanField(name = "shareAmountDesc")
        public String shareAmountDesc;

    }


    /**
     * actionType starts at 0, which matches none of the four constants, and data starts null.
     * Callers must check both before use.
     */
    public static class AuthBean extends GxqBaseJsonBean
    {
        public static final int  ACTION_TYPE_APP_NATIVE = 2;  //本 app 页面
        public static final int  ACTION_TYPE_APP_WEB    = 3;  //跳转 web页
        public static final int  ACTION_TYPE_AUTH_FAILED= 1;  //验证失败
        public static final int  ACTION_TYPE_APP_FUND   = 4;  //跳转基金页

        @JSONBeanField(name = "type")
        public Integer    actionType = 0;

        @JSONBeanField(name = "data")
        public  TradeAuthInfo  data;
    }

    /**
     * isTPlus0 is sent as "1" or "0", and bankId goes out under the key bankCardNo. createMd5
     * comes last, after every param is in place.
     */
    public void setParams(final String prdId, final boolean isTPlus0, final String bankId)
    {
        resetParams();
        addUserInfo();              //设置登陆的用户
        addParam("prdId", prdId);
        addParam("isTPlus0", isTPlus0 ? "1" : "0");
        addParam("bankCardNo", bankId);    //银行卡Id
        createMd5();
    }
}
