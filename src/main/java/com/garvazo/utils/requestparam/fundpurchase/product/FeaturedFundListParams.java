/*
 * Builds the paged request for the featured fund list and describes the JSON it returns. setParams
 * turns a 1-based page number and a page size into offset and limit, stores the caller's mode for
 * getType, adds user info and calls createMd5 last. The response maps to GxqBestFund, which holds
 * a count and a list of items. Each item carries a template id and template data with product
 * info, profit info and a jump.
 */
package com.garvazo.utils.requestparam.fundpurchase.product;

import com.garvazo.utils.GxqProfitString;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/product/getFeaturedFundList")
public class FeaturedFundListParams extends GxqBaseRequestParam<FeaturedFundListParams.GxqBestFund> {
    private static final String TAG = "FeaturedFundListParams";
    /**
     * Holds the mode passed to the last setParams call, for comparison with LOADING_MORE or
     * REFRESH. It is not sent as a request parameter.
     */
    private int type;
    public static final int LOADING_MORE = 1;
    public static final int REFRESH = 2;

    /**
     * start is 1-based: start 3 with pageSize 10 gives offset (3-1)*10 = 20 and limit 10, and
     * start 1 gives offset 0. Neither argument is range-checked, so start 0 yields a negative
     * offset.
     */
    public void setParams(int start, int pageSize,int t) {
        this.type = t;
        resetParams();
        addParam("offset", String.valueOf((start - 1) * pageSize));
        addParam("limit", String.valueOf(pageSize));
        addUserInfo();
        createMd5();
    }

    public static class ProductProfitInfoBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "expectYearProfitRate")
        public GxqProfitString expectYearProfitRate = new GxqProfitString();

        @JSONBeanField(name = "incomeTitle")
        public String incomeTitle;

        @Override
        public boolean parserString(String jsonContent) {
            AndroidUtils.DEBUG("FeaturedFundListParams", "parserString:  " + jsonContent);
            return super.parserString(jsonContent);
        }
    }

    public static class ProductTagBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "color")
        public String color;
        @JSONBeanField(name = "title")
        public String title;
    }

    public static class ProductInfoBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "leftProfitPic")
        public String leftProfitPic;
        @JSONBeanField(name = "productAttr")
        public List<?> productAttr;
        @JSONBeanField(name = "productDetail")
        public String productDetail;
        @JSONBeanField(name = "productName")
        public String productName;
        @JSONBeanField(name = "productTag")
        public List<ProductTagBean> productTag;
        @JSONBeanField(name = "rightLogo")
        public String rightLogo;
    }

    public static class TplDataBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "productInfo")
        public ProductInfoBean productInfo;

        @JSONBeanField(name = "productProfitInfo")
        public ProductProfitInfoBean productProfitInfo = new ProductProfitInfoBean();

        @JSONBeanField(name = "jump")
        public AppJumpBean jump;
    }

    public static class GxqBestFundItem extends GxqBaseJsonBean {
        /**
         * Has no JSONBeanField, so only the int constructor sets it; the no-arg constructor leaves
         * it at 0.
         */
        public int type;

        public GxqBestFundItem(int type) {
            this.type = type;
        }

        public GxqBestFundItem() {
        }

        @JSONBeanField(name = "tplId")
        public String tplId;

        @JSONBeanField(name = "tplData")
        public TplDataBean tplData = new TplDataBean();
    }

    public static class GxqBestFund extends GxqBaseJsonBean {
        @JSONBeanField(name = "list")
        public ArrayList<GxqBestFundItem> items = new ArrayList<>();

        @JSONBeanField(name = "count")
        public int count;
    }

    public int getType() {
        return type;
    }
}
