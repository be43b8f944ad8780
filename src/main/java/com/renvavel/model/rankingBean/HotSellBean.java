/*
 * Holds one answer of the weekly hot-sellers ranking: a banner whose jump opens another screen,
 * the profit periods a user can pick, the one picked by default and the ranked funds. Nothing in
 * these classes assigns a field, so every getter returns null until the object is filled from
 * outside, and callers check lists and jumps before use.
 */
package com.renvavel.model.rankingBean;

import java.util.List;

/**
 * The week's best sellers (publicfunds/ranking/weekHot).
 */
public class HotSellBean {
    private BannerBean banner;
    private DefaultProfitTypeBean defaultProfitType;
    /**
     * Each period pairs the name shown with the value sent for it, as AchievementBean.KeyMap does.
     */
    private List<ProfitListBean> profitList;
    private List<DataListBean> dataList;

    public BannerBean getBanner() {
        return banner;
    }

    public DefaultProfitTypeBean getDefaultProfitType() {
        return defaultProfitType;
    }

    public List<ProfitListBean> getProfitList() {
        return profitList;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class BannerBean {
        private JumpBean jump;

        public JumpBean getJump() {
            return jump;
        }
    }

    public static class DefaultProfitTypeBean {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    public static class ProfitListBean {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    public static class DataListBean {
        private String fundName;
        private String fundCode;
        /**
         * Kept as text, so it is shown as it arrives and never parsed here.
         */
        private String profit;
        private JumpBean jump;

        public String getFundName() {
            return fundName;
        }

        public String getFundCode() {
            return fundCode;
        }

        public String getProfit() {
            return profit;
        }

        public JumpBean getJump() {
            return jump;
        }
    }
}
