/*
 * Builds the deprecated request that submits an SMS code for an order, with a verify type naming
 * the flow the code belongs to.
 */
package com.garvazo.utils.requestparam.tiantian;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "tfund/Trade/VerifySms",
        requestType = 18)
@Deprecated
public class GxqTradeTTFundVeritySmsParam extends GxqBaseRequestParam<GxqBaseJsonBean> {

    public static final int VERTIFY_TYPE_APPLAY = 1; // 验证短信类型,申购
    public static final int VERTIFY_TYPE_REDEEM = 2; // 验证短信类型,赎回
    public static final int VERTIFY_TYPE_BIND_CARD = 3; // 验证短信类型,绑卡


    public void setParams(String orderId, String code, int verifyType) {
        resetParams();
        addUserInfo();
        addParam("order_id", orderId);
        addParam("smsCode", code);
        // verifyType is sent as passed, with no check that it is one of the three constants.
        addParam("verifyType", verifyType);
        createMd5();
    }
}
