/*
 * Builds the request for the product detail endpoint and maps its JSON reply onto a tree of nested
 * beans rooted at P2pPrdDetail1. setProduct fills the request by clearing params, adding the
 * product id and user info, and then calling createMd5 as the last step. Most nested beans and
 * lists are created in their field initialisers, so they start out non-null. The parser can still
 * replace them. A few raw text fields are private and are read only through getters. Those getters
 * choose between plain income text and a size-styled range built from ExtraRateInfo, depending on
 * whether extra has a start value.
 */
package com.garvazo.utils.requestparam;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.android.utils.IntegerColor;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.melronix.utils.FormatUtil;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "p2p/product/getPrdDetail")
public class GxqPrdP2pDetail1Param extends GxqBaseRequestParam<GxqPrdP2pDetail1Param.P2pPrdDetail1> {

    /**
     * Steps run in a fixed order: resetParams, then prd_id, then user info, with createMd5 last.
     * Any new param belongs above createMd5 so it is in place before that call runs.
     */
    public void setProduct(String prd_id) {
        resetParams();
        addParam("prd_id", prd_id);
        addUserInfo();
        createMd5();
    }

    /**
     * Root of the detail reply. Several keys share names with keys in TopColumn but use numeric
     * types here (Double or Integer) instead of strings.
     */
    public static class P2pPrdDetail1 extends GxqBaseJsonBean {
        @JSONBeanField(name = "productId")
        public String productId;
        @JSONBeanField(name = "productCode")
        public String productCode;
        @JSONBeanField(name = "productName")
        public String productName;
        @JSONBeanField(name = "type")
        public String type;
        @JSONBeanField(name = "prdKind")
        public String prdKind;
        @JSONBeanField(name = "totalAmount")
        public String totalAmount;
        /**
         * Private; getTotolIncome returns it only when extra has no profitStartVal.
         */
        @JSONBeanField(name = "totalIncome")
        private String totalIncome;
        /**
         * Private; getExtraIncome returns it under the same condition that getTotolIncome uses,
         * and otherwise returns "".
         */
        @JSONBeanField(name = "extraIncome")
        private String extraIncome;
        @JSONBeanField(name = "incomeTitle")
        public String incomeTitle;
        @JSONBeanField(name = "sellStatus")
        public Integer sellStatus;
        @JSONBeanField(name = "remainingAmount")
        public Double remainingAmount;
        @JSONBeanField(name = "lowestBuyPrice")
        public Double lowestBuyPrice;
        @JSONBeanField(name = "maxAmount")
        public Double maxAmount;
        /**
         * Private; getApplayWarn prefers this over lastOrderPrize whenever it is non-empty.
         */
        @JSONBeanField(name = "shenGouTotal")
        private String shenGouTotal;
        @JSONBeanField(name = "lastOrderPrize")
        private String lastOrderPrize;
        @JSONBeanField(name = "shenGouCount")
        private String shenGouCount;


        @JSONBeanField(name = "baseAmount")
        public Double baseAmount;
        @JSONBeanField(name = "buyButtonTitle")
        public String buyButtonTitle;
        @JSONBeanField(name = "financingTimeLimit")
        public Integer financingTimeLimit;
        @JSONBeanField(name = "startPayInterestDate")
        public String startPayInterestDate;
        @JSONBeanField(name = "withdrawDate")
        public String withdrawDate;
        /**
         * Defaults to 0 so that unboxing it does not throw when the reply has no value and the
         * parser leaves the default in place.
         */
        @JSONBeanField(name = "riskLevel")
        public Double riskLevel = 0d;
        @JSONBeanField(name = "topColumn")
        public TopColumn topColumn;
        @JSONBeanField(name = "productFeature")
        public List<ProductFeature> productFeatureList = new ArrayList<>();
        @JSONBeanField(name = "prdType")
        public Integer prdType;


        @JSONBeanField(name = "share")
        public AppJumpBean appJumpBean = new AppJumpBean();

        @JSONBeanField(name = "coupon")
        public List<CouponData> coupon = new ArrayList<>();
        @JSONBeanField(name = "bankYearProfitRate")
        public Double bankYearProfitRate;
        @JSONBeanField(name = "expectYearProfitRate")
        public String expectYearProfitRate;
        @JSONBeanField(name = "isNeedCalculator")
        public Boolean isNeedCalculator;
        @JSONBeanField(name = "jumpToFinancesApp")
        public String jumpToFinancesApp;
        @JSONBeanField(name = "downloadFinancesAppUrl")
        public String downloadFinancesAppUrl;
        /**
         * Pre-built so that the getters can call extra.isEmpty() without a null check, unless the
         * parser assigns null to it.
         */
        @JSONBeanField(name = "extra")
        public ExtraRateInfo extra = new ExtraRateInfo();
        @JSONBeanField(name = "defineField")
        public List<GxqDefineField> prdFieldList = new ArrayList<>();
        @JSONBeanField(name = "h5MoreDetail")
        public H5MoreDetail h5MoreDetail = new H5MoreDetail();
        @JSONBeanField(name = "h5Detail")
        public H5Detail h5Detail = new H5Detail();
        @JSONBeanField(name = "lable")
        public Lable lable = new Lable();
        @JSONBeanField(name = "incomeHelper")
        public IncomeHelper incomeHelper = new IncomeHelper();

        @JSONBeanField(name = "isNeedAlarm")
        public NeedAlarm needAlarm;

        @JSONBeanField(name = "hjzdType")
        public Integer hjzdType;

        /**
         * When extra.profitStartVal is empty, returns the raw totalIncome string, which may be
         * null. Otherwise it builds start, "%", end, with the two numbers at 33.3sp and the
         * percent sign at 23.3sp. For example, start "5" and end "8" give the text "5%8" with a
         * smaller "%".
         */
        public CharSequence getTotolIncome() {
            if (extra.isEmpty()) {
                return totalIncome;
            }

            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The start value is appended only inside this branch. With a start value but no end
            // value, the method returns an empty builder, not totalIncome.
            if (!TextUtils.isEmpty(extra.profitEndVal)) {
                SpannableString piece = new SpannableString(extra.profitStartVal);
                // sp2px converts using the application context. The (int) cast truncates the pixel
                // size toward zero.
                piece.setSpan(new AbsoluteSizeSpan((int) AndroidUtils.sp2px(GxqApplication.getPackageApplication(), 33.3f)), 0, piece.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(piece);
                piece = new SpannableString("%");
                piece.setSpan(new AbsoluteSizeSpan((int) AndroidUtils.sp2px(GxqApplication.getPackageApplication(), 23.3f)), 0, piece.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(piece);
                piece = new SpannableString(extra.profitEndVal);
                piece.setSpan(new AbsoluteSizeSpan((int) AndroidUtils.sp2px(GxqApplication.getPackageApplication(), 33.3f)), 0, piece.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(piece);
            }

            return builder;
        }

        /**
         * Uses the same extra.isEmpty() test as getTotolIncome. Plain income text gives the raw
         * extraIncome (possibly null), and range mode gives "".
         */
        public CharSequence getExtraIncome() {
            if (extra.isEmpty()) {
                return extraIncome;
            }
            return "";
        }


        /**
         * Returns shenGouTotal if it is non-empty, else lastOrderPrize if it is non-empty, else
         * "". The result is never null.
         */
        public String getApplayWarn() {
            if (TextUtils.isEmpty(shenGouTotal)) {
                if (!TextUtils.isEmpty(lastOrderPrize)) {
                    return lastOrderPrize;
                }
            } else {
                return shenGouTotal;
            }

            return "";
        }
    }

    /**
     * One entry of the productFeature list, as a name and value pair of strings.
     */
    public static class ProductFeature extends GxqBaseJsonBean {
        @JSONBeanField(name = "fieldName")
        public String fieldName;
        @JSONBeanField(name = "fieldValue")
        public String fieldValue;
    }

    /**
     * Carries lowestBuyPrice, financingTimeLimit and riskLevel as strings. The root bean holds
     * keys of the same names as numbers.
     */
    public static class TopColumn extends GxqBaseJsonBean {
        @JSONBeanField(name = "lowestBuyPrice")
        public String lowestBuyPrice;
        @JSONBeanField(name = "financingTimeLimit")
        public String financingTimeLimit;
        @JSONBeanField(name = "riskLevel")
        public String riskLevel;
    }

    /**
     * textColor is parsed into an IntegerColor16 and jump into an AppJumpBean. Both start as empty
     * instances.
     */
    public static class CouponData extends GxqBaseJsonBean {
        @JSONBeanField(name = "icon")
        public String icon;
        @JSONBeanField(name = "text")
        public String text;
        @JSONBeanField(name = "textColor")
        public IntegerColor.IntegerColor16 textColor = new IntegerColor.IntegerColor16();
        @JSONBeanField(name = "jump")
        public AppJumpBean jumpAction = new AppJumpBean();
    }

    public static class H5Detail extends GxqBaseJsonBean {
        @JSONBeanField(name = "url")
        public String url;
    }

    /**
     * Maps the JSON key spelled "lable". Each side is a list of label strings that defaults to
     * empty.
     */
    public static class Lable extends GxqBaseJsonBean {
        //商品标签左侧
        @JSONBeanField(name = "leftLabel")
        public List<String> leftLabel = new ArrayList<>();
        //商品标签右侧
        @JSONBeanField(name = "rightLabel")
        public List<String> rightLabel = new ArrayList<>();

    }

    public static class H5MoreDetail extends GxqBaseJsonBean {
        @JSONBeanField(name = "tabTitle")
        public String tabTitle;
        @JSONBeanField(name = "tabUrl")
        public String tabUrl;
    }

    /**
     * Groups the income explanation: title and description strings, a tip list, buy amount labels
     * and the HJZD block.
     */
    public static class IncomeHelper extends GxqBaseJsonBean {

        //期望年化收益率说明
        @JSONBeanField(name = "incomeLevelTitle")
        public String incomeLevelTitle;
        @JSONBeanField(name = "incomeLevelDescStart")
        public String incomeLevelDescStart;
        @JSONBeanField(name = "incomeLevelDescEnd")
        public String incomeLevelDescEnd;
        @JSONBeanField(name = "incomeLevelDescTip")
        public List<IncomeLevelDescTip> incomeLevelDescTip = new ArrayList<>();
        @JSONBeanField(name = "buyAmount")
        public BuyAmount buyAmount = new BuyAmount();
        /**
         * The JSON key is the upper-case "HJZD", while the Java field is lower-case.
         */
        @JSONBeanField(name = "HJZD")
        public HJZD hjzd = new HJZD();
    }

    public static class HJZD extends GxqBaseJsonBean {
        @JSONBeanField(name = "icon")
        public String icon;
        @JSONBeanField(name = "detail")
        public String detail;
        @JSONBeanField(name = "goldType")
        public String goldType;
    }

    /**
     * labelName and labelValue are two parallel string lists. getProfitStart and getProfitEnd read
     * only labelValue.
     */
    public static class BuyAmount extends GxqBaseJsonBean {
        @JSONBeanField(name = "labelName")
        public List<String> labelName = new ArrayList<>();
        @JSONBeanField(name = "labelValue")
        public List<String> labelValue = new ArrayList<>();

        /**
         * Parses the first labelValue entry. A NumberFormatException gives 0. labelValue must hold
         * at least one entry, because get(0) on an empty list throws IndexOutOfBoundsException,
         * which is not caught here.
         */
        public double getProfitStart() {
            try {
                return FormatUtil.getString2Double(labelValue.get(0));
            } catch (NumberFormatException e) {
                return 0d;
            }
        }

        /**
         * Parses the last labelValue entry. For ["3.5", "6.0"] this returns 6.0 while
         * getProfitStart returns 3.5. A single-entry list gives the same value from both. An empty
         * list throws IndexOutOfBoundsException.
         */
        public double getProfitEnd() {
            try {
                return FormatUtil.getString2Double(labelValue.get(labelValue.size() - 1));
            } catch (NumberFormatException e) {
                return 0d;
            }
        }

    }


    public static class IncomeLevelDescTip extends GxqBaseJsonBean {
        @JSONBeanField(name = "descIcon")
        public String descIcon;
        @JSONBeanField(name = "desc")
        public String desc;
        @JSONBeanField(name = "min")
        public Double min;
        @JSONBeanField(name = "max")
        public Double max;
    }

    /**
     * Holds the range texts shown by getTotolIncome, their numeric forms, and the templates for
     * the trial, rules, middle sections and calculation.
     */
    public static class ExtraRateInfo extends GxqBaseJsonBean {
        @JSONBeanField(name = "profitStartVal")
        public String profitStartVal;
        @JSONBeanField(name = "profitEndVal")
        public String profitEndVal;
        @JSONBeanField(name = "profitFallVal")
        public String profitFallVal;
        @JSONBeanField(name = "profitStartValNumber")
        public Double profitStartValNumber;
        @JSONBeanField(name = "profitEndValNumber")
        public Double profitEndValNumber;
        @JSONBeanField(name = "freeTryTpl")
        public FreeTryTpl freeTryTpl = new FreeTryTpl();
        @JSONBeanField(name = "rulesTpl")
        public RulesTpl rulesTpl = new RulesTpl();
        @JSONBeanField(name = "midTpl")
        public List<MidTplItem> midTpl = new ArrayList<>();
        @JSONBeanField(name = "computeRule")
        public ComputRule computeRule = new ComputRule();


        /**
         * Private, yet the enclosing bean can call it because it is nested. Only profitStartVal is
         * tested, so an end value alone still counts as empty.
         */
        private boolean isEmpty() {
            return TextUtils.isEmpty(profitStartVal);
        }

        public double getProfitStart() {
            try {
                return FormatUtil.getString2Double(profitStartVal);
            } catch (NumberFormatException e) {
                return 0d;
            }
        }

        /**
         * Parses profitFallVal, not the profitEndVal that getTotolIncome displays. An unparsable
         * value gives 0.
         */
        public double getProfitEnd() {
            try {
                return FormatUtil.getString2Double(profitFallVal);
            } catch (NumberFormatException e) {
                return 0d;
            }
        }
    }

    /**
     * Every amount defaults to 0 so that unboxing does not throw when a key is absent and the
     * parser keeps the default.
     */
    public static class ComputRule extends GxqBaseJsonBean {

        @JSONBeanField(name = "minAmount")
        public Double minAmount = 0d;
        @JSONBeanField(name = "maxAmount")
        public Double maxAmount = 0d;
        @JSONBeanField(name = "baseAmount")
        public Double baseAmount = 0d;
        @JSONBeanField(name = "shareUnit")
        public Double shareUnit = 0d;
        @JSONBeanField(name = "extraInfo")
        public ComputRuleExtraInfo extraInfo = new ComputRuleExtraInfo();
    }

    /**
     * notice defaults to "" rather than null.
     */
    public static class ComputRuleExtraInfo extends GxqBaseJsonBean {
        @JSONBeanField(name = "notice")
        public String notice = "";
    }

    /**
     * Pairs a tpl string with a ZDBdata payload. Nothing here picks a layout from tpl.
     */
    public static class MidTplItem extends GxqBaseJsonBean {
        @JSONBeanField(name = "tpl")
        public String tpl;
        @JSONBeanField(name = "data")
        public ZDBdata data = new ZDBdata();
    }

    /**
     * p2 and p3 share the Page2 shape, a title plus a step list. p1 has its own Page1 shape.
     */
    public static class RulesTpl extends GxqBaseJsonBean {
        @JSONBeanField(name = "p1")
        public Page1 p1 = new Page1();
        @JSONBeanField(name = "p2")
        public Page2 p2 = new Page2();
        @JSONBeanField(name = "p3")
        public Page2 p3 = new Page2();
    }

    public static class Page1 extends GxqBaseJsonBean {
        @JSONBeanField(name = "bgUrl")
        public String bgUrl;
        @JSONBeanField(name = "descText")
        public List<String> descText = new ArrayList<>();
        @JSONBeanField(name = "finalText")
        public List<String> finalText = new ArrayList<>();
    }

    public static class Page2 extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title;
        @JSONBeanField(name = "stepList")
        public List<StepListitem> stepList = new ArrayList<>();
    }

    public static class StepListitem extends GxqBaseJsonBean {
        @JSONBeanField(name = "dateDesc")
        public String dateDesc;
        @JSONBeanField(name = "timeDesc")
        public String timeDesc;
        @JSONBeanField(name = "title")
        public String title;
        @JSONBeanField(name = "stepDesc")
        public List<String> stepDesc = new ArrayList<>();
    }

    /**
     * Every list and nested bean starts as an empty instance. increaseTable and decreaseTable
     * share the CreaseTable type.
     */
    public static class FreeTryTpl extends GxqBaseJsonBean {
        @JSONBeanField(name = "timeTable")
        public List<String> timeTable = new ArrayList<>();
        @JSONBeanField(name = "timeGapTable")
        public List<String> timeGapTable = new ArrayList<>();
        @JSONBeanField(name = "guessTable")
        public GuessTable guessTable = new GuessTable();
        @JSONBeanField(name = "buyData")
        public BuyData buyData = new BuyData();
        @JSONBeanField(name = "increaseTable")
        public CreaseTable increaseTable = new CreaseTable();
        @JSONBeanField(name = "decreaseTable")
        public CreaseTable decreaseTable = new CreaseTable();
        @JSONBeanField(name = "buyDialog")
        public BuyDialog buyDialog = new BuyDialog();
    }

    public static class BuyDialog extends GxqBaseJsonBean {
        @JSONBeanField(name = "content")
        public String content;
        @JSONBeanField(name = "notice")
        public String notice;
        @JSONBeanField(name = "title")
        public String title;
    }

    /**
     * Used for both increaseTable and decreaseTable. Its field ProfitFormula has the same name as
     * its type and maps the JSON key "ProfitFormula".
     */
    public static class CreaseTable extends GxqBaseJsonBean {
        @JSONBeanField(name = "nowIndex")
        public String nowIndex;
        @JSONBeanField(name = "guessIncrease")
        public String guessIncrease;
        @JSONBeanField(name = "guessDecrease")
        public String guessDecrease;
        @JSONBeanField(name = "finalIndex")
        public String finalIndex;
        @JSONBeanField(name = "ProfitFormula")
        public ProfitFormula ProfitFormula = new ProfitFormula();
    }

    public static class ProfitFormula extends GxqBaseJsonBean {
        @JSONBeanField(name = "originalProfit")
        public String originalProfit;
        @JSONBeanField(name = "finalProfit")
        public String finalProfit;
        @JSONBeanField(name = "winProfit")
        public String winProfit;
        @JSONBeanField(name = "fee")
        public String fee;
    }

    /**
     * profitAmount is the only numeric field, and it has no default, so it may be null.
     */
    public static class BuyData extends GxqBaseJsonBean {
        @JSONBeanField(name = "profitAmount")
        public Double profitAmount;
        @JSONBeanField(name = "profitAmountDesc")
        public String profitAmountDesc;
        @JSONBeanField(name = "buyDesc")
        public String buyDesc;//购买说明
        @JSONBeanField(name = "shareAmount")
        public String shareAmount;
        @JSONBeanField(name = "buyAmount")
        public String buyAmount;
        @JSONBeanField(name = "buyShare")
        public String buyShare;
    }

    /**
     * head is a list of strings. body is a list of rows, each one a Body.
     */
    public static class GuessTable extends GxqBaseJsonBean {
        @JSONBeanField(name = "head")
        public List<String> head = new ArrayList<>();
        @JSONBeanField(name = "body")
        public List<Body> body = new ArrayList<>();
    }

    /**
     * The JSON key "array" is read into the field words.
     */
    public static class Body extends GxqBaseJsonBean {
        @JSONBeanField(name = "array")
        public List<String> words = new ArrayList<>();
    }

    /**
     * is_show is an Integer with no default, and the root needAlarm field has none either. Callers
     * must allow for null at both levels.
     */
    public static class NeedAlarm extends GxqBaseJsonBean {
        //展示闹钟图标
        @JSONBeanField(name = "is_show")
        public Integer isShowAlarmPoint;
    }

    /**
     * area_1 and area_2 share ZDBdataArea, whose list holds step items. area_3 uses ZDBdataArea2,
     * whose list holds plain strings.
     */
    public static class ZDBdata extends GxqBaseJsonBean {
        @JSONBeanField(name = "area_1")
        public ZDBdataArea area_1 = new ZDBdataArea();
        @JSONBeanField(name = "area_2")
        public ZDBdataArea area_2 = new ZDBdataArea();
        @JSONBeanField(name = "area_3")
        public ZDBdataArea2 area_3 = new ZDBdataArea2();
        @JSONBeanField(name = "tpl_title")
        public String tpl_title;
    }

    public static class ZDBdataArea extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title;
        @JSONBeanField(name = "content")
        public String content;
        @JSONBeanField(name = "list")
        public List<ZDBdataAreaItem> list = new ArrayList<>();
    }

    public static class ZDBdataArea2 extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title;
        @JSONBeanField(name = "content")
        public String content;
        @JSONBeanField(name = "list")
        public List<String> list = new ArrayList<>();
    }

    /**
     * One step: a title, a list of description strings, and logDesc and logUrl strings.
     */
    public static class ZDBdataAreaItem extends GxqBaseJsonBean {
        @JSONBeanField(name = "stepTitle")
        public String stepTitle;
        @JSONBeanField(name = "stepDesc")
        public List<String> stepDesc = new ArrayList<>();
        @JSONBeanField(name = "logDesc")
        public String logDesc;
        @JSONBeanField(name = "logUrl")
        public String logUrl;
    }

}
