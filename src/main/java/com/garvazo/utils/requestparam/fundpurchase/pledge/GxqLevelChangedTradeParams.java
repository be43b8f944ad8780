/*
 * Builds the trade request that confirms a risk level change for a plan, sending the change type,
 * a confirmation type and an RSA-encrypted trade password. Its answer bean declares no fields of
 * its own.
 */
package com.garvazo.utils.requestparam.fundpurchase.pledge;

import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/pledge/levelChangedTrade",
        requestType = 18)
public class GxqLevelChangedTradeParams extends GxqBaseRequestParam<GxqLevelChangedTradeParams.LevelChangedTradeBean> {

    /**
     * @param planNo        定投计划ID
     * @param changeType    风险等级变化类型
     * @param type          确认密码交易类型
     * @param tradePassword 交易密码
     */
    public void setParams(String planNo, int changeType, String type, String tradePassword) {
        resetParams();
        addUserInfo();

        addParam("planNo", planNo);
        // changeType is passed as an int, unlike the String values elsewhere, so addParam's
        // int-accepting form is used here.
        addParam("changeType", changeType);
        addParam("type", type);
        // If encryption fails, the exception is printed and the tradePassword key is skipped, but
        // createMd5 still runs on the remaining parameters.
        try {
            addParam("tradePassword", GxqUtils.encryptRSA(tradePassword));
        } catch (Exception e) {
            e.printStackTrace();
        }

        createMd5();
    }

    public static class LevelChangedTradeBean extends GxqBaseJsonBean {
    }
}
