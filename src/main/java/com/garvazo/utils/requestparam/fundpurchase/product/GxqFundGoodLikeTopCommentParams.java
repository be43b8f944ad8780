/*
 * Sends one like action on a top comment. setParams adds user info, the commentId and the int
 * actionType, then calls createMd5. The response bean declares no fields, so nothing from the
 * reply body is read into it.
 */
package com.garvazo.utils.requestparam.fundpurchase.product;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/product/goodLikeTopComment", requestType = 2)
public class GxqFundGoodLikeTopCommentParams extends GxqBaseRequestParam<GxqFundGoodLikeTopCommentParams.GoodLikeBean> {

    public void setParams(String commentId,int actionType) {
        resetParams();
        addUserInfo();
        addParam("commentId",commentId);
        addParam("actionType",actionType);
        createMd5();
    }

    public static class GoodLikeBean extends GxqBaseJsonBean {

    }
}
