/*
 * Builds the pledge save request that confirms an application by its applyId, using a trade
 * password that is RSA-encrypted through GxqUtils before it is added. The answer carries a status,
 * the plan number and a jump target.
 */
package com.garvazo.utils.requestparam.fundpurchase.pledge;

import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.utils.AndroidUtils;

/**
 * 基金质押保存接口
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/pledge/save",
        requestType = 2)
public class GxqFundPledgeSaveParams extends GxqBaseRequestParam<GxqFundPledgeSaveParams.PledgeSaveBean> {
    private static final String TAG = "GxqFundPledgeSaveParams";

    public void setParams(String applyId, String tradePassword, String planNo, String strategyType) {
        resetParams();
        addUserInfo();

        addParam("applyId", applyId);
        // If encryption throws, the exception is caught and only logged, so no tradePassword key
        // is added. The remaining fields are still added, and createMd5 still runs.
        try {
            addParam("tradePassword", GxqUtils.encryptRSA(tradePassword));
        } catch (Exception e) {
            AndroidUtils.DEBUG(TAG, "setHomePagerParams: " +
                    " 交易密码加密错误");
        }
        addParam("planNo", planNo);
        addParam("strategyType", strategyType);
        createMd5();
    }

    public static class PledgeSaveBean extends GxqBaseJsonBean {
        /**
         * status is meant to be compared with SUCCESS (0) or FAILED (1). Because status is an
         * Integer, a null status must be checked before it is unboxed.
         */
        public static final int SUCCESS = 0, FAILED = 1;

        @JSONBeanField(name = "status")
        public Integer status;

        @JSONBeanField(name = "planNo")
        public String planNo;

        @JSONBeanField(name = "jump")
        public AppJumpBean jump;
    }
}
