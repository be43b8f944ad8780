/*
 * Builds the request for the common/Product/PrdList action and describes the JSON reply it is
 * parsed into. setParam clears old parameters, adds the uid and sid from the application's user
 * info and the chosen productMajorType, then calls createMd5. The reply is a MarketBean holding
 * tab entries and product entries. Each PrdListItem carries an ExtraInfo whose profitStartVal and
 * profitEndVal, when non-empty, take priority over the item's own rate and extra income.
 */
package com.garvazo.utils.requestparam;

import android.text.TextUtils;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares this action URI with GxqProductListParam3_3, which sends productMarketTabId instead of
 * productMajorType.
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "common/Product/PrdList")
public class GxqProductListParam extends GxqBaseRequestParam<GxqProductListParam.MarketBean> {

    public static class ShowInfoItem extends GxqBaseJsonBean {
        @JSONBeanField(name = "fieldName")
        public String fieldName;// 收益周期等描述
        @JSONBeanField(name = "fieldValue")
        public String fieldValue;// 收益周期具体值
    }

    public static class ExtraInfo extends GxqBaseJsonBean {
        @JSONBeanField(name = "logo")
        public String logo;// 文化养老的标签,文化养老列表才有
        @JSONBeanField(name = "logoDesc")
        public String logoDesc;// 文化养老的交易提示,文化养老列表才有
        @JSONBeanField(name = "showInfo")
        public ArrayList<ShowInfoItem> showInfo = new ArrayList<GxqProductListParam.ShowInfoItem>();// 收益相关的信息
        @JSONBeanField(name = "fundCode")
        public String fundCode;// 基金代码
        @JSONBeanField(name = "isT0")
        public Boolean isT0; // true表示t0产品，false表示非t0产品
        @JSONBeanField(name = "schedule")
        public String schedule;// 集资百分比
        @JSONBeanField(name = "shenGouCount")
        public String shenGouCount;// 认购人数
        @JSONBeanField(name = "sell_time")
        public String sell_time = "";// 起息日
        @JSONBeanField(name = "action")
        public String action = "";// 点击action
        @JSONBeanField(name = "description")
        public String description = "";// 描述
        @JSONBeanField(name = "title")
        public String title = "";// 标题
        @JSONBeanField(name = "icon")
        public String icon = "";// icon
        @JSONBeanField(name = "profitStartVal")
        private String profitStartVal;// 其它期望收益
        @JSONBeanField(name = "profitEndVal")
        private String profitEndVal;// 其它额外收益
        @JSONBeanField(name = "isNewerPrd")
        public String isNewerPrd = "";// 是否是首购礼包标志位
        /**
         * Starts true; setShowState only turns it false, and nothing in this class sets it back.
         */
        public boolean isShow = true;
        /**
         * Defaults to true and changes only through setcheack.
         */
        private boolean cheack = true;

        public void setcheack(boolean ischeack) {
            cheack = ischeack;
        }

        public void setShowState() {
            isShow = false;
        }

        public boolean getShowState() {
            return isShow;
        }

        public boolean getcheack() {
            return cheack;
        }

        /**
         * PrdListItem.getExpectIncomeRate returns this raw value ahead of expectProfitRate
         * whenever it is non-empty.
         */
        protected CharSequence getOtherIncome() {
            return profitStartVal;
        }

        protected CharSequence getOtherExtraIncome() {
            return profitEndVal;
        }
    }

    /**
     * Both getters return an empty string, which TextUtils.isEmpty treats the same as a missing
     * value.
     */
    public static class ItemExtraInfo extends GxqBaseJsonBean {

        protected CharSequence getOtherIncome() {
            return "";
        }

        protected CharSequence getOtherExtraIncome() {
            return "";
        }
    }

    public static class PrdListItem extends GxqBaseJsonBean {
        @JSONBeanField(name = "productId")
        public String productId;
        @JSONBeanField(name = "prdType")
        public Integer prdType = 0;// 是否灰产品
        @JSONBeanField(name = "tplId")
        public Integer tplId = 0;// 模版类型
        @JSONBeanField(name = "productName")
        public String productName;
        @JSONBeanField(name = "expectProfitRate")
        private String expectProfitRate;// 年化收益，可以是字符串
        @JSONBeanField(name = "expectProfitDesc")
        public String expectProfitDesc;
        @JSONBeanField(name = "fieldDesc")
        public String applayDesc;// 首次申购金额或起投金额
        @JSONBeanField(name = "financingTimeLimit")
        public String financingTimeLimit;// 日或月
        @JSONBeanField(name = "financingTimeLimitDesc")
        public String financingTimeLimitDesc;// 周期
        @JSONBeanField(name = "sellStatus")
        public Integer sellStatus;// 售卖状态
        @JSONBeanField(name = "label")
        public String label;// 标签
        @JSONBeanField(name = "platformType")
        public String platformType;// 销售平台
        @JSONBeanField(name = "lowestBuyPrice")
        public String lowestBuyPrice;// 起投价格
        @JSONBeanField(name = "prizeDesc")
        public String prizeDesc;// 金币件数描述
        @JSONBeanField(name = "extraIncome")
        private String extraIncome;// 额外收益
        @JSONBeanField(name = "extra")
        public ExtraInfo extra = new ExtraInfo();

        /**
         * Status 4 is the only one treated as not sellable; every other value returns true.
         */
        public boolean canSell() {
            return sellStatus.intValue() != 4;
        }

        /**
         * An extra.profitEndVal such as "3%" is returned as is. Otherwise an extraIncome of "1.5"
         * becomes "+1.5". When both are empty the result is "".
         */
        public CharSequence getExtraIncome() {
            if (extra != null) {
                CharSequence otherExtra = extra.getOtherExtraIncome();
                if (!TextUtils.isEmpty(otherExtra)) {
                    return otherExtra;
                }
            }
            return TextUtils.isEmpty(extraIncome) ? "" : "+" + extraIncome;
        }

        /**
         * A non-empty extra.profitStartVal wins. Otherwise expectProfitRate is returned unchanged,
         * so the result can be null.
         */
        public CharSequence getExpectIncomeRate() {
            if (extra != null) {
                CharSequence otherExtra = extra.getOtherIncome();
                if (!TextUtils.isEmpty(otherExtra)) {
                    return otherExtra;
                }
            }
            return expectProfitRate;
        }
    }

    public static class TabItem extends GxqBaseJsonBean {
        @JSONBeanField(name = "productMajorType")
        public String productMajorType;// 游标类型
        @JSONBeanField(name = "productMajorTypeDesc")
        public String productMajorTypeDesc;// 按钮描述
        @JSONBeanField(name = "productMajorIcon")
        public String productMajorIcon;// 按钮图标

        @JSONBeanField(name = "productId")
        public String productId; // 产品ID
        @JSONBeanField(name = "expectProfitRate")
        public String expectProfitRate; // 年化收益，可以是字符串
        @JSONBeanField(name = "productType")
        public Integer productType; // 产品类型
        @JSONBeanField(name = "productTipIcon")
        public String productTipIcon; // 图标
        @JSONBeanField(name = "productMajorTypeDescTip")
        public String productMajorTypeDescTip; // 期望收益描述
        @JSONBeanField(name = "url")
        public String url; // 跳转URL
        @JSONBeanField(name = "productToastTip")
        public String productToastTip; // 想去悟空区的说明等
    }
    
    /**
     * Root of the parsed reply. Both lists start empty rather than null.
     */
    public static class MarketBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "topTabData")
        public List<TabItem> topTabData = new ArrayList<TabItem>();
        @JSONBeanField(name = "productData")
        public List<PrdListItem> productData = new ArrayList<PrdListItem>();
    }

    /**
     * resetParams comes first so a repeated call does not keep parameters from the previous call.
     * createMd5 runs after every addParam, so it sees the finished parameter set.
     */
    public void setParam(String productMajorType) {
        resetParams();

        GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        addParam("uid", app.getUserInfo().getUid());
        addParam("sid", app.getUserInfo().getSid());
        addParam("productMajorType", productMajorType);

        // Kept so getMajorType can report the type from the last setParam call. It is null until
        // setParam runs.
        fproductMajorType = productMajorType;

        createMd5();

    }

    private String fproductMajorType;

    public String getMajorType() {
        return fproductMajorType;
    }
}
