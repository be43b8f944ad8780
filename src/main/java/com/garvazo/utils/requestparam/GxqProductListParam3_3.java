/*
 * Builds a second request for the same common/Product/PrdList action and models a reply made of
 * template-driven product groups. setParam sends the user info and a productMarketTabId. In the
 * reply, each ProductItemBean keeps its tplData as a raw string and parses it into the nested
 * class named TplDataBean followed by its tplId, found by reflection. That is why some template
 * classes only inherit from another. MarketBean.getAllProductItemBean flattens the groups into one
 * list and puts a TPL_ID_SKIP entry after each group, unless the group starts with a tplId 17
 * item. TplDataNormalBean subclasses return their extra bean, whose profit values override the
 * item's own.
 */
package com.garvazo.utils.requestparam;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.android.utils.IntegerColor;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.GxqProfitString;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.utils.AndroidUtils;
import com.ixmevio.utils.ClassUtils;

import java.util.ArrayList;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "common/Product/PrdList")
public class GxqProductListParam3_3 extends GxqBaseRequestParam<GxqProductListParam3_3.MarketBean> {

    /**
     * The argument is sent under the key productMarketTabId. resetParams clears earlier values
     * first, and createMd5 runs only after all parameters are added.
     */
    public void setParam(String productMajorType) {
        resetParams();
        addUserInfo();
        addParam("productMarketTabId", productMajorType);
        createMd5();
    }

    public static class TplDataBean22 extends GxqBaseJsonBean {

        @JSONBeanField(name = "leftTitle")
        public String leftTitle;
        @JSONBeanField(name = "leftSubTitle")
        public String leftSubTitle;
        @JSONBeanField(name = "icoUrl")
        public String icoUrl;
        @JSONBeanField(name = "jump")
        public AppJumpBean jump;
        @JSONBeanField(name = "jumpText")
        public String jumpText;
        @JSONBeanField(name = "jumpTextPic")
        public String jumpTextPic;
    }

    public static class TplDataBean21 extends GxqBaseJsonBean {

        @JSONBeanField(name = "fundName")
        public String fundName;
        @JSONBeanField(name = "fundDesc")
        public String fundDesc;
        @JSONBeanField(name = "profitTile")
        public String profitTile;
        @JSONBeanField(name = "profitRate")
        public GxqProfitString profitRate;

        @JSONBeanField(name = "jump")
        public AppJumpBean jump;
    }

    /**
     * Adds nothing to TplDataBean12. It exists so the reflective lookup for tplId 20 finds a
     * class. TplDataBean18, TplDataBean16 and TplDataBean2 play the same role for 18, 16 and 2.
     */
    public static class TplDataBean20 extends TplDataBean12 {

    }

    public static class TplDataBean19 extends TplDataBaseBean {
        @JSONBeanField(name = "position")
        public String position;
        @JSONBeanField(name = "image")
        public String image;
        @JSONBeanField(name = "dataList")
        public ArrayList<MarketExplosionDataListBean> prdItems = new ArrayList<GxqProductListParam3_3.MarketExplosionDataListBean>();
        @JSONBeanField(name = "jump")
        public AppJumpBean jump = new AppJumpBean();
    }

    public static class TplDataBean18 extends TplDataBean11 {

    }

    public static class TplDataBean17Item extends TplDataBaseBean {

        @JSONBeanField(name = "imageUrl")
        public String imageUrl;
        @JSONBeanField(name = "jump")
        public String jump;
        @JSONBeanField(name = "share")
        public AppJumpBean share;
    }

    public static class TplDataBean17 extends TplDataBaseBean {

        @JSONBeanField(name = "array")
        public ArrayList<TplDataBean17Item> items = new ArrayList<TplDataBean17Item>();

        /**
         * Only delegates to the inherited parser, so the outcome is the same as not overriding.
         */
        @Override
        public boolean parserString(String beanStr) {
            return super.parserString(beanStr);
        }
    }

    public static class TplDataBean16 extends TplDataBean12 {

    }

    public static class TplDataBean15 extends TplDataBaseBean {

        @JSONBeanField(name = "tabLogo")
        public String tabLogo;
        @JSONBeanField(name = "tabTitle")
        public String tabTitle;
    }

    public static class TplDataBean14Item extends TplDataBaseBean {

        /**
         * The field named url is read from the JSON key tabImg.
         */
        @JSONBeanField(name = "tabImg")
        public String url;

    }

    public static class TplDataBean14 extends TplDataBaseBean {

        @JSONBeanField(name = "themeImgUrl")
        public String titleIconUrl;
        @JSONBeanField(name = "themeImgTitle")
        public String themeImgTitle;
        @JSONBeanField(name = "themeImgList")
        public ArrayList<TplDataBean14Item> themeImgList = new ArrayList<TplDataBean14Item>();
    }

    public static class TplDataBean13 extends TplDataBaseBean {

        @JSONBeanField(name = "logo")
        public String logo;
        @JSONBeanField(name = "title")
        public String title;
    }

    public static class TplDataBean12Item extends GxqBaseJsonBean {
        @JSONBeanField(name = "productId")
        public String productId; // 产品ID
        @JSONBeanField(name = "productType")
        public Integer productType; // 产品类型
        @JSONBeanField(name = "expectProfitRate")
        public String expectProfitRate; // 年化收益，可以是字符串
        @JSONBeanField(name = "productMajorIcon")
        public String productMajorIcon;// 按钮图标
        @JSONBeanField(name = "productMajorTypeDesc")
        public String productMajorTypeDesc;// 按钮描述
        @JSONBeanField(name = "productTipIcon")
        public String productTipIcon; // 图标
        @JSONBeanField(name = "productMajorTypeDescTip")
        public String productMajorTypeDescTip; // 期望收益描述
        @JSONBeanField(name = "jump")
        public AppJumpBean jumpBean = new AppJumpBean();// 跳转类型
        @JSONBeanField(name = "productToastTip")
        public String productToastTip; // 想去悟空区的说明等

        /**
         * Appends "%" and enlarges only that sign to 14.4dp converted to pixels. For "5.2" the
         * text is "5.2%" and the span covers index 3 up to 4. expectProfitRate must be non-null,
         * because its length sets where the span starts.
         */
        public CharSequence getExpect() {
            SpannableString s = new SpannableString(expectProfitRate + "%");
            s.setSpan(
                    new AbsoluteSizeSpan(AndroidUtils.dip2px(
                            GxqBaseApplication.getPackageApplication(), 14.4f)),
                    expectProfitRate.length(), s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return s;
        }

    }

    public static class TplDataBean12 extends GxqBaseJsonBean {
        @JSONBeanField(name = "array")
        public ArrayList<TplDataBean12Item> items = new ArrayList<GxqProductListParam3_3.TplDataBean12Item>(
                4);
    }

    public static class ProductTag extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title = "";
        @JSONBeanField(name = "color")
        public IntegerColor.IntegerColor16 color = new IntegerColor.IntegerColor16();

    }

    public static class TplDataBeanPrdInfo extends GxqBaseJsonBean {
        @JSONBeanField(name = "productName")
        public String productName;
        @JSONBeanField(name = "leftEmphasizeIco")
        public String leftEmphasizeIco = "";
        @JSONBeanField(name = "leftProfitPic")
        public String leftProfitPic = "";
        @JSONBeanField(name = "productTag")
        public ArrayList<ProductTag> productTag = new ArrayList<GxqProductListParam3_3.ProductTag>(4);

        @JSONBeanField(name = "rightLogo")
        public String rightLogo = "";
        @JSONBeanField(name = "productDetail")
        public String productDetail = "";
        @JSONBeanField(name = "productAttr")
        public ArrayList<String> productAttr = new ArrayList<String>(4);

        /**
         * Built once on the first getPrdDes1 call and cached. Later changes to productAttr do not
         * show up in it.
         */
        private CharSequence prdDes1;

        /**
         * Joins every attribute with a trailing space: ["A","B"] gives "A B ", and an empty list
         * gives "".
         */
        public CharSequence getPrdDes1() {
            if (prdDes1 == null) {
                StringBuilder strb = new StringBuilder();
                for (String s : productAttr) {
                    strb.append(s);
                    strb.append(" ");
                }
                prdDes1 = strb.toString();
            }
            return prdDes1;
        }
    }

    public static class TplDataBeanPrdRateInfo extends GxqBaseJsonBean {
        @JSONBeanField(name = "incomeTitle")
        public String incomeTitle;
        @JSONBeanField(name = "expectYearProfitRate")
        public GxqProfitString expectYearProfitRate = new GxqProfitString();
    }

    public static class TplDataBean11 extends TplDataBaseBean {

        @JSONBeanField(name = "productProfitInfo")
        public TplDataBeanPrdRateInfo rateInfo = new TplDataBeanPrdRateInfo();

        @JSONBeanField(name = "productInfo")
        public TplDataBeanPrdInfo productInfo = new TplDataBeanPrdInfo();
    }

    public static class TplDataBean10 extends TplDataBaseBean {

        @JSONBeanField(name = "tabTitle")
        public String tabTitle;
        @JSONBeanField(name = "tabTitleTip")
        public String tabTitleTip;
    }

    /**
     * Adds isNewerPrd to the shared profit and schedule fields of TplDataBeanExtraBase.
     */
    public static class TplDataBean3Extra extends TplDataBeanExtraBase {
        @JSONBeanField(name = "isNewerPrd")
        public boolean isNewerPrd;
    }

    public static class TplDataBean3 extends TplDataNormalBean {
        @JSONBeanField(name = "extra")
        public TplDataBean3Extra extra = new TplDataBean3Extra();

        /**
         * Returning this item's own extra is what lets the inherited getExpectIncomeRate and
         * getExtraIncome read its profit overrides.
         */
        @Override
        protected TplDataBeanExtraBase getExtra() {
            return extra;
        }
    }

    public static class ShowInfoItem extends GxqBaseJsonBean {
        @JSONBeanField(name = "fieldName")
        public String fieldName;// 收益周期等描述
        @JSONBeanField(name = "fieldValue")
        public String fieldValue;// 收益周期具体值
    }

    public static class TplDataBean1Extra extends TplDataBeanExtraBase {
        @JSONBeanField(name = "logo")
        public String logo;// 文化养老的标签,文化养老列表才有
        @JSONBeanField(name = "logoDesc")
        public String logoDesc;// 文化养老的交易提示,文化养老列表才有
        @JSONBeanField(name = "showInfo")
        public ArrayList<ShowInfoItem> showInfo = new ArrayList<ShowInfoItem>();// 收益相关的信息
    }

    public static class TplDataBean2 extends TplDataBean1 {

    }

    public static class TplDataBean1 extends TplDataNormalBean {

        @JSONBeanField(name = "extra")
        public TplDataBean1Extra extra = new TplDataBean1Extra();

        @Override
        protected TplDataBeanExtraBase getExtra() {
            return extra;
        }
    }

    /**
     * The profitStartVal field is private and is read only through getOtherIncome, which the
     * TplDataNormalBean income getters call.
     */
    private static class TplDataBeanExtraBase extends GxqBaseJsonBean {
        @JSONBeanField(name = "profitStartVal")
        private String profitStartVal;// 其它期望收益
        @JSONBeanField(name = "profitEndVal")
        public String profitEndVal;// 其它额外收益
        @JSONBeanField(name = "schedule")
        public String schedule;// 集资百分比
        @JSONBeanField(name = "sell_time")
        public String sellTime = "";// 起息日

        protected CharSequence getOtherIncome() {
            return profitStartVal;
        }

        protected CharSequence getOtherExtraIncome() {
            return profitEndVal;
        }

    }

    /**
     * Common fields for product templates. Subclasses must implement getExtra, and both income
     * getters read their override values from it.
     */
    public static abstract class TplDataNormalBean extends TplDataBaseBean {
        @JSONBeanField(name = "productId")
        public String productId;// 产品ID
        @JSONBeanField(name = "prdType")
        public int prdType;// 是否灰产品
        @JSONBeanField(name = "productName")
        public String productName;// 产品名称
        @JSONBeanField(name = "expectProfitRate")
        public String expectProfitRate;// 年化收益，可以是字符串
        @JSONBeanField(name = "expectProfitDesc")
        public String expectProfitDesc;// 除年化收益，其它收益描述
        @JSONBeanField(name = "fieldDesc")
        public String fieldDesc;// 首次申购金额或起投金额
        @JSONBeanField(name = "financingTimeLimit")
        public String financingTimeLimit;// 日或月
        @JSONBeanField(name = "financingTimeLimitDesc")
        public String financingTimeLimitDesc;// 周期
        @JSONBeanField(name = "sellStatus")
        public int sellStatus;// 售卖状态
        @JSONBeanField(name = "label")
        public String label;// 标签
        @JSONBeanField(name = "platformType")
        public String platformType;// 销售平台
        @JSONBeanField(name = "lowestBuyPrice")
        public String lowestBuyPrice;// 起投价格
        @JSONBeanField(name = "prizeDesc")
        public String prizeDesc;// 金币件数描述
        @JSONBeanField(name = "extraIncome")
        public String extraIncome;// 额外收益
        @JSONBeanField(name = "isGrayProduct")
        public boolean isGrayProduct;//是否灰产品

        protected abstract TplDataBeanExtraBase getExtra();

        /**
         * Defaults to true and changes only through setCheack.
         */
        private boolean cheack = true;

        public boolean isCheack() {

            return cheack;
        }

        public void setCheack(boolean ischeack) {
            cheack = ischeack;
        }

        /**
         * sellStatus is a primitive int, so a missing value stays 0 and counts as sellable. Only 4
         * returns false.
         */
        public boolean canSell() {
            return sellStatus != 4;
        }

        /**
         * A non-empty profitStartVal from getExtra() wins. A null extra or an empty value falls
         * back to expectProfitRate, which may itself be null.
         */
        public CharSequence getExpectIncomeRate() {
            TplDataBeanExtraBase bean = getExtra();
            if (bean != null) {
                CharSequence otherExtra = bean.getOtherIncome();
                if (!TextUtils.isEmpty(otherExtra)) {
                    return otherExtra;
                }
            }
            return expectProfitRate;
        }

        /**
         * Unlike PrdListItem.getExtraIncome in GxqProductListParam, extraIncome is returned
         * without a "+" prefix. A null or empty value becomes "".
         */
        public CharSequence getExtraIncome() {
            TplDataBeanExtraBase bean = getExtra();
            if (bean != null) {
                CharSequence otherExtra = bean.getOtherExtraIncome();
                if (!TextUtils.isEmpty(otherExtra)) {
                    return otherExtra;
                }
            }
            return TextUtils.isEmpty(extraIncome) ? "" : extraIncome;
        }

    }

    /**
     * Base for template beans. jumpBean starts as a new AppJumpBean, so it is non-null before
     * parsing.
     */
    public static abstract class TplDataBaseBean extends GxqBaseJsonBean {

        @JSONBeanField(name = "jump")
        public AppJumpBean jumpBean = new AppJumpBean();// 跳转类型
    }

    public static class ProductItemBean extends GxqBaseJsonBean {
        /**
         * Marks separator entries created by getAllProductItemBean. No TplDataBean class matches
         * -1, so such entries never get a tplDataBean.
         */
        public static final int TPL_ID_SKIP = -1;
        public static final int TPL_ID_NULL = 0;
        public static final int TPL_ID_1 = 1;
        public static final int TPL_ID_2 = 2;
        public static final int TPL_ID_3 = 3;
        public static final int TPL_ID_10 = 10;
        public static final int TPL_ID_11 = 11;
        public static final int TPL_ID_12 = 12;
        public static final int TPL_ID_13 = 13;
        public static final int TPL_ID_14 = 14;
        public static final int TPL_ID_15 = 15;
        public static final int TPL_ID_16 = 16;
        public static final int TPL_ID_17 = 17;
        public static final int TPL_ID_18 = 18;
        public static final int TPL_ID_19 = 19;
        public static final int TPL_ID_20 = 20;
        public static final int TPL_ID_21 = 21;
        public static final int TPL_ID_22 = 22;
        /**
         * Uses "$" because nested classes load by binary name. Appending tplId 11, for example,
         * loads the nested class TplDataBean11.
         */
        private static final String SUB_BEAN = "com.garvazo.utils.requestparam.GxqProductListParam3_3$TplDataBean";
        @JSONBeanField(name = "tplId")
        public int tplId; // 模版类型
        @JSONBeanField(name = "position")
        public int position;// 展示位置
        @JSONBeanField(name = "tplData")
        private String tplData = "";

        /**
         * Holds the parsed template. Its runtime class follows tplId, and it stays null when no
         * class matches.
         */
        public GxqBaseJsonBean tplDataBean;

        // 按 tplId 找到对应的 TplDataBean 类，再用它解析 tplData
        @Override
        public boolean parserString(String beanStr) {
            // With tplId 11, the outer fields are parsed, TplDataBean11 is loaded and
            // instantiated, and the result of parsing tplData into it is returned. A tplId with no
            // matching class, such as 0 or 4, ends in a ClassNotFoundException that is caught. The
            // method then returns false and tplDataBean is left unset.
            if (super.parserString(beanStr)) {
                Class<?> subC = null;
                try {
                    subC = Class.forName(SUB_BEAN + tplId);
                } catch (ClassNotFoundException e) {

                }
                if (subC != null) {
                    // If ClassUtils.newInstanceofClass yields null, the method falls through and
                    // returns false.
                    tplDataBean = (GxqBaseJsonBean) ClassUtils.newInstanceofClass(subC);
                    if (tplDataBean != null) {
                        return tplDataBean.parserString(tplData);
                    }
                }
            }
            return false;
        }
    }

    public static class MarketExplosionDataListBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title;
    }

    /**
     * The 5 is only an initial capacity for the group's items.
     */
    public static class MarketModelListBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "productList")
        public ArrayList<ProductItemBean> prdItems = new ArrayList<GxqProductListParam3_3.ProductItemBean>(
                5);
    }

    public static class MarketHeadFrameItemBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "productMajorType")
        public String productMajorType;// 分类名称
        @JSONBeanField(name = "tabName")
        public String tabName;// 分类显示名称
    }

    /**
     * Root of the parsed reply: a search-button flag, the current major type, the tab frames and
     * the grouped product data.
     */
    public static class MarketBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "isShowSearchPublicFundsEntranceBtn")
        public boolean isShowSearchPublicFundsEntranceBtn;
        @JSONBeanField(name = "productMajorType")
        public String productMajorType;// 分类名称
        @JSONBeanField(name = "productMarketTabData")
        public ArrayList<MarketHeadFrameItemBean> frames = new ArrayList<MarketHeadFrameItemBean>(
                3);

        @JSONBeanField(name = "productData")
        private ArrayList<MarketModelListBean> prdItems = new ArrayList<MarketModelListBean>(20);

        /**
         * A new list is built on every call. For groups [A(11), B(12)] and [C(17)], the result is
         * [A, B, SKIP, C], because a group that starts with tplId 17 gets no separator.
         */
        public ArrayList<ProductItemBean> getAllProductItemBean() {
            ArrayList<ProductItemBean> prdItemBeans = new ArrayList<GxqProductListParam3_3.ProductItemBean>(
                    40);
            for (MarketModelListBean b : prdItems) {
                prdItemBeans.addAll(b.prdItems);
                if (!needSkipTpl(b)) {
                    // The separator is created directly and never parsed, so its tplDataBean stays
                    // null and only tplId is set.
                    ProductItemBean tplDataSkip = new ProductItemBean();
                    tplDataSkip.tplId = ProductItemBean.TPL_ID_SKIP;
                    prdItemBeans.add(tplDataSkip);
                }
            }
            return prdItemBeans;
        }

        
        /**
         * 该组首项为 TPL_ID_17 时返回 true，此时不在该组之后插入 skip 项
         */
        private boolean needSkipTpl(MarketModelListBean prLsBean) {
            // A null group gives false. An empty group makes get(0) throw, and the catch also
            // leaves false, so a separator is still added after it.
            boolean needSkip = false;
            if (prLsBean != null) {
                try {
                    ProductItemBean subBean = prLsBean.prdItems.get(0);
                    switch (subBean.tplId) {
                    case ProductItemBean.TPL_ID_17:
                        needSkip = true;
                        break;
                    }
                } catch (Exception e) {
                }
            }
            return needSkip;
        }
    }

}
