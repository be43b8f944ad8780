/*
 * Describes the ranking main page as nested lists: the page holds sections, each section a list of
 * templated blocks, and each block a tplId naming its layout plus the data that layout reads. A
 * block's TplDataBean gives its tab title, subtitle, a moreJump for its more link and its entries,
 * and each entry carries a jump whose doJump opens it. All fields stay null until filled from
 * outside, so any level may be missing.
 */
package com.renvavel.model.rankingBean;

import java.util.List;

/**
 * The ranking main page (publicfunds/ranking/mainPage): one ProductDataBean a section, each with
 * its title and content templates.
 */
public class RankingMainBean {
    private List<ProductDataBean> productData;

    public List<ProductDataBean> getProductData() {
        return productData;
    }

    public static class ProductDataBean {
        private List<ProductListBean> productList;

        public List<ProductListBean> getProductList() {
            return productList;
        }
    }

    public static class ProductListBean {
        /**
         * Picks which layout renders tplData; the same TplDataBean type serves every template, so
         * the id, not the class, tells which DataListBean fields are set.
         */
        private String tplId;
        private TplDataBean tplData;

        public String getTplId() {
            return tplId;
        }

        public TplDataBean getTplData() {
            return tplData;
        }
    }

    public static class TplDataBean {
        private String tabTitle;
        private String subTitle;
        /**
         * Handed to JumpBean.doJump, which turns it back into JSON for an AppJumpBean.
         */
        private JumpBean moreJump;
        private List<DataListBean> dataList;

        public String getTabTitle() {
            return tabTitle;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public JumpBean getMoreJump() {
            return moreJump;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }
    }

    /**
     * One entry of a section; each template fills only the fields it shows.
     */
    public static class DataListBean {
        private String productMajorTypeDesc;
        private String productMajorIcon;
        private String personName;
        private String headImage;
        /**
         * Each tag carries only a title string.
         */
        private List<TagsBean> tags;
        /**
         * The same two figures also appear flat in profit and profitYield below; a template reads
         * whichever one it fills, kept as unparsed text.
         */
        private ProfitDetailBean profitDetail;
        private String themeName;
        private String profit;
        /**
         * Both identifiers are strings kept as given; this class does not check or convert them.
         */
        private String productId;
        private String productCode;
        private String productName;
        private String productProfit;
        private String profitYield;
        /**
         * Held as text, so a caller that draws stars must convert it and handle null or
         * non-numeric values.
         */
        private String starsLevel;
        private String detail;
        private JumpBean jump;

        public String getProductMajorTypeDesc() {
            return productMajorTypeDesc;
        }

        public String getProductMajorIcon() {
            return productMajorIcon;
        }

        public String getPersonName() {
            return personName;
        }

        public String getHeadImage() {
            return headImage;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public ProfitDetailBean getProfitDetail() {
            return profitDetail;
        }

        public String getThemeName() {
            return themeName;
        }

        public String getProfit() {
            return profit;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductCode() {
            return productCode;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductProfit() {
            return productProfit;
        }

        public String getProfitYield() {
            return profitYield;
        }

        public String getStarsLevel() {
            return starsLevel;
        }

        public String getDetail() {
            return detail;
        }

        public JumpBean getJump() {
            return jump;
        }
    }

    public static class TagsBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    public static class ProfitDetailBean {
        private String profit;
        private String profitYield;

        public String getProfit() {
            return profit;
        }

        public String getProfitYield() {
            return profitYield;
        }
    }
}
