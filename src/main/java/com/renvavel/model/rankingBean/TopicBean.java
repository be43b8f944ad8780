/*
 * Holds one answer of the theme-fund ranking: a banner with a jump, the profit periods and the
 * default one, and productList, a list of groups. Each group has a title and its themes, each
 * theme giving its name, profit text and the jump that opens it. Every field stays null until
 * filled from outside.
 */
package com.renvavel.model.rankingBean;

import java.util.List;

/**
 * A page of the theme funds (publicfunds/ranking/topicFund): groups of themes, a titled group first.
 */
public class TopicBean {
    private BannerBean banner;
    private DefaultProfitTypeBean defaultProfitType;
    private List<ProfitListBean> profitList;
    private List<ProductListBean> productList;

    public BannerBean getBanner() {
        return banner;
    }

    public DefaultProfitTypeBean getDefaultProfitType() {
        return defaultProfitType;
    }

    public List<ProfitListBean> getProfitList() {
        return profitList;
    }

    public List<ProductListBean> getProductList() {
        return productList;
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

    public static class ProductListBean {
        /**
         * By the class note the first group is the titled one, so later groups can leave this null
         * or empty.
         */
        private String title;
        private List<DataListBean> dataList;

        public String getTitle() {
            return title;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        /**
         * Nested inside ProductListBean, so it is a separate type from the DataListBean classes of
         * the other ranking beans, with only the fields a theme row needs.
         */
        public static class DataListBean {
            private String themeName;
            private String profit;
            private JumpBean jump;

            public String getThemeName() {
                return themeName;
            }

            public String getProfit() {
                return profit;
            }

            public JumpBean getJump() {
                return jump;
            }
        }
    }
}
