/*
 * Requests one fund's detail-page data by fund code and profit key, and maps the reply into
 * GxqFundProductDetailBean. That bean is a tree of nested beans, one per section: introduction,
 * subscribe and buy info, fees, archive with managers, net value history, yield curve tabs,
 * banner, recommendations, strategy and top comments. Nearly every nested field starts as an empty
 * bean, list or string, so callers can walk most branches without null checks. Several sections
 * offer isEmpty, each testing a single field, and DataList adds helpers that derive a colour int
 * and a signed string from a rate.
 */
package com.garvazo.utils.requestparam.fundpurchase.product;

import android.text.TextUtils;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.melronix.utils.FormatUtil;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/product/getProductDetail")
public class GxqFundProductDetailParams extends GxqBaseRequestParam<GxqFundProductDetailParams.GxqFundProductDetailBean> {

    /**
     * Both values are added as given, with no null or empty check, and createMd5 is called after
     * them.
     */
    public void setParams(String fundCode, String profitKey) {
        resetParams();
        addUserInfo();
        addParam("fundCode", fundCode);
        addParam("profitKey", profitKey);
        createMd5();
    }


    public static class GxqFundProductDetailBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "fundName")
        public String fundName = "";

        @JSONBeanField(name = "fundCode")
        public String fundCode = "";

        @JSONBeanField(name = "introduction")
        public IntroductionBean introduction = new IntroductionBean();

        @JSONBeanField(name = "buyStatus")
        public String buyStatus = "";

        @JSONBeanField(name = "fundType")
        public String fundType = "";

        @JSONBeanField(name = "fundStatus")
        public String fundStatus = "";

        @JSONBeanField(name = "buyButtonName")
        public String buyButtonName = "";

        @JSONBeanField(name = "subscribeInfo")
        public SubscribeInfoBean subscribeInfo = new SubscribeInfoBean();

        @JSONBeanField(name = "buyInfo")
        public BuyInfoBean buyInfo = new BuyInfoBean();

        /**
         * The JSON keys fee, archive and topComment map to fields named feeInfo, archiveInfo and
         * comment. When tracing a response value, search by the JSON key.
         */
        @JSONBeanField(name = "fee")
        public FeeInfoBean feeInfo = new FeeInfoBean();

        @JSONBeanField(name = "archive")
        public ArchiveInfoBean archiveInfo = new ArchiveInfoBean();

        @JSONBeanField(name = "netValueHistory")
        public NetValueHistoryBean netValueHistory = new NetValueHistoryBean();

        @JSONBeanField(name = "yieldCurve")
        public YieldCurveBean yieldCurve = new YieldCurveBean();

        @JSONBeanField(name = "banner")
        public BannerBean banner = new BannerBean();

        @JSONBeanField(name = "wisdomFund")
        public WisdomFundBean wisdomFund = new WisdomFundBean();

        @JSONBeanField(name = "recommendProducts")
        public RecommendProduct recommendProducts = new RecommendProduct();

        @JSONBeanField(name = "strategy")
        public StrategyBean strategy = new StrategyBean();

        @JSONBeanField(name = "topComment")
        public CommentBean comment = new CommentBean();

        /**
         * This Integer is preset to 0, so it reads 0 rather than null until parsing sets it.
         */
        @JSONBeanField(name = "favoriteCount")
        public Integer favoriteCount = 0;

        /**
         * This field has no default and is null until parsed, unlike its sibling strings. The
         * expireTime field below has no JSONBeanField and starts at 0.
         */
        @JSONBeanField(name = "loginRequiredTips")
        public String loginRequiredTips;
        /**
         * 倒计时
         */
        public long expireTime = 0;
    }

    public static class IntroductionBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "mainDescriptor")
        public MainDescriptorBean mainDescriptor = new MainDescriptorBean();

        @JSONBeanField(name = "subDescriptor")
        public MainDescriptorBean subDescriptor = new MainDescriptorBean();

        /**
         * The JSON key descriptionList is bound to a single object with type, basicAmount and
         * riskLevel entries, not to a list.
         */
        @JSONBeanField(name = "descriptionList")
        public DescriptorInfoBean descriptorInfo = new DescriptorInfoBean();
    }

    public static class SubscribeInfoBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "status")
        public PerformanceBean status = new PerformanceBean();

        @JSONBeanField(name = "deadline")
        public DeadlineBean deadline = new DeadlineBean();

        @JSONBeanField(name = "extraDescList")
        public List<String> extraDescList = new ArrayList<String>();

        /**
         * Returns true when either status or deadline has an empty title, so both must carry a
         * title for the section to count as filled. For example, a status title "x" with a
         * deadline title "" gives true.
         */
        public boolean isEmpty() {
            return status.isEmpty() || deadline.isEmpty();
        }
    }

    public static class BuyInfoBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title = "";

        @JSONBeanField(name = "subTitle")
        public String subTitle = "";

        /**
         * Each section names its jump field differently (buyJump, feeJump, archiveJump), but all
         * of them map to the same JSON key, jump.
         */
        @JSONBeanField(name = "jump")
        public AppJumpBean buyJump = new AppJumpBean();

        @JSONBeanField(name = "confirmDesc")
        public String confirmDesc = "";

        @JSONBeanField(name = "redeemDesc")
        public String redeemDesc = "";

        @JSONBeanField(name = "extraDescList")
        public List<String> extraDescList = new ArrayList<String>();
    }

    public static class FeeInfoBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title = "";

        @JSONBeanField(name = "subTitle")
        public String subTitle = "";

        @JSONBeanField(name = "jump")
        public AppJumpBean feeJump = new AppJumpBean();

        @JSONBeanField(name = "fee")
        public String fee = "";
        @JSONBeanField(name = "discountFee")
        public String discountFee = "";
    }

    public static class ArchiveInfoBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title = "";

        @JSONBeanField(name = "subTitle")
        public String subTitle = "";

        @JSONBeanField(name = "jump")
        public AppJumpBean archiveJump = new AppJumpBean();

        @JSONBeanField(name = "managerData")
        public ManagerDataBean managerData = new ManagerDataBean();

    }

    private static class NetValue extends GxqBaseJsonBean {
        public List<List<String>> header = new ArrayList<List<String>>();
    }

    public static class NetValueHistoryBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title = "";

        @JSONBeanField(name = "header")
        public List<String> header = new ArrayList<String>();

        /**
         * Each inner list is one row of string cells.
         */
        @JSONBeanField(name = "list")
        public ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();

        @JSONBeanField(name = "jump")
        public AppJumpBean netValueHistoryjump = new AppJumpBean();

        /**
         * Checks only list and ignores header and title, so zero rows means empty even when a
         * title and header are present.
         */
        public boolean isEmpty() {
            if (list.size() < 1) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static class YieldCurveBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title = "";

        @JSONBeanField(name = "tabList")
        public List<TabListBean> tabList = new ArrayList<TabListBean>();

        /**
         * Empty when tabList has no entries; a title alone does not count as content.
         */
        public boolean isEmpty() {
            if (tabList.size() < 1) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static class BannerBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "jump")
        public AppJumpBean jump;

        @JSONBeanField(name = "image")
        public String image = "";

        @JSONBeanField(name = "desc")
        public String desc = "";

        /**
         * Tests only image. TextUtils.isEmpty is true for null and for "", so a banner with a jump
         * and a desc but no image still counts as empty.
         */
        public boolean isEmpty() {
            return TextUtils.isEmpty(image);
        }
    }

    public static class WisdomFundBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title = "";

        @JSONBeanField(name = "subTitle")
        public String subTitle = "";

        @JSONBeanField(name = "jump")
        public AppJumpBean jump = new AppJumpBean();
    }

    public static class RecommendProduct extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title = "";
        @JSONBeanField(name = "dataList")
        public List<DataList> dataList = new ArrayList<DataList>();
    }

    /**
     * Shares StrategyHeadBean with CommentBean for its title-and-jump header, so a change to that
     * type affects both sections.
     */
    public static class StrategyBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "head")
        public StrategyHeadBean head = new StrategyHeadBean();

        @JSONBeanField(name = "body")
        public StrategyBodyBean body = new StrategyBodyBean();
    }

    public static class CommentBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "head")
        public StrategyHeadBean head = new StrategyHeadBean();

        @JSONBeanField(name = "body")
        public CommentBodyBean body = new CommentBodyBean();
    }

    public static class PerformanceBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title = "";

        @JSONBeanField(name = "value")
        public String value = "";

        @JSONBeanField(name = "unit")
        public String unit = "";

        /**
         * Only title decides emptiness; value and unit are not checked. This type also backs
         * SubscribeInfoBean.status and each manager's performance.
         */
        public boolean isEmpty() {
            return TextUtils.isEmpty(title);
        }
    }

    public static class DeadlineBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title = "";
        @JSONBeanField(name = "type")
        public String type = "";
        @JSONBeanField(name = "value")
        public String value = "";

        /**
         * Uses the same rule as PerformanceBean: empty only when title is null or "", whatever
         * type and value hold.
         */
        public boolean isEmpty() {
            return TextUtils.isEmpty(title);
        }
    }

    public static class ManagerDataBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "list")
        public List<ManagerListBean> managerList = new ArrayList<ManagerListBean>();
        @JSONBeanField(name = "jump")
        public AppJumpBean managerDataJump = new AppJumpBean();
    }

    public static class ManagerListBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "avatar")
        public String avatar = "";

        @JSONBeanField(name = "name")
        public String name = "";

        @JSONBeanField(name = "desc")
        public String desc = "";

        @JSONBeanField(name = "performance")
        public PerformanceBean performance = new PerformanceBean();
    }

    public static class TabListBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "name")
        public String name = "";
        @JSONBeanField(name = "type")
        public String type = "";
    }

    public static class DescriptorInfoBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "type")
        public DescriptorListBean type = new DescriptorListBean();
        @JSONBeanField(name = "basicAmount")
        public DescriptorListBean basicAmount = new DescriptorListBean();
        @JSONBeanField(name = "riskLevel")
        public RiskLevel riskLevel = new RiskLevel();
    }

    /**
     * Used for both mainDescriptor and subDescriptor of the introduction.
     */
    public static class MainDescriptorBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "name")
        public String name = "";

        @JSONBeanField(name = "value")
        public String value = "";

        @JSONBeanField(name = "unit")
        public String unit = "";
        @JSONBeanField(name = "desc")
        public String desc = "";
    }

    public static class DescriptorListBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "name")
        public String name = "";

        @JSONBeanField(name = "value")
        public String value = "";
    }

    public static class RiskLevel extends GxqBaseJsonBean {
        @JSONBeanField(name = "name")
        public String name = "";

        /**
         * This Integer has no default, so a missing value is null, and unboxing it to int would
         * throw NullPointerException.
         */
        @JSONBeanField(name = "value")
        public Integer value;
    }

    /**
     * One recommended product. incomeRate stays the raw string, and each helper below parses it
     * again on every call.
     */
    public static class DataList extends GxqBaseJsonBean {

        @JSONBeanField(name = "productName")
        public String productName = "";

        @JSONBeanField(name = "productId")
        public String productId = "";

        @JSONBeanField(name = "incomeRate")
        public String incomeRate = "";

        @JSONBeanField(name = "incomeTitle")
        public String incomeTitle = "";

        @JSONBeanField(name = "jump")
        public AppJumpBean likeump = new AppJumpBean();


        /**
         * Parses incomeRate with FormatUtil.getString2Float and returns one of three int constants
         * by sign: "1.5" gives 0xFFFF5E34, "0" gives 0xFF606060 and "-0.3" gives 0xFF4EAE57. A NaN
         * result fails both comparisons and falls to the last branch. The method changes no state.
         */
        public int setRateColor() {
            float rate = FormatUtil.getString2Float(incomeRate);
            if (rate > 0) {
                return 0xFFFF5E34;
            } else if (rate == 0) {
                return 0xFF606060;
            } else {
                return 0xFF4EAE57;
            }
        }

        /**
         * Prefixes "+" only when the parsed value is above zero. It returns the original string,
         * not the float, so the formatting is kept: "2.10" gives "+2.10", while "0" and "-0.5"
         * come back unchanged.
         */
        public String incomeRateSymbol() {
            float rate = FormatUtil.getString2Float(incomeRate);
            if (rate > 0) {
                return "+" + incomeRate;
            } else {
                return incomeRate;
            }
        }
    }

    public static class StrategyHeadBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title = "";

        @JSONBeanField(name = "jump")
        public AppJumpBean jump = new AppJumpBean();
    }

    public static class StrategyBodyBean extends GxqBaseJsonBean {
        /**
         * intro and operate share one title-and-content type; only tradeFree adds a jump.
         */
        @JSONBeanField(name = "intro")
        public StrategyIntroOperateItemBean intro = new StrategyIntroOperateItemBean();

        @JSONBeanField(name = "fund")
        public StrategyfundItemBean fund = new StrategyfundItemBean();

        @JSONBeanField(name = "operate")
        public StrategyIntroOperateItemBean operate = new StrategyIntroOperateItemBean();

        @JSONBeanField(name = "tradeFree")
        public tradeFreeItemBean tradeFree = new tradeFreeItemBean();
    }

    public static class StrategyIntroOperateItemBean extends GxqBaseJsonBean {

        @JSONBeanField(name = "title")
        public String title = "";

        @JSONBeanField(name = "content")
        public String content = "";
    }

    public static class tradeFreeItemBean extends GxqBaseJsonBean {

        @JSONBeanField(name = "title")
        public String title = "";

        @JSONBeanField(name = "content")
        public String content = "";

        @JSONBeanField(name = "jump")
        public AppJumpBean jump = new AppJumpBean();
    }

    /**
     * fundDesc lists fund names, each with its own jump.
     */
    public static class StrategyfundItemBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title = "";

        @JSONBeanField(name = "fundDesc")
        public List<StrategyBodyItemFunBean> fundDesc = new ArrayList<StrategyBodyItemFunBean>();
    }

    public static class StrategyBodyItemFunBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "fundName")
        public String fundName = "";

        @JSONBeanField(name = "jump")
        public AppJumpBean jump = new AppJumpBean();
    }


    public static class CommentBodyBean extends GxqBaseJsonBean {
        /**
         * The JSON key array maps to itemList, which starts as an empty list.
         */
        @JSONBeanField(name = "array")
        public List<CommentBodyItemBean> itemList = new ArrayList<CommentBodyItemBean>();
    }

    public static class CommentBodyItemBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "commentId")
        public String commentId = "";
        @JSONBeanField(name = "avatar")
        public String avatar = "";
        @JSONBeanField(name = "nickName")
        public String nickName = "";
        @JSONBeanField(name = "commentTime")
        public String commentTime = "";
        @JSONBeanField(name = "commentDetail")
        public String commentDetail = "";
        /**
         * Both this count and isGoodLiked are Integer with no default, so they are null until set
         * and need a null check before unboxing.
         */
        @JSONBeanField(name = "commentGoodLike")
        public Integer commentGoodLike; //点赞
        @JSONBeanField(name = "isGoodLiked")
        public Integer isGoodLiked;//点赞状态
    }


}
