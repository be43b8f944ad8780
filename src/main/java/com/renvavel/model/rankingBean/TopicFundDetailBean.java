/*
 * Holds one answer for a single theme's fund list: a banner with an image and a jump, the profit
 * periods and the default one, and themeList, whose entries are funds, each with name, code,
 * profit text and jump. Each field stays null until the object is filled from outside.
 */
package com.renvavel.model.rankingBean;

import java.util.List;

/**
 * A page of one theme's funds (publicfunds/ranking/topicFundDetail).
 */
public class TopicFundDetailBean {
    private BannerBean banner;
    private DefaultProfitTypeBean defaultProfitType;
    private List<ProfitListBean> profitList;
    private List<ThemeListBean> themeList;

    public BannerBean getBanner() {
        return banner;
    }

    public DefaultProfitTypeBean getDefaultProfitType() {
        return defaultProfitType;
    }

    public List<ProfitListBean> getProfitList() {
        return profitList;
    }

    public List<ThemeListBean> getThemeList() {
        return themeList;
    }

    public static class BannerBean {
        /**
         * Unlike the other ranking banners this one carries an image as well as its jump; the
         * string is kept as given.
         */
        private String image;
        private JumpBean jump;

        public String getImage() {
            return image;
        }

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

    public static class ThemeListBean {
        private String fundName;
        private String fundCode;
        private String profit;
        /**
         * Opened through JumpBean.doJump, which rebuilds it as JSON for an AppJumpBean.
         */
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
