/*
 * Builds the request for the pledge authorization action, which answers with the
 * GxqGetFundAuthParam.AuthBean type named in the generic argument. setParams first resets the
 * parameters and adds the user info, then adds the fund code, plan number and strategy type. It
 * calls createMd5 only after every field is in place.
 */
package com.garvazo.utils.requestparam.fundpurchase.pledge;

import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqGetFundAuthParam;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/pledge/pledgeAuth")
public class GxqFundPledgeAuthParams extends GxqBaseRequestParam<GxqGetFundAuthParam.AuthBean> {
    private static final String TAG = "GxqFundPledgeAuthParams";

    /**
     * 获取质押认证接口
     *
     * @param fundCode     基金代码
     * @param planNo       定投计划id
     * @param strategyType 策略类型
     */
    public void setParams(String fundCode, String planNo, String strategyType) {
        resetParams();
        addUserInfo();

        addParam("fundCode", fundCode);
        addParam("planNo", planNo);
        addParam("strategyType", strategyType);

        createMd5();
    }
}
