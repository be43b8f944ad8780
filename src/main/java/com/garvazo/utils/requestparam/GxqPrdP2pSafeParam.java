/*
 * Builds the request for the product security endpoint. setProduct clears params, sends the id
 * under the key "productId" instead of "prd_id", and then calls createMd5. The reply holds
 * defineField entries plus an optional imageField group. In that group, fieldValue maps to a list
 * of large and thumbnail image strings.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "p2p/Product/GetPrdSecurity")
public class GxqPrdP2pSafeParam extends GxqBaseRequestParam<GxqPrdP2pSafeParam.P2PPrdSafeInfo> {

    /**
     * @param prd_id 产品id
     */
    public void setProduct(String prd_id) {
        resetParams();
        addParam("productId", prd_id);
        createMd5();
    }

    public static class P2PPrdSafeInfo extends GxqBaseJsonBean {
        @JSONBeanField(name = "productId")
        public String productId;
        @JSONBeanField(name = "productName")
        public String productName;
        @JSONBeanField(name = "defineField")
        public List<GxqDefineField> mDefineField = new ArrayList<>();
        /**
         * Has no default, unlike mDefineField, so it is null when the parser does not set it.
         */
        @JSONBeanField(name = "imageField")
        public ImageField imageField;
    }

    public static class ImageField extends GxqBaseJsonBean {
        @JSONBeanField(name = "fieldName")
        public String fieldName;
        /**
         * The JSON key "fieldValue" is read as a list of ImageItem, not a string.
         */
        @JSONBeanField(name = "fieldValue")
        public List<ImageItem> mImages = new ArrayList<>();
    }

    public static class ImageItem extends GxqBaseJsonBean {
        @JSONBeanField(name = "large")
        public String large;
        @JSONBeanField(name = "thumbnail")
        public String thumbnail;
    }
}
