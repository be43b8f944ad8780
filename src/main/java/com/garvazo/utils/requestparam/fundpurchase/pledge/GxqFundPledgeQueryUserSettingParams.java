/*
 * Builds the request that queries the user's pledge settings for one fund and strategy type. The
 * answer carries only an AppJumpBean.
 */
package com.garvazo.utils.requestparam.fundpurchase.pledge;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

/**
 * 查询用户的基金质押设置接口
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/pledge/queryUserSetting")
public class GxqFundPledgeQueryUserSettingParams
        extends GxqBaseRequestParam<GxqFundPledgeQueryUserSettingParams.PledgeQueryUserSettingBean> {
    private static final String TAG = "GxqFundPledgeQueryUserSettingParams";

    /**
     * The code argument is sent under the key "fundCode". Parameters are reset first, and
     * createMd5 runs last.
     */
    public void setParams(String code, String strategyType) {
        resetParams();
        addUserInfo();

        addParam("fundCode", code);
        addParam("strategyType", strategyType);
        createMd5();
    }

    public static class PledgeQueryUserSettingBean extends GxqBaseJsonBean {
        /**
         * jump has no initializer, so it is null when the answer omits it.
         */
        @JSONBeanField(name = "jump")
        public AppJumpBean jump;
    }
}
