package com.renvavel.model.rankingBean;

import java.util.List;

/**
 * A page of the achievement ranking (publicfunds/ranking/achievement): the fund types and profit
 * periods to choose from, the default period and the ranked funds.
 */
public class AchievementBean {
    private List<KeyMap> fundTypeList;
    private List<KeyMap> profitList;
    private KeyMap defaultProfitType;
    private List<ProductListBean> productList;

    public List<KeyMap> getFundTypeList() {
        return fundTypeList;
    }

    public List<KeyMap> getProfitList() {
        return profitList;
    }

    public KeyMap getDefaultProfitType() {
        return defaultProfitType;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    /**
     * A name to show and the value the requests send for it.
     */
    public static class KeyMap {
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
         * Set by the presenter on the row it adds after the last page.
         */
        public boolean isLastBean;
        private String fundName;
        private String fundCode;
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
